/*
 * Sends the calibration records waiting for sync to the server and then updates local storage from
 * the reply. exportEtalonnages builds a RequestCallBack and passes it to postEtalonnages, which
 * serializes the service's pending list with a custom Gson serializer and posts it. On success,
 * the callback passes each returned id back to the service, together with the local id when the
 * reply has one. On a business error, manageErrors runs a fixed chain of handlers that match
 * server error codes, delete the local records involved and log the code. The service and Context
 * given to the constructor are shared by every step.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.rest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.gson.converter.JsonEtalonnageSerializer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.JsonRequestError;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service HaCCP
 */
public class HaccpEtalonnageRest {

    // --------------------------------------------------------------------
    //  Attributs
    // --------------------------------------------------------------------

    private String JSON_KEY_POST = "etalonnages";
    /**
     * The client's URL parameters are appended to this path after a '?' at post time.
     */
    private String PATH_POST_ETALONNAGES = "/rest/haccp/device/etalonnage";

    /**
     * Server error codes, matched against the response JSON through JSONUtils.hasError; each
     * code's first argument carries the id to act on.
     */
    private static final String MATERIEL_DOES_NOT_EXIST = "com.netresto.haccp.ERROR_ETALONNAGE_MATERIEL_DOES_NOT_EXIST";
    private static final String METHODE_DOES_NO_EXIST = "com.netresto.haccp.ERROR_ETALONNAGE_METHODE_DOES_NOT_EXIST";
    private static final String ETALONNAGE_NOT_FOUND = "com.netresto.haccp.ERROR_ETALONNAGE_NOT_FOUND";

    /**
     * If any one of these codes is present, every local record with a null field is removed at
     * once.
     */
    private static final String[] WEB_SERVICE_ERROR_FIELD_MANDATORY = {
            "com.netresto.haccp.ERROR_ETALONNAGE_ID_MATERIEL_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_ID_METHODE_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_TEMPERATURE_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_DATE_C_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_DATE_M_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_DATE_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_CONFORME_IS_MANDATORY",
            "com.netresto.haccp.ERROR_ETALONNAGE_SIGNATAIRE_IS_MANDATORY" };

    /**
     * Codes that are only logged, with no change to local data.
     */
    private static final String[] WEB_SERVICE_ERROR_NOT_MANAGED = { "com.netresto.haccp.ERROR_ETALONNAGE_CANNOT_SYNC" };

    private IEtalonnageService etalonnageService;

    private Context context;
    private static final String TAG = HaccpEtalonnageRest.class.getSimpleName();

    // --------------------------------------------------------------------
    //  Constructeurs
    // --------------------------------------------------------------------

    public HaccpEtalonnageRest(IEtalonnageService etalonnageService, Context context) {
        this.etalonnageService = etalonnageService;
        this.context = context;
    }

    // --------------------------------------------------------------------
    //  Publics
    // --------------------------------------------------------------------

    /**
     * Export des entités etalonnage
     */
    public void exportEtalonnages(CallBack callBack) {
        // The callback is built with this instance's context and TAG, not with values from the
        // caller.
        postEtalonnages(etalonnageExportCallBack(context, TAG, callBack));
    }

    // --------------------------------------------------------------------
    //  Privés
    // --------------------------------------------------------------------

    /**
     * Appel du webService pour la création des étalonnages.
     */
    private void postEtalonnages(RequestCallBack requestCallBack) {
        // The same list is what the success callback later matches by id through the returned
        // oldId values.
        List<Etalonnage> etalonnages = etalonnageService.getListToSync();

        // A type hierarchy adapter, so subclasses of Etalonnage are also written by
        // JsonEtalonnageSerializer.
        Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Etalonnage.class, new JsonEtalonnageSerializer(context)).create();
        String etalonnagesJson = gson.toJson(etalonnages);

        Map<String,Object> params = new HashMap<String,Object>();
        // The whole list travels as a single JSON string under the "etalonnages" key, not as a
        // nested object.
        params.put(JSON_KEY_POST, etalonnagesJson);

