/*
 * Dumps the raw sticker data held by HaccpStickerSharedPref for debugging, either as an HTML
 * snippet under a "STICKERS" heading or as an array put into a caller-supplied JSONObject under
 * that same key.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugStickerJsonExtractor {

    /**
     * Created lazily by getInstance and never reset, so every later call keeps the Context passed
     * the first time.
     */
    private static DebugStickerJsonExtractor instance;

    private Context mContext;

    public static DebugStickerJsonExtractor getInstance(Context c) {
        if (instance == null) {
            instance = new DebugStickerJsonExtractor(c);
        }
        return instance;
    }

    public DebugStickerJsonExtractor (Context c) {
        mContext = c;
    }

    public String getHTML() {
        String html = "";

        html += addContent("STICKERS", HaccpStickerSharedPref.getInstance(mContext).getRawData());

        return html;
    }

    /**
     * Emits a heading, the data, then a blank line, each ending with getLineBreak; for example key
     * "A" and data "x" give "## A ##<br />\r\nx<br />\r\n<br />\r\n".
     */
    public String addContent(String key, String data) {
        String html = "";
        html += "## " + key + " ##" + getLineBreak();
        html += data + getLineBreak();
        html += getLineBreak();
        return html;
    }

    public void getJson(JSONObject json) throws JSONException {
        json.put("STICKERS", HaccpDataExporter.getArray(HaccpStickerSharedPref.getInstance(mContext).getRawData()));
    }

    public String getLineBreak() {
        return "<br />\r\n";
    }

}
