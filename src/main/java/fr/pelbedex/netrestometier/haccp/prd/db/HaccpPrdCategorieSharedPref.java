/*
 * Loads product categories stored as a JSON array string under one key of the app's private shared
 * preferences and converts them to objects and back. The constructor run by getInstance fills the
 * cached list through cacheStore, which calls getStoredPref and then json2Object for each array
 * element. object2Json gives the reverse mapping using the same three field names. getList answers
 * from the static table in HaccpPrdCategorieDb, while setList replaces the cached list.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdCategorie;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdCategorieSharedPref {

    private static final String TAG = HaccpPrdCategorieSharedPref.class.getSimpleName();
    private static final String SHAREDPREF_KEY = "haccp_produit_categorie";

    private static HaccpPrdCategorieSharedPref instance = null;

    private static final String JSON_FIELD_NOM = "nom";
    private static final String JSON_FIELD_PARENT_ID = "parentId";

    private Context context;

    private List<HaccpPrdCategorie> list;


    public static HaccpPrdCategorieSharedPref getInstance(Context context) {
        if (null == instance) {
            instance = new HaccpPrdCategorieSharedPref(context);
        }
        return instance;
    }

    private HaccpPrdCategorieSharedPref(Context context) {
        this.context = context;
        cacheStore();
    }

    /**
     * Starts from a fresh empty list each time, so a missing key or an unreadable array leaves the
     * cache empty rather than holding older data.
     */
    public void cacheStore() {
        Logger.d(TAG,"caching stored data");

        list = new ArrayList<>();

        String json = getStoredPref();
        if (json == null) {
            Logger.w(TAG,"no data stored");
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }

        // An element that cannot be read as an object stops the loop, but the categories added
        // before it stay in the cache; an object that json2Object rejects is logged and skipped.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                HaccpPrdCategorie newObj =  json2Object(jsonArray.getJSONObject(i), "store");
                if (newObj == null) {
                    Logger.e(TAG,"stored HaccpPrdCategorie cannot be converted from json to rdm - " + jsonArray.getString(i));
                } else {
                    list.add(newObj);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("NetrestoHACCP", TAG + "caching data - done");

    }


    private String getStoredPref() {
        SharedPreferences sharedPref = context.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        return sharedPref.getString(SHAREDPREF_KEY, null);
    }

    public HaccpPrdCategorie json2Object(JSONObject json,String tag) {
        try {
            HaccpPrdCategorie obj = new HaccpPrdCategorie();
            // A missing field becomes null; a present field that is not a number makes getLong
            // throw, and the whole object is then rejected with null.
            obj.setId(json.has("id") ? Long.valueOf(json.getLong("id")) : null);
            obj.setNom(json.has(JSON_FIELD_NOM) ? json.getString(JSON_FIELD_NOM) : null);
            obj.setParentId(json.has(JSON_FIELD_PARENT_ID) ? Long.valueOf(json.getLong(JSON_FIELD_PARENT_ID)) : null);
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG,"Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    public JSONObject object2Json(HaccpPrdCategorie categorie,String tag) {
        String m = TAG;
        try {
            JSONObject json = new JSONObject();
            // With org.json, putting a null value removes the key, so a root category is written
            // without parentId and json2Object reads it back as null.
            json.put("id", categorie.getId());
            json.put(JSON_FIELD_NOM, categorie.getNom());
            json.put(JSON_FIELD_PARENT_ID, categorie.getParentId());
            return json;
        } catch (JSONException e) {
            m += "Error de conversion rdm / json - " + e.getMessage();
            Log.e("NetrestoHACCP", m, e);
            return null;
        }
    }

    public List<HaccpPrdCategorie> getList() {
        return HaccpPrdCategorieDb.LIST;
    }

    public void setList(List<HaccpPrdCategorie> list) {
        this.list = list;
    }

    /**
     * Returns the stored JSON string as is, or null when nothing has been stored.
     */
    public String getRawData() {
        return getStoredPref();
    }
}
