/*
 * Sends the install, reinstall and unlink requests for this device to the server and builds the
 * RequestCallBack handlers that process the replies. install and reinstall post form parameters
 * whose device fields come from addInstallParams, which reads the stored InstallInfos through
 * InstallUtils; install also sends a JSON description built from the entered code and waits half a
 * second before posting. dissociate sends a DELETE with the device identifier in the query string.
 * On success the install, reinstall and relink callbacks store the response through
 * InstallUtils.saveParams, while their error handlers collect the known server error codes into
 * errorBusinessCode. The context needed by the request methods is held by a lazily created shared
 * instance; the callback factories are static and do not use it.
 */
package fr.pelbedex.netrestometier.install;

import android.content.Context;
import android.os.Handler;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Présentation :
 * Rest de récupération des flux json/HashMap de la l'appli NETRESTO
 */
public class InstallRest {

    /**
     * Log tag used by this class and by every callback it builds.
     */
    public static String TAG = "InstallRest";

    /** Chemin du RS d'activation. */
    static final String INSTALL_PATH = "/rest/site/materielmobile/activate";

    /** Chemin du RS de reactivation. */
    static final String REINSTALL_PATH = "/rest/site/materielmobile/reactivate";

    /** Chemin du RS pour désassocier le device NETRESTO.**/
    static final String UNLINK_PATH = "/rest/site/device/materielmobile";
    /**
     * The error handlers test the server reply for these codes with JSONUtils.hasError and copy
     * any match into errorBusinessCode, so callers can compare that list against these constants.
     */
    public static final String BUSINESS_ERRORCODE_CANNOT_REACTIVATE = "com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CANNOT_REACTIVATE";
    public static final String BUSINESS_ERRORCODE_CANNOT_ACTIVATE = "com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CANNOT_ACTIVATE";
    public static final String BUSINESS_ERRORCODE_BAD_VERSION = "com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CHANNEL_NOT_AUTHORIZED";

                                                                            /** Instance . */
    private static InstallRest instance;
    /**
     * Used to get the InstallUtils instance and the URL parameters for each request; the shared
     * instance keeps it for as long as the class is loaded.
     */
    private Context mContext;

    /***
     * Creer une instance des methodes d'installation
     * @param mainActivityContext contexte de l'activite
     */
    public static InstallRest getInstance(Context mainActivityContext) {
        // The first context passed creates the shared instance; later calls return that same
        // instance and ignore their argument.
        if (instance == null)
            instance = new InstallRest(mainActivityContext);
        return instance;
    }

    /**
     * Objects built directly with this constructor keep their own context and do not replace the
     * shared instance.
     */
    public InstallRest(Context installContext) {
        mContext = installContext;
    }

