/*
 * Renames an existing HACCP data backup file in the shared global storage folder. It appends the
 * current timestamp to the name, so the plain backup name is free again. When no such file exists,
 * nothing changes. doMigration returns true in either case.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.Date;

public class Migration1768407 extends MigrationVersion {

    private Context mContext;

    private final String TAG = "Migration" + MIGRATION_VERSION;

    private static Migration1768407 instance;

    public Migration1768407(Context context){
        mContext = context;

        MIGRATION_VERSION = "17643";
    }

    /**
     * Lazy singleton that keeps the first caller's context.
     */
    public static Migration1768407 getInstance(Context context){
        if(instance == null){
            instance = new Migration1768407(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG,"starting migration");
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_START,"v"+MIGRATION_VERSION);


        HaccpProblemFixer.getInstance(mContext);

        InstallUtils.getInstance(mContext).getInstallInfos();

        // renomme la sauvegarde existante avec un horodatage
        String haccpFileName = "haccp_data_backup.json";
        File publicGlobalDir = GlobalSettings.getGlobalStoragePath("netrestohaccpcommondata");
        File haccpFile = new File(publicGlobalDir, haccpFileName);
        if(haccpFile.exists()) {
            // The yyyyMMdd-HHmmss pattern gives eight date digits, a dash and six time digits. The
            // new name is therefore haccp_data_backup_ followed by those 15 characters and .json.
            String date = DateUtils.getFormatter("yyyyMMdd-HHmmss").format(new Date());
            File newHaccpFile = new File(publicGlobalDir, "haccp_data_backup_" + date + ".json");
            // The boolean result of renameTo is not read, so doMigration returns true whatever it
            // reports.
            haccpFile.renameTo(newHaccpFile);
        }

        return true;
    }
}
