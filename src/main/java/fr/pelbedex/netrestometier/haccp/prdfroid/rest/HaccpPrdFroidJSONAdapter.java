/*
 * Builds the JSON object sent to the server for one cold-product reading. toJson first copies the
 * plain fields. When the config makes quantity mandatory, it patches a missing quantity or unit.
 * It then recomputes conformity, appends the edit, date and user fields through
 * SharedPreferencesUtils, replaces the id with the server id, and adds the product id from the
 * linked product use. Any exception, or a missing product use, yields null, which the caller logs
 * and skips.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import org.json.JSONObject;

public class HaccpPrdFroidJSONAdapter {
    public static final String TAG = "HaccpPrdFroidJSONAdapter";

    private static final String JSON_FIELD_IDPRDRET = "idPrd";
    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_NODATA = "noData";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private static final String JSON_FIELD_QTE = "quantite";
    private static final String JSON_FIELD_IDUNITE = "idUnite";
    private static final String JSON_FIELD_DATE = "date";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";

    private Context mContext;

    private static HaccpPrdFroidJSONAdapter mInstance;


    public HaccpPrdFroidJSONAdapter(Context c) {
        mContext = c;
    }

    /**
     * Lazily creates one shared instance. Every later call returns it and ignores the Context
     * passed in.
     */
    public static HaccpPrdFroidJSONAdapter getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new HaccpPrdFroidJSONAdapter(c);
        }
        return mInstance;
    }


    public JSONObject toJson(final HaccpPrdFroid pmt) {
        JSONObject json = null;

        try {
            json = new JSONObject();
            // Starts as the local id and is replaced by the server id further down when one is
            // known.
            json.put("id", pmt.getId());
            json.put(JSON_FIELD_IDPRDRET, pmt.getIdPrdUse());
            // Boxed values go through put(String, Object). With Android's org.json, putting null
            // removes the key, so null fields are simply absent from the output.
            json.put(JSON_FIELD_TEMP, pmt.getTemperature());

            json.put(JSON_FIELD_QTE, pmt.getQte());
            json.put(JSON_FIELD_IDUNITE, pmt.getIdUnite());

            Boolean isQteMandatory = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getPrdFroidQteMandatory();
            Double qte = pmt.getQte();
            // A null noData counts as false here. A null mandatory flag from the config is unboxed
            // and throws a NullPointerException, which the catch turns into a null result.
            if ((qte == null) && isQteMandatory && !Boolean.TRUE.equals(pmt.getNoData())) {
                // Example: qte null, mandatory true, noData null or false gives "quantite": 0.0.
                json.put(JSON_FIELD_QTE, 0.0);
                json.put(JSON_FIELD_IDUNITE, pmt.getIdUnite());
            }

            // fall back to the first known unit when none is set
            Long unit = pmt.getIdUnite();
            if ((unit == null) && isQteMandatory && !Boolean.TRUE.equals(pmt.getNoData())) {
                // Uses the first unit in the unit list. An empty list makes get(0) throw, and the
                // catch then returns null for the whole reading.
                json.put(JSON_FIELD_IDUNITE, HaccpPrdUniteDb.getInstance(mContext).getList().get(0).getId());
            }
            boolean isNoData = (pmt.getNoData() != null) && pmt.getNoData();
            // A null noData is sent explicitly as false rather than omitted.
            json.put(JSON_FIELD_NODATA, pmt.getNoData() != null ? pmt.getNoData() : false);
            Boolean isConformBool = null;
            // Conformity is left null for no-data readings, so no "conforme" key is sent.
            // Otherwise it is computed from the temperature and the linked product use.
            if (!isNoData) isConformBool = HaccpPrdFroidUtils.isTempOk(pmt, pmt.getPrdUse());
            json.put(JSON_FIELD_CONFORM, isConformBool);
            json.put(JSON_FIELD_ANO_ACTION, pmt.getAnoAction());
            json.put(JSON_FIELD_ANO_COMMENT, pmt.getAnoComment());

            // The sent date comes from the creation date, not from the date field.
            json.put(JSON_FIELD_DATE, TypeConverter.dateToJsonString(pmt.getDateC()));

            SharedPreferencesUtils.objEditable2js(json, pmt);
            SharedPreferencesUtils.objectWithDates2js(json, pmt, "rest");
            SharedPreferencesUtils.objectWithUsers2js(json, pmt);

            if (pmt.getIdServer() != null) {
                json.put("id", pmt.getIdServer());
            }

            // add prd
            HaccpPrdUseTemperature prdRet = pmt.getPrdUse();
            if (prdRet == null) {
                Logger.e(TAG, "PrdRet not fount - id:" + pmt.getId() + ", idPrdRet:" + pmt.getIdPrdUse());
                // Discards everything put so far. The caller treats null as a failed conversion.
                return null;
            }
            // The product id comes from the product use, not from the reading itself.
            json.put("idProduit", prdRet.getIdPrd());

        } catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
            json = null;
        }
        return json;
    }



}