    /**
     * Call back lors du reinstall.
     *
     * @param context         contexte de l'appli
     * @param code            code saisit
     */
    public static RequestCallBack getReinstallCallBack(final Context context,
                                                       final String code,
                                                       CallBack callBackFrom) {
        // On a success reply the response body is stored as install parameters; on an error reply
        // the bad-version and cannot-reactivate codes are collected.
        return new RequestCallBack(context,
                code,
                "Reinstall app",
                callBackFrom) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                // The outer catch only logs an exception raised outside saveParams, for example by
                // getJsonBody, and leaves isBusinessSuccess as it was.
                try {
                    JSONObject responseJson = response.getJsonBody();
                    InstallUtils installUtils = InstallUtils.getInstance(context);
                    try {
                        installUtils.saveParams(responseJson);
                        // Success is set only after saveParams completes without a JSONException.
                        isBusinessSuccess = true;
                    } catch (JSONException e) {
                        Logger.e(InstallRest.TAG, e.getMessage(), e);
                        isBusinessSuccess = false;
                    }
                } catch (Exception e) {
                    Logger.e(InstallRest.TAG, e.getMessage(), e);
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                /* TODO traiter les erreurs */
                Logger.d(InstallRest.TAG, "Export response - Error");
                // The list is created only when absent, so codes are appended to a list that is
                // already set instead of replacing it.
                if (errorBusinessCode == null) {
                    errorBusinessCode = new ArrayList<>();
                }
                // The two checks are independent: a reply carrying both codes adds both, bad
                // version first.
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_BAD_VERSION)) {
                    errorBusinessCode.add(InstallRest.BUSINESS_ERRORCODE_BAD_VERSION); }
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_CANNOT_REACTIVATE)) {
                    errorBusinessCode.add(InstallRest.BUSINESS_ERRORCODE_CANNOT_REACTIVATE); }
            }
        };
    }

    /** Appel au RS de reinstall.
     * @param reinstallCallBack callback
     */
    public void reinstall(RequestCallBack reinstallCallBack) {
        // Only the device fields from addInstallParams are sent; unlike install, no code and no
        // equipment JSON are posted.
        HashMap<String, String> hashParameters = new HashMap<String, String>();
        addInstallParams(hashParameters);
        // The URL has the form REINSTALL_PATH?<getUrlParams result>, and the reply is passed to
        // the given callback.
        NetrestoRestClient2.post(REINSTALL_PATH + "?" + NetrestoRestClient2.getUrlParams(mContext),
                hashParameters,
                reinstallCallBack);
    }


    /** Ajoute les parametres d'installe dans la HashMap.
     * @param hashParameters la hashMap de parametre , qui sera completee
     */
    public void addInstallParams(HashMap<String, String> hashParameters) {
        // Reads the stored install data; its MAC address is sent under both the macAddress key and
        // the deviceIdentifier key.
        InstallUtils installUtils = InstallUtils.getInstance(mContext);
        InstallInfos installInfos = installUtils.getInstallInfos();
        hashParameters.put("macAddress", installInfos.getMacAddress());
        hashParameters.put("deviceIdentifier", installInfos.getMacAddress());
        // put replaces any value the caller already had under these four keys.
        hashParameters.put("application",GlobalSettings.APP_TYPE);
        hashParameters.put("versionName", HaccpApplication.getInstance().getVersionName());
}

    /**
     * Call back lors de l'install.
     */
    public static RequestCallBack getInstallCallBack(final Context context,
                                                     final String code,
                                                     CallBack callBackFrom) {

        // Same handling as the reinstall callback, except that the error handler looks for the
        // cannot-activate code instead of cannot-reactivate.
        return new RequestCallBack(context,
                code,
                "Install app",
                callBackFrom) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                try {
                    JSONObject responseJson = response.getJsonBody();
                    InstallUtils installUtils = InstallUtils.getInstance(context);
                    try {
                        installUtils.saveParams(responseJson);
                        isBusinessSuccess = true;
                    } catch (JSONException e) {
                        Logger.e(InstallRest.TAG, e.getMessage(), e);
                        isBusinessSuccess = false;
                    }
                } catch (Exception e) {
                    Logger.e(InstallRest.TAG, e.getMessage(), e);
                }
            }

            // Collects bad-version and cannot-activate into errorBusinessCode, creating the list
            // only if it is null.
            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                /* TODO traiter les erreurs */
                Logger.d(InstallRest.TAG, "Export response - Error");
                if (errorBusinessCode == null) {
                    errorBusinessCode = new ArrayList<>();
                }
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_BAD_VERSION)) {
                    errorBusinessCode.add(InstallRest.BUSINESS_ERRORCODE_BAD_VERSION); }
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE)) {
                    errorBusinessCode.add(InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE); }
            }
        };
    }

    /** Appel au RS d'installation.
     */
    public void install(String code, RequestCallBack installCallBack) {
        // The equipment description built from the entered code is sent as a JSON string under the
        // "materiel" key, next to the device fields.
        InstallUtils installUtils = InstallUtils.getInstance(mContext);
        JSONObject jsonParams = installUtils.getInstallParams(code);
        final HashMap<String, String> hashParameters = new HashMap<String, String>();
        hashParameters.put("materiel", jsonParams.toString());
        addInstallParams(hashParameters);
        // The URL and the parameters are built right away, so the delayed post sends the values
        // read at call time.
        final String urlAppend = INSTALL_PATH + "?" + NetrestoRestClient2.getUrlParams(mContext);

        /* envoi differe d'une demi-seconde */
        new Handler().postDelayed(new Runnable() {
            // Runs about 500 ms later on the Looper of the thread that called install; new
            // Handler() with no argument needs that thread to have a Looper.
            @Override
            public void run() { NetrestoRestClient2.post(urlAppend, hashParameters, installCallBack); }
        }, 500);
    }

    /** Appel au RS pour désassocier le device NETRESTO.
     * @param callbackDissociate de gestion du retour d'erreur.
     */
    public void dissociate(RequestCallBack callbackDissociate) {
        // The body stays empty; the device and the application are identified only through the
        // query string.
        HashMap<String, String> hashParameters = new HashMap<String, String>();
        InstallUtils installUtils = InstallUtils.getInstance(mContext);
        InstallInfos installInfos = installUtils.getInstallInfos();
        String strUrl = UNLINK_PATH + "?" + NetrestoRestClient2.getUrlParams(mContext);
        // The final URL has the form UNLINK_PATH?<getUrlParams result>&deviceIdentifier=<stored
        // MAC>&application=<APP_TYPE>.
        strUrl += "&deviceIdentifier=" + installInfos.getMacAddress();
        strUrl += "&application=" + GlobalSettings.APP_TYPE ;
        NetrestoRestClient2.delete(strUrl, hashParameters, callbackDissociate);
    }

    /**
     * Call back lors de la dissociation.
     */
    public static RequestCallBack getDissociateCallBack(final Context context,
                                                        final String url,
                                                        final CallBack callBackFrom) {
        // Any success reply counts as a success; the error handler only logs and adds no error
        // codes.
        return new RequestCallBack(context,
                url,
                "dissociate app",
                callBackFrom) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                isBusinessSuccess = true;
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                /* TODO traiter les erreurs */
                Logger.d(InstallRest.TAG, "Export response - Error");
            }
        };
    }

    /** Preparer les donnees de l'install du relink
     * dans une instance de callBack
     */
    public static RequestCallBack getRelinkCallBack(final Context appContext,
                                                    final String url,
                                                    CallBack callBackAfterSuccess) {
        // Like install, but the response is stored only when it belongs to the same site as the
        // current installation.
        return new RequestCallBack(appContext,
                url,
                "Relink app",
                callBackAfterSuccess) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                try {
                    JSONObject responseJson = response.getJsonBody();
                    InstallUtils installUtils = InstallUtils.getInstance(appContext);
                    try {
                        // When the sites differ, nothing is saved, an event is logged, and
                        // errorBusinessCode is replaced by a list holding only "CODE_BAD_SITE".
                        if (installUtils.isSameSite(responseJson)) {
                            installUtils.saveParams(responseJson);
                            isBusinessSuccess = true; }
                        else {
                            isBusinessSuccess = false;
                            Logger.e(InstallRest.TAG, "cannot relink, provided code not matching the same id site");
                            EventLogUtils.getInstance(appContext).appendLog
                                    (EventLogType.INSTALL_RELINK_CODE_NOT_MATCH_SITE);
                            errorBusinessCode = new ArrayList<>();
                            errorBusinessCode.add("CODE_BAD_SITE");
                        }
                    } catch (JSONException e) {
                        // A JSON failure while checking or saving replaces the error list with
                        // "RESPONSE_HANDLE_EXCEPTION" and keeps the exception message for the
                        // caller.
                        Logger.e(InstallRest.TAG, e.getMessage(), e);
                        EventLogUtils.getInstance(appContext).appendError
                                (EventLogType.INSTALL_RELINK_PROCESS_ERROR, e.getMessage());
                        isBusinessSuccess = false;
                        errorBusinessCode = new ArrayList<>();
                        errorBusinessCode.add("RESPONSE_HANDLE_EXCEPTION");
                        errorMessageBusiness = e.getMessage(); }
                } catch (Exception e) {
                    // Any other exception marks the call as failed and records its message, but
                    // leaves errorBusinessCode as it was.
                    Logger.e(InstallRest.TAG, e.getMessage(), e);
                    isBusinessSuccess = false;
                    errorMessageBusiness = e.getMessage();
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.d(InstallRest.TAG, "Export response - Error");
                // A cannot-activate code is first logged here and is then also added to the list
                // further down.
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE)) {
                    JSONUtils.getError(response.getErrors(), InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE);
                    Logger.e(InstallRest.TAG, InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE); }
                // The list is created only when absent, so codes set earlier in this response are
                // kept.
                if (errorBusinessCode == null) {
                    errorBusinessCode = new ArrayList<>();
                }
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_BAD_VERSION)) {
                    errorBusinessCode.add(InstallRest.BUSINESS_ERRORCODE_BAD_VERSION); }
                if (JSONUtils.hasError(response.getJson(), InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE)) {
                    errorBusinessCode.add(InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE);
                }
            }
        };
    }
}
