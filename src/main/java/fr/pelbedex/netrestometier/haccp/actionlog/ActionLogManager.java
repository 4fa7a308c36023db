package fr.pelbedex.netrestometier.haccp.actionlog;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionSharedPref;

import org.json.JSONArray;

/**
 * Entry point of the action log for data import.
 */
public class ActionLogManager {

    private static ActionLogManager instance;
    private Context mContext;

    private ActionLogManager(Context context) {
        mContext = context;
    }

    public static ActionLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActionLogManager(context);
        }
        return instance;
    }

    /**
     * Replaces the stored action log with the given array, then reloads the cache from it.
     */
    public void setJson(JSONArray json) {
        HaccpActionSharedPref sp = HaccpActionSharedPref.getInstance(mContext);
        sp.storeToPref(json);
        sp.cacheStore();
    }
}
