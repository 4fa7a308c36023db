/*
 * Checks the server for a newer build of the app and installs it. A versions JSON file is fetched
 * into FILE_VERSIONS through DownloadTask. A callback then compares the haccp entry's latest beta
 * or private code with the running app's code. majApp instead uses a latest code and APK URL
 * already cached in HaccpApplication. When an update applies, downloadApk fetches the APK behind a
 * progress dialog and openApk hands it to the system installer. Every public check first needs
 * Wi-Fi plus a working network, and callbacks receive {Boolean, message} arrays.
 */
package fr.pelbedex.netrestometier.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NetworkStatus;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.DownloadTask;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;

import org.json.JSONObject;

public class AppUpgradeDownloadManager {
    /** Versions and APKs are downloaded from the server that the server_* settings name. */
    public static String NETRESTO_DL_BASE_URL = ServerInfos.getServerBaseUrl() + "/telechargement";
    /**
     * Same value as the release base URL; only the haccp-beta path segment used in majPrivate
     * separates beta APKs. These static fields are evaluated once at class initialization, so a
     * later server change is not seen unless they are reassigned.
     */
    public static String NETRESTO_DL_BETA_BASE_URL = ServerInfos.getServerBaseUrl() + "/telechargement";
    public static String JSON_FILE_VERSIONS_URL = NETRESTO_DL_BASE_URL + "/versions.json";
    public static String TAG = "AppUpgradeRest";
    /**
     * Fixed local path of the versions file; majPrivate reuses it as long as it exists, while
     * checkNewVersionAvailable always downloads it again.
     */
    public static File FILE_VERSIONS = new File(GlobalSettings.getStoragePath("tmp" + File.separator), "versions.json");

    private final Activity mActivity;
    /**
     * Holds one manager at a time, keeping a reference to the last Activity passed in.
     */
    private static AppUpgradeDownloadManager instance;


