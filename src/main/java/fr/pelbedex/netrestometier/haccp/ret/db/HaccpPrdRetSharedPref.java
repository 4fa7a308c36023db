/*
 * Persists the HaccpPrdRet list as a JSON array under the key "haccp_prd_ret" in the application's
 * shared preference file. The constructor loads the stored array into an in-memory list. getList
 * and setList work only on that list, and storeCache serialises it and writes it back. json2Object
 * and object2Json map the specific fields, and SharedPreferencesUtils handles the common ones.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdRetSharedPref {

    public final String TAG = "HaccpPrdRetSharedPref";

    // SHAREDPREF
    protected final static String SHAREDPREF_KEY = "haccp_prd_ret";
    private static final String JSON_FIELD_IDPRD = "idHaccpPrd";
    private static final String JSON_FIELD_TYPE = "type";
    private static final String JSON_FIELD_TEMPMIN = "tempMin";
    private static final String JSON_FIELD_TEMPMAX = "tempMax";
    /**
     * The in-memory cache; cacheStore always assigns a fresh list, so it is non-null after
     * construction.
     */
    List<HaccpPrdRet> list;
    private Context mContext;

    private static HaccpPrdRetSharedPref instance;

    public static HaccpPrdRetSharedPref getInstance(Context context) {
        if (instance == null) instance = new HaccpPrdRetSharedPref(context);
        return instance;
    }

    public HaccpPrdRetSharedPref(Context context) {
        mContext = context;
        cacheStore();
    }

    public List<HaccpPrdRet> getList() {
        return list;
    }

    public void setList(List<HaccpPrdRet> list) {
        this.list = list;
    }

    public void storeToPref(JSONArray json) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, json.toString());
        // commit() writes synchronously, so the value is on disk once this returns.
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences preferences = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        // Returns null when the key has never been written.
        String value = preferences.getString(SHAREDPREF_KEY, null);
        return value;
    }

    /**
     * Resets the cache to empty before loading. An unparseable stored string leaves the cache
     * empty. An element that fails conversion is logged and skipped. A JSONException inside the
     * loop stops loading but keeps the elements already added.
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

        HaccpPrdDb.getInstance(mContext);

        try {
            for (int i = 0; i < json.length(); i++) {
                HaccpPrdRet obj = json2Object(json.getJSONObject(i), "store");
                if (obj == null) {
                    Logger.e(TAG, "stored PrdRet cannot be converted from json to rdm - " + json.getString(i));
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
        // This local variable shadows the field but holds the same reference.
        List<HaccpPrdRet> list = getList();
        JSONArray jsonArray = new JSONArray();
        for(HaccpPrdRet item :list){
            JSONObject json = object2Json(item, "store");
            jsonArray.put(json);
        }
        storeToPref(jsonArray);
    }


    /**
     * Any absent field becomes null, except isFavorite, which defaults to false. Any exception,
     * including an unknown type name, is logged and yields null. With the caller "rest", the id is
     * also copied into idServer.
     */
    public HaccpPrdRet json2Object(JSONObject json, String caller) {

        try {
            HaccpPrdRet haccpPrdRet = new HaccpPrdRet();
            haccpPrdRet.setId(json.has("id") ? json.getLong("id") : null);
            haccpPrdRet.setIdPrd(json.has(JSON_FIELD_IDPRD) ? json.getLong(JSON_FIELD_IDPRD) : null);
            // valueOf throws for a name that matches no HaccpPrdUseType constant; the catch below
            // turns that into a null result.
            haccpPrdRet.setType(json.has(JSON_FIELD_TYPE) ? HaccpPrdUseType.valueOf(json.getString(JSON_FIELD_TYPE)) : null);
            haccpPrdRet.setTempMax(json.has(JSON_FIELD_TEMPMAX) ? json.getDouble(JSON_FIELD_TEMPMAX) : null);
            haccpPrdRet.setTempMin(json.has(JSON_FIELD_TEMPMIN) ? json.getDouble(JSON_FIELD_TEMPMIN) : null);
            haccpPrdRet.setFavorite(json.has("isFavorite") ? json.getBoolean("isFavorite") : false);

            SharedPreferencesUtils.json2ObjCommon(json, haccpPrdRet);

            if ("rest".equals(caller)) {
                haccpPrdRet.setIdServer(haccpPrdRet.getId());
            }

            return haccpPrdRet;
        } catch (Exception e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage() + " - " + json,e);
            return null;
        }
    }

    public JSONObject object2Json(HaccpPrdRet obj, String caller) {
        try {
            JSONObject data = new JSONObject();
            data.put("id", obj.getId());
            data.put(JSON_FIELD_IDPRD, obj.getIdPrd());
            data.put(JSON_FIELD_TYPE, obj.getType());
            data.put("isFavorite", obj.isFavorite());
            // Android's JSONObject.put drops the key when the value is null, so a missing
            // temperature is omitted and reads back as null through has().
            data.put(JSON_FIELD_TEMPMIN, obj.getTempMin());
            data.put(JSON_FIELD_TEMPMAX, obj.getTempMax());

            SharedPreferencesUtils.obj2jsCommon(data,obj);

            return data;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP",TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The stored JSON string exactly as written, or null if nothing has been stored.
     */
    public String getRawData(){
        return getStoredPref();
    }
}
