/*
 * Decides whether migration must run and drives the versioned steps in a fixed order. Each step is
 * skipped when its key is already recorded in the migration store, and recorded when it returns
 * true. Afterwards the all-version pass always runs, and the app version key "v" + versionCode is
 * stored only when no versioned step failed. A separate method copies the entries of the
 * deprecated shared-preference store into the same migration store under a one-time marker.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.migration.db.MigrationDb;
import fr.pelbedex.netrestometier.migration.db.MigrationDbSharedPref;
import fr.pelbedex.netrestometier.migration.model.Migration;
import fr.pelbedex.netrestometier.migration.versions.Migration1768407;
import fr.pelbedex.netrestometier.migration.versions.Migration1768410;
import fr.pelbedex.netrestometier.migration.versions.Migration1768710;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MigrationManager {

	private Context mContext;
    private MigrationDb migDb;
    /**
     * Set only when a step throws, never reset, and reported by hasError for the lifetime of the
     * singleton.
     */
    private boolean errorOccured = false;
    /**
     * Reset at the start of each pass; set by a step that returns false or throws.
     */
    private boolean versionStepFailed = false;

    private static MigrationManager instance;
    private String TAG = "Migration Utils";

	public MigrationManager(Context mContext) {
		super();
		this.mContext = mContext;
        migDb = MigrationDbSharedPref.getInstance(mContext);

	}

	public static MigrationManager getInstance(Context mContext) {
		if (instance == null) {
			instance = new MigrationManager(mContext);
		}
		return instance;
	}


    public synchronized void doMigration() {
        // Runs once per app version code, and again at each start until every step succeeds,
        // unless GlobalSettings.FORCE_MIGRATION is set.
        if (isMigrationNeeded()) {
            Integer appVersion = HaccpApplication.getInstance().getAppVersionCode();

            versionStepFailed = false;
            // Each step is independent: a failure does not stop the later steps from running.
            MigrationVersion migration = Migration1768407.getInstance(mContext);
            launchMigration(migration);
            migration = Migration1768410.getInstance(mContext);
            launchMigration(migration);
            migration = Migration1768710.getInstance(mContext);
            launchMigration(migration);


            // Runs even when a versioned step failed; its return value is ignored.
            launchAllVersionMigration();

            // mark the current app version as migrated once every versioned step succeeded
            if (!versionStepFailed) {
                migDb.setMigrated("v" + appVersion);
            }

            // Logged whether or not the pass succeeded.
            CrashlyticsManager.logEven("Migration v" + appVersion);
        }
	}

    private void launchAllVersionMigration() {
        MigrationAllVersion m = MigrationAllVersion.getInstance(mContext);
        m.doMigration();
    }

    private void launchMigration(MigrationVersion migration) {
        boolean alreadyMigrated = migDb.isMigrated(migration.MIGRATION_VERSION);

        // A step reruns when it is not yet recorded, or when FORCE_MIGRATION equals its own key.
        // Any other non-null FORCE_MIGRATION forces the pass but not this step.
        if (!migration.MIGRATION_VERSION.equals(GlobalSettings.FORCE_MIGRATION) && alreadyMigrated) {
            Logger.d(TAG, "Migration already done, skipping");
        } else {
            HaccpApplication app = HaccpApplication.getInstance();
            Logger.d(TAG, "Starting migration " + migration.MIGRATION_VERSION);
            try {
                boolean migrationDone = migration.doMigration();
                if (migrationDone) {
                    CrashlyticsManager.logEven("Migration " + migration.MIGRATION_VERSION);
                    migDb.setMigrated(migration.MIGRATION_VERSION);
                } else {
                    // A false return marks the pass as failed without setting errorOccured or
                    // showing a toast.
                    versionStepFailed = true;
                }

            } catch (Exception e) {
                // An exception sets both flags, so hasError becomes true and the app version is
                // not recorded.
                errorOccured = true;
                versionStepFailed = true;
                // doMigration runs off the main thread, so the toast is posted to it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.messageLong(mContext, "Erreur de migration");
                    }
                });
                Logger.e(TAG, "Erreur de migration", e);


                CrashlyticsManager.logEven("ERROR Migration " + migration.MIGRATION_VERSION);


            }

            Logger.d(TAG, "Migration done (" + migration.MIGRATION_VERSION +")");


        }
    }


    public boolean hasError() {
        return errorOccured;
    }

    /**
     * Example: for versionCode 1768710 the key checked is "v1768710"; any non-null FORCE_MIGRATION
     * makes this true.
     */
    public boolean isMigrationNeeded() {
        Integer appVersion = HaccpApplication.getInstance().getAppVersionCode();
        boolean alreadyMigrated = migDb.isMigrated("v" + appVersion);
        return GlobalSettings.FORCE_MIGRATION != null || !alreadyMigrated;
    }

    /**
     * Copies each version entry of the legacy JSON into a Migration record of the migration store,
     * guarded by the "201711migrationcore" marker.
     */
    public void migratateMigrationCore() {
        String key = "201711migrationcore";
        if (!migDb.isMigrated(key)) {
            MigrationSharedPref pref = MigrationSharedPref.getInstance(mContext);
            String  raw = pref.getRawData();
            if (raw != null) {
                try {
                    // A blank store leaves the marker unset, so the check repeats on every call.
                    if (!StringUtils.isBlank(raw)) {
                        JSONObject json = new JSONObject(raw);
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String k = it.next();
                            Migration migrated = new Migration();
                            // Each record gets a time-based unique id, and the JSON key becomes
                            // its version, whatever its "migrated" value.
                            migrated.setId(DateUtils.getUniqueCurrentTimeMS());
                            migrated.setVersion(k);
                            JSONObject j = json.getJSONObject(k);
                            Date d = new Date();
                            if (j.has("date")) {
                                // Reads the "dd/MM/yyyy HH:mm" text written by
                                // MigrationSharedPref.setMigrated; an entry without a date gets
                                // the current time.
                                d = DateUtils.getFormatter("dd/MM/yyyy HH:mm").parse(j.getString("date"));
                            }

                            migrated.setDateMigration(d);
                            migDb.add(migrated);

                        }
                        // The marker and the commit are reached only after every entry is parsed;
                        // an exception skips them, so the copy is retried on the next call.
                        migDb.setMigrated(key);
                        migDb.commit();

                        CrashlyticsManager.logEven("Migration core");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "ERREUR de migration core", e);
                }
            }
        }
    }



}
