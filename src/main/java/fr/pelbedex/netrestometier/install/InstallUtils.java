/*
 * Keeps one shared InstallUtils that records whether the app is installed on a site and which
 * domain and site it belongs to. The record lives in shared preferences, with a copy held in an
 * InstallInfos object. Install, reinstall, relink and dissociate requests go through InstallRest,
 * and the first two clear local data first. After activation, saveParams stores the server reply
 * and cacheData refreshes the copy; resetInstall clears it the same way. Loading data after
 * install records named tasks on a NamedTaskWorkerTicket, and each REST callback marks its own
 * task done. getInstance must run with a Context before any other instance method.
 */
package fr.pelbedex.netrestometier.install;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NamedTaskWorkerTicket;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.common.PictureSyncUtils;
import fr.pelbedex.netrestometier.db.DbDataProviderRegistry;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.audit2.rest.AuditRest;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfRest;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbOld;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.rest.RdtEqFroidRest;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.rest.HaccpFouRest;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.prd.ObjectPictureUpdater;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdRest;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.migration.MigrationSharedPref;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.rest.UserRest;

import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * La class InstallUtils est en charge de la gestion de l'installation l'application
 * sur un site client que cela soit pour la premiere installation ou pour les installation suivante.
 * Elle expose egalement des methodes sur l'etat de l'application permettant de verifier si l'application est 
 * installee ou non.
 *
 */
public class InstallUtils {
    /**
     * Request code passed to requestPermissions in verifyPermissions, so an activity's permission
     * result handler can tell this request apart by its value.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Set only by the first getInstance call. Every preference and store access goes through this
     * context, so a context passed in a later call is ignored.
     */
    private static Context mContext;
    /**
     * gestionnaire d'erreurs
     */
    final public String DEFAULT_ERROR_TEXT = "Une erreur est survenu lors de l'installation. Contactez le support technique.";
    final public String CONNECTION_ERROR_TEXT = "Impossible de se connecter au serveur, vérifiez votre connexion internet.";
    /**
     * Preference key for the installed flag, read by cacheData and getRawData and removed by
     * resetInstall. Devices already installed have their flag under this exact string, so changing
     * it makes them read as not installed.
     */
    final String IS_INSTALLED = "IS_INSATALLED";
    /**
     * donnees instances
     */
    final String TOKEN = "token", ID_DOMAIN = "idDomain",
            NOM_DOMAIN = "domainName", ID_SITE = "idSite", NOM_SITE = "siteName",
            INSTALL_DATE = "installDate", ADDR_MAC = "macAddress",
            ACTIV_CODE = "activationCode", OS_VERSION = "osVersion",
            SERIAL_NUM = "serialNumber", MODEL = "model";

    /**
     * Requested as one array whenever any permission checked in verifyPermissions is missing, so
     * every entry here is part of that single request.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_PRIVILEGED
    };


    /**
     * Created on the first getInstance call and then returned unchanged by every later call.
     */
    private static InstallUtils instance = null;
    static String TAG = "InstallUtils - ";
    /**
     * In-memory copy of the stored install values. It is refilled by cacheData after every write
     * or removal, so readers never need to reopen the preferences.
     */
    private final InstallInfos installInfos;
    private NetrestoClient netrestoClient;

    /**
     * Preference key of a flag kept apart from the install keys: resetInstall does not remove it,
     * so it survives a reset.
     */
    final String REINSTALL_WITH_UNSYNC_DATA_FLAG = "reinstallFlag";

    /**
     * cacheData reads preferences through mContext, which is why getInstance sets the static
     * context before calling this constructor.
     */
    private InstallUtils() {
        installInfos = new InstallInfos();
        cacheData();

    }

    /**
     * Any call after the first returns the existing instance and ignores its argument.
     */
    public static InstallUtils getInstance(Context mContext) {
        if (instance == null) {
            InstallUtils.mContext = mContext;

            instance = new InstallUtils();
        }

        return instance;
    }

