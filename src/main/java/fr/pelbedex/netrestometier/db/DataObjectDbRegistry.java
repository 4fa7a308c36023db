/*
 * Keeps the Context passed to its first getInstance call in a lazily created static instance.
 */
package fr.pelbedex.netrestometier.db;

import android.content.Context;

public class DataObjectDbRegistry {
    private static final String TAG = "DataObjectDbRegistry";

    private Context mContext;

    private static DataObjectDbRegistry mInstance;

    /**
     * The context is used only when the instance is first created; later contexts are ignored.
     */
    public static DataObjectDbRegistry getInstance(Context context) {
        if(mInstance==null) {
            mInstance = new DataObjectDbRegistry(context);
        }
        return mInstance;
    }

    public DataObjectDbRegistry(Context context) {
        mContext = context;
    }

}
