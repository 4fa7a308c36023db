/*
 * Converts SurgelEntry to and from the server's JSON. toJson first writes the entry's own fields
 * under the keys below. It then passes the editable, date and user fields to
 * SharedPreferencesUtils, and adds idProduit last, taken from the attached product use. fromJson
 * reads back only quantity, unit, conformity, method, temperatures, dates and anomaly fields, and
 * each absent key becomes null. Both methods return null instead of throwing when conversion
 * fails.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelMethod;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONObject;

public class SurgelJSONAdapter {

    /**
     * Keys shared by toJson and fromJson, so a key renamed here changes both the export and the
     * import.
     */
    private static final String JSON_FIELD_METHOD = "idFreezingMethod";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_IDPRDRET = "idPrdRet";
    private static final String JSON_FIELD_DATESTART = "dateDebut";
    private static final String JSON_FIELD_DATESTOP = "dateFin";
    private static final String JSON_FIELD_TEMP_END = "tempFin";
    private static final String JSON_FIELD_TEMP_START = "tempDebut";
    private static final String JSON_FIELD_QTE = "quantite";
    private static final String JSON_FIELD_IDUNITE = "idUnite";
    private static final String JSON_FIELD_ALARM_END_ID = "alarmEndId";
    private static final String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";
    private static final String JSON_FIELD_TIMER = "timer";
    public static final String TAG = SurgelJSONAdapter.class.getSimpleName();
    /**
     * Lazily created and unsynchronized, and the first context passed is the one kept.
     */
    private static SurgelJSONAdapter mInstance;
    private Context mContext;

    public SurgelJSONAdapter(Context context) {
        super();
        mContext = context;
    }

    public static SurgelJSONAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SurgelJSONAdapter(context);
        }
        return mInstance;
    }

    /**
     * Builds the export object. It returns null if the method is null, if prdUse is missing, or if
     * any put fails.
     */
    public static JSONObject toJson(SurgelEntry e) {
        JSONObject aJson = null;
        try {
            aJson = new JSONObject();
            // The local id is written first. It is overwritten below with the server id when one
            // exists.
            aJson.put("id", e.getId());
            // infos specif a la surgelation
            aJson.put(JSON_FIELD_IDPRDRET, e.getIdPrdUse());
            // With org.json, putting a null value removes the key, so a null temperature,
            // quantity, unit, timer or anomaly field is simply left out of the object.
            aJson.put(JSON_FIELD_TEMP_END, e.getTempEnd());
            aJson.put(JSON_FIELD_TEMP_START, e.getTempStart());
            aJson.put(JSON_FIELD_METHOD, e.getMethod().getId());
            aJson.put(JSON_FIELD_QTE, e.getQte());
            aJson.put(JSON_FIELD_IDUNITE, e.getIdUnite());
            aJson.put(JSON_FIELD_TIMER, e.getTimer());
            aJson.put(JSON_FIELD_ANO_ACTION, e.getAnoAction());
            aJson.put(JSON_FIELD_ANO_COMMENT, e.getAnoComment());
            // common
            SharedPreferencesUtils.objEditable2js(aJson, e);
            SharedPreferencesUtils.objectWithDates2js(aJson, e, "rest");
            SharedPreferencesUtils.objectWithUsers2js(aJson, e);
            // date debut / fin
            aJson.put(JSON_FIELD_DATESTART, TypeConverter.dateToJsonString(e.getDateStart()));
            aJson.put(JSON_FIELD_DATESTOP, TypeConverter.dateToJsonString(e.getDateStop()));
            if (e.getIdServer() != null) {
                aJson.put("id", e.getIdServer());
            }
            aJson.put(JSON_FIELD_CONFORM, e.getConform());
            HaccpPrdUseTemperature prdUse = e.getPrdUse();

            if (prdUse == null) {
                Logger.e(TAG, "PrdRet not fount - id:" + e.getId() + ", idPrdRet:" + e.getIdPrdUse());
                return null;
            }
            // The product id comes from the attached product use and not from idPrdUse, which is
            // sent separately as "idPrdRet".
            aJson.put("idProduit", prdUse.getIdPrd());
        } catch (Exception _e) {
            Logger.e(TAG, "export error - unable to convert to json", _e);
            return null;
        }
        return aJson;
    }

    public SurgelEntry fromJson(JSONObject json) {
        SurgelEntry e = new SurgelEntry();
        String idMethodeStr = null;
        SurgelMethod method;
        try {
            // A missing method key passes null to HaccpSurgelUtils.getMethodFromString, which
            // decides what method, if any, results.
            idMethodeStr = (JSONUtils.has(json, JSON_FIELD_METHOD) ? json.getString(JSON_FIELD_METHOD) : null);
            method = HaccpSurgelUtils.getMethodFromString(idMethodeStr);
            // Each field is read only when JSONUtils.has reports the key. A present value of the
            // wrong type, such as a non-numeric "quantite", makes the getter throw, and the whole
            // entry becomes null.
            e.setQte(JSONUtils.has(json, JSON_FIELD_QTE) ? Double.valueOf(json.getDouble(JSON_FIELD_QTE)) : null);
            e.setIdUnite(JSONUtils.has(json, JSON_FIELD_IDUNITE) ? Long.valueOf(json.getLong(JSON_FIELD_IDUNITE)) : null);
            e.setConform(JSONUtils.has(json, JSON_FIELD_CONFORM) ? Boolean.valueOf(json.getBoolean(JSON_FIELD_CONFORM)) : null);
            e.setMethod(method);
            e.setTempEnd(JSONUtils.has(json, JSON_FIELD_TEMP_END) ? Double.valueOf(json.getDouble(JSON_FIELD_TEMP_END)) : null);
            e.setTempStart(JSONUtils.has(json, JSON_FIELD_TEMP_START) ? Double.valueOf(json.getDouble(JSON_FIELD_TEMP_START)) : null);
            e.setDateStart(JSONUtils.has(json, JSON_FIELD_DATESTART) ? TypeConverter.jsonStringToDate(json.getString(JSON_FIELD_DATESTART)) : null);
            e.setDateStop(JSONUtils.has(json, JSON_FIELD_DATESTOP) ? TypeConverter.jsonStringToDate(json.getString(JSON_FIELD_DATESTOP)) : null);
            // The anomaly action is kept as the raw server string.
            e.setAnoAction(JSONUtils.has(json, JSON_FIELD_ANO_ACTION) ? json.getString(JSON_FIELD_ANO_ACTION) : null);
            e.setAnoComment(JSONUtils.has(json, JSON_FIELD_ANO_COMMENT) ? json.getString(JSON_FIELD_ANO_COMMENT) : null);

        } catch (Exception _e) {
            Logger.e(TAG, "convert from json exception", _e);
            return null;
        }
        // The returned entry has no id, idServer, sync flags, users or product use. The caller
        // must attach the product use before toJson can export it.
        return e;
    }
}
