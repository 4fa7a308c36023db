/*
 * Builds debug dumps of the raw persisted JSON strings of several SharedPref stores, either as an
 * HTML fragment or as members added to a caller's JSONObject. Each store is reached through its
 * own getInstance with the held Context. Since getRawData reads storage, changes that are still
 * only in a store's memory are not shown.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoActionSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoCauseSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugRdtJsonExtractor {


    private Context mContext;
    /**
     * Lazily created on the first getInstance call; the Context passed on later calls is ignored.
     */
    private static DebugRdtJsonExtractor instance;

    public static DebugRdtJsonExtractor getInstance(Context context) {

        if (instance == null) {
            instance = new DebugRdtJsonExtractor(context);
        }

        return instance;
    }

    public DebugRdtJsonExtractor(Context context) {
        mContext = context;
    }


    /**
     * Contenu HTML des données brutes RDT
     *
     * @return html
     */
    public String getHTML() {
        String html = "";

        // The HTML dump covers three stores, while getJson below adds the anomaly cause and action
        // stores as well.
        html += addContent("RDT_LS", HaccpRdtLieuStockSharedPref.getInstance(mContext).getRawData());
        html += addContent("RDT", HaccpRdtSharedPref.getInstance(mContext).getRawData());
        html += addContent("RDT_ANO", HaccpRdtAnoSharedPref.getInstance(mContext).getRawData());


        return html;

    }

    /**
     * Example: title "RDT" with content "[]" gives "## RDT ##<br />\r\n[]<br />\r\n<br />\r\n". A
     * null content is rendered as the text "null" by string concatenation.
     */
    public String addContent(String title, String content) {

        String html = "";

        html += "## " + title + " ##" + getLineBreak();
        html += "" + content + getLineBreak();
        html += getLineBreak();

        return html;
    }


    /**
     * Ajoute les données brutes RDT au json
     *
     * @param jsobj
     * @throws JSONException
     */
    public void getJson(JSONObject jsobj) throws JSONException {

        // Each raw string is passed to HaccpDataExporter.getArray before being stored under a
        // fixed key; a JSONException from put propagates to the caller.
        jsobj.put("RDT_LS", HaccpDataExporter.getArray(HaccpRdtLieuStockSharedPref.getInstance(mContext).getRawData()));
        jsobj.put("RDT", HaccpDataExporter.getArray(HaccpRdtSharedPref.getInstance(mContext).getRawData()));
        jsobj.put("RDT_ANO", HaccpDataExporter.getArray(HaccpRdtAnoSharedPref.getInstance(mContext).getRawData()));
        jsobj.put("RDT_EQ_FROID_ANO_CAUSE", HaccpDataExporter.getArray(HaccpRdtAnoCauseSharedPref.getInstance(mContext).getRawData()));
        jsobj.put("RDT_EQ_FROID_ANO_ACTION", HaccpDataExporter.getArray(HaccpRdtAnoActionSharedPref.getInstance(mContext).getRawData()));

    }


    /**
     * Uses an HTML break followed by CRLF, so the dump reads line by line both when rendered and
     * as plain text.
     */
    public String getLineBreak() {
        return "<br />\r\n";
    }


}
