/*
 * Downloads the equipment list from the server and stores it in HaccpRetEquipmentSharedPref.
 * importEquipments sends a GET built from the path plus the client's URL parameters. The
 * RequestCallBack from getEquipmentImportCallBack reads the JSON array from the response body,
 * loads it into the shared-preference store and saves the cache. On an error response carrying
 * ERROR_RET_EQUIPEMENT_TEST_SIGNATAIRE_IS_MANDATORY, it hands the correction to HaccpProblemFixer.
 */
package fr.pelbedex.netrestometier.haccp.ret.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HaccpRetEqRest {

    private static final String TAG = "HaccpRetEqRest";

    private static HaccpRetEqRest instance = null;

    private final Context mContext;

    private String PATH_GET_RET_EQUIPMENT = "/rest/haccp/device/reteq";

    public HaccpRetEqRest(Context mActivity) {
        this.mContext = mActivity;
    }

    /**
     * Lazily creates one shared instance that keeps the first Context passed in; the context
     * argument of later calls is ignored.
     */
    public static HaccpRetEqRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetEqRest(context);
        }
        return instance;
    }

    public void importEquipments(CallBack callBack) {
        RequestCallBack import_callback = getEquipmentImportCallBack(mContext, TAG, callBack);
        Map<String, Object> params = new HashMap<>();
        NetrestoRestClient2.get(PATH_GET_RET_EQUIPMENT + "?" + NetrestoRestClient2.getUrlParams(mContext), import_callback);
    }

    /**
     * Builds the import callback: c is captured for the preference store and the problem fixer,
     * and actionName prefixes the log messages.
     */
    public static RequestCallBack getEquipmentImportCallBack(final Context c, final String actionName, final CallBack callBack) {
        return new RequestCallBack(c, actionName, "Import Ret Equipments", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                HaccpRetEquipmentSharedPref equipments_pref = HaccpRetEquipmentSharedPref.getInstance(c);
                try {
                    JSONArray json_equipments = requestResponse.getJsonBody().getJSONArray("\u00e9quipements");
                    equipments_pref.fromRest(json_equipments);
                    // storeCache is reached only when both the read and fromRest finish without a
                    // JSONException.
                    equipments_pref.storeCache();
                } catch (JSONException e) {
                    Log.e("NetrestoHACCP", actionName + "HDF Equipment save error - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
                Logger.e(TAG, actionName + " -  Error");
                // Only this error code gets an automatic correction; for any other error, this
                // method goes no further than the log line above.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_SIGNATAIRE_IS_MANDATORY")) {
                    JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_SIGNATAIRE_IS_MANDATORY");
                    HaccpProblemFixer problemFixer = HaccpProblemFixer.getInstance(c);
                    problemFixer.fixingRetEqWithoutSign();
                }
            }
        };
    }

}