    public AppUpgradeDownloadManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The cached instance is reused only when built for the same Activity object (reference
     * comparison); any other Activity replaces it.
     */
    public static AppUpgradeDownloadManager getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new AppUpgradeDownloadManager(activity);
        }
        return instance;
    }


    /**
     * download file with version informations (release, private, beta etc.)
     */
    public void downloadVersionInfos(CallBack callerCb) {
        // The callbacks handed in here read FILE_VERSIONS themselves rather than the items
        // DownloadTask passes to them.
        new DownloadTask.Builder(mActivity).setUrl(JSON_FILE_VERSIONS_URL).
                setQuiet(true).
                setTargetFile(FILE_VERSIONS).
                setCallBack(callerCb).
                run();
    }

    /**
     * Shows a long toast and returns false when isNetworkOk fails; every caller then returns at
     * once without running its callback.
     */
    private boolean testNetwork() {
        if (!isNetworkOk()) {
            Toast.makeText(mActivity, "Impossible de se connecter a internet", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Only acts when HaccpApplication holds a latest version code, which AppUpgradeRest sets; with
     * none cached it shows nothing. Example: latest 42 and current 40 start downloadApk with no
     * version label, while latest 40 and current 40 show the up-to-date toast.
     */
    public void majApp() {
        if (!testNetwork()) {
            return;
        }
        Integer lastestVersionCode = HaccpApplication.getInstance().getLatestVersionCode();
        if (lastestVersionCode != null) {
            int currentVersion = HaccpApplication.getInstance().getVersionCode();
            boolean versionUpdate = lastestVersionCode > currentVersion;
            if (versionUpdate) {
                downloadApk(HaccpApplication.getInstance().getApkDownloadUrl(), null);
            } else {
                Toast.makeText(mActivity, "L'application est à jour", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * check if an update is available without downloading the apk;
     * the callback receives true and a message with the latest version if an update is available
     */
    public void checkNewVersionAvailable(CallBack callerCb) {
        // Without Wi-Fi and a network the toast is the only feedback, and callerCb is never run.
        if (!testNetwork()) {
            return;
        }
        CallBack cb = new CallBack() {
            @Override
            public void run(Object[] items) {
                try {
                    // Missing file content, bad JSON or a missing key all throw into the catch
                    // below, reaching callerCb as false with the exception message.
                    String jsonStr = FilesUtils.getStringFromFile(FILE_VERSIONS);

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject haccpVersions = jsonObj.getJSONObject("haccp");

                    int latestBetaVersion = haccpVersions.getInt("latestBeta");
                    // All three keys are required, because getInt throws JSONException on a
                    // missing key.
                    int latestReleaseVersion = haccpVersions.getInt("latestRelease");
                    int latestPrivateVersion = haccpVersions.getInt("latestPrivate");


                    Integer currentVersion = HaccpApplication.getInstance().getAppVersionCode();
                    Logger.d(TAG, "current version : " + currentVersion);
                    // A null code yields false with a retry message instead of an unboxing
                    // NullPointerException in the comparison below.
                    if (currentVersion == null) {
                        callerCb.run(new Object[]{false, "Erreur lors de la vérification de la version. Essayer à nouveau dans quelques minutes."});
                        return;
                    }

                    boolean isBetaApp = HaccpApplication.getInstance().isBetaAppVersion();

                    // Beta builds compare against latestBeta and all others against latestPrivate.
                    // Example: current 40 with latestPrivate 41 gives true and "nouvelle version
                    // v41 disponible"; latestPrivate 40 gives false.
                    int latestVersionCode = isBetaApp ? latestBetaVersion : latestPrivateVersion;

                    Logger.d(TAG, "HACCP latest Version to dl : " + latestVersionCode);

                    boolean versionUpdate = currentVersion < latestVersionCode;
                    if (versionUpdate) {
                        callerCb.run(new Object[]{true, "nouvelle version v" + latestVersionCode + " disponible"});
                    } else {
                        callerCb.run(new Object[]{false, "Application déjà à jour"});
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callerCb.run(new Object[]{false, e.getMessage()});
                }
            }
        };

        downloadVersionInfos(cb);
    }


    /**
     * Works like checkNewVersionAvailable but downloads and installs the APK when it is newer.
     * callerCb only ever receives false, either when already up to date or on error; a started
     * download reports through downloadApk instead.
     */
    public void majPrivate(CallBack callerCb) {
        if (!testNetwork()) {
            return;
        }

        CallBack cb = new CallBack() {
            @Override
            public void run(Object[] items) {
                try {
                    String jsonStr = FilesUtils.getStringFromFile(FILE_VERSIONS);

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject haccpVersions = jsonObj.getJSONObject("haccp");

                    int latestBetaVersion = haccpVersions.getInt("latestBeta");
                    int latestReleaseVersion = haccpVersions.getInt("latestRelease");
                    int latestPrivateVersion = haccpVersions.getInt("latestPrivate");


                    // A null code here makes the comparison below throw NullPointerException on
                    // unboxing, which the catch passes to callerCb as false.
                    Integer currentVersion = HaccpApplication.getInstance().getAppVersionCode();
                    Logger.d(TAG, "current version : " + currentVersion);

                    boolean isBetaApp = HaccpApplication.getInstance().isBetaAppVersion();

                    // Example: latestPrivate 41 gives the base URL plus
                    // "/haccp/netresto-haccp-41-prod-release.apk". On a beta build with latestBeta
                    // 43, the beta base plus "/haccp-beta/netresto-haccp-43-prodbeta-release.apk"
                    // is used instead.
                    String apkUrl = NETRESTO_DL_BASE_URL + "/haccp/netresto-haccp-" + latestPrivateVersion + "-prod-release.apk";
                    int latestVersionCode = latestPrivateVersion;
                    if (isBetaApp) {
                        apkUrl = NETRESTO_DL_BETA_BASE_URL + "/haccp-beta/netresto-haccp-" + latestBetaVersion + "-prodbeta-release.apk";
                        latestVersionCode = latestBetaVersion;
                    }

                    Logger.d(TAG, "HACCP latest Version to dl : " + latestVersionCode);

                    boolean versionUpdate = currentVersion < latestVersionCode;
                    if (versionUpdate) {
                        downloadApk(apkUrl, "v" + latestVersionCode);
                    } else {
                        callerCb.run(new Object[]{false, "Application déjà à jour"});
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "unable to get infos for app upgrade", e);
                    callerCb.run(new Object[]{false, e.getMessage()});
                }
            }
        };

        // An existing file skips the download, and cb then runs synchronously on the calling
        // thread with whatever versions were saved earlier.
        if(FILE_VERSIONS.exists()) {
            cb.run(new Object[]{});
        } else {
            downloadVersionInfos(cb);
        }
    }


    /**
     * Check if we are connected by Wifi and the network is available
     */
    private boolean isNetworkOk() {
        // Both checks must pass: Wi-Fi must be activated and isNetworkAvailable must report OK, so
        // mobile data alone counts as no network.
        NetworkUtils networkUtils = NetworkUtils.getInstance(mActivity);
        NetworkStatus networkStatus = networkUtils.isNetworkAvailable();
        boolean isWifi = networkUtils.isWifiActivated();
        return isWifi && networkStatus.isStatusOk;
    }


    private void downloadApk(String apkUrl, String version) {
        // Keeps the screen on during the download; installCb clears the flag once DownloadTask
        // reports back.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // URLUtil guesses the name from the URL, typically its last path segment, such as
        // netresto-haccp-41-prod-release.apk.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(apkUrl.toString());
        String nameOfFile = URLUtil.guessFileName(apkUrl.toString(), null, fileExtension);
        File outputDir = GlobalSettings.getStoragePath("apks" + File.separator);
        if (outputDir == null) {
            return;
        }
        // File.delete only removes an empty directory, so older APKs inside stay; the target file
        // itself is deleted just below so the download starts from nothing.
        if (outputDir.exists()) {
            outputDir.delete();
        }
        outputDir.mkdirs();

        File apkFile = new File(outputDir, nameOfFile);
        if (apkFile.exists()) {
            apkFile.delete();
        }

        // args[0] is the success Boolean from DownloadTask. new Handler() binds to the calling
        // thread's Looper, so this callback must run on a thread that has one. After 500 ms it
        // clears the keep-screen-on flag and, on success, opens the installer.
        CallBack installCb = new CallBack() {
            @Override
            public void run(final Object[] args) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Boolean success = (Boolean) args[0];
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        if (success) {
                            openApk(apkFile);
                        }
                    }
                }, 500);
            }
        };

        // Example: version "v41" gives "Téléchargement de l'application Netresto HACCP v41";
        // majApp passes null, so no suffix is added.
        String progressMessage = "Téléchargement de l'application Netresto HACCP";
        if (version != null) {
            progressMessage += " " + version;
        }

        // Unlike the versions download, this one shows its progress and done messages and cannot
        // be cancelled.
        new DownloadTask.Builder(mActivity).setUrl(apkUrl).
                setDoneMessage("Application téléchargée").
                setProgressMessage(progressMessage).
                setQuiet(false).
                setTargetFile(apkFile).
                setCallBack(installCb).
                setProgressCancellable(false).
                run();

    }

    /**
     * Open Apk to update
     */
    private void openApk(File file) {
        // Nothing happens if the download left no file behind.
        if (!file.exists()) {
            return;
        }
        try {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".provider", file);
                Intent installIntent = new Intent(Intent.ACTION_VIEW, uri);
                installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                // setFlags replaces all flags, so the read-permission grant has to be added after
                // it, as on the next line.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Logger.d(TAG, "Starting install");
                mActivity.startActivity(installIntent);
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.d(TAG, "Starting install");
                mActivity.startActivity(installIntent);
            }
        } catch (final Exception e) {
            Logger.e(TAG, "", e);
            // runOnUiThread ensures the toast is shown on the UI thread, whatever thread openApk
            // runs on.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.message(mActivity, "impossible de lancer l'installation - " + e.getMessage());
                }
            });
        }

    }

}
