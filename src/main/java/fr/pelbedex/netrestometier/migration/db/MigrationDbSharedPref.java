/*
 * Keeps the list of applied migrations in memory and mirrors it in shared preferences under a
 * single key, loading it once when the instance is built. isMigrated answers from the cached list.
 * setMigrated appends a dated record and commits at once, while add only appends and leaves
 * committing to the caller. cacheStore and storeCache are the load and save overrides for that
 * list, and getReadableData renders the same list as a debug table.
 */
package fr.pelbedex.netrestometier.migration.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.migration.model.Migration;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MigrationDbSharedPref  extends DbDataProviderBase implements MigrationDb,DbDataProvider{


    protected static final String SHAREDPREF_KEY = "migration";
    private static MigrationDbSharedPref mInstance;

    public final String TAG = "MigrationDbSharedPref";

    List<Migration> list;

    public MigrationDbSharedPref(Context context) {
        super(context);

        // Must run before cacheStore, which reads through sharedPrefsUtils.
        initSharedPrefsUtils();


        cacheStore();
        if(list == null){
            list = new ArrayList<>();
        }
    }

    /**
     * Lazy singleton: the context passed on the first call is kept, and later contexts are
     * ignored.
     */
    public static MigrationDbSharedPref getInstance (Context context){
        if(mInstance == null){
            mInstance = new MigrationDbSharedPref(context);
        }
        return mInstance;
    }

    @Override
    public boolean isMigrated(String version) {
        // Linear scan that stops at the first record with an equal version, so duplicate records
        // for one version do no harm.
        for(Migration migration : list){
            if(migration.getVersion().equals(version)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMigrated(String version) {
        Migration migration = new Migration();
        // The record gets a unique time-based id and the current date, and commit runs at once,
        // unlike add.
        migration.setId(DateUtils.getUniqueCurrentTimeMS());
        migration.setDateMigration(new Date());
        migration.setVersion(version);
        list.add(migration);
        commit();
    }

    @Override
    public void add(Migration objet) {
        // Only appends in memory; the caller must call commit for the record to be stored.
        list.add(objet);
    }


    @Override
    protected void cacheStore() {
        // When nothing is stored under the key, the result is replaced by an empty list, so the
        // other methods never iterate a null list.
        list = sharedPrefsUtils.getList(Migration[].class,SHAREDPREF_KEY);
        if(list == null){
            list = new ArrayList<>();
        }
    }

    @Override
    public void storeCache() {
        // Writes the whole list back under the same key, handing in an empty array of the list's
        // size next to it.
        sharedPrefsUtils.storeToPref(list, new Migration[list.size()],SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        this.sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected void doResetDataAdditionnalActions() {

    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);
        String texte = "";

        texte += debugUtils.addTitle("Migrations",1);
        texte += debugUtils.startTable();
        texte += debugUtils.addTableheaders(new String[]{"id","date","version"});
        texte += debugUtils.startTableBody();


        // If formatting a row throws, the message is appended to the text and the table is still
        // closed below.
        try {
            for (Migration migration : list) {
                texte += debugUtils.addTableLine(new Object[]{
                        migration.getId(),
                        migration.getDateMigration() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(migration.getDateMigration()) : "-",
                        migration.getVersion()
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            texte += e.getMessage();
        }

        texte += debugUtils.endTableBody();
        texte += debugUtils.endTable();

        return texte;
    }

    @Override
    public Integer getDataOrder() {
        return 9;
    }

    public boolean isAllDataSync() {
        return true;
    }
}
