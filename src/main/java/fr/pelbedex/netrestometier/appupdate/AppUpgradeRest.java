/*
 * Fetches the latest published app version code and APK download URL from the REST server and
 * stores them on the application object. Callers get a cached instance for their context and call
 * the public getLastestVersion. It checks the network first. When offline, it hands the next step
 * a false result at once. Otherwise it sends a GET request whose callback reads the JSON body.
 */
package fr.pelbedex.netrestometier.appupdate;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CallBackCommonReponses;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NetworkStatus;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import org.json.JSONObject;

public class AppUpgradeRest {

    private final Context mContext;
    /**
     * The build variant name is part of the path, so each variant asks for its own version.
     */
    private String PATH_GET_LATEST_VERSION = "/rest/mobileApps/versions/" + GlobalSettings.BUILD_VARIANT_NAME + "/haccp";

    private final static String TAG = "AppUpgradeRest";
    private static AppUpgradeRest instance;

    public AppUpgradeRest(Context context) {
        this.mContext = context;
    }

    public static AppUpgradeRest getInstance(Context context) {
        // A different Context replaces the cached instance, so the returned instance always holds
        // the context just passed.
        if (instance == null || instance.mContext != context) {
            instance = new AppUpgradeRest(context);
        }
        return instance;
    }

    public static RequestCallBack getLatestVersionCallBack(final Context context, final String action, final CallBack nextStep) {
        return new RequestCallBack(context, action, "getlastestVersion", nextStep) {
            @Override
            public void doBusinessProcess(RequestResponse res) {
                Logger.d(TAG, action + " - doing business process");

                try {
                    JSONObject objApps = res.getJsonBody();
                    Integer versionCode = objApps.getInt("latestVersion");
                    String apkUrl = objApps.getString("apkUrl");
                    // Values are stored only for a positive version code; a zero or negative code
                    // leaves the previously stored values as they were.
                    if (versionCode.intValue() > 0 && apkUrl != null) {
                        HaccpApplication.getInstance().setLatestVersionCode(versionCode);
                        HaccpApplication.getInstance().setApkDownloadUrl(apkUrl);
                    }
                } catch (Exception e) {
                    // A missing or mistyped "latestVersion" or "apkUrl" field ends up here and is
                    // only logged.
                    Log.e("NetrestoHACCP", action + " - unable to retreive app lastest version");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse arg1) {
                Logger.e(TAG, action + " -  Error");
            }
        };
    }

    public void getLastestVersion(CallBack nextStep) {
        NetworkStatus networkStatus = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        if (networkStatus.isStatusOk) {
            getLastestVersion(getLatestVersionCallBack(mContext, "AppUpgradeRestgetlastestVersion", nextStep));
        } else {
            // No request is sent offline; nextStep must be non-null since it is called directly.
            nextStep.run(CallBackCommonReponses.getSuccesArgs(false));
        }
    }

    private void getLastestVersion(RequestCallBack callback) {
        NetrestoRestClient2.get(PATH_GET_LATEST_VERSION + "?" + NetrestoRestClient2.getUrlParams(mContext), callback);
    }

}
