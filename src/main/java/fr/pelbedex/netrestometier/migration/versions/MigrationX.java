/*
 * Runs the "x" migration step, which logs its start event, creates a Random and loads the fantasy
 * syllable NameGenerator. It writes nothing to any store and returns true unless an exception
 * escapes.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;
import fr.pelbedex.netrestometier.migration.NameGenerator;

import java.io.IOException;
import java.util.Random;

public class MigrationX extends MigrationVersion {

    private final String TAG = "MigrationX";
    private Context mContext;
    private Random random;
    private static MigrationX instance = null;

    public MigrationX(Context context) {
        this.mContext = context;
        MIGRATION_VERSION = "x";
    }

    /**
     * Lazily creates one shared instance; the context from the first call is kept.
     */
    public static MigrationX getInstance(Context context) {
        if (null == instance) {
            instance = new MigrationX(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG, "starting migration");


        EventLogUtils eventLogUtils = EventLogUtils.getInstance(mContext);
        eventLogUtils.appendLog(EventLogType.MIGRATION_START, "v" + MIGRATION_VERSION);


        random = new Random();
        // On IOException the trace is printed, the generator stays null, and the method still
        // returns true.
        NameGenerator nameGenerator = null;
        try {
            nameGenerator = new NameGenerator(mContext.getAssets().open("syllable_list_fantasy.txt"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

}
