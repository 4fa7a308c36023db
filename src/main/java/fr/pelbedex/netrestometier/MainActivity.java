/*
 * Startup screen of the app. onCreate either closes the app when launched with an EXIT extra, or
 * locks the orientation and saves it. onResume builds the database registry and refreshes alarms
 * on a background thread, then checks permissions on the UI thread. Once permissions pass, it
 * backs up logcat and logs the start, then either sends an uninstalled device to installation or
 * shows a skip link before running migrations. The processed flag keeps the layout timer from
 * migrating once it or the skip click has done so. proceedAppStart finally resets session state
 * and opens the module list.
 */
package fr.pelbedex.netrestometier;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import fr.pelbedex.netrestometier.appupdate.AppUpgradeRest;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.db.DbDataProviderRegistry;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.install.InstallActivity;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationManager;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.support.SupportLogCatFragment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Stays true unless the skip link is clicked. It becomes the application's auto-startup sync
     * flag and also decides whether proceedMigration and proceedAppStart hide the skip link.
     */
    private boolean launchBgService = true;

    private SystemUIDisplayManager systemUIDisplayManager;

    /**
     * Static, so once the missing-permission alert has been handled it is not offered again for
     * the life of the process, even by a new instance of this activity.
     */
    private static boolean permissionAlertPending = true;
    private TextView tvInfosText;
    private TextView tvSkip;
    /**
     * Set by the skip click or by the layout timer; the timer only starts migration while this is
     * still false.
     */
    private boolean processed = false;
    /**
     * Kept as a field so the shared button callback can dismiss it.
     */
    private DialogAlertFragment permissionAlertDialog;

    InstallUtils installUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        this.systemUIDisplayManager = new SystemUIDisplayManager(this);
        systemUIDisplayManager.hideSystemUI();
        Bundle b = getIntent().getExtras();
        // A launch intent carrying EXIT=true closes the app instead of starting it.
        if (b != null && b.getBoolean("EXIT", false)) {

            Logger.d(TAG, " ========== APP EXIT =========================================", true);

            // On demande à la classe ExitActivity de quitter l'appli
            ExitActivity.exitApplication(this);

        } else {

            Logger.d(TAG, " ========== APP STARTED =========================================", true);
            // gérer la rotation de l'écran
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            // sauvegarder les préférences d'affichage
            AppSettingsDb appSettings = AppSettingsDb.getInstance(this);
            // Records the orientation in effect at launch, which the line above has just locked.
            appSettings.saveOrientation(getResources().getConfiguration().orientation);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Built before the init thread starts, so the thread always finds it set. Running it
        // through runOnUiThread keeps the permission checks and all later view work on the UI
        // thread.
        initDoneRunnable = new Runnable() {
            @Override
            public void run() {
                checkPermissionsBeforeProceed();
            }
        };

        // The database registry and alarm refresh run off the UI thread; control returns to the UI
        // thread only after both finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // force init application
                HaccpApplication.getInstance();
                DbDataProviderRegistry.getInstance(getApplicationContext());
                // do lancement de la vérif des alarmes
                HaccpAlarmRegistry.getInstance(getApplicationContext()).updateAlarms();
                // Clears any alarm id recorded as running, after the alarms have been refreshed.
                HaccpApplication.getInstance().setRunningAlarmId(null);
                runOnUiThread(initDoneRunnable);

            }
        }).start();
    }

    /**
     * flush log cat to storage
     */
    private void backupLogCat() {
        // An IOException anywhere below is only logged, so a failed backup never stops startup.
        try {


            String logCat = SupportLogCatFragment.getLogCat();

            File logDir = GlobalSettings.getStoragePath("logs");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File logFile = new File(logDir, "logcat.log");
            if (!logFile.exists()) {
                logFile.delete();
                logFile.createNewFile();
            }

            // Append mode means each launch adds its dump, plus a newline, after earlier ones
            // rather than replacing them.
            BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
            bw.append(logCat);
            bw.newLine();

            bw.close();

        } catch (IOException e) {
            Logger.e(TAG, "cannot write logcatfile backup");
        }


    }

    private void checkPermissionsBeforeProceed() {

        // If InstallUtils.verifyPermissions returns false, startup goes no further in this call.
        if (InstallUtils.verifyPermissions(this)) {
            proceedAfterPermission();
        }
    }

    private void proceedAfterPermission() {
        backupLogCat();
        installUtils = InstallUtils.getInstance(this);
        InstallInfos installInfos = installUtils.getInstallInfos();

        // The returned instance is not used; the call only makes sure the config store exists
        // before later code reads it.
        HaccpConfigDbSharedPref.getInstance(getApplicationContext());
        // Refreshes appVersionName and appVersionCode, which the next two lines read.
        HaccpApplication.getInstance().loadVersionNameCode();

        String version = HaccpApplication.getInstance().getAppVersionName();
        Integer versionId = HaccpApplication.getInstance().getAppVersionCode();

        TextView tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        // Shows the version code read in onCreate, e.g. "v42".
        tvVersionName.setText("v" + HaccpApplication.getInstance().getVersionCode());

        // E.g. domain id 3, site "Cuisine", code 42 and name "2.1" give "3 - Cuisine - v: 42
        // (2.1)", logged below as the start event.
        String buildName = installInfos.getIdDomain() + " - " + installInfos.getNomSite() + " - v: " + versionId + " (" + version + ")";

        // Format is domainName:domainId - siteName:siteId.
        HaccpApplication.getInstance().setDebugSiteInfos(installInfos.getNomDomain() + ":" + installInfos.getIdDomain() + " - " + installInfos.getNomSite() + ":" + installInfos.getIdSite());

        EventLogUtils.getInstance(this).appendLog(EventLogType.APPLICATION_START, buildName);

        CrashlyticsManager.init(getApplicationContext());
        if (CrashlyticsManager.isEnabled(getApplicationContext())) {
            CrashlyticsManager.setDefaultInfos();
            CrashlyticsManager.unsetUserInfos();
        }

        // A device not yet installed goes to InstallActivity and skips the store check, the skip
        // link and migration entirely.
        if (!installInfos.getInstalled()) {
            Intent intent = new Intent(this, InstallActivity.class);
            startActivity(intent);

        } else {
            // Runs in the background; its result does not hold up the steps below.
            getLastStoreVersion();
            tvSkip = (TextView) findViewById(R.id.tvSkip);
            tvInfosText = (TextView) findViewById(R.id.tvInfosText);
            // A click marks the flow processed and turns off the startup sync. Migration starts
            // 500 ms later, and the "interrupted" label stays on screen meanwhile.
            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "clicking skip sync");
                    processed = true;
                    launchBgService = false;
                    tvSkip.setText("Synchronisation interrompue");
                    tvSkip.setTextColor(getResources().getColor(R.color.indigo100));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proceedMigration();
                        }
                    }, 500);

                }
            });
            ViewTreeObserver vto = tvSkip.getViewTreeObserver();
            // Each layout pass schedules a check 2500 ms later. The listener is never removed
            // here, so several checks may be queued, but the processed test lets only the first
            // one to run start migration.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!processed) {
                                processed = true;
                                proceedMigration();
                            }

                        }
                    }, 2500);
                }
            });
            // Showing the link triggers a layout pass, which fires the listener above and starts
            // the countdown.
            tvSkip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not sorted, so look for a denial one by one
        boolean anyDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                anyDenied = true;
                break;
            }
        }
        if (anyDenied) {
            // Only the install permission request is handled; other request codes are ignored.
            switch (requestCode) {
                case InstallUtils.REQUEST_CODE_ASK_PERMISSIONS:
                    // If request is cancelled, the result arrays are empty.

                    boolean result = true;
                    if (grantResults != null) {
                        for (int i = 0; i < grantResults.length; i++) {

                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                result = false;
                                break;
                            }


                        }
                    }
                    if (result) {
                        proceedAfterPermission();
                    } else {
                        // Once showAlertNoPermission has run, the static flag is false and later
                        // denials in this process show nothing.
                        if (permissionAlertPending == true) {
                            showAlertNoPermission();

                        }
                    }

                    break;
            }
        }
    }

    private void showAlertNoPermission() {
        // Both dialog buttons share this callback, so either one dismisses the dialog and finishes
        // the startup screen.
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] params) {
                permissionAlertDialog.dismiss();
                permissionAlertDialog = null;
                finish();
            }
        };

        // The dialog appears only if at least one of storage, camera, coarse location or fine
        // location is still missing; if all four are granted, it only logs.
        if (!(hasStoragePermission() && hasCameraPermission() && hasCoarseLocationPermission() && hasFineLocationPermission())) {

            permissionAlertDialog = new DialogAlertFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText(R.string.haccp_install_permission_missing_title)
                    .setMessage(R.string.haccp_install_permission_missing_text)
                    .setConfirmAction("Fermer", callback)
                    .setCancelAction("Fermer", callback).show("alertDialog");
        } else {
            Logger.d(TAG, "permisson alert already shown");
        }

        // Cleared whether or not the dialog was shown.
        permissionAlertPending = false;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCoarseLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void proceedMigration() {
        if (launchBgService) {
            tvSkip.setVisibility(View.GONE);
            tvSkip.setText("");
        }

        final MigrationManager migrationManager = MigrationManager.getInstance(this);

        // Runs synchronously on the UI thread before isMigrationNeeded is asked.
        migrationManager.migratateMigrationCore();

        if (migrationManager.isMigrationNeeded()) {
            tvInfosText.setText("Migration en cours ...\n(l'opération peut prendre quelques minutes)");
            // lancer la migration de l'applic après un court délai


            Handler handler = new Handler();
            // After 200 ms the full migration runs on a worker thread and its outcome is handled
            // back on the UI thread. On error only a log line is written and the screen stays on
            // the migration message.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            migrationManager.doMigration();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (migrationManager.hasError()) {

                                        Logger.e(TAG, "erreur lors de la migration");

                                    } else {
                                        proceedAppStart();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }, 200);


        } else {

            proceedAppStart();
        }


    }

    /**
     * Assigned in onResume, never at declaration.
     */
    private Runnable initDoneRunnable;

    private void proceedAppStart() {
        tvInfosText.setText("Démarrage de l'application");
        if (launchBgService) {
            tvSkip.setVisibility(View.GONE);
        }

        // Resets the session for a fresh start: the debug flag goes back to the build default, the
        // app is locked, there is no current user, and the startup sync flag reflects whether the
        // skip link was used.
        HaccpApplication.getInstance().setDebug(GlobalSettings.DEBUG);
        HaccpApplication.getInstance().setLocked(true);
        HaccpApplication.getInstance().setCurrentUser(null);
        HaccpApplication.getInstance().setLauchAutoStartupSync(launchBgService);

        doStartCleanup();

        // This activity is not finished here, so it remains beneath the module list.
        Intent intent = new Intent(MainActivity.this, HaccpModuleListActivity.class);
        startActivity(intent);
    }

    private void doStartCleanup() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public void getLastStoreVersion() {

        // The request runs on a new thread, and its callback only logs. Any exception thrown by
        // the call is logged and dropped, so a failed check does not affect startup.
        final AppUpgradeRest appUpgradeRest = AppUpgradeRest.getInstance(this);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    CallBack callback = new CallBack() {
                        @Override
                        public void run(Object[] parameters) {

                            Logger.d(TAG, "get latest version done");

                        }
                    };
                    appUpgradeRest.getLastestVersion(callback);
                } catch (Exception ex) {
                    Logger.e(TAG, "unable to get lastest app version", ex);
                }
            }
        }).start();
    }
}
