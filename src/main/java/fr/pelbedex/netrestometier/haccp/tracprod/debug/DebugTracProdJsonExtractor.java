/*
 * Gathers the raw stored data of six production-traceability stores into one JSON object for
 * debugging. getInstance lazily builds one shared extractor bound to the Context of its first
 * call. getJson then gets each store through that store's own getInstance with this Context,
 * converts its raw data with HaccpDataExporter.getArray and writes the result under a fixed key.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtAttachmentSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtLinkSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdSharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugTracProdJsonExtractor {
    private static DebugTracProdJsonExtractor instance;

    /**
     * The Context given on the first call is kept for every later call, and contexts passed
     * afterwards are ignored.
     */
    public static DebugTracProdJsonExtractor getInstance(Context context) {
        if (instance == null) {
            instance = new DebugTracProdJsonExtractor(context);
        }
        return instance;
    }

    private Context mContext;

    /**
     * Public, so callers can also build separate instances that getInstance never returns.
     */
    public DebugTracProdJsonExtractor(Context context) {
        this.mContext = context;
    }

    /**
     * Adds or replaces six keys in the caller's object, since put overwrites an existing value
     * under the same key. If one put throws JSONException, the keys already written stay and the
     * later ones are skipped.
     */
    public void getJson(JSONObject json) throws JSONException {
        json.put("FT", HaccpDataExporter.getArray(HaccpFtSharedPref.getInstance(mContext).getRawData()));
        json.put("PRDFT", HaccpDataExporter.getArray(HaccpPrdFtSharedPref.getInstance(mContext).getRawData()));
        json.put("PRD_FT_LINK", HaccpDataExporter.getArray(HaccpPrdFtLinkSharedPref.getInstance(mContext).getRawData()));
        json.put("FT_ATT", HaccpDataExporter.getArray(HaccpFtAttachmentSharedPref.getInstance(mContext).getRawData()));
        json.put("TRAC_PROD", HaccpDataExporter.getArray(HaccpTracProdSharedPref.getInstance(mContext).getRawData()));
        json.put("TRAC_PROD_PRD", HaccpDataExporter.getArray(HaccpTracProdPrdSharedPref.getInstance(mContext).getRawData()));
    }
}
