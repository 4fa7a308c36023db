/*
 * Holds one in-memory list of coolings behind a lazily created shared instance; nothing here loads
 * or persists it, so callers set and read the list themselves.
 */
package fr.pelbedex.netrestometier.haccp.cooling.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;

import java.util.List;

public class CoolingHistoryCache {
   private static CoolingHistoryCache mInstance;

    private final Context mContext;
    private List<HaccpPrdCooling> list;
    public static String TAG = CoolingHistoryCache.class.getSimpleName();



    public CoolingHistoryCache(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the context from the first call is kept.
     */
    public static CoolingHistoryCache getInstance(Context context) {
        if(mInstance == null){
            mInstance = new CoolingHistoryCache(context);
        }
        return mInstance;
    }


    public void setList(List<HaccpPrdCooling>  list) {
        this.list = list;
    }


    /**
     * Returns the reference given to setList, or null before any call to it.
     */
    public List<HaccpPrdCooling> getList() {
        return list;
    }
}
