/*
 * Converts HaccpPrdRdm entries to and from JSONObject. Both static methods catch any exception,
 * log it and return null, so callers must check for null. The singleton keeps a Context, but
 * neither conversion uses it.
 */
package fr.pelbedex.netrestometier.haccp.rdm.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONObject;

public class HaccpPrdRdmJSONAdapter {

    public static final String TAG = "HaccpPrdRdmJSONAdapter";

    private static HaccpPrdRdmJSONAdapter mInstance = null;
    private Context mContext;

    public HaccpPrdRdmJSONAdapter(Context context) {
        mContext = context;
    }

    public static HaccpPrdRdmJSONAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpPrdRdmJSONAdapter(context);
        }
        return mInstance;
    }

    /**
     * A missing "id" gives null, and a missing "favorite" gives false.
     */
    public static HaccpPrdRdm fromJson(JSONObject o) {
        try {
            HaccpPrdRdm item = new HaccpPrdRdm();
            item.setId(o.has("id") ? o.getLong("id") : null);
            // The product id is read from key "idHaccpPrd"; an absent key gives null.
            item.setIdPrd(JSONUtils.has(o, "idHaccpPrd") ? o.getLong("idHaccpPrd") : null);
            item.setFavorite(JSONUtils.has(o, "favorite") ? o.getBoolean("favorite") : false);
            return item;
        } catch (Exception ex) {
            // The log includes the raw JSON, so the input that failed is visible.
            Logger.e(TAG, "Error de conversion json / rdm - " + ex.getMessage() + " - " + o, ex);
        }

        return null;
    }

    /**
     * The favorite flag is written under "isFavorite", a different key from the one fromJson
     * reads.
     */
    public static JSONObject toJson(HaccpPrdRdm o) {
        try {
            JSONObject json = new JSONObject();

            json.put("id", o.getId());
            json.put("idHaccpPrd", o.getIdPrd());
            json.put("isFavorite", o.getFavorite());
            // A null type is written as HaccpPrdUseType.RDM.
            json.put("type", (o.getType() != null ? o.getType() : HaccpPrdUseType.RDM).toString());
            json.put("isNew", o.isNew());

            // Both temperature bounds are always written as 0, whatever the object holds.
            json.put("tempMin", 0);
            json.put("tempMax", 0);

            return json;
        } catch (Exception ex) {
            Logger.e(TAG, "export error - unable to convert to json", ex);
        }

        return null;
    }
}
