/*
 * Holds process-wide state as a singleton. onCreate stores the instance in a static field, loads
 * server and global settings, reads the installed version name and code, and registers the sync
 * notification channel. Other code reaches it through getInstance() and uses it as a shared store
 * for the logged-in user, lock and debug flags, version and update data, the current printer, sync
 * callbacks and errors. It also keeps a string-keyed map and a class-keyed registry of arbitrary
 * objects. getInstance() returns the field set in onCreate, so it returns null until the framework
 * has created the application.
 */
package fr.pelbedex.netrestometier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;

import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.haccp.sticker.PrintIntentService;
import fr.pelbedex.netrestometier.install.AppVersionDeprecatedActivity;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HaccpApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate and never cleared in this class, so it stays null only before the
     * framework runs onCreate.
     */
    private static HaccpApplication singleton;
    /**
     * Id of the only channel this class creates, in createSyncNotificationChannel; notifications
     * meant for that channel must post with this exact string.
     */
    public static final String SYNC_NOTIFICATION_CHANNEL_ID = "sync_channel_service";
    /**
     * No channel is created here for this id; only the sync channel is registered in onCreate.
     */
    public static final String STICKER_PRINTER_NOTIFICATION_CHANNEL_ID = "sticker_printer_service";

    private Handler mHandler;
    private User currentUser;
    /**
     * Unlike currentUser, this keeps the most recent non-null user, because setCurrentUser(null)
     * leaves it unchanged.
     */
    private User lastConnectedUser = null;

    private boolean locked = false;
    /**
     * Starts at the build-wide flag; setDebug can override it at run time and resetDebug restores
     * the build value.
     */
    private boolean debug = GlobalSettings.DEBUG;

    /**
     * Set from outside; displayOrPassVersionDeprecated reads it to decide whether to open the
     * deprecation screen.
     */
    private boolean versionDeprecated = false;

    private int minVersionServer;

    /**
     * Filled from the package manager in onCreate; if that lookup fails they stay null and 0.
     */
    private String versionName;
    private int versionCode;

    private Date lastActionDate;
    private CountDownTimer lockTimer;

    /**
     * Captured as the first step of onCreate, before any initialisation runs.
     */
    private Calendar launchCal;
    private Map<String, String> currentPrinter;

    /**
     * Created in onCreate, so setKeyPair and getKeyPair need onCreate to have run first.
     */
    private HashMap<String, Object> keypairMap;

    private PrintIntentService printService;
    private String debugSiteInfos = "";

    private Boolean displaySyncNeeded = false;

    private CallBack syncLauncherCallback, updateModuleListCallBack;

    /**
     * appVersionName is filled only by loadVersionNameCode or its setter, separately from
     * versionName read in onCreate, and stays null until then.
     */
    private String appVersionName, latestVersion;

    private Integer appVersionCode, latestVersionCode, runningAlarmId;

    private String apkDownloadUrl;

    private List<String> lastSyncErrors;

    /**
     * Created lazily by the first registerService call; getRegisteredService treats a null map as
     * an empty one.
     */
    private Map<Class, Object> serviceMap;

    /**
     * Defaults to true; MainActivity sets it to false when the startup skip link is used, before
     * opening the module list.
     */
    private boolean lauchAutoStartupSync = true;

    /**
     * Nothing in this class assigns this package-visible field; HaccpApplication_MembersInjector
     * writes it directly, and it stays null until that happens.
     */
    @Inject
    IEtalonnageService etalonnageService;

    private static String TAG = "HaccpApplication";

    public static HaccpApplication getInstance() {
        return singleton;
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast
     * without subscribing to later ones. A null context logs an error and yields 0.
     */
    public static float getBatteryLevel(Context context) {

        float result = 0;
        if (context != null) {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The float cast avoids integer division; for example level 45 with scale 100 gives
            // 0.45 rather than 0.
            result = level / (float) scale;
        } else {
            Logger.e(TAG, "cannot get battery level");
        }
        return result;
    }

    /**
     * Returns true after starting the deprecation activity so the caller can stop its own flow,
     * and false without side effects otherwise; it goes through the singleton, so onCreate must
     * have run.
     */
    public static boolean displayOrPassVersionDeprecated(Context context) {
        boolean result = false;
        if (getInstance().isVersionDeprecated()) {

            Intent intent = new Intent(context, AppVersionDeprecatedActivity.class);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        launchCal = Calendar.getInstance();

        // Set before the initialisation steps below, so getInstance() already returns this object
        // while they run.
        singleton = this;
        createSyncNotificationChannel();
        // Loads the server host, port, protocol and webapp from string resources, then the global
        // settings.
        onCreateApplication(getApplicationContext());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        CrashlyticsManager.isEnabled(getApplicationContext());
        onCreateApplication(getApplicationContext());
        // Both user slots start empty; setCurrentUser later fills them.
        currentUser = null;
        lastConnectedUser = null;

        try {
            // Both values come from this package's own info. On NameNotFoundException the error is
            // only logged and the fields keep null and 0.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "get app version error", e);
        }

        keypairMap = new HashMap<>();

        // The Stetho debugging bridge is installed only when the server settings report a dev
        // context.
        if (ServerInfos.isDevContext()) {
            Stetho.initializeWithDefaults(this);

        }
    }

    /**
     * Registers the sync channel with default importance. Re-creating a channel with the same id
     * and settings at each launch leaves it as it was.
     */
    private void createSyncNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "HACCP synchronisation";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(SYNC_NOTIFICATION_CHANNEL_ID, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Init singleton application objects
     *
     * @param applicationContext
     */
    private void onCreateApplication(Context applicationContext) {
        // init serverInfos params
        ServerInfos.init(applicationContext, R.string.server_hostname, R.string.server_port, R.string.server_protocol, R.string.server_webapp);
        GlobalSettings.init(applicationContext);
    }


    /**
     * @return the current user, or null if nothing is set
     */
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Passing null clears the session but keeps lastConnectedUser; any non-null user also becomes
     * the last connected user.
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        if (currentUser != null) {
            this.lastConnectedUser = currentUser;
        }
    }

    public Calendar getLaunchCal() {
        return launchCal;
    }

    public User getLastConnectedUser() {
        return lastConnectedUser;
    }

    /**
     * update the last Activity time of user
     */
    public void updateLastActionTime() {
        lastActionDate = new Date();
    }

    public Date getLastActionTime() {
        return lastActionDate;
    }

    public CountDownTimer getLockTimer() {
        return lockTimer;
    }

    public void setLockTimer(CountDownTimer lockTimer) {
        this.lockTimer = lockTimer;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }


    /**
     * Debug mode forces a fixed volume of 10 instead of the configured one, following the current
     * flag, including any setDebug override.
     */
    public int getAlarmVolume() {
        return this.isDebug() ? 10 : GlobalSettings.ALARM_VOLUME;
    }

    public void resetDebug() {
        this.debug = GlobalSettings.DEBUG;
    }

    public boolean isVersionDeprecated() {
        return versionDeprecated;
    }

    public void setVersionDeprecated(boolean versionDeprecated) {
        this.versionDeprecated = versionDeprecated;
    }

    public int getMinVersionServer() {
        return minVersionServer;
    }

    public void setMinVersionServer(int minVersionServer) {
        this.minVersionServer = minVersionServer;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setDisplaySyncNeeded(boolean b) {
        this.displaySyncNeeded = b;
    }

    public CallBack getSyncLauncherCallback() {
        return syncLauncherCallback;
    }


    public void setSyncLauncherCallback(CallBack syncLauncherCallback) {
        this.syncLauncherCallback = syncLauncherCallback;
    }


    public Map<String, String> getCurrentPrinter() {
        return currentPrinter;
    }

    public void setCurrentPrinter(Map<String, String> currentPrinter) {
        this.currentPrinter = currentPrinter;
    }

    public void setPrintService(PrintIntentService printService) {
        this.printService = printService;

    }

    /**
     * A duplicate key replaces the earlier value; getKeyPair returns null for unknown keys, and
     * callers must cast what they get back.
     */
    public void setKeyPair(String key, Object value) {
        this.keypairMap.put(key, value);
    }

    public Object getKeyPair(String key) {
        return this.keypairMap.get(key);
    }

    public CallBack getUpdateModuleListCallBack() {
        return updateModuleListCallBack;
    }

    public void setUpdateModuleListCallBack(CallBack updateModuleListCallBack) {
        this.updateModuleListCallBack = updateModuleListCallBack;
    }


    public String getDebugSiteInfos() {
        return debugSiteInfos;
    }

    public void setDebugSiteInfos(String str) {
        this.debugSiteInfos = str;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionNumber() {
        return this.latestVersion;
    }

    public void setAppVersionCode(Integer appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public Integer getAppVersionCode() {
        return this.appVersionCode;
    }

    public IEtalonnageService getEtalonnageService() {
        return this.etalonnageService;
    }

    public void setLatestVersionCode(Integer latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public Integer getLatestVersionCode() {
        return this.latestVersionCode;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getApkDownloadUrl() {
        return this.apkDownloadUrl;
    }

    /**
     * True when versionName contains "-beta" anywhere, e.g. "2.3.0-beta1"; it needs the onCreate
     * lookup to have set versionName, since a null name throws NullPointerException.
     */
    public boolean isBetaAppVersion() {
        return this.versionName.indexOf("-beta") > -1;
    }

    public void setRunningAlarmId(Integer runningAlarmId) {
        this.runningAlarmId = runningAlarmId;
    }

    public Integer getRunningAlarmId() {
        return this.runningAlarmId;
    }

    public void setLastSyncErrors(List<String> lastSyncErrors) {
        this.lastSyncErrors = lastSyncErrors;
    }

    public List<String> getLastSyncErrors() {
        return this.lastSyncErrors;
    }

    /**
     * A second registration for the same class replaces the first. Callers must register an
     * instance of clss, because getRegisteredService casts without checking.
     */
    public void registerService(Class clss, Object instance) {
        if (this.serviceMap == null) {
            this.serviceMap = new HashMap<>();
        }
        this.serviceMap.put(clss, instance);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRegisteredService(Class<T> clss) {
        if (this.serviceMap == null) {
            return null;
        }
        return (T) this.serviceMap.get(clss);
    }

    public void setAppVersionName(String versionName) {
        this.appVersionName = versionName;
    }

    public String getAppVersionName() {
        return this.appVersionName;
    }

    /**
     * Copies the same package info that onCreate reads into appVersionName and appVersionCode;
     * MainActivity reads those right after calling this. On failure they keep their previous
     * values.
     */
    public void loadVersionNameCode() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Integer versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            getInstance().setAppVersionCode(versionCode);
            getInstance().setAppVersionName(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "unable to handler app version", e);
        }

    }

    public boolean getLauchAutoStartupSync() {
        return this.lauchAutoStartupSync;
    }

    public void setLauchAutoStartupSync(boolean lauchAutoStartupSync) {
        this.lauchAutoStartupSync = lauchAutoStartupSync;
    }

}
