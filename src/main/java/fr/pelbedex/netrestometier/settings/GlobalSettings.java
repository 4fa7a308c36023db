package fr.pelbedex.netrestometier.settings;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;

import java.io.File;
import java.util.Calendar;

public class GlobalSettings {
    public static final boolean AVOID_APP_VERSION_DEPRECATED = false; // set as true only for tests purpose
    public static Integer minVersionOveride = null; // only use for test purpose

    public static final boolean LOCK_SCREEN_SIMULATE_WARNING_PLANE = false; // set as true only for tests purpose
    public static final boolean LOCK_SCREEN_SIMULATE_WARNING_BATTERY = false; // set as true only for tests purpose
    public static final boolean LOCK_SCREEN_SIMULATE_WARNING_WIFI = false; // set as true only for tests purpose
    public static final boolean LOCK_SCREEN_SIMULATE_WARNING_SPACE = false; // set as true only for tests purpose
    public static final boolean LOCK_SCREEN_SIMULATE_WARNING_SYNC = false; // set as true only for tests purpose

    public static final int ICON_TOOLBAR_BACK = R.drawable.ic_arrow_left_24_white;
    public static final int ICON_TOOLBAR_HOME = R.drawable.ic_apps_24_white;

    // qte settings
    public static final boolean SURGEL_QTE_DISPLAY = true;
    public static final boolean SURGEL_QTE_MANDATORY = false;
    public static final boolean CUISSON_QTE_DISPLAY = true;
    public static final boolean CUISSON_QTE_MANDATORY = false;

    public static final boolean SIMULATE_APP_VERSION_DEPRECATED = false; // set as true only for tests purpose
    public static final String TAG = "NetrestoHACCP";
    public static boolean DEBUG = false; // set from value global_setting_debug
    public static String BUILD_VARIANT_NAME = "prod"; // set from value global_setting_build_variant_name

    public static final boolean FORCE_ENABLE_CRASHLYTICS = true;
    public static final boolean ENABLE_SYNC_ON_STARTUP = true; // for TESTS purpose
    public static final String DEGREES_STRING = "°C"; // "°C" soit (alt+0176+"C")
    /**
     * 30 * 1000 = 30000 milliseconds. This value is in milliseconds, unlike the second-based
     * delays below.
     */
    public static final int ALARM_MUTE_TIMEOUT_MILLIS = 30 * 1000; // 30 sec
    public static Integer LOCK_SCREEN_TIMEOUT = 120; // In seconds
    public static String SHARED_PREF_FILENAME = "netresto_metier_prefs";

    public static final String STORAGE_PATH_EQ_FROID_LS_PHOTO = "eq_froid_ls_photo";
    public static final String STORAGE_PATH_PRD_PHOTO = "prd_photo";
    public static final String STORAGE_PATH_FTATTACHEMENT = "ftattachment";
    public static final String STORAGE_PATH_FT_PHOTO = "ft_photo";
    public static final String STORAGE_PATH_APK = "apks";
    public static final String STORAGE_PATH_PNDTASK_ATTACHEMENT = "pndtaskattachment";
    public static final String STORAGE_PATH_PRDUSE_ATTACHEMENT = "prduseattachment";
    public static final String STORAGE_PATH_GLOBAL = "netrestohaccpcommondata";
    public static final String STORAGE_PATH_TEMP = "tmp";
    public static final String STORAGE_PATH_IMPORT = "import";
    public static final String STORAGE_PATH_TRACPROD = "tracprod";
    public static final String STORAGE_PATH_TRACABILITE = "tracabilite";
    public static final String STORAGE_PATH_RDM = "rdm";
    public static final String STORAGE_PATH_USER = "user";
    public static final String STORAGE_PATH_AUDIT = "audit";
    public static final String STORAGE_PATH_PND = "pnd";

    // HDF data
    public static final String STORAGE_PATH_HDF = "hdf";
    public static final String STORAGE_PATH_HDF_EQUIPMENT = "hdf_equipment_photo";

    // Json File export
    public static final String APP_DIRECTORY = "NetrestoHaccp";
    /**
     * This stays empty until init reads global_setting_app_directory_suffix.
     */
    public static String APP_DIRECTORY_SUFFIX = "";

    public static String FORCE_MIGRATION;

    public static final String BACKUP_FILENAME_PREFIX = "haccp_data_backup";
    /**
     * This is BACKUP_FILENAME_PREFIX followed by ".json". Keep the two in step.
     */
    public static final String BACKUP_FILENAME = "haccp_data_backup.json";

    // alarms
    // ALARM ID must be unique and will be used for alarm test player on lock screen
    // ALARM ID the row in EquipFroid table, with a given prefix
    public static Integer ALARM_VOLUME = 99;
    // ALARM ID product delay
    public static final String ALARM_ID_CUISSON_PREFIX = "ALARM_ID_CUISSON_";
    /**
     * Each prefix is joined with a row id to form an alarm id. The prefixes must stay distinct so
     * ids from different alarm kinds never match.
     */
    public static final String ALARM_ID_RET_PREFIX = "ALARM_ID_RET_";
    public static final String ALARM_ID_RET_COOLING_PREFIX = "ALARM_ID_RET_COOLING_";

    public static Integer ONE_HOUR = 3600; // secondes
    public static Integer TWO_HOUR = 2 * 3600; // secondes
    public static Integer FIVETEEN_MIN = 15 * 60; // secondes
    public static Integer FIVE_MIN = 5 * 60; // secondes
    public static Integer ONE_MIN = 60; // secondes

    // RDT saisie non complétée alarmes
    public static final String ALARM_ID_SURGEL_PREFIX = "ALARM_ID_SURGEL_";

