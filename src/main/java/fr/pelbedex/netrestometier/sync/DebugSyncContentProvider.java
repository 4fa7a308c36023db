/*
 * Builds a debug text section headed "Sync fail objects". For each object type that
 * SyncTaskManager lists, it adds a level-3 title followed by one line per object the manager
 * returns for that type.
 */
package fr.pelbedex.netrestometier.sync;

import android.content.Context;

import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class DebugSyncContentProvider implements DebugContentProvider {

    private static DebugSyncContentProvider instance;
    private Context mContext;

    public static DebugSyncContentProvider getInstance(final Context context) {
        if (instance == null) {
            instance = new DebugSyncContentProvider(context);
        }
        return instance;
    }

    public DebugSyncContentProvider(final Context context) {
        mContext = context;
    }

    @Override
    public String getContent() {

        String result = "";

        DebugUtils debugUtils = DebugUtils.getInstance(mContext);
        result += debugUtils.addTitle("Sync fail objects", 1);

        SyncTaskManager manager = SyncTaskManager.getInstance();
        // Types and objects are read at call time, so each call reflects the manager's current
        // lists.
        List<String> types = manager.getListObjectType();

        List<String> objets;
        for (String type : types) {
            result += debugUtils.addTitle(type, 3);
            objets = manager.getDataSyncObjectList(type);
            for (String obj : objets) {
                result += debugUtils.addLine(obj);
            }
        }

        // The "no data" line appears only when there are no types at all. A type with an empty
        // object list still prints its title, with no lines under it.
        if (types.isEmpty()) {
            result += debugUtils.addLine("-- aucune donnée");
        }

        return result;
    }

}
