/*
 * Reads the raw stored data of four PND stores (task, poste, planning and entry) for debugging. It
 * returns them either as one text block with HTML line breaks or as keys added to a JSON object
 * the caller supplies. Each store is looked up by its preference name through HaccpPndSharedPref.
 * The same four names and keys appear in getHTML and in getJson, so a new store must be added to
 * both. A lazily created shared instance keeps the Context it was first given.
 */
package fr.pelbedex.netrestometier.haccp.pnd.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugPndJsonExtractor {

    // Instance unique non préinitialisée
    private static DebugPndJsonExtractor INSTANCE = null;

    /**
     * Builds the instance on the first call only. Later calls ignore their context argument and
     * return the instance built with the first context.
     */
    public static DebugPndJsonExtractor getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DebugPndJsonExtractor(context);
        }
        return INSTANCE;
    }

    private Context mContext = null;

    public DebugPndJsonExtractor(Context context) {
        mContext = context;
    }

    // region Export HTML

    public String getHTML() {

        // Sections are appended in a fixed order. A store with no data still gets its heading and
        // its blank line.
        String html = "";

        HaccpPndSharedPref pref;

        pref = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_task");
        html += addContent("PND_TASK", pref.getRawData());

        pref = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_poste");
        html += addContent("PND_POSTE", pref.getRawData());

        pref = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_planning");
        html += addContent("PND_PLANNING", pref.getRawData());

        pref = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_entry");
        html += addContent("PND_ENTRY", pref.getRawData());

        return html;
    }

    /**
     * Wraps one section as a heading line, a content line and an empty line, each ended by
     * getLineBreak. For title PND_TASK and content [] it gives "## PND_TASK ##<br />\r\n[]<br
     * />\r\n<br />\r\n".
     */
    public String addContent(String title, String content) {
        String html = "";

        html += "## " + title + " ##" + getLineBreak();
        html += content + getLineBreak();
        html += getLineBreak();

        return html;
    }

    /**
     * Adds four keys to the given object and overwrites any values already stored under those
     * names. A JSONException thrown by put reaches the caller, and keys added before the failure
     * stay in the object.
     */
    public void getJson(JSONObject datas) throws JSONException {

        HaccpPndSharedPref pref_task = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_task");
        HaccpPndSharedPref pref_poste = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_poste");
        HaccpPndSharedPref pref_planning = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_planning");
        HaccpPndSharedPref pref_entry = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_entry");

        datas.put("PND_TASK", HaccpDataExporter.getArray(pref_task.getRawData()));
        datas.put("PND_POSTE", HaccpDataExporter.getArray(pref_poste.getRawData()));
        datas.put("PND_PLANNING", HaccpDataExporter.getArray(pref_planning.getRawData()));
        datas.put("PND_ENTRY", HaccpDataExporter.getArray(pref_entry.getRawData()));
    }

    /**
     * Each break holds both an HTML tag and a CRLF, so the text splits into lines whether it is
     * shown as HTML or as plain text.
     */
    public String getLineBreak() {
        String br = "";

        br += "<br />";
        br += "\r\n";

        return br;
    }

    // endregion

}
