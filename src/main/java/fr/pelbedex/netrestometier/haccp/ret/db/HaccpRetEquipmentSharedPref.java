/*
 * Persists retention equipment as a JSON array under the key "haccp_ret_equipment" in the
 * application's shared preference file. The constructor loads it into an in-memory list. getList
 * and setList work only on that list, and storeCache writes the list back as JSON. fromRest swaps
 * in server data without writing it to storage, so storeCache must follow if the data is to be
 * kept.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRetEquipmentSharedPref {

    public final String TAG = "HaccpServiceSharedPref";

    // SHAREDPREF
    protected final static String SHAREDPREF_KEY = "haccp_ret_equipment";

    // JSON FIELDS
    private static final String JSON_FIELD_ORDER = "order";
    private static final String JSON_FIELD_NAME = "nom";
    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_TEMPMIN = "tempMin";
    private static final String JSON_FIELD_TEMPMAX = "tempMax";


    private static HaccpRetEquipmentSharedPref instance;

    /**
     * The in-memory cache; cacheStore always assigns a fresh list, so it is non-null after
     * construction.
     */
    List<HaccpRetEquipment> list;
    private Context mContext;

    public static HaccpRetEquipmentSharedPref getInstance(Context context) {
        if (instance == null) instance = new HaccpRetEquipmentSharedPref(context);
        return instance;
    }

    public HaccpRetEquipmentSharedPref(Context context) {
        mContext = context;
        cacheStore();
    }

    public List<HaccpRetEquipment> getList() {
        return list;
    }

    public void setList(List<HaccpRetEquipment> list) {
        this.list = list;
    }

    public void storeToPref(JSONArray json) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, json.toString());
        // commit() writes synchronously before returning.
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences preferences = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        String value = preferences.getString(SHAREDPREF_KEY, null);
        return value;
    }

    /**
     * Resets the cache to empty before loading. Unparseable stored text leaves it empty. Elements
     * that fail conversion are logged and skipped. A JSONException inside the loop keeps only the
     * elements read before it.
     */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        list = new ArrayList<>();
        String pref = getStoredPref();
        if (pref == null) {
            Logger.w(TAG, "no data stored");
            return;
        }
        JSONArray json;
        try {
            json = new JSONArray(pref);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP",TAG + "error in stored data");
            return;
        }
        try {
            for (int i = 0; i < json.length(); i++) {
                HaccpRetEquipment obj = json2Object(json.getJSONObject(i), "store");
                if (obj == null) {
                    Logger.e(TAG, "stored retEquipment cannot be converted from json to rdm - " + json.getString(i));
                } else {
                    list.add(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("NetrestoHACCP",TAG + "caching data - done");
    }

    public void storeCache() {
        Log.d("NetrestoHACCP",TAG + "storing cache");
        List<HaccpRetEquipment> list = getList();
        JSONArray jsonArray = new JSONArray();
        for (HaccpRetEquipment item : list) {
            JSONObject json = object2Json(item, "store");
            jsonArray.put(json);
        }
        storeToPref(jsonArray);
    }


    /**
     * Absent fields fall back to disabled false, favourite false, an empty name, order 0 and null
     * temperatures. A value of the wrong type raises a JSONException, which is logged and gives
     * null.
     */
    public HaccpRetEquipment json2Object(JSONObject json, String caller) {

        try {
            HaccpRetEquipment obj = new HaccpRetEquipment();
            obj.setId(json.has("id") ? json.getLong("id") : null);
            obj.setDisabled(json.has("disabled") ? json.getBoolean("disabled") : false);
            obj.setFavorite(json.has("isFavorite") ? json.getBoolean("isFavorite") : false);
            obj.setName(json.has(JSON_FIELD_NAME) ? json.getString(JSON_FIELD_NAME) : "");
            obj.setOrder(json.has(JSON_FIELD_ORDER) ? json.getInt(JSON_FIELD_ORDER) : 0);
            obj.setTemp(json.has(JSON_FIELD_TEMP) ? json.getDouble(JSON_FIELD_TEMP) : null);
            obj.setTempMin(json.has(JSON_FIELD_TEMPMIN) ? json.getDouble(JSON_FIELD_TEMPMIN) : null);
            obj.setTempMax(json.has(JSON_FIELD_TEMPMAX) ? json.getDouble(JSON_FIELD_TEMPMAX) : null);
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    public JSONObject object2Json(HaccpRetEquipment obj, String caller) {
        try {
            JSONObject data = new JSONObject();
            data.put("id", obj.getId());
            data.put("disabled", obj.isDisabled());
            data.put("isFavorite", obj.isFavorite());
            data.put(JSON_FIELD_NAME, obj.getName());
            data.put(JSON_FIELD_ORDER, obj.getOrder());
            // Null temperatures are dropped from the object by JSONObject.put, and json2Object
            // reads them back as null.
            data.put(JSON_FIELD_TEMP, obj.getTemp());
            data.put(JSON_FIELD_TEMPMIN, obj.getTempMin());
            data.put(JSON_FIELD_TEMPMAX, obj.getTempMax());
            return data;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP",TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Replaces the cache with server data without persisting; a failed element is skipped.
     */
    public void fromRest(JSONArray json) throws JSONException {
        // The new list is built completely before it is assigned. If getJSONObject throws, the
        // exception reaches the caller and the previous cache stays in place.
        List<HaccpRetEquipment> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            HaccpRetEquipment obj = json2Object(json.getJSONObject(i), "rest");
            if (obj != null) list.add(obj);
        }
        this.list = list;
    }

    /**
     * The stored JSON string exactly as written, or null if nothing has been stored.
     */
    public String getRawData(){
        return getStoredPref();
    }
}