    // temps de rémanance de la notification de RDT non complété
    public static Integer ALARM_ID_RDT_NOT_COMPLETED = 692844972; // must be unique
    /**
     * This is FIVETEEN_MIN, which is 15 * 60 = 900 seconds.
     */
    public static Integer ALARM_DELAY_RDT_NOT_COMPLETED_REMINDER = FIVETEEN_MIN;

    /**
     * The job id must not collide with any other scheduled job id in the app, or one job would
     * replace the other.
     */
    public static final Integer JOB_ID_GLOBAL_SYNC = 612710773; // must be unique


    /**
     * The default is ONE_HOUR (3600 seconds). init overwrites it from resources.
     */
    public static Integer JOB_ID_GLOBAL_SYNC_RETRY_DELAY = ONE_HOUR;

    //Si (date .... + PRD_COOLING_ALARM_MAX_DELAY_SECONDS) < Now() ne pas déclencher l'alarme
    public static Long PRD_COOLING_ALARM_MAX_DELAY_SECONDS = 1l * TWO_HOUR.longValue();
    public static Long RET_ALARM_MAX_DELAY_SECONDS = 1l * ONE_HOUR.longValue();

    // valeur par défaut surgelation n'ayant pas sa durée renseignée
    public static Long SURGEL_DURATION_SECOND_DEFAULT = 240l;

    /**
     * The default is 600 seconds, but init always sets it to 60.
     */
    public static long ALARM_REPORT_DELAY_SECOND = 10 * 60;


    // seuil d'alerte du niveau de batterie
    public static Float BATTERY_ALLERT_LEVEL = 20f;
    // déclenchement alerte synchro WEB si la dernière synchro date de plus de x(typerue) y(qte)
    public static Integer LAST_SYNC_WARNING_UNIT = Calendar.DAY_OF_YEAR;
    public static Integer LAST_SYNC_WARNING_QTE = 2;

    // si la quanitté de produit dans un jeu de fréquence est supérieur à PRD_LIST_SIZE_LIMIT_FORCE_SEARCH
    // alors il ne faut pas afficher ce type de fréquence dans l'écran de saisie CUISSON/SURGELATION
    public static int PRD_LIST_SIZE_LIMIT_FORCE_SEARCH = 200;

    /**
     * Same as getStoragePath, but the folder goes under the shared public Documents directory
     * instead of the app's own directory.
     */
    public static File getGlobalStoragePath(String folderName) {
        File file;

        // Get the folder inside the public documents directory.
        file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS),
                ((folderName != null && folderName != "") ? "/" : "") + folderName);
        return getCheckedDir(file);
    }

    /**
     * A storage state other than mounted or read-only mounted is only logged, and the directory is
     * still checked and created. The result is null when mkdirs fails, so callers must handle
     * null. An existing path is returned as is.
     */
    private static File getCheckedDir(File file) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state) &&
                !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            Logger.e(GlobalSettings.TAG, "storage not available");
        }

        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(GlobalSettings.TAG, "failed to create storage directory");
                file = null;
            }
        }
        return file;
    }

    /**
     * The folder is placed under the public directory named APP_DIRECTORY plus
     * APP_DIRECTORY_SUFFIX, for example "NetrestoHaccp" with an empty suffix.
     */
    public static File getStoragePath(String folderName) {
        File file;

        // Get the folder inside the application's public directory.
        file = new File(Environment.getExternalStoragePublicDirectory(
                APP_DIRECTORY + APP_DIRECTORY_SUFFIX),
                ((folderName != null && folderName != "") ? "/" : "") + folderName);
        return getCheckedDir(file);
    }

    public static String APP_TYPE = "HACCP";

    /**
     * To be called on application start
     */
    public static void init(Context context) {
        // Boolean.valueOf gives true only for "true" in any letter case. Any other resource text
        // turns debug off and does not throw.
        DEBUG = Boolean.valueOf(context.getResources().getString(R.string.global_setting_debug));
        JOB_ID_GLOBAL_SYNC_RETRY_DELAY = Integer.valueOf(context.getResources().getString(R.string.global_setting_alarm_id_global_sync_retry_delay));
        GlobalSettings.ALARM_VOLUME = Integer.valueOf(context.getResources().getString(R.string.global_setting_alarm_volume));
        PRD_COOLING_ALARM_MAX_DELAY_SECONDS = Long.valueOf(context.getResources().getString(R.string.global_setting_cooling_alarm_max_delay_seconds));
        RET_ALARM_MAX_DELAY_SECONDS = Long.valueOf(context.getResources().getString(R.string.global_setting_ret_alarm_max_delay_seconds));
        BUILD_VARIANT_NAME = String.valueOf(context.getResources().getString(R.string.global_setting_build_variant_name));

        // The suffix becomes part of the directory name in getStoragePath. Paths resolved before
        // init use an empty suffix and point to a different folder.
        APP_DIRECTORY_SUFFIX = String.valueOf(context.getResources().getString(R.string.global_setting_app_directory_suffix));

        ALARM_REPORT_DELAY_SECOND = Long.valueOf(context.getResources().getString(R.string.global_setting_alarm_report_delay_seconde));
        // This overrides the value parsed just above, so the report delay is always 60 seconds
        // after init. The resource must still hold a number, or the parse above throws first.
        ALARM_REPORT_DELAY_SECOND = 60; // forcé à 1 min

        SURGEL_DURATION_SECOND_DEFAULT = Long.valueOf(context.getResources().getString(R.string.global_setting_surgel_duration_second));

        PRD_LIST_SIZE_LIMIT_FORCE_SEARCH = Integer.valueOf(context.getResources().getString(R.string.global_setting_prd_list_size_limit_force_search));
    }
}
