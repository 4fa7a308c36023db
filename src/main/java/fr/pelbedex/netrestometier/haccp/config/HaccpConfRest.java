/*
 * Fetches the device's HACCP configuration from the REST server and stores it locally. getConfig
 * builds the request URL from a fixed path plus the client's URL parameters and hands it a
 * callback from getConfCallBack. On success that callback parses the JSON body into a config and
 * imports the module preferences from the same body, then commits. When the calibration module is
 * enabled, it also syncs the thermometers and methods found in that body. The class is held as a
 * lazily created, process-wide instance.
 */
package fr.pelbedex.netrestometier.haccp.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.gson.converter.JsonMethodeDeserializer;
import fr.pelbedex.netrestometier.gson.converter.JsonThermometreDeserializer;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDb;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HaccpConfRest {
    private static final String TAG = "HaccpConfRest";
    private static HaccpConfRest instance;
    private final Context mContext;
    private String PATH_GET_CONFIG = "/rest/haccp/device/conf";

    private static final String JSON_PROPERTY_THERMOMETRES = "materiels";
    private static final String JSON_PROPERTY_METHODES = "methodesEtalonnage";


    public HaccpConfRest(Context context) {
        this.mContext = context;
    }

    /**
     * The first call's context is kept for the instance's lifetime; later calls return the same
     * object and ignore their context argument.
     */
    public static HaccpConfRest getInstance(Context context){
        if (instance == null){
            instance = new HaccpConfRest(context);
        }
        return instance;
    }

    public void getConfig(final CallBack callBack){

        RequestCallBack confCallBack = getConfCallBack(mContext, TAG, callBack);
        Map<String, String> headers = new HashMap<>();
        // The result reaches the caller's CallBack only through the confCallBack built above.
        NetrestoRestClient2.get(PATH_GET_CONFIG + "?" + NetrestoRestClient2.getUrlParams(mContext), confCallBack);
    }

    /**
     * Static so other requests can reuse the same import handling. action is passed to
     * RequestCallBack along with the fixed label "get conf" and is also prefixed to the debug log
     * line.
     */
    public static RequestCallBack getConfCallBack(final Context c, final String action, final CallBack callBack){
        return new RequestCallBack(c, action, "get conf", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                HaccpConfig conf = HaccpConfigNetrestoAdapter.fromJson(response.getJsonBody());
                HaccpConfigDb db = HaccpConfigDbSharedPref.getInstance(c);
                // The config is staged here and committed only after the module registry has
                // imported its preferences from the same body.
                db.setConf(conf);

                HaccpModuleRegistry moduleRegistry = HaccpModuleRegistry.getInstance(c);
                moduleRegistry.importPrefs(response.getJsonBody());
                db.commit();
                // Checked after importPrefs, so the registry has seen the new body before deciding
                // whether calibration data is imported.
                if (moduleRegistry.getModule(HaccpModuleName.ETALONNAGE).isEnabled()){
                    importEtalonnage(response.getJsonBody());
                }
            }
        };
    }

    private static void importEtalonnage(JSONObject conf){
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each deserializer is given the matching DAO from the calibration service.
        gsonBuilder.registerTypeAdapter(Methode.class, new JsonMethodeDeserializer(HaccpApplication.getInstance().getEtalonnageService().getMethodeDao()));
        gsonBuilder.registerTypeAdapter(Materiel.class, new JsonThermometreDeserializer(HaccpApplication.getInstance().getEtalonnageService().getMaterielDao()));

        Gson gson = gsonBuilder.create();

        // Each array is optional and handled separately: a missing key skips that sync, and a
        // JSONException is only printed, so a failure on materials still lets the methods be
        // imported.
        if (conf.has(JSON_PROPERTY_THERMOMETRES)){
            try {
                Materiel[] thermometres = gson.fromJson(conf.get(JSON_PROPERTY_THERMOMETRES).toString(), Materiel[].class);
                HaccpApplication.getInstance().getEtalonnageService().syncMateriels(thermometres);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (conf.has(JSON_PROPERTY_METHODES)){
            try {
                Methode[] methodes = gson.fromJson(conf.get(JSON_PROPERTY_METHODES).toString(), Methode[].class);

                HaccpApplication.getInstance().getEtalonnageService().syncMethodes(methodes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
