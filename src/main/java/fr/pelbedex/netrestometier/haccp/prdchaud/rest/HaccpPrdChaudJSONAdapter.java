/*
 * Turns one hot-product reading into the JSON object the export sends to the server, or returns
 * null when it cannot. Fixed keys are written first, then shared helpers add more entries from the
 * record, and last come the server id and the product id. The export skips any record for which
 * this returns null.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import org.json.JSONObject;

public class HaccpPrdChaudJSONAdapter {

    public static final String TAG = "HaccpPrdChaudJSONAdapter";

    /**
     * Key for the product use id; the product id itself goes under "idProduit".
     */
    private static final String JSON_FIELD_IDPRDRET = "idPrd";
    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_DATE = "date";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private static final String JSON_FIELD_NODATA = "noData";

    /**
     * Created once with the first Context passed in; later calls reuse it, whatever Context they
     * pass.
     */
    private static HaccpPrdChaudJSONAdapter mInstance;

    private Context mContext;

    public static HaccpPrdChaudJSONAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpPrdChaudJSONAdapter(context);
        }
        return mInstance;
    }

    public HaccpPrdChaudJSONAdapter(Context context) {
        this.mContext = context;
    }

    public JSONObject toJson(HaccpPrdChaud o) {

        try {
            JSONObject entry = new JSONObject();
            // org.json drops a key whose value is null, so unset fields are left out instead of
            // being sent as null.
            entry.put("id", o.getId());
            entry.put(JSON_FIELD_IDPRDRET, o.getIdPrdUse());
            entry.put(JSON_FIELD_TEMP, o.getTemperature());
            entry.put(JSON_FIELD_CONFORM, o.getConform());
            entry.put(JSON_FIELD_ANO_ACTION, o.getAnoAction());
            entry.put(JSON_FIELD_ANO_COMMENT, o.getAnoComment());
            entry.put(JSON_FIELD_NODATA, o.getNoData());
            entry.put(JSON_FIELD_DATE, TypeConverter.dateToJsonString(o.getDateC()));

            SharedPreferencesUtils.objEditable2js(entry, o);
            SharedPreferencesUtils.objectWithDates2js(entry, o, "rest");
            SharedPreferencesUtils.objectWithUsers2js(entry, o);

            // Runs after the helpers, so when a server id exists it is the value the "id" key
            // finally holds; for example, local id 5 with server id 120 is sent as "id":120.
            if (o.getIdServer() != null){
                entry.put("id", o.getIdServer());
            }

            HaccpPrdUseTemperature prdRet = o.getPrdUse();
            // Without the product use no product id can be sent, so the whole record is refused
            // rather than uploaded in part.
            if (prdRet == null) {
                Logger.e(TAG, "PrdRet not fount - id:" + o.getId() + ", idPrdRet:" + o.getIdPrdUse());
                return null;
            }
            entry.put("idProduit", prdRet.getIdPrd());

            return entry;
        } catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
        }
        return null;
    }

}
