/*
 * Converts HaccpRemiseTemp records to and from the server's JSON. The static toJson builds one
 * object per record and hands the editable, date and user groups to SharedPreferencesUtils
 * helpers. It returns null instead of throwing on any failure, including a record with no prdUse.
 * fromJson fills only the method, temperatures, dates, anomaly fields and conform flag, and any
 * parse error also gives null. getInstance keeps one lazily created instance.
 */
package fr.pelbedex.netrestometier.haccp.newret.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.model.RemiseTempMethod;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONObject;

public class HaccpRemiseTempJSONAdapter {

    public static final String TAG = "HaccpRemiseTempJSONAdapter";

    /**
     * Keys of the server payload; they must match the server's spelling exactly.
     */
    private static final String JSON_FIELD_METHOD = "coolingMethod";
    private static final String JSON_FIELD_TEMP_END = "tempFin";
    private static final String JSON_FIELD_TEMP_START = "tempDebut";
    private static final String JSON_FIELD_DATESTART = "dateDebut";
    private static final String JSON_FIELD_DATESTOP = "dateFin";
    private static final String JSON_FIELD_TIMER = "timer";
    private static final String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";
    private static final String JSON_FIELD_ALARM_END_ID = "alarmEndId";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_CONFORM  = "conforme";
    private static final String JSON_FIELD_IDPRDRET = "idPrdRet";

    /**
     * Created on the first getInstance call, and the Context from that first call is kept; later
     * contexts are ignored.
     */
    private static HaccpRemiseTempJSONAdapter mInstance;

    private Context mContext;

    public HaccpRemiseTempJSONAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public static HaccpRemiseTempJSONAdapter getInstance(Context context){
        if (mInstance == null){
            mInstance = new HaccpRemiseTempJSONAdapter(context);
        }
        return mInstance;
    }

    public static JSONObject toJson(HaccpRemiseTemp test){
        try {
            JSONObject json = new JSONObject();
            json.put("id", test.getId());

            json.put(JSON_FIELD_IDPRDRET, test.getIdPrdUse());

            // In org.json, put with a null value removes the key instead of writing null, so unset
            // temperatures, timer or anomaly fields are simply absent from the output.
            json.put(JSON_FIELD_TEMP_END, test.getTempEnd());
            json.put(JSON_FIELD_TEMP_START, test.getTempStart());
            json.put(JSON_FIELD_TIMER, test.getTimer());
            json.put(JSON_FIELD_ANO_ACTION, test.getAnoAction());
            json.put(JSON_FIELD_ANO_COMMENT, test.getAnoComment());
            SharedPreferencesUtils.objEditable2js(json, test);
            SharedPreferencesUtils.objectWithDates2js(json, test, "rest");
            SharedPreferencesUtils.objectWithUsers2js(json, test);


            json.put(JSON_FIELD_DATESTART, TypeConverter.dateToJsonString(test.getDateStart()));
            json.put(JSON_FIELD_DATESTOP, TypeConverter.dateToJsonString(test.getDateStop()));
            // Replaces the local id written above: a record with id 5 and idServer 120 sends
            // "id":120, while a null idServer keeps 5.
            if (test.getIdServer() != null){
                json.put("id", test.getIdServer());
            }

            /* Add conform */
            json.put(JSON_FIELD_CONFORM, test.getConform());

            // The product id comes only from the attached prdUse object; without it the record is
            // logged and dropped with a null result, and HaccpRemiseTempRest then leaves it out of
            // the batch.
            HaccpPrdUseTemperature prdUse = test.getPrdUse();
            if (prdUse != null) {
                json.put("idProduit", prdUse.getIdPrd());
            } else {
                Logger.e(TAG, "PrdRet not fount - id:" + test.getId() + ", idPrdRet:" + test.getIdPrdUse());
                return null;
            }
            return json;
        } catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
        }
        return null;
    }

    /**
     * Each field is read only when JSONUtils.has reports its key, and is set to null otherwise, so
     * a sparse object still gives a record.
     */
    public HaccpRemiseTemp fromJson(JSONObject jsonObject) {

        try {
            HaccpRemiseTemp temp = new HaccpRemiseTemp();
            temp.setConform(JSONUtils.has(jsonObject, JSON_FIELD_CONFORM) ? jsonObject.getBoolean(JSON_FIELD_CONFORM) : null);
            // valueOf needs the exact constant name, and only "AUTRE" exists; any other value
            // throws IllegalArgumentException, which the catch below turns into a null result.
            temp.setMethod(JSONUtils.has(jsonObject, JSON_FIELD_METHOD) ? RemiseTempMethod.valueOf(jsonObject.getString(JSON_FIELD_METHOD)) : null);
            temp.setTempEnd(JSONUtils.has(jsonObject, JSON_FIELD_TEMP_END) ? jsonObject.getDouble(JSON_FIELD_TEMP_END) : null);
            temp.setTempStart(JSONUtils.has(jsonObject, JSON_FIELD_TEMP_START) ? jsonObject.getDouble(JSON_FIELD_TEMP_START) : null);

            temp.setDateStart(JSONUtils.has(jsonObject, JSON_FIELD_DATESTART) ? TypeConverter.jsonStringToDate(jsonObject.getString(JSON_FIELD_DATESTART)) : null);
            temp.setDateStop(JSONUtils.has(jsonObject, JSON_FIELD_DATESTOP) ? TypeConverter.jsonStringToDate(jsonObject.getString(JSON_FIELD_DATESTOP)) : null);

            temp.setAnoAction(JSONUtils.has(jsonObject, JSON_FIELD_ANO_ACTION) ? jsonObject.getString(JSON_FIELD_ANO_ACTION) : null);
            temp.setAnoComment(JSONUtils.has(jsonObject, JSON_FIELD_ANO_COMMENT) ? jsonObject.getString(JSON_FIELD_ANO_COMMENT) : null);

            // id, uid, idServer, timer, alarm ids, product link and sync flags are not set here,
            // so the caller must fill them.
            return temp;
        } catch (Exception e) {
            Logger.e(TAG, "convert from json exception", e);
        }
        return null;
    }
}
