/*
 * Collects the raw stored content of the retention-check stores for debugging, either as a text
 * dump with HTML line breaks or as arrays added to a caller's JSON object. Each store is reached
 * through its own singleton using the context kept here. The text dump covers four stores, and
 * getJson adds a fifth, the older cooling store, under "RET_COOLING".
 */
package fr.pelbedex.netrestometier.haccp.ret.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingSharedPrefOld;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugRetJsonExtractor {

    /**
     * Created on the first getInstance call and reused afterwards, keeping that first caller's
     * context.
     */
    private static DebugRetJsonExtractor instance;
    private Context mContext;

    public DebugRetJsonExtractor(Context context) {
        mContext = context;
    }


    /*
    ****** SINGLETON  ********************************************************
     */
    public static DebugRetJsonExtractor getInstance(Context context) {
        if (instance == null) {
            instance = new DebugRetJsonExtractor(context);
        }
        return instance;
    }

    /*
       ****** PUBLIC METHOD *******************************************************
      */
    public String getHTML() {
        // Sections are appended in a fixed order: equipment, equipment tests, hot checks, then raw
        // checks.
        String html = "";

        html += addContent("RET_EQ", HaccpRetEquipmentSharedPref.getInstance(mContext).getRawData());
        html += addContent("RET_EQ_TEST", HaccpRetEquipmentTestSharedPref.getInstance(mContext).getRawData());
        html += addContent("RET_CHAUD", HaccpRetPrdChaudTestSharedPref.getInstance(mContext).getRawData());
        html += addContent("RET_CRU", HaccpRetPrdCruTestSharedPref.getInstance(mContext).getRawData());

        return html;
    }

    /**
     * Writes into the given object instead of returning a new one, and put replaces any existing
     * key of the same name. Each raw value is converted by HaccpDataExporter.getArray, and a
     * JSONException propagates to the caller.
     */
    public void getJson(JSONObject json) throws JSONException {
        json.put("RET_EQ", HaccpDataExporter.getArray(HaccpRetEquipmentSharedPref.getInstance(mContext).getRawData()));
        json.put("RET_EQ_TEST", HaccpDataExporter.getArray(HaccpRetEquipmentTestSharedPref.getInstance(mContext).getRawData()));
        json.put("RET_CHAUD", HaccpDataExporter.getArray(HaccpRetPrdChaudTestSharedPref.getInstance(mContext).getRawData()));
        json.put("RET_CRU", HaccpDataExporter.getArray(HaccpRetPrdCruTestSharedPref.getInstance(mContext).getRawData()));
        json.put("RET_COOLING", HaccpDataExporter.getArray(HaccpPrdCoolingSharedPrefOld.getInstance(mContext).getRawData()));
    }

    /**
     * For example, title "RET_CRU" with content "[...]" yields "## RET_CRU ##<br />\r\n[...]<br
     * />\r\n<br />\r\n", which leaves a blank line before the next section.
     */
    public String addContent(String title, String content) {
        String html = "";
        html += "## " + title + " ##" + getLineBreak();
        html += content + getLineBreak();
        html += getLineBreak();
        return html;
    }

    /**
     * Each break is both an HTML tag and a CRLF, so the dump reads line by line whether it is
     * rendered or shown as plain text.
     */
    public String getLineBreak() {
        return "<br />\r\n";
    }

}
