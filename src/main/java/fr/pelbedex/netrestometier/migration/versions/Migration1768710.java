/*
 * Copies the HDF test records held by the older HaccpHdfTestDb into HdfDb. It appends them after
 * the records already in HdfDb, sets the combined list back and commits. Entries are not compared,
 * so an entry found in both stores ends up twice. There is no try/catch, so any exception leaves
 * doMigration instead of producing false. The private copyFile helper copies one file byte by byte
 * into a destination folder.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfTestDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Migration1768710 extends MigrationVersion {

    private Context mContext;

    private String TAG = "";

    private static Migration1768710 instance;

    public Migration1768710(Context context){
        mContext = context;

        MIGRATION_VERSION = "1768710";
        TAG = "Migration" + MIGRATION_VERSION;
    }

    public static Migration1768710 getInstance(Context context){
        if(instance == null){
            instance = new Migration1768710(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG,"starting migration");
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_START,"v"+MIGRATION_VERSION);



        HaccpHdfTestDb haccpHdfTestDb = HaccpHdfTestDb.getInstance( mContext );
        List<HaccpHdfTest> listeHaccpHdfTest = haccpHdfTestDb.getList();
        HdfDb hdfDb = HdfDbSharedPref.getInstance(mContext);
        List<HaccpHdfTest> listeHdfTest = hdfDb.getList();
        // The old store's entries are placed after the existing HdfDb entries, keeping both
        // orders.
        listeHdfTest.addAll(listeHaccpHdfTest);
        hdfDb.setList(listeHdfTest);

        hdfDb.commit();

        return true;
    }

    /**
     * Paths are joined by plain concatenation, so dir and destinationDir must end with a
     * separator: "x/" and "f.json" give "x/f.json". Errors are logged and swallowed, so the caller
     * gets no failure signal.
     */
    private void copyFile(String dir, String fileName, String destinationDir){
        try {
            File dest = new File(destinationDir);
            // Creates the whole destination folder chain when it is missing, before the output
            // stream is opened.
            if(!dest.exists()){
                dest.mkdirs();
            }

            InputStream in = new FileInputStream(dir+fileName);
            OutputStream out = new FileOutputStream(destinationDir+fileName);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end, and only len bytes are written each time, so a final
            // partial chunk of under 1024 bytes is copied without padding.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException e){
            Logger.e("tag", e.getMessage());
        } catch(Exception e){
            Logger.e("tag", e.getMessage());
        }

    }
}
