/*
 * Holds one process-wide list of freezing entries behind a lazily created singleton. setList
 * stores the given reference without copying, and getList returns it, or null until setList is
 * first called. Nothing here is persisted.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;

import java.util.List;

public class SurgelHistoryCache {
    private static SurgelHistoryCache mInstance;
    public static String TAG = SurgelHistoryCache.class.getSimpleName();

    private final Context mContext;

    private List<SurgelEntry> list;

    public SurgelHistoryCache(Context context){
        mContext = context;
    }

    public static SurgelHistoryCache getInstance(Context context) {
        if(mInstance == null) mInstance = new SurgelHistoryCache(context);
        return mInstance;
    }

    public void setList(List<SurgelEntry> list) {

        this.list = list;
    }

    public List<SurgelEntry> getList() {
        return list;
    }


}
