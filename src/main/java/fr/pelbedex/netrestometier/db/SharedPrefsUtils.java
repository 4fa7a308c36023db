/*
 * Persists strings and Gson-serialized DataObject values under caller-chosen keys in one private
 * SharedPreferences file. The typed methods all pass through storeToPref(String, String) and
 * getStoredPref, and they share one Gson date pattern, so a value written by one is read back by
 * the other.
 */
package fr.pelbedex.netrestometier.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsUtils {

    private static SharedPrefsUtils mInstance;

    private final static String TAG = "SharedPrefsUtils";

    private Context mContext;

    public SharedPrefsUtils(Context context){
        mContext = context;
    }

    /**
     * The context given on the first call is kept; contexts passed later are ignored once the
     * instance exists.
     */
    public static SharedPrefsUtils getInstance(Context context){
        if(mInstance == null){
            mInstance = new SharedPrefsUtils(context);
        }
        return mInstance;
    }

    public void storeToPref(String value, String key){
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences myPrefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a following getStoredPref sees the value.
        editor.commit();
    }

    public String getStoredPref(String key){
        SharedPreferences pref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        // Returns null for a key that was never stored, which getObject and getList treat as no
        // data.
        return pref.getString(key, null);
    }

    public <T extends DataObject> T getObject(Class<T> targetClass, String key) {
        Logger.d(TAG, "caching stored data [" + key + "]");
        String json = getStoredPref(key);
        if(json == null){
            Logger.w(TAG, "no data stored");
            return null;
        }

        T object = getGsonInstance().fromJson(json, targetClass);
        Logger.d(TAG, "caching data [" + key + "] - done");
        return object;
    }

    public <T extends DataObject> List<T> getList(Class<T[]> targetClass, String key){
        Logger.d(TAG, "caching stored data [" + key + "]");
        List<T> result = new ArrayList<>();
        String json = getStoredPref(key);
        if(json == null){
            Logger.w(TAG, "no data stored");
            // Returns null, not an empty list, when nothing is stored.
            return null;
        }

        T[] array = getGsonInstance().fromJson(json, targetClass);
        for(int i=0; i<array.length; i++) {
            result.add(array[i]);
        }
        Logger.d(TAG, "caching data [" + key + "] - done");
        return result;
    }

    public <T extends DataObject> void storeToPref(T object, Class<T> targetClass, String key){
        Logger.d(TAG, "storing cache [" + key + "]");
        String json = getGsonInstance().toJson(object, targetClass);
        storeToPref(json, key);
        Logger.d(TAG, "storing cache [" + key + "] - done");
    }

    /**
     * targetArray needs at least data.size() slots or the copy throws
     * ArrayIndexOutOfBoundsException; extra slots are serialized too, so a 2-item list copied into
     * a new 3-slot array writes a trailing null.
     */
    public <T extends DataObject> void storeToPref(List<T> data, T[] targetArray, String key){
        Logger.d(TAG, "storing cache [" + key + "]");
        for(int i=0;i<data.size();i++) {
            targetArray[i] = data.get(i);
        }
        String json = getGsonInstance().toJson(targetArray, targetArray.getClass());
        storeToPref(json, key);
        Logger.d(TAG, "storing cache [" + key + "] - done");
    }

    protected Gson getGsonInstance(){
        GsonBuilder builder = new GsonBuilder();
        // Writing and reading use the same pattern, so Dates round-trip to the second; a new Gson
        // is built on every call.
        builder.setDateFormat("dd/MM/yyyy HH:mm:ss");

        return builder.create();
    }
}
