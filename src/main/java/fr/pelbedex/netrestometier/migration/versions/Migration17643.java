/*
 * Logs the start of migration 17643 and then runs a one-off cleanup. The cleanup deletes two kinds
 * of stickers through HaccpProblemFixer, but only on the single installation whose domain id, site
 * id and token all match. Every other installation does nothing more. doMigration returns true in
 * both cases.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;

public class Migration17643 extends MigrationVersion {

    private Context mContext;

    private final String TAG = "Migration" + MIGRATION_VERSION;

    private static Migration17643 instance;

    public Migration17643(Context context){
        mContext = context;

        MIGRATION_VERSION = "17643";
    }

    /**
     * Lazy singleton that keeps the first caller's context.
     */
    public static Migration17643 getInstance(Context context){
        if(instance == null){
            instance = new Migration17643(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG,"starting migration");
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_START,"v"+MIGRATION_VERSION);


        HaccpProblemFixer haccpProblemFixer = HaccpProblemFixer.getInstance(mContext);

        InstallInfos installInfos = InstallUtils.getInstance(mContext).getInstallInfos();
        // All three install identifiers must match; if any one differs, the deletions are skipped
        // and the method still returns true.
        if(installInfos.getIdDomain().equals(124L) && installInfos.getIdSite().equals(270L) && installInfos.getToken().equals("YOUR_INSTALL_TOKEN")){
            haccpProblemFixer.deleteNewPrdSticker();
            haccpProblemFixer.deleteStickerWithNoPrd();
        }

        return true;
    }
}
