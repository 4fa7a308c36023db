/*
 * Sets the noData flag to false on each RdtEqFroidEntry from HaccpRdtDb whose flag is still null,
 * then commits the whole list once.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;

import java.util.List;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

/**
 * Migration pour l'ancien système de haccp pour mettre la valeur par defaut de "noData"
 * à false si la variable est à null
 */

public class Migration168 extends MigrationVersion
{
    private final String TAG = "Migration1xx";
    private static Migration168 instance = null;
    private Context mContext;

    /**
     * Lazily builds one shared instance. Later calls ignore their context and return the instance
     * built with the first one.
     */
    public static Migration168 getInstance(Context context){
        if (instance == null) {
            instance = new Migration168(context);
        }
        return instance;
    }

    public Migration168(Context context) {
        super();
        this.mContext = context;

        MIGRATION_VERSION = "168";
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG, "starting migration");
        EventLogUtils.getInstance(this.mContext).appendLog(EventLogType.MIGRATION_START, "v"+MIGRATION_VERSION);

        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);

        List<RdtEqFroidEntry> entries = rdtDb.getList();
        for (RdtEqFroidEntry entry : entries) {
            // Entries that already hold true or false are left as they are, so a second run
            // changes nothing.
            if (entry.getNoData() == null) {

                entry.setNoData(false);
            }
        }
        // The entries are edited in place, so this commit after the loop is what stores them. True
        // is returned without checking the outcome.
        rdtDb.commit();

        return true;
    }
}
