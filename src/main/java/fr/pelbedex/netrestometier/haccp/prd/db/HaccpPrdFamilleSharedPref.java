/*
 * Keeps an in-memory list of HaccpPrdFamille objects mirrored to a single JSON array string under
 * one key in the app's private SharedPreferences file. The constructor fills the list through
 * cacheStore, which parses the stored string and converts each element with json2Object.
 * storeCache goes the other way through object2Json and storeToPref and overwrites the whole
 * stored string. Callers change the list they get from getList, or replace it with setList, and
 * the change reaches storage only when storeCache is called.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdFamilleSharedPref {

    /**
     * The whole family array lives under this one key, so every save rewrites all families at
     * once.
     */
    protected static final String SHAREDPREF_KEY = "haccp_prd_famille";

    private static final String JSON_FIELD_NAME = "nom";
    private static final String JSON_FIELD_TEMPMIN = "tempMin";
    private static final String JSON_FIELD_TEMPMAX = "tempMax";
    private static final String JSON_FIELD_TEMPNEEDED = "tempNeeded";
    
    /**
     * cacheStore assigns a fresh ArrayList here on each call, so a list obtained earlier from
     * getList no longer reflects a later reload.
     */
    List<HaccpPrdFamille> list;
    private Context mContext;
    public final String TAG = "HaccpPrdFamilleSharedPref";

    private static HaccpPrdFamilleSharedPref instance;

    /**
     * The instance is built lazily on the first call, and the Context passed to any later call is
     * ignored.
     */
    public static HaccpPrdFamilleSharedPref getInstance(Context mContext) {
        if (instance == null) {
            instance = new HaccpPrdFamilleSharedPref(mContext);
        }
        return instance;
    }

    /**
     * Calling the constructor directly reads storage at once and gives a cache separate from the
     * one held by getInstance.
     */
    public HaccpPrdFamilleSharedPref(Context context) {
        mContext = context;
        cacheStore();
    }

    /* shared pref */
    public void storeToPref(JSONArray json) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, json.toString());
        // commit() writes to disk synchronously before returning, unlike apply().
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME,
                Context.MODE_PRIVATE);
        // The null default lets cacheStore tell "never stored" apart from a stored empty array
        // "[]".
        String storedData = prefs.getString(SHAREDPREF_KEY, null);
        return storedData;
    }

    /* caching the famille list */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        // The list is reset before any early return, so missing or unparsable data leaves an empty
        // cache rather than stale entries.
        list = new ArrayList<HaccpPrdFamille>();
        String storedData = getStoredPref();
        if (storedData == null) {
            Logger.w(TAG, "no data stored");
            return;
        }

        JSONArray jsonList = null;
        try {
            // If the string does not parse, the list stays empty, while the bad stored value stays
            // in preferences until the next storeCache overwrites it.
            jsonList = new JSONArray(storedData);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }
        try {
            // A JSONException inside the loop ends it: with [obj, 5, obj], getJSONObject(1)
            // throws, only the first family is kept and the third is dropped.
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject jsonFamille = jsonList.getJSONObject(i);
                HaccpPrdFamille famille = this.json2Object(jsonFamille, "store");
                // json2Object returns null only when reading one of its fields throws, and such an
                // entry is skipped.
                if (famille == null) {
                    Logger.e(TAG, "stored Prd cannot be converted from json to rdm - " + jsonList.getString(i));
                } else {
                    this.list.add(famille);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("NetrestoHACCP", TAG + "caching data - done");
    }

    // store cache
    public void storeCache() {
        Log.d("NetrestoHACCP", TAG + "storing cache");
        JSONArray json = new JSONArray();
        for (HaccpPrdFamille r : this.list) {
            JSONObject js = this.object2Json(r, "store");
            json.put(js);
        }
        this.storeToPref(json);
    }

    /* json <-> object conversion */
    public HaccpPrdFamille json2Object(JSONObject js, String mode) {
        try {
            HaccpPrdFamille obj = new HaccpPrdFamille();

            // Defaults for absent keys are id null, name null, disabled false, ordre 0 and
            // tempNeeded true; an explicit JSON null for id makes getLong throw, so the whole
            // object becomes null.
            obj.setId(js.has("id") ? js.getLong("id") : null);
            obj.setNom(js.has(JSON_FIELD_NAME) ? js.getString(JSON_FIELD_NAME) : null);
            obj.setDisabled(js.has("disabled") ? js.getBoolean("disabled") : false);
            obj.setOrder(js.has("ordre") ? js.getInt("ordre") : 0);
            // With {"tempMin":null}, has is true and isNull is true, giving null;
            // {"tempMin":"3.5"} gives 3.5 through getDouble's string coercion; an absent key gives
            // null.
            obj.setTempMin(js.has(JSON_FIELD_TEMPMIN) ? (!js.isNull(JSON_FIELD_TEMPMIN) ? js.getDouble(JSON_FIELD_TEMPMIN) : null) : null);
            obj.setTempMax(js.has(JSON_FIELD_TEMPMAX) ? (!js.isNull(JSON_FIELD_TEMPMAX) ? js.getDouble(JSON_FIELD_TEMPMAX) : null) : null);
            obj.setTempNeeded(js.has(JSON_FIELD_TEMPNEEDED) ? js.getBoolean(JSON_FIELD_TEMPNEEDED) : true);

            // The mode argument changes nothing in this conversion.
            if ("store".equals(mode)) {
                // nothing special for now
            } else if ("rest".equals(mode)) {
                // nothing special for now
            }
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    public JSONObject object2Json(HaccpPrdFamille famille, String mode) {
        try {
            JSONObject js = new JSONObject();
            // JSONObject.put with a null value removes the name, so any getter that yields null
            // leaves its key out and json2Object later applies its defaults; put also rejects NaN
            // or infinite numbers with a JSONException, which yields null here.
            js.put("id", famille.getId());
            js.put("nom", famille.getNom());
            js.put("disabled", famille.isDisabled());
            js.put("ordre", famille.getOrder());
            js.put("tempMin", famille.getTempMin());
            js.put("tempMax", famille.getTempMax());
            js.put("tempNeeded", famille.getTempNeeded());
            return js;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(),e);
            return null;
        }
    }

    /**
     * This returns the live cached list, so edits to it change the cache directly.
     */
    public List<HaccpPrdFamille> getList() {
        return list;
    }

    public void setList(List<HaccpPrdFamille> list) {
        this.list = list;
    }

    /**
     * This reads preferences, not the cache, so it may differ from getList until storeCache runs;
     * it returns null if nothing was ever stored.
     */
    public String getRawData() {
        return getStoredPref();
    }

}
