/*
 * Converts cooking records between CuissonEntry and the JSON objects of the Netresto REST API.
 * toJson is static and builds the upload payload, taking the product id from the attached product
 * use. fromJson is reached through the lazily created singleton and reads one history test into a
 * new entry. Both catch every exception and return null instead, so callers must check the result.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CuissonJSONAdapter {

    public static final String TAG = CuissonJSONAdapter.class.getSimpleName();

    private static final String JSON_FIELD_METHOD = "idCookingMethod";
    private static final String JSON_FIELD_TEMP_END = "tempFin";
    private static final String JSON_FIELD_TEMP_START = "tempDebut";
    private static final String JSON_FIELD_QTE = "quantite";
    private static final String JSON_FIELD_IDUNITE = "idUnite";
    private static final String JSON_FIELD_TIMER = "timer";
    private static final String JSON_FIELD_IDPRDRET = "idPrdRet";
    private static final String JSON_FIELD_DATESTART = "dateDebut";
    private static final String JSON_FIELD_DATESTOP = "dateFin";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private static final String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";
    private static final String JSON_FIELD_ALARM_END_ID = "alarmEndId";

    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";

    private static CuissonJSONAdapter mInstance;
    private Context mContext;
    public CuissonJSONAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * The first context given is kept; later calls return the same instance whatever context they
     * pass.
     */
    public static CuissonJSONAdapter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new CuissonJSONAdapter(ctx);
        }
        return mInstance;
    }


    /**
     * TO JSON
     * Conversion d'un CuissonEntry en une entrée JSON pour l'api REST de Netresto
     */
    public static JSONObject toJson(CuissonEntry entry) {
        JSONArray arrJson    = new JSONArray();
        try {
            JSONObject json = new JSONObject();

            // The local id is written first so that the idServer check below can replace it;
            // records without a server id keep the local one.
            json.put("id", entry.getId());
            json.put(JSON_FIELD_IDPRDRET, entry.getIdPrdUse());
            // JSONObject.put with a null value removes the key, so null temperatures, quantity,
            // timer or anomaly fields are left out of the payload rather than sent as null.
            json.put(JSON_FIELD_TEMP_END, entry.getTempEnd());
            json.put(JSON_FIELD_TEMP_START, entry.getTempStart());
            // A null method throws here; the catch logs it and toJson returns null.
            json.put(JSON_FIELD_METHOD, entry.getMethod().getId());
            json.put(JSON_FIELD_QTE, entry.getQte());
            json.put(JSON_FIELD_IDUNITE, entry.getIdUnite());
            json.put(JSON_FIELD_TIMER, entry.getTimer());

            json.put(JSON_FIELD_ANO_ACTION, entry.getAnoAction());
            json.put(JSON_FIELD_ANO_COMMENT, entry.getAnoComment());

            // The editable flags, creation and modification dates and user ids are added by
            // SharedPreferencesUtils, with "rest" passed for the dates.
            SharedPreferencesUtils.objEditable2js(json, entry);
            SharedPreferencesUtils.objectWithDates2js(json, entry, "rest");
            SharedPreferencesUtils.objectWithUsers2js(json, entry);

            json.put(JSON_FIELD_DATESTART, TypeConverter.dateToJsonString(entry.getDateStart()));
            json.put(JSON_FIELD_DATESTOP, TypeConverter.dateToJsonString(entry.getDateStop()));

            if (entry.getIdServer() != null) {
                json.put("id", entry.getIdServer());
            }

            json.put(JSON_FIELD_CONFORM, entry.getConform());

            // On recupere le produit pour son id !
            HaccpPrdUseTemperature prdUse = entry.getPrdUse();
            // The product id exists only on the attached use, so without prdUse the record cannot
            // be exported and null is returned after logging.
            if (prdUse == null) {
                Logger.e(TAG, "PrdRet not fount - id:" + entry.getId() + ", idPrdRet:" + entry.getIdPrdUse());
                return null;
            }
            // Ajout de l'id produit
            json.put("idProduit", prdUse.getIdPrd());

            return json;
        }
        catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
        }
        return null;
    }

    /**
     * FROM JSON
     */
    public CuissonEntry fromJson(JSONObject o) {
        try {
            CuissonEntry entry = new CuissonEntry();

            // Each field is set only when JSONUtils.has reports the key, else null; getDouble,
            // getLong and getBoolean still throw on a value of the wrong type, which ends in the
            // catch.
            entry.setConform(JSONUtils.has(o, JSON_FIELD_CONFORM)?o.getBoolean(JSON_FIELD_CONFORM):null);
            entry.setMethod(JSONUtils.has(o, JSON_FIELD_METHOD)?CuissonUtils.getMethod(o.getInt(JSON_FIELD_METHOD)):null);
            entry.setQte(JSONUtils.has(o, JSON_FIELD_QTE)?o.getDouble(JSON_FIELD_QTE):null);
            entry.setIdUnite(JSONUtils.has(o, JSON_FIELD_IDUNITE)?o.getLong(JSON_FIELD_IDUNITE):null);
            entry.setTempEnd(JSONUtils.has(o, JSON_FIELD_TEMP_END)?o.getDouble(JSON_FIELD_TEMP_END):null);
            entry.setTempStart(JSONUtils.has(o, JSON_FIELD_TEMP_START)?o.getDouble(JSON_FIELD_TEMP_START):null);
            entry.setDateStart(JSONUtils.has(o, JSON_FIELD_DATESTART)?TypeConverter.jsonStringToDate(o.getString(JSON_FIELD_DATESTART)):null);
            entry.setDateStop(JSONUtils.has(o, JSON_FIELD_DATESTOP)?TypeConverter.jsonStringToDate(o.getString(JSON_FIELD_DATESTOP)):null);

            entry.setAnoAction(JSONUtils.has(o, JSON_FIELD_ANO_ACTION)?o.getString(JSON_FIELD_ANO_ACTION):null);
            entry.setAnoComment(JSONUtils.has(o, JSON_FIELD_ANO_COMMENT)?o.getString(JSON_FIELD_ANO_COMMENT):null);

            // Timer, alarm ids, idPrdRet, id and the sync and user fields are not read, so they
            // stay null on the returned entry; the history import attaches the product use itself.
            return entry;
        }
        catch (Exception e) {
            Logger.e(TAG, "convert from json exception", e);
            return null;
        }
    }

}
