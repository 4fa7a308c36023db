/*
 * Converts product use temperature records between JSON objects and HaccpPrdUseTemperature.
 * fromJson builds a record from a server object and fills missing temperature limits from per-type
 * defaults, and toJson writes a record out. Both are static, and both catch any exception, log it
 * and return null, so callers must handle a null result.
 */
package fr.pelbedex.netrestometier.haccp.prduse.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONObject;

public class HaccpPrdUseTemperatureJSONAdapter
{
    public static final String TAG = "HaccpPrdUseTemperatureJSONAdapter";
    /**
     * Created on the first getInstance call. The context given then is the one kept, and later
     * arguments are ignored.
     */
    private static HaccpPrdUseTemperatureJSONAdapter mInstance;
    private Context mContext;


    public HaccpPrdUseTemperatureJSONAdapter(Context context)
    {
        this.mContext = context;
    }

    public static HaccpPrdUseTemperatureJSONAdapter getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new HaccpPrdUseTemperatureJSONAdapter(context);
        }
        return mInstance;
    }

    public static HaccpPrdUseTemperature fromJson(JSONObject json)
    {
        try
        {
            HaccpPrdUseTemperature prdUse = new HaccpPrdUseTemperature();

            // getString throws when type is absent, so a record without a type is logged and
            // yields null rather than a partial object.
            String type = json.getString("type");

            prdUse.setType(HaccpPrdUseType.valueFromNetrestoName(type));
            prdUse.setId(json.has("id") ? json.getLong("id") : null);
            // The product id is read from "idHaccpPrd", or from "idhaccpPrd" when only that key exists.
            prdUse.setIdPrd(JSONUtils.has(json, "idHaccpPrd") ? Long.valueOf(json.getLong("idHaccpPrd")) :
                (JSONUtils.has(json, "idhaccpPrd") ? Long.valueOf(json.getLong("idhaccpPrd")) : null));
            // Favorite and disabled default to false when their keys are absent, so these two
            // never come back null from here.
            prdUse.setFavorite(JSONUtils.has(json, "isFavorite") ? json.getBoolean("isFavorite") : false);

            // Missing limits come from the type string. For example, a RET use with no tempMin or
            // tempMax key gets 63 and 100.
            prdUse.setTempMax(JSONUtils.has(json, "tempMax") ? json.getDouble("tempMax") : getDefaultTempMax(type));
            prdUse.setTempMin(JSONUtils.has(json, "tempMin") ? json.getDouble("tempMin") : getDefaultTempMin(type));

            prdUse.setDisabled(JSONUtils.has(json, "isDisabled") ? json.getBoolean("isDisabled") : false);

            return prdUse;
        }
        catch(Exception e)
        {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage() + " - " + json, e);
        }

        return null;
    }

    /**
     * type is never null here because getString succeeded. The lower bound is 0 for COOLING, 63
     * for RET and 0 for any other type.
     */
    private static Double getDefaultTempMin(String type)
    {
        return
            type.equals("COOLING") ? 0D :
                (type.equals("RET") ? 63D : 0D)
        ;
    }

    /**
     * Gives 10 for COOLING, 100 for RET and 0 for any other type, so an unknown type with both
     * keys missing ends up with a 0 to 0 range.
     */
    private static Double getDefaultTempMax(String type)
    {
        return
            type.equals("COOLING") ? 10D :
                (type.equals("RET") ? 100D : 0D)
        ;
    }

    /**
     * Writes "idHaccpPrd", a key that fromJson reads. processType, comment and the
     * disabled flag are not written.
     */
    public static JSONObject toJson(HaccpPrdUseTemperature prdUse)
    {
        try
        {
            JSONObject json = new JSONObject();
            // Putting a null value removes the key, so null fields are left out of the object
            // rather than written as null. A null prdUse fails on the first getter and ends in the
            // catch.
            json.put("id", prdUse.getId());
            json.put("idHaccpPrd", prdUse.getIdPrd());
            json.put("isFavorite", prdUse.getFavorite());
            json.put("type", prdUse.getType() != null ? prdUse.getType().getNetrestoName() : null);
            json.put("tempMin", prdUse.getTempMin());
            json.put("tempMax", prdUse.getTempMax());
            json.put("tempDebutMin", prdUse.getTempStartMin());
            json.put("tempDebutMax", prdUse.getTempStartMax());
            json.put("durationMin", prdUse.getDurationMin());
            json.put("durationMax", prdUse.getDurationMax());
            json.put("isNew", prdUse.isNew());
            return json;
        }
        catch(Exception e)
        {
            Logger.e(TAG, "export error - unable to convert to json", e);
        }
        return null;
    }

}
