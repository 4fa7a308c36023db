/*
 * Holds one process-wide list of HaccpRemiseTemp records behind a lazily created singleton. The
 * list is only a reference set by setList and returned by getList. It is null until set and is
 * never loaded or saved here.
 */
package fr.pelbedex.netrestometier.haccp.newret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;

import java.util.List;

public class RetHistoryCache {
    public static String TAG = RetHistoryCache.class.getSimpleName();
    private static RetHistoryCache mInstance;

    private final Context mContext;

    private List<HaccpRemiseTemp> list;

    public RetHistoryCache(Context context) {
        mContext = context;
    }

    public static RetHistoryCache getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new RetHistoryCache(context);

        return mInstance;
    }

    public void setList(List<HaccpRemiseTemp> list) {
        this.list = list;
    }

    public List<HaccpRemiseTemp> getList() {
        return list;
    }
}
