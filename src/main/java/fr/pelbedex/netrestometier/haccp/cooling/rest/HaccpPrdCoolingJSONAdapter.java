/*
 * Maps cooling tests between the local model and the server's JSON. The static toJson builds the
 * upload object for a test, taking the server id when known and the product id from the attached
 * product use. It returns null when that use is missing or conversion fails, and the caller then
 * skips the test. fromJson reads a server test back, filling only the fields present and leaving
 * the rest null.
 */
package fr.pelbedex.netrestometier.haccp.cooling.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpPrdCoolingJSONAdapter {

    private static final String JSON_FIELD_TEMP_END = "tempFin";
    private static final String JSON_FIELD_TEMP_START = "tempDebut";
    private static final String JSON_FIELD_IDPRDRET = "idPrdRet";
    private static final String JSON_FIELD_METHOD = "coolingMethod";
    private static final String JSON_FIELD_TIMER = "timer";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_DATESTART = "dateDebut";
    private static final String JSON_FIELD_DATESTOP = "dateFin";
    private static final String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";
    private static final String JSON_FIELD_ALARM_END_ID = "alarmEndId";
    private static final String JSON_FIELD_CONFORM = "conforme";
    /**
     * Shared instance made on the first getInstance call; the first Context given is kept.
     */
    private static HaccpPrdCoolingJSONAdapter mInstance;

    private Context mContext;


    public static final String TAG = "HaccpPrdCoolingJSONAdapter";

    public HaccpPrdCoolingJSONAdapter(Context context) {
        mContext = context;
    }

    public static HaccpPrdCoolingJSONAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpPrdCoolingJSONAdapter(context);
        }
        return mInstance;
    }

    public static JSONObject toJson(HaccpPrdCooling cooling) {
        JSONArray jValues = new JSONArray();
        try {
            JSONObject jRet = new JSONObject();

            // "id" starts as the local id and is replaced further down by the server id when one
            // exists, so the server receives its own id for tests it already knows.
            jRet.put("id", cooling.getId());
            jRet.put(JSON_FIELD_IDPRDRET, cooling.getIdPrdUse());
            jRet.put(JSON_FIELD_TEMP_END, cooling.getTempEnd());
            jRet.put(JSON_FIELD_TEMP_START, cooling.getTempStart());

            // A custom method is sent by its id; otherwise the plain method value is sent under
            // the same key.
            if (cooling.getMethodCustom() != null) {
                jRet.put(JSON_FIELD_METHOD, cooling.getMethodCustom().getId());
            } else {
                jRet.put(JSON_FIELD_METHOD, cooling.getMethod());
            }

            jRet.put(JSON_FIELD_TIMER, cooling.getTimer());

            jRet.put(JSON_FIELD_ANO_ACTION, cooling.getAnoAction());
            jRet.put(JSON_FIELD_ANO_COMMENT, cooling.getAnoComment());

            // Shared helpers add the editable-state, date and user fields to the same object, with
            // dates in the "rest" format.
            SharedPreferencesUtils.objEditable2js(jRet, cooling);
            SharedPreferencesUtils.objectWithDates2js(jRet, cooling, "rest");
            SharedPreferencesUtils.objectWithUsers2js(jRet, cooling);

            jRet.put(JSON_FIELD_DATESTART, TypeConverter.dateToJsonString(cooling.getDateStart()));
            jRet.put(JSON_FIELD_DATESTOP, TypeConverter.dateToJsonString(cooling.getDateStop()));

            if(cooling.getIdServer() != null){
                jRet.put("id", cooling.getIdServer());
            }

            // Conformity is recomputed from the test with isTestOk rather than copied from a
            // stored value.
            jRet.put(JSON_FIELD_CONFORM, HaccpPrdCoolingUtils.isTestOk(cooling));

            HaccpPrdUseTemperature prdUse = cooling.getPrdUse();
            // Without a product use there is no product id to send, so the whole test is dropped
            // by returning null rather than sent incomplete.
            if (prdUse == null) {
                Logger.e(TAG, "PrdRet not fount - id:" + cooling.getId() + ", idPrdRet:" + cooling.getIdPrdUse());
                return null;
            }

            jRet.put("idProduit", prdUse.getIdPrd());

            return jRet;
        } catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json",e);
        }
        return null;
    }


    /**
     * Each field is read only if present and is otherwise set to null; the method string goes
     * through getMethodFromString even when it is null. The id, timer and product use are not read
     * here; CoolingHistoryRest attaches the product use afterwards. Any parse error yields null.
     */
    public HaccpPrdCooling fromJson(JSONObject json) {
        try {
            HaccpPrdCooling cooling = new HaccpPrdCooling();
            PrdCoolingMethod currentMethod = null;

            String jMethod = JSONUtils.has(json, JSON_FIELD_METHOD) ? json.getString(JSON_FIELD_METHOD) : null;
            currentMethod = HaccpPrdCoolingUtils.getMethodFromString(jMethod);

            cooling.setConform(JSONUtils.has(json, JSON_FIELD_CONFORM) ? json.getBoolean(JSON_FIELD_CONFORM) : null);
            cooling.setMethodCustom(currentMethod);
            cooling.setTempEnd(JSONUtils.has(json, JSON_FIELD_TEMP_END) ? json.getDouble(JSON_FIELD_TEMP_END) : null);
            cooling.setTempStart(JSONUtils.has(json, JSON_FIELD_TEMP_START) ? json.getDouble(JSON_FIELD_TEMP_START) : null);
            cooling.setDateStart(JSONUtils.has(json, JSON_FIELD_DATESTART) ? TypeConverter.jsonStringToDate(json.getString(JSON_FIELD_DATESTART)) : null);
            cooling.setDateStop(JSONUtils.has(json, JSON_FIELD_DATESTOP) ? TypeConverter.jsonStringToDate(json.getString(JSON_FIELD_DATESTOP)) : null);
            cooling.setAnoAction(JSONUtils.has(json, JSON_FIELD_ANO_ACTION) ? json.getString(JSON_FIELD_ANO_ACTION) : null);
            cooling.setAnoComment(JSONUtils.has(json, JSON_FIELD_ANO_COMMENT) ? json.getString(JSON_FIELD_ANO_COMMENT) : null);
            return cooling;
        }catch (Exception e){
            Logger.e(TAG, "convert from json exception",e);
            return null;
        }
    }
}
