/*
 * Holds the HaccpPrdUnite list in memory and stores it as one JSON array string in private
 * SharedPreferences. The constructor loads it through cacheStore and json2Object, and storeCache
 * writes it back through object2Json and storeToPref, replacing the whole string. Both conversions
 * carry id, name and disabled flag, plus the editable properties handled by
 * SharedPreferencesUtils. HaccpPrdUniteDb reaches this class through getInstance and changes the
 * list with add and setList.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdUniteSharedPref {

    protected static final String SHAREDPREF_KEY = "haccp_prd_unite";
    /**
     * This is the JSON key for the unit name, used when reading and when writing.
     */
    private static String JSON_FIELD_NOM = "nom";

    List<HaccpPrdUnite> list;

    private Context mContext;

    public final String TAG = "HaccpPrdUniteSharedPref";

    private static HaccpPrdUniteSharedPref instance;

    /**
     * This creates the shared instance on first use, and later Context arguments are ignored.
     */
    public static HaccpPrdUniteSharedPref getInstance(Context mContext) {
        if (instance == null) {
            instance = new HaccpPrdUniteSharedPref(mContext);
        }
        return instance;
    }

    public HaccpPrdUniteSharedPref(Context context) {
        mContext = context;
        // Loading at construction means getList is already filled, or empty, as soon as
        // getInstance returns.
        cacheStore();
    }

    /* shared pref */
    public void storeToPref(JSONArray json) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, json.toString());
        // commit() writes synchronously, so storage matches the cache when storeCache returns.
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME,
                Context.MODE_PRIVATE);
        String storedData = prefs.getString(SHAREDPREF_KEY, null);
        return storedData;
    }

    /* caching the unit list */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        // The list is emptied before any early return, so absent or unparsable data leaves an
        // empty cache.
        list = new ArrayList<HaccpPrdUnite>();
        String storedData = getStoredPref();
        if (storedData == null) {
            Logger.w(TAG, "no data stored");
            return;
        }

        JSONArray jsonList = null;
        try {
            jsonList = new JSONArray(storedData);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }
        try {
            // A non-object element throws and ends the loop, and only the units read before it are
            // kept.
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject jsonUnite = jsonList.getJSONObject(i);
                HaccpPrdUnite unite = this.json2Object(jsonUnite, "store");
                if (unite == null) {
                    Logger.e(TAG, "stored RdmCheck cannot be converted from json to rdm - " + jsonList.getString(i));
                } else {
                    this.list.add(unite);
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
        for (HaccpPrdUnite r : this.list) {
            JSONObject js = this.object2Json(r, "store");
            json.put(js);
        }
        this.storeToPref(json);
    }

    /* json <-> object conversion */
    public HaccpPrdUnite json2Object(JSONObject js, String mode) {
        try {
            HaccpPrdUnite obj = new HaccpPrdUnite();

            // An absent id or name becomes null and an absent disabled flag becomes false; an
            // explicit JSON null for id makes getLong throw, which returns null.
            obj.setId(js.has("id") ? js.getLong("id") : null);
            obj.setNom(js.has(JSON_FIELD_NOM) ? js.getString(JSON_FIELD_NOM) : null);
            obj.setDisabled(js.has("disabled") ? js.getBoolean("disabled") : false);

            // Extend with local editable prop
            SharedPreferencesUtils.json2ObjEditable(js, obj);

            // Here mode.equals is called on the argument, so mode must not be null; with "rest",
            // the JSON id is also copied into idServer.
            if (mode.equals("store")) {
                // nothing special for now
            } else if (mode.equals("rest")) {
                obj.setIdServer(obj.getId());
            }
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The mode argument must be non-null because of the mode.equals check below, but it changes
     * nothing in the output; null field values are left out because JSONObject.put with null
     * removes the name.
     */
    public JSONObject object2Json(HaccpPrdUnite unite, String mode) {
        try {
            JSONObject js = new JSONObject();
            js.put("id", unite.getId());
            js.put(JSON_FIELD_NOM, unite.getNom());
            js.put("disabled", unite.getDisabled());

            // Extend with local editable prop
            SharedPreferencesUtils.objEditable2js(js, unite);
            if (mode.equals("rest")) {
                // nothing special for now
            } else if (mode.equals("store")) {
                // nothing special for now
            }
            return js;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * This returns the live list, so changes through it persist on the next storeCache.
     */
    public List<HaccpPrdUnite> getList() {
        return list;
    }

    public void setList(List<HaccpPrdUnite> list) {
        this.list = list;
    }

    /**
     * This appends without a duplicate check; HaccpPrdUniteDb.create looks the name up first, and
     * nothing is stored until storeCache.
     */
    public void add(HaccpPrdUnite unite) {
        this.list.add(unite);
    }

    /**
     * This returns the stored JSON string or null, read from preferences rather than from the
     * cache.
     */
    public String getRawData() {
        return getStoredPref();
    }

}
