/*
 * Downloads the equipment list from the server and hands it to HaccpEquipementChaudDbSharedPref
 * for storage. importEquipments builds a GET request from the fixed path plus the shared URL
 * parameters. The callback built by getEquipmentImportCallBack then processes the reply. That
 * factory is static, so it can be reused with any context and action label.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpEquipementChaudRest {

    private static final String TAG = "HaccpEquipementChaudRest";
    /**
     * Created on the first getInstance call with that call's context; contexts passed to later
     * calls are ignored.
     */
    private static HaccpEquipementChaudRest instance;

    private String PATH_GET = "/rest/haccp/device/reteq";

    private final Context mContext;

    public HaccpEquipementChaudRest(Context context) {
        mContext = context;
    }

    public static HaccpEquipementChaudRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpEquipementChaudRest(context);
        }
        return instance;
    }

    public void importEquipments(CallBack callback) {

        RequestCallBack requestCallBack = getEquipmentImportCallBack(mContext, TAG, callback);

        String path = PATH_GET + "?" + NetrestoRestClient2.getUrlParams(mContext);
        NetrestoRestClient2.get(path, requestCallBack);
    }


    /**
     * The returned callback captures the context for the store lookup, and the action string
     * prefixes its log messages.
     */
    public static RequestCallBack getEquipmentImportCallBack(Context context, String action, CallBack cb) {
        return new RequestCallBack(context, action, "Import Equipments chauds", cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {

                HaccpEquipementChaudDbSharedPref eqChaudDb = HaccpEquipementChaudDbSharedPref.getInstance(context);

                try {
                    JSONObject body = response.getJsonBody();
                    // The array is rewrapped under eq_chaud in a fresh object, and that wrapper
                    // rather than the raw body is passed to importData. A missing or non-array key
                    // throws JSONException, which is only logged, so nothing is imported.
                    JSONArray data = body.getJSONArray("\u00e9quipements");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("eq_chaud", data);

                    eqChaudDb.importData(jsonObject);
                } catch (JSONException e) {
                    Log.e("NetrestoHACCP", action + "\u00c9quipment chaud save error - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");
            }
        };
    }
}