    /**
     * Gets the user handle by reflection through the method name getUserHandle. If the lookup, the
     * call or the cast fails, the exception is dropped and userId stays 0, so the result is "0".
     */
    public static String getUserProfileId(Context mContext) {
        int userId = 0;
        try {
            UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);

            Method method = UserManager.class.getMethod("getUserHandle");
            userId = (Integer) method.invoke(um);
        } catch (Exception e) {

        }

        // The empty-string prefix turns the int into text; for example, a handle of 10 gives "10".
        return "" + userId;

    }

    /**
     * Copies the stored values into installInfos. Missing ids become 0, missing strings become
     * null, and a missing flag becomes false. The mac address field is not read from preferences
     * but rebuilt from the device identifier on every refresh.
     */
    private void cacheData() {
        SharedPreferences settings = getSharedPrefs();

        installInfos.setIdSite(settings.getLong(ID_SITE, 0));
        installInfos.setIdDomain(settings.getLong(ID_DOMAIN, 0));
        installInfos.setToken(settings.getString(TOKEN, null));
        installInfos.setInstallDate(settings.getString(INSTALL_DATE, null));
        installInfos.setNomSite(settings.getString(NOM_SITE, null));
        installInfos.setNomDomain(settings.getString(NOM_DOMAIN, null));
        installInfos.setInstalled(settings.getBoolean(IS_INSTALLED, false));
        installInfos.setMacAddress(getUniqueDeviceIdentifier());

    }

    public void setNetrestoClient(NetrestoClient netrestoClient) {
        this.netrestoClient = netrestoClient;
    }

    /**
     * reinitialise les variables relatives a l'installation de l'app
     * elle ne supprime pas les autres données
     */
    public void resetInstall() {
        // Removes six install keys. INSTALL_DATE and the reinstall flag are kept, so the cacheData
        // call below still finds the previous install date.
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.remove(TOKEN);
        editor.remove(ID_DOMAIN);
        editor.remove(ID_SITE);
        editor.remove(NOM_SITE);
        editor.remove(NOM_DOMAIN);
        editor.remove(IS_INSTALLED);
        // commit writes synchronously, so the following cacheData reads the preferences with the
        // keys already removed.
        editor.commit();

        cacheData();
    }

    /**
     * reinitialise les donnees utilisateur de l'application
     */
    public void resetData() {
        // Clears migration state first, then resets each local store and commits it right away, so
        // each store is persisted before the next one is touched.
        MigrationSharedPref.getInstance(mContext).reset();

        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(mContext);
        appSettingsDb.reset();
        appSettingsDb.commit();

        // Drops the printer kept on the application object along with the stored data.
        HaccpApplication.getInstance().setCurrentPrinter(null);
        HaccpActionDb actionDb = HaccpActionDb.getInstance(mContext);
        actionDb.reset();
        actionDb.commit();
        HaccpFouDb fouDb = HaccpFouDb.getInstance(mContext);
        fouDb.reset();
        fouDb.commit();
        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        prdDb.reset();
        prdDb.commit();
        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
        // The Rdt, Rdt anomaly and tracing photo stores are cleared with reinit instead of reset.
        rdtDb.reinit();
        rdtDb.commit();
        HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(mContext);
        anoDb.reinit();
        anoDb.commit();
        HaccpTracPhotoDb tracPhotoDb = HaccpTracPhotoDb.getInstance(mContext);
        tracPhotoDb.reinit();
        tracPhotoDb.commit();
        // The HdfDb used here is the instance obtained from HdfDbSharedPref.
        HdfDb hdfDb = HdfDbSharedPref.getInstance(mContext);
        hdfDb.reset();
        hdfDb.commit();
        HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(mContext);
        prdRetDb.reset();
        prdRetDb.commit();
        HaccpRetEquipmentTestDb equipmentTestDb = HaccpRetEquipmentTestDb.getInstance(mContext);
        equipmentTestDb.reset();
        equipmentTestDb.commit();
        HaccpPrdCoolingDbOld prdCoolingDbOld = HaccpPrdCoolingDbOld.getInstance(mContext);
        prdCoolingDbOld.reset();
        prdCoolingDbOld.commit();
        HaccpRetPrdChaudTestDb prdChaudTestDb = HaccpRetPrdChaudTestDb.getInstance(mContext);
        prdChaudTestDb.reset();
        prdChaudTestDb.commit();
        HaccpRetPrdCruTestDb prdCruTestDb = HaccpRetPrdCruTestDb.getInstance(mContext);
        prdCruTestDb.reset();
        prdCruTestDb.commit();
        HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(mContext);
        rdmDb.reset();
        rdmDb.commit();
        HaccpPrdUniteDb unitDb = HaccpPrdUniteDb.getInstance(mContext);
        unitDb.reset();
        unitDb.commit();
        HaccpPndDb pndDb = HaccpPndDb.getInstance(mContext);
        pndDb.reset();
        pndDb.commit();
        HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(mContext);
        stickerDb.reset();
        stickerDb.commit();
        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
        prdStickerDb.reset();
        prdStickerDb.commit();

        HaccpTracProdDb prodDb = HaccpTracProdDb.getInstance(mContext);
        prodDb.reset();
        prodDb.commit();
        HaccpFtDb ftDb = HaccpFtDb.getInstance(mContext);
        ftDb.reset();
        ftDb.commit();


        // Last step: the provider registry resets whatever data its registered providers hold.
        DbDataProviderRegistry.getInstance(mContext).resetData();
    }

    private SharedPreferences getSharedPrefs() {
        return mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Expects a nested "materiel" object holding token, idDomain and idSite, plus siteName and
     * domainName at the top level. All five are read before the editor is opened, so a missing key
     * throws JSONException and leaves the preferences untouched.
     */
    public void saveParams(JSONObject params) throws JSONException {

        JSONObject materiel = params.getJSONObject("materiel");
        String siteToken = materiel.getString("token");
        Long idDomain = materiel.getLong("idDomain");
        Long idSite = materiel.getLong("idSite");
        String siteName = params.getString("siteName");
        String domainName = params.getString("domainName");
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putString(TOKEN, siteToken);
        editor.putLong(ID_DOMAIN, idDomain);
        editor.putLong(ID_SITE, idSite);
        editor.putString(NOM_SITE, siteName);
        editor.putString(NOM_DOMAIN, domainName);
        // Marks the app installed and stamps the install date with the current time, formatted by
        // TypeConverter.
        editor.putBoolean(IS_INSTALLED, true);
        editor.putString(INSTALL_DATE, TypeConverter.getInstance(mContext).dateToDbString(new Date()));
        editor.commit();

        // Refreshes installInfos so that getInstallInfos and isSameSite see the new site
        // immediately.
        cacheData();
    }

    /**
     * Builds the activation payload from the code and the device details. If a put throws
     * JSONException, the error is logged and null is returned, so callers must handle a null
     * result.
     */
    public JSONObject getInstallParams(String activationCode) {
        JSONObject params = new JSONObject();

        try {
            params.put(ACTIV_CODE, activationCode);
            params.put(ADDR_MAC, installInfos.getMacAddress());
            params.put(SERIAL_NUM, Build.SERIAL);

            params.put(OS_VERSION, getAndroidVersion());
            params.put(MODEL, getHardwareDetails());
        } catch (JSONException e) {
            Logger.e(TAG, "", e);
            return null;
        }
        return params;
    }

    /**
     * Joins the ANDROID_ID setting with the user profile id. The "" prefix turns a null setting
     * into the text "null". For example, an id X under profile 10 gives X followed by "10", so the
     * same device gives a different value for each user profile.
     */
    public String getUniqueDeviceIdentifier() {
        String myAndroidDeviceId;

        myAndroidDeviceId = "" + Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        myAndroidDeviceId += getUserProfileId(mContext);
        return myAndroidDeviceId;
    }

    /**
     * Manufacturer and model joined by a single space.
     */
    public String getHardwareDetails() {
        String details = "";

        details = "" + Build.MANUFACTURER;
        details += " " + Build.MODEL;

        return details;
    }

    public String getAndroidVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * One ticket, built around cb, is shared by every loader called below. Each loader records its
     * task names on it and marks each name done from the matching REST callback.
     */
    public void getDataOnceInstalled(CallBack cb) {
        // methode generale pour charger les donnees une fois l'installation effectuee
        NamedTaskWorkerTicket ticket = new NamedTaskWorkerTicket(cb);

        Logger.d(TAG, "starting getDataOnceInstalled");
        getGlobal(ticket);
        // fin global
        getRdtData(ticket);
        // fin rdt
        getTracData(ticket);

        // fin tracabilite
        Logger.d(TAG, "ending getDataOnceInstalled");
    }

    /**
     * All four names are recorded before any sync starts, so no callback can mark a name done
     * before it has been recorded.
     */
    public void getObjectsPhotos(final CallBack cb, final ObjectPictureUpdater.Communicator cm) {
        final NamedTaskWorkerTicket wt = new NamedTaskWorkerTicket(cb);

        // The helper is built with background running turned on, and its four sync calls all
        // report to the same ticket.
        final PictureSyncUtils utils = new PictureSyncUtils.Builder().setContext(mContext)
                .setRunInBackground(true).init();

        String ticket = "getPrdPictures";
        wt.register(ticket);
        wt.register("getUserPictures");
        wt.register("getEqFroidPictures");
        wt.register("getFtPictures");

        utils.syncPrdPhoto(cm, new CallBack() {
            @Override
            public void run(Object[] param) {
                wt.done("getPrdPictures");
            }
        });

        utils.syncFtPhoto(cm, new CallBack() {
            @Override
            public void run(Object[] param) {
                wt.done("getFtPictures");
            }
        });

        utils.syncUserPhoto(cm, new CallBack() {
            @Override
            public void run(Object[] objects) {
                wt.done("getUserPictures");
            }
        });

        utils.syncEqFroidPhoto(cm, new CallBack() {
            @Override
            public void run(Object[] objects) {
                wt.done("getEqFroidPictures");
            }
        });
    }

    /**
     * All five names are recorded before the first request starts, so an early callback always
     * finds its name already present on the ticket.
     */
    private void getGlobal(final NamedTaskWorkerTicket wt) {
        wt.register("getUsers");
        wt.register("getConf");
        wt.register("getFou");
        wt.register("getPrd");

        wt.register("getAuditModel");

        UserRest.getInstance(mContext).getUsers(new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getUsers");
            }
        });

        CallBack cbGetFou = new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getFou");

            }
        };
        HaccpFouRest.getInstance(mContext).importFou(cbGetFou);
        // debut config
        CallBack cb = new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getConf");

            }
        };
        HaccpConfRest.getInstance(mContext).getConfig(cb);

        CallBack cbmodels = new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getAuditModel");

            }
        };
        AuditRest.getInstance(mContext).getModels(cbmodels);
 // fin config
        // ---------------------------
        // debut prd
        // ---------------------------
        CallBack cbGetPrd = new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getPrd");
            }

        };
        HaccpPrdRest.getInstance(mContext).importPrd(cbGetPrd);
    }

    private void getTracData(NamedTaskWorkerTicket wt) {
    }

    /**
     * Records two tasks: the list of storage places and the initial Rdt data. The ticket variable
     * is reused for the second name.
     */
    private void getRdtData(NamedTaskWorkerTicket wt) {
        final RdtEqFroidRest rdtEqFroidRest = RdtEqFroidRest.getInstance(mContext);
        String ticket = "getRdtLs";
        wt.register(ticket);
        CallBack cb = new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getRdtLs");
            }
        };

        RdtEqFroidRest.getInstance(mContext).getListLieuStock(cb);

        ticket = "getRdtInitialData";
        wt.register(ticket);
        rdtEqFroidRest.getRdtInitialData(new CallBack() {

            @Override
            public void run(Object[] param) {
                wt.done("getRdtInitialData");

            }
        });
    }

    private void getHdfData(NamedTaskWorkerTicket wt) {


    }

    /**
     * commit writes the flag synchronously, so a read right after this call sees the new value.
     */
    public void setReinstallFlagWithUnsyncData(boolean reinstall) {
        getSharedPrefs().edit().putBoolean(REINSTALL_WITH_UNSYNC_DATA_FLAG, reinstall).commit();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public boolean existsReinstallFlag() {
        return getSharedPrefs().getBoolean(REINSTALL_WITH_UNSYNC_DATA_FLAG, false);
    }

    /**
     * Clears all local data before the request. The install keys are left in place, and the result
     * goes to the reinstall callback that InstallRest builds around cb.
     */
    public void reinstall(CallBack cb) {
        resetData();

        InstallRest.getInstance(mContext).reinstall
                (InstallRest.getReinstallCallBack(mContext, "reinstall and sync with netresto", cb));
    }

    /**
     * Clears local data, then sends the activation code. The reply is handled by the install
     * callback that InstallRest builds around cb.
     */
    public void install(String activationCode, CallBack cb) {
        resetData();
        InstallRest.getInstance(mContext).install(
                activationCode,
                InstallRest.getInstallCallBack(mContext, "install and sync with netresto", cb));

    }

    /**
     * Sends the same install request as install, but without calling resetData, so local data is
     * kept. Only the callback differs: InstallRest's relink callback.
     */
    public void relink(String activationCode, CallBack cb) {
        InstallRest.getInstance(mContext).install(
                activationCode,
                InstallRest.getRelinkCallBack(mContext, "relink with netresto", cb)
        );
    }

    public boolean newInstall(String mac) {

        return true;
    }

    /**
     * Rebuilds the stored values in the same shape saveParams reads, with token and ids nested
     * under "materiel", plus the installed flag and install date. If a put fails, the error is
     * logged and the partly filled object is returned.
     */
    public JSONObject getRawData() {
        JSONObject json = new JSONObject();
        SharedPreferences settings = getSharedPrefs();


        try {
            JSONObject materiel = new JSONObject();
            materiel.put(TOKEN, settings.getString(TOKEN, null));
            materiel.put(ID_DOMAIN, settings.getLong(ID_DOMAIN, 0));
            materiel.put(ID_SITE, settings.getLong(ID_SITE, 0));
            json.put("materiel", materiel);
            json.put(NOM_SITE, settings.getString(NOM_SITE, null));
            json.put(NOM_DOMAIN, settings.getString(NOM_DOMAIN, null));
            json.put(IS_INSTALLED, settings.getBoolean(IS_INSTALLED, false));
            json.put(INSTALL_DATE, settings.getString(INSTALL_DATE, null));
        } catch (Exception e) {
            Logger.e(TAG, "extraction vers json impossible", e);
        }

        return json;
    }

    public void getJson(JSONObject json) throws JSONException {
        // Adds the install data to the caller's object under the key "INSTALL".
        json.put("INSTALL", getRawData());
    }


    public InstallInfos getInstallInfos() {
        // Returns the cached object itself, the same one that cacheData refills after every write.
        return installInfos;
    }

    /**
     * gestion des permissions android
     */
    public static boolean verifyPermissions(Activity activity) {
        // Check if we have all required permissions
        boolean havePermission = true;
        // Each check that is not granted clears havePermission. The checks do not stop early, so
        // one missing permission is enough to trigger the request below.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_ADMIN);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            havePermission = false;
        }

        if (!havePermission) {
                // Asks for the whole PERMISSIONS array and returns false right away. The user's
                // answer arrives later through the activity, tagged with
                // REQUEST_CODE_ASK_PERMISSIONS.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    public void dissociate(CallBack callBack) {
        // Sends the dissociate request, and the reply goes to InstallRest's dissociate callback
        // around callBack. No preference is changed here.
        InstallRest.getInstance(mContext).dissociate(
                InstallRest.getDissociateCallBack(mContext, "dissociate app off site", callBack));

    }

    public boolean isSameSite(JSONObject params) throws JSONException {

        // Throws JSONException if "materiel", idDomain or idSite is missing. The comparison uses
        // the cached installInfos, not a fresh read of the preferences.
        JSONObject materiel = params.getJSONObject("materiel");        Long idDomain = materiel.getLong("idDomain");
        Long idSite = materiel.getLong("idSite");
        InstallInfos infos = getInstallInfos();

        // Both ids must match. For example, a cached domain 3 and site 7 return true for params
        // with 3 and 7, and false for params with 3 and 8.
        return (idDomain.equals(infos.idDomain) && idSite.equals(infos.idSite));

    }
}
