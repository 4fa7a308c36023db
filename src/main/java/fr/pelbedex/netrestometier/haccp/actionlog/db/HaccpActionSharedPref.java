package fr.pelbedex.netrestometier.haccp.actionlog.db;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton cache of the action log, stored as one JSON array under SHAREDPREF_KEY.
 */
public class HaccpActionSharedPref {

    public static final String TAG = "HaccpActionSharedPref";
    protected static final String SHAREDPREF_KEY = "haccp_actions";

    private static final String JSON_FIELD_TYPE = "type";
    private static final String JSON_FIELD_DATE = "date";

    private static HaccpActionSharedPref instance;

    private Context mContext;
    private List<HaccpAction> list;

    public static HaccpActionSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpActionSharedPref(context);
        }
        return instance;
    }

    private HaccpActionSharedPref(Context context) {
        mContext = context;
        cacheStore();
    }

    public void storeToPref(JSONArray json) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, json.toString());
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        return prefs.getString(SHAREDPREF_KEY, null);
    }

    public void cacheStore() {
        list = new ArrayList<>();
        String storedData = getStoredPref();
        if (storedData == null) {
            Logger.w(TAG, "no data stored");
            return;
        }
        try {
            JSONArray jsonList = new JSONArray(storedData);
            for (int i = 0; i < jsonList.length(); i++) {
                HaccpAction action = json2Object(jsonList.getJSONObject(i), "store");
                if (action == null) {
                    Logger.e(TAG, "stored action cannot be converted - " + jsonList.getString(i));
                } else {
                    list.add(action);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "error in stored data", e);
        }
    }

    public void storeCache() {
        JSONArray json = new JSONArray();
        for (HaccpAction a : list) {
            json.put(object2Json(a, "store"));
        }
        storeToPref(json);
    }

    /**
     * "rest" reads and writes the date in the server format, any other mode in the db format.
     */
    public HaccpAction json2Object(JSONObject js, String mode) {
        try {
            HaccpAction obj = new HaccpAction();
            obj.setId(SharedPreferencesUtils.has(js, "id") ? js.getLong("id") : null);
            obj.setType(SharedPreferencesUtils.has(js, JSON_FIELD_TYPE) ? HaccpActionType.valueOf(js.getString(JSON_FIELD_TYPE)) : null);
            if (SharedPreferencesUtils.has(js, JSON_FIELD_DATE)) {
                String date = js.getString(JSON_FIELD_DATE);
                obj.setDate("rest".equals(mode) ? TypeConverter.jsonStringToDate(date) : TypeConverter.dbStringToDate(date));
            }
            obj.setNew(js.has("isNew") ? js.getBoolean("isNew") : true);
            SharedPreferencesUtils.json2ObjectWithUsers(js, obj);
            return obj;
        } catch (JSONException | IllegalArgumentException e) {
            Logger.e(TAG, "Error de conversion json / action - " + e.getMessage(), e);
            return null;
        }
    }

    public JSONObject object2Json(HaccpAction a, String mode) {
        try {
            JSONObject js = new JSONObject();
            js.put("id", a.getId());
            js.put(JSON_FIELD_TYPE, a.getType() != null ? a.getType().name() : null);
            js.put(JSON_FIELD_DATE, "rest".equals(mode) ? TypeConverter.dateToJsonString(a.getDate()) : TypeConverter.dateToDbString(a.getDate()));
            js.put("isNew", a.isNew());
            SharedPreferencesUtils.objectWithUsers2js(js, a);
            return js;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion action / json - " + e.getMessage(), e);
            return null;
        }
    }

    public List<HaccpAction> getList() {
        return list;
    }

    public void setList(List<HaccpAction> list) {
        this.list = list;
    }

    public String getRawData() {
        return getStoredPref();
    }
}
