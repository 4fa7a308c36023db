/*
 * Caches the HaccpPrd product list in memory and persists it as one JSON array string in private
 * SharedPreferences. Construction loads the cache through cacheStore and json2Object; storeCache
 * serialises every product with object2Json and replaces the stored string through storeToPref.
 * Besides id, name, category id and disabled flag, both conversions delegate the locally editable
 * properties to SharedPreferencesUtils. A single shared instance comes from getInstance.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdSharedPref {

    protected static final String SHAREDPREF_KEY = "haccp_prd";
    /**
     * As an instance field initialiser, this runs before the constructor body, so the file name is
     * already set when the constructor calls cacheStore.
     */
    private String SHAREDPREF_FILE_NAME = GlobalSettings.SHARED_PREF_FILENAME;

    private static final String JSON_FIELD_NAME = "nom";
    private static final String JSON_FIELD_CATEGORY_ID = "categoryId";

    /**
     * This is replaced by a new list on each cacheStore, and only storeCache writes it back.
     */
    List<HaccpPrd> list;

    private Context mContext;

    public final String TAG = "HaccpPrdSharedPref";

    private static HaccpPrdSharedPref instance;

    /**
     * The first Context passed creates the instance, and later arguments are ignored.
     */
    public static HaccpPrdSharedPref getInstance(Context mContext) {
        if (instance == null) {
            instance = new HaccpPrdSharedPref(mContext);
        }
        return instance;
    }

    public HaccpPrdSharedPref(Context context) {
        mContext = context;
        cacheStore();
    }

    /* shared pref */
    public void storeToPref(JSONArray json) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHAREDPREF_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, json.toString());
        // commit() is synchronous, so the data is on disk when storeCache returns.
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHAREDPREF_FILE_NAME, Context.MODE_PRIVATE);
        // A null result marks an absent key, which is different from an empty stored array.
        String storedData = prefs.getString(SHAREDPREF_KEY, null);
        return storedData;
    }

    /* caching the Product list */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        // The cache is emptied first, so an absent or corrupt stored value yields an empty list.
        list = new ArrayList<HaccpPrd>();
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
            // The first element that is not a JSON object throws and ends the loop; the products
            // already read stay in the cache.
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject jsonPrd = jsonList.getJSONObject(i);
                HaccpPrd prd = this.json2Object(jsonPrd, "store");
                // A product whose fields fail to convert is logged and skipped, not kept
                // half-filled.
                if (prd == null) {
                    Logger.e(TAG, "stored Prd cannot be converted from json to rdm - " + jsonList.getString(i));
                } else {
                    this.list.add(prd);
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
        // Each call rewrites the full array from the current cache, including any list installed
        // through setList.
        for (HaccpPrd r : this.list) {
            JSONObject js = this.object2Json(r, "store");
            json.put(js);
        }
        this.storeToPref(json);
    }

    /* json <-> object conversion */
    public HaccpPrd json2Object(JSONObject js, String mode) {
        try {
            HaccpPrd obj = new HaccpPrd();

            // An absent id or categoryId becomes null, while an explicit JSON null makes getLong
            // throw, and the method then returns null.
            obj.setId(js.has("id") ? js.getLong("id") : null);
            obj.setNom(js.has(JSON_FIELD_NAME) ? js.getString(JSON_FIELD_NAME) : null);
            obj.setCategorieId(js.has(JSON_FIELD_CATEGORY_ID) ? js.getLong(JSON_FIELD_CATEGORY_ID) : null);
            // A missing "disabled" key counts as false.
            Boolean b = js.has("disabled") ? js.getBoolean("disabled") : false;
            if (b == null) {
                b = false;
            }
            obj.setDisabled(b);
            // Extentd from local editable prop
            SharedPreferencesUtils.json2ObjEditable(js, obj);

            // In "rest" mode the id read from JSON is also copied into idServer; "store" mode adds
            // nothing beyond the fields and the editable properties.
            if ("store".equals(mode)) {
                // nothing special for now
            } else if ("rest".equals(mode)) {
                obj.setIdServer(obj.getId());
            }
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The mode argument is not consulted, and a null field value is left out of the JSON because
     * JSONObject.put with null removes the name.
     */
    public JSONObject object2Json(HaccpPrd prd, String mode) {
        try {
            JSONObject js = new JSONObject();
            js.put("id", prd.getId());
            js.put("nom", prd.getNom());
            js.put("categoryId", prd.getCategorieId());
            js.put("disabled", prd.isDisabled());

            // Extentd with local editable prop
            SharedPreferencesUtils.objEditable2js(js, prd);
            return js;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * This returns the live cache list, not a copy.
     */
    public List<HaccpPrd> getList() {
        return list;
    }

    /**
     * The given list becomes the cache by reference and is persisted on the next storeCache.
     */
    public void setList(List<HaccpPrd> list) {
        this.list = list;
    }

    /**
     * This returns the raw stored JSON string, or null, read from preferences rather than from the
     * cache.
     */
    public String getRawData() {
        return getStoredPref();
    }

}
