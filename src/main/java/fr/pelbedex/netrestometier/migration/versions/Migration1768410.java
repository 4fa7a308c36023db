/*
 * Fills in a missing uid on every record of two stores, the cooling records and the
 * remise-temperature records, using the record's id as a string. Each store is committed after its
 * own loop. The cooling store is committed before the second store is touched, so a failure in the
 * second leaves the first already committed. An exception in either part is logged and makes
 * doMigration return false.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Migration1768410 extends MigrationVersion {

    private Context mContext;

    private String TAG = "";

    private static Migration1768410 instance;

    public Migration1768410(Context context){
        mContext = context;

        MIGRATION_VERSION = "1768410";
        TAG = "Migration" + MIGRATION_VERSION;
    }

    /**
     * Lazy singleton that keeps the first caller's context.
     */
    public static Migration1768410 getInstance(Context context){
        if(instance == null){
            instance = new Migration1768410(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG,"starting migration");
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_START,"v"+MIGRATION_VERSION);

        // migration des objets remise et refroidissements
        boolean success = true;

        try {
            HaccpPrdCoolingDb newHaccpPrdCoolingDB = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
            // Records are changed in place on the objects from getList before commit is called.
            for(HaccpPrdCooling haccpPrdCooling : newHaccpPrdCoolingDB.getList()){
                // Records that already have a uid are left alone, so a second run changes nothing.
                // An id of 1547 gives the uid "1547", and a null id gives "null" through string
                // concatenation.
                if(haccpPrdCooling.getUid() == null){
                    haccpPrdCooling.setUid(haccpPrdCooling.getId() + "");
                }
            }
            newHaccpPrdCoolingDB.commit();

            HaccpRemiseTempDb haccpRemiseTempDb = HaccpRemiseTempDbSharedPref.getInstance(mContext);
            for(HaccpRemiseTemp haccpRemiseTemp : haccpRemiseTempDb.getList()){
                if(haccpRemiseTemp.getUid() == null){
                    haccpRemiseTemp.setUid(haccpRemiseTemp.getId() + "");
                }
            }
            // Commits the second store on its own; the cooling store was already committed above.
            haccpRemiseTempDb.commit();


        }catch (Exception e){
            Logger.e(TAG,"erreur lors de la migration " + MIGRATION_VERSION,e);
            success = false;
        }

        return success;
    }

    private Date getDate(String dateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(dateString);
    }

    private String getNewDateFormat(Date date){
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return format.format(date);
    }
}
