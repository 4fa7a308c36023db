/*
 * Builds a debug dump of the traceability photo store from the raw data held by
 * HaccpTracPhotoSharedPref. It can produce an HTML fragment under a "## TRACABILITE ##" heading
 * (getHTML through addContent and getLineBreak). It can also produce a JSON array placed under the
 * "TRACABILITE" key of an object the caller supplies (getJson through HaccpDataExporter.getArray).
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoSharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugTracJsonExtractor {

    private static DebugTracJsonExtractor instance;
    private Context mContext;

    /**
     * Lazily creates the one shared instance; later calls return it unchanged, keeping the context
     * of the first call even when a different one is passed.
     */
    public static DebugTracJsonExtractor getInstance(Context context) {
        if (instance == null) {
            instance = new DebugTracJsonExtractor(context);
        }
        return instance;
    }

    public DebugTracJsonExtractor(Context context) {
        this.mContext = context;

    }

    /**
     * returns html string representation of the trac db
     *
     * @return a string to be used in a html source
     */
    public String getHTML() {
        String content = "";
        content += addContent("TRACABILITE", HaccpTracPhotoSharedPref.getInstance(mContext).getRawData());

        return content;
    }

    /**
     * Wraps rawData between a title line and a blank line: for title "X" and data "d" the result
     * is "## X ##<br />\r\n" then "d<br />\r\n" then "<br />\r\n".
     */
    public String addContent(String title, String rawData) {
        String content = "";
        content += "## " + title + " ##" + getLineBreak();
        content += rawData + getLineBreak();
        content += getLineBreak();
        return content;
    }

    /**
     * @param jsonObject json object suceptible to receive the data
     */
    public void getJson(JSONObject jsonObject) throws JSONException {

        String name = "TRACABILITE";
        // JSONObject.put replaces any value already stored under "TRACABILITE"; a JSONException
        // propagates to the caller.
        jsonObject.put(name, HaccpDataExporter.getArray(HaccpTracPhotoSharedPref.getInstance(mContext).getRawData()));


    }

    public String getLineBreak() {
        return "<br />\r\n";
    }

}