        NetrestoRestClient2.post(PATH_POST_ETALONNAGES + "?" + NetrestoRestClient2.getUrlParams(context), params, requestCallBack);
    }

    /**
     * Callback Export étalonnage
     */
    public RequestCallBack etalonnageExportCallBack(Context context, String TAG, CallBack callBack) {
        return new RequestCallBack(context, TAG, "Export etalonnage", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                Logger.d(HaccpEtalonnageRest.TAG, "Export etalonnage response - doing business process");

                // A missing "etalonnages" or "deletedIds" key throws JSONException; if
                // "etalonnages" is absent, the deletedIds loop never runs.
                try {

                    JSONObject json = requestResponse.getJsonBody();

                    JSONArray etalonnages = json.getJSONArray("etalonnages");
                    for (int i = 0; i < etalonnages.length(); i++) {
                        JSONObject jsonEtalonnage = etalonnages.getJSONObject(i);

                        Long oldId = null;

                        // has alone is not enough: a key present with an explicit JSON null must
                        // also count as no oldId.
                        if(jsonEtalonnage.has("oldId") && !jsonEtalonnage.isNull("oldId")) {
                            oldId = jsonEtalonnage.getLong("oldId");
                        }

                        Long newEtalonnageId = jsonEtalonnage.getLong("id");

                        // With an oldId, the service receives both the local and the server id;
                        // without one, it receives only the server id.
                        if (oldId != null) {
                            etalonnageService.updateEtalonnageSynchronized(oldId, newEtalonnageId);
                        } else {
                            etalonnageService.updateEtalonnageSynchronized(newEtalonnageId);
                        }
                    }

                    // Ids in this array go to the same one-argument update as entries that came
                    // back with no oldId.
                    JSONArray deletedIds = json.getJSONArray("deletedIds");
                    for (int i = 0; i < deletedIds.length(); i++) {
                        Long deletedId = deletedIds.getLong(i);

                        etalonnageService.updateEtalonnageSynchronized(deletedId);
                    }

                } catch (JSONException e) {
                    // A failure partway through leaves the records handled before the bad element
                    // already updated.
                    Logger.e(HaccpEtalonnageRest.TAG, "Export etalonnage reponse error - unable to convert Json", e);
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
                Logger.d(HaccpEtalonnageRest.TAG, "Export etalonnage response - Error");
                manageErrors(requestResponse);
            }
        };
    }

    /**
     * Gestion des erreurs lors de la synchronise des Etalonnages
     *
     * @param requestResponse reponse du WebService
     */
    private void manageErrors(RequestResponse requestResponse) {
        // The handlers run in this order, and each checks the response on its own, so several can
        // act on the same reply. An exception in any one, such as a non-numeric argument or a
        // missing local record, skips every later handler and is only logged.
        try {
            manageErrorIntegrity(requestResponse);
            manageErrorFieldMandatory(requestResponse);
            manageEtalonnageDeletedOnBackOffice(requestResponse);

            logOtherError(requestResponse);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Vérifie si la reponse du WS ne contient pas des erreurs d'integrité (methode ou materiel inexistant)
     *
     * @param requestResponse reponse du WebService
     */
    private void manageErrorIntegrity(RequestResponse requestResponse) {
        // The method code is checked first; because of else-if, a reply with both codes only has
        // its method records removed.
        if (JSONUtils.hasError(requestResponse.getJson(), METHODE_DOES_NO_EXIST)) {
            JsonRequestError jsonRequestError = JSONUtils.getError(requestResponse.getErrors(), METHODE_DOES_NO_EXIST);
            // The first error argument is turned into a Long through toString; a non-numeric value
            // throws NumberFormatException, which manageErrors catches.
            etalonnageService.removeEtalonnageByMethodeId(Long.valueOf(jsonRequestError.getArgs()[0].toString()));
            logError(jsonRequestError.toString());
        } else if (JSONUtils.hasError(requestResponse.getJson(), MATERIEL_DOES_NOT_EXIST)) {
            JsonRequestError jsonRequestError = JSONUtils.getError(requestResponse.getErrors(), MATERIEL_DOES_NOT_EXIST);
            etalonnageService.removeEtalonnageByMaterielId(Long.valueOf(jsonRequestError.getArgs()[0].toString()));
            logError(jsonRequestError.toString());
        }
    }

    /**
     * Vérifie si la reponse du WS ne contient pas un etalonnage supprimé sur le BackOffice
     *
     * @param requestResponse reponse du WebService
     */
    private void manageEtalonnageDeletedOnBackOffice(RequestResponse requestResponse) {
        if (JSONUtils.hasError(requestResponse.getJson(), ETALONNAGE_NOT_FOUND)) {
            JsonRequestError jsonRequestError = JSONUtils.getError(requestResponse.getErrors(), ETALONNAGE_NOT_FOUND);
            // The record looked up by the server's id is handed directly to removeEtalonnage.
            Etalonnage etalonnageToRemove = etalonnageService.getEtalonnageById(Long.valueOf(jsonRequestError.getArgs()[0].toString()));
            etalonnageService.removeEtalonnage(etalonnageToRemove);
            // The error is looked up a second time just to build the log message.
            logError(JSONUtils.getError(requestResponse.getErrors(), ETALONNAGE_NOT_FOUND).toString());
        }
    }

    /**
     * Vérifie si la reponse du WS ne contient pas des erreurs d'integrité (champ null)
     *
     * @param requestResponse reponse du WebService
     */
    private void manageErrorFieldMandatory(RequestResponse requestResponse) {
        // The loop stops at the first matching code, so removeEtalonnageWithFieldNull runs at most
        // once even when several mandatory field codes are present.
        for (String error : WEB_SERVICE_ERROR_FIELD_MANDATORY) {
            if (JSONUtils.hasError(requestResponse.getJson(), error)) {
                etalonnageService.removeEtalonnageWithFieldNull();
                logError(JSONUtils.getError(requestResponse.getErrors(), error).toString());
                return;
            }
        }
    }

    /**
     * Autre erreur non géré
     *
     * @param requestResponse reponse du WebService
     */
    private void logOtherError(RequestResponse requestResponse) {
        // Only the first matching code in the list is logged.
        for (String error : WEB_SERVICE_ERROR_NOT_MANAGED) {
            if (JSONUtils.hasError(requestResponse.getJson(), error)) {
                logError(JSONUtils.getError(requestResponse.getErrors(), error).toString());
                return;
            }
        }
    }

    /**
     * Log l'erreur
     *
     * @param error message d'erreur
     */
    private void logError(String error) {
        // Each error goes both to the Android log and to crash reporting.
        Log.e(TAG, error);
        CrashlyticsManager.logError(error);
    }
}
