/*
 * Holds the cached list of test records and saves it as a JSON array string under SHAREDPREF_KEY
 * in the app's private shared preferences file. Subclasses supply mContext, TAG, SHAREDPREF_KEY
 * and the initial list, and convert each record through object2Json. storeCache walks the list and
 * hands the resulting array to storeToPref.
 */
package fr.pelbedex.netrestometier.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RetObjTestSharedPref {
    protected Context mContext;
    public String TAG = null;
    protected String SHAREDPREF_KEY;

    /**
     * This stays null until setList is called, and both add and storeCache need it set.
     */
    protected List<RetItemObjTest> list;


    public RetObjTestSharedPref() {
    }

    public void storeToPref(JSONArray jArray) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();

        editor.putString(SHAREDPREF_KEY, jArray.toString());
        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();
    }

    protected String getStoredPref(){
        SharedPreferences pref_Settings = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        // Returns null when nothing has been stored under the key yet.
        String itemObjTestStoredData = pref_Settings.getString(SHAREDPREF_KEY, null);
        return itemObjTestStoredData;
    }



    public List<RetItemObjTest> getList() {
        return list;
    }

    public void setList(List<RetItemObjTest> list) {
        this.list = list;
    }



    public void storeCache() {
        Log.d("NetrestoHACCP", TAG + "storing cache");
        JSONArray jSavedArray = new JSONArray();

        for (RetItemObjTest storeItem : list){
            jSavedArray.put(object2Json(storeItem, "store"));
        }

        storeToPref(jSavedArray);
    }


    public void add(RetItemObjTest objTest) {
        list.add(objTest);
    }

    public abstract JSONObject object2Json(RetItemObjTest rItemObjTest, String usage);




    public String getRawData(){
        return getStoredPref();
    }
}
