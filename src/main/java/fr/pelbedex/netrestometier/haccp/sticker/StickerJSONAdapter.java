/*
 * Converts HACCP cooling records into JSON objects for export and reads sticker history entries
 * back from JSON. Both conversions are static, and each returns null instead of throwing when
 * anything fails, so callers must check the result. The singleton instance only holds a Context,
 * which neither conversion reads.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONObject;

public class StickerJSONAdapter
{
    public static final String TAG = StickerJSONAdapter.class.getSimpleName();
    private static StickerJSONAdapter mInstance;
    private static final String JSON_FIELD_IDPRDRET = "idPrdRet";
    private static final String JSON_FIELD_TEMP_START = "tempDebut";
    private static final String JSON_FIELD_TEMP_END = "tempFin";
    private static final String JSON_FIELD_METHOD = "coolingMethod";
    private static final String JSON_FIELD_TIMER = "timer";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";
    private static final String JSON_FIELD_ALARM_END_ID = "alarmEndId";
    private static final String JSON_FIELD_DATESTART = "dateDebut";
    private static final String JSON_FIELD_DATESTOP = "dateFin";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private Context mContext;

    public StickerJSONAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Lazily creates the single instance on the first call; later calls return that same instance
     * and do not use their ctx argument.
     */
    public static StickerJSONAdapter getInstance(Context ctx)
    {
        if (mInstance == null) {
            mInstance = new StickerJSONAdapter(ctx);

        }
        return mInstance;
    }

    // Utils

    public static JSONObject toJson(HaccpPrdCooling obj)
    {
        JSONObject mJson;
        try {
            mJson = new JSONObject();

            // The local id is written first. The server id check further down replaces it, so the
            // exported id is the server's whenever the record has one.
            mJson.put("id", obj.getId());

            mJson.put(JSON_FIELD_IDPRDRET, obj.getIdPrdUse());
            mJson.put(JSON_FIELD_TEMP_END, obj.getTempEnd());
            mJson.put(JSON_FIELD_TEMP_START, obj.getTempStart());

            // A custom cooling method takes priority: its id is exported under the method key.
            // Otherwise the built-in method value is used.
            if (obj.getMethodCustom() != null) {
                mJson.put(JSON_FIELD_METHOD, obj.getMethodCustom().getId());
            } else {
                mJson.put(JSON_FIELD_METHOD, obj.getMethod());
            }

            mJson.put(JSON_FIELD_TIMER, obj.getTimer());

            mJson.put(JSON_FIELD_ANO_ACTION, obj.getAnoAction());
            mJson.put(JSON_FIELD_ANO_COMMENT, obj.getAnoComment());

            // Champs commun
            SharedPreferencesUtils.objEditable2js(mJson, obj);
            SharedPreferencesUtils.objectWithDates2js(mJson, obj, "rest");
            SharedPreferencesUtils.objectWithUsers2js(mJson, obj);

            mJson.put(JSON_FIELD_DATESTART, TypeConverter.dateToJsonString(obj.getDateStart()));
            mJson.put(JSON_FIELD_DATESTOP, TypeConverter.dateToJsonString(obj.getDateStop()));

            if (obj.getIdServer() != null) mJson.put("id", obj.getIdServer());

            // Conformity is computed at export time by HaccpPrdCoolingUtils.isTestOk from the
            // record.
            mJson.put(JSON_FIELD_CONFORM, HaccpPrdCoolingUtils.isTestOk(obj));

            HaccpPrdUseTemperature prdUse = obj.getPrdUse();
            // Without a linked product-use record the export is abandoned. The error is logged and
            // null is returned, even though the other fields were already filled.
            if (prdUse != null) {
                mJson.put("idProduit", prdUse.getIdPrd());
            } else {
                Logger.e(TAG, "PrdRet not fount - id:"+obj.getId()+", idPrdRet:"+obj.getIdPrdUse());
                return null;
            }

        } catch (Exception e) {
            // Any failure, including JSON errors and exceptions thrown by the helper calls, is
            // logged and turns into a null result.
            Logger.e(TAG, "export error - unable to convert to json", e);
            return null;
        }
        return mJson;
    }

    public static HaccpSticker fromJsonForHistory(JSONObject json)
    {
        HaccpSticker sticker;
        try {
            sticker = new HaccpSticker();
            // Each field is read only when JSONUtils.has reports the key, and is left null
            // otherwise. A typeObject that is not an exact StickerObjectType constant name makes
            // valueOf throw, and the catch turns that into a null sticker.
            sticker.setId(JSONUtils.has(json,"id") ? json.getLong("id") : null);
            sticker.setIdObject(JSONUtils.has(json,"idObject") ? json.getLong("idObject") : null);
            sticker.setObjectType(JSONUtils.has(json,"typeObject") ? StickerObjectType.valueOf(json.getString("typeObject")) : null);
            sticker.setNbCopy(JSONUtils.has(json,"nbPrints") ? json.getInt("nbPrints") : null);
            sticker.setDlcHour(JSONUtils.has(json,"dlcHours") ? json.getInt("dlcHours") : null);
            sticker.setDlcJour(JSONUtils.has(json,"dlcDays") ? json.getInt("dlcDays") : null);
            sticker.setDate(JSONUtils.has(json,"dateProd") ? TypeConverter.jsonStringToDate(json.getString("dateProd")) : null);
        } catch (Exception e) {
            Logger.e(TAG,"convert from json exception", e);
            return null;
        }
        return sticker;
    }

}
