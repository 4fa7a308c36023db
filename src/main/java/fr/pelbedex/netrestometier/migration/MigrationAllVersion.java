/*
 * Runs the checks of HaccpProblemFixer on every migration pass, between a start and a done event
 * log entry, and always reports success.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

public class MigrationAllVersion extends MigrationVersion {


	private Context mContext;

	private static MigrationAllVersion instance;
    private final String TAG = "MigrationAllVersion";


    public MigrationAllVersion(Context mContext) {
		super();
		this.mContext = mContext;

        try {
            // Uses the installed versionCode as the key; if the package lookup fails the key stays
            // null.
            this.MIGRATION_VERSION = Integer.toString(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NetrestoHACCP", "MigrationAllVersionrequest version check error", e);
        }

	}

	public static MigrationAllVersion getInstance(Context mContext) {
		if (instance == null) {
			instance = new MigrationAllVersion(mContext);
		}
		return instance;
	}


    @Override
	public boolean doMigration() {
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_ALLVERSION_START);
        Logger.d(TAG, "starting migration all version");

        // MigrationManager calls this directly rather than through launchMigration, so the run is
        // never recorded as migrated.
        HaccpProblemFixer.getInstance(mContext).launch();

        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_ALLVERSION_DONE);
        return true;

	}


}
