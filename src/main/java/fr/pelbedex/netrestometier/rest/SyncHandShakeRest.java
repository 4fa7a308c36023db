/*
 * Sends the device's sync start and stop handshakes to the server as GET requests through
 * NetrestoRestClient2. Each request uses a RequestCallBack that appends an event log entry on
 * success. For start, the callback also picks a user-facing message for two known server error
 * codes. One instance is kept per process, built with the first Context passed in.
 */
package fr.pelbedex.netrestometier.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.HashMap;

public class SyncHandShakeRest {

    private static final String TAG = "SyncHandShakeRest";

    private final Context mContext;

    private static SyncHandShakeRest instance;

    private String PATH_GET_START = "/rest/haccp/device/sync/start";
    private String PATH_GET_STOP = "/rest/haccp/device/sync/stop";

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static SyncHandShakeRest getInstance(Context context) {
        if (instance == null)
            instance = new SyncHandShakeRest(context);
        return instance;
    }

    public SyncHandShakeRest(Context context) {
        super();
        mContext = context;
    }

    // ------ GET START ---------
    public void start(CallBack callBack) {
        RequestCallBack cbk = startCallBack(mContext, "SyncHandShakeRest" + "start", callBack);
        HashMap<String, String> params = new HashMap<>();

        // getUrlParams begins with '&', so the path becomes
        // "/rest/haccp/device/sync/start?&token=…", which get passes through with the rest of its
        // query.
        String urlGet = PATH_GET_START + "?" + NetrestoRestClient2.getUrlParams(mContext);
        // start also appends the version name and OS fragment; doStop does not.
        NetrestoRestClient2.get(urlGet + NetrestoRestClient2.getUrlParamsExtra(mContext), cbk);
    }

    /**
     * Static, so a callback can be built without an instance; action is passed to RequestCallBack
     * and prefixes the log lines here.
     */
    public static RequestCallBack startCallBack(final Context context, final String action, final CallBack callBack) {
        return new RequestCallBack(context, action, "sync handshake start", callBack) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                EventLogUtils.getInstance(context).appendLog(EventLogType.BACKGROUND_SERVICE_SYNC_HANDSHAKE_START, "");
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");
                // Both checks run in order, so when the response carries both codes, the rights
                // message, set last, is the one kept.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.sites.web.JSON_ERROR_UNKNOWN_DEVICE")) {
                    errorMessageBusiness = "Appareil non reconnu par le serveur";
                }
                if (JSONUtils.hasError(response.getJson(), "jenova.cms.core.JSON_ERROR_UNSUFFICIENT_RIGHTS")) {
                    errorMessageBusiness = "Vous n'avez pas les droits suffisants pour effectuer cette opération";
                }
            }
        };
    }

    // ------ GET STOP ---------
    public void doStop(CallBack callBack) {
        RequestCallBack cbk = stopCallBack(mContext, "SyncHandShakeRestend", callBack);
        HashMap<String, String> params = new HashMap<>();

        String urlGet = PATH_GET_STOP + "?" + NetrestoRestClient2.getUrlParams(mContext);
        // Sends only token, domain, site and version code, without the extra fragment used by
        // start.
        NetrestoRestClient2.get(urlGet, cbk);
    }

    /**
     * Unlike the start callback, errors are only logged here and errorMessageBusiness is left
     * untouched.
     */
    public static RequestCallBack stopCallBack(final Context context, final String action, final CallBack callBack) {
        return new RequestCallBack(context, action, "sync handshake stop", callBack) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                EventLogUtils.getInstance(context).appendLog(EventLogType.BACKGROUND_SERVICE_SYNC_HANDSHAKE_STOP, "");
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");
            }
        };
    }
}
