/*
 * Holds one list of cooking entries that callers set and read, shared through a lazily created
 * single instance. It does no loading, filtering or storing of its own, and the list stays null
 * until setList is first called.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;

import java.util.List;

public class CuissonHistoryCache
{
    public static String TAG = CuissonHistoryCache.class.getSimpleName();

    private List<CuissonEntry> list;

    private static CuissonHistoryCache mInstance;

    private final Context mContext;

    public CuissonHistoryCache(Context context)
    {
        mContext = context;
    }

    /**
     * Later calls return the same instance and ignore the Context they pass.
     */
    public static CuissonHistoryCache getInstance(Context context)
    {
        if(mInstance==null)
        {
            mInstance = new CuissonHistoryCache( context );
        }
        return mInstance;
    }

    public void setList(List<CuissonEntry> list) {
        this.list = list;
    }
    public List<CuissonEntry> getList() {
        return list;
    }
}
