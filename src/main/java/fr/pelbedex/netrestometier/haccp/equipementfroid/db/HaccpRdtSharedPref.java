/*
 * Keeps an in-memory list of RdtEqFroidEntry records that is backed by one JSON array string
 * stored under a single SharedPreferences key. The constructor loads that string into the list
 * through cacheStore. Callers then change the list with add, setList, deleteRealy or
 * cacheFromRest, and nothing reaches storage until storeCache writes the whole list back. Entries
 * convert to and from JSON in two shapes: "store" for local persistence and "rest" for server
 * exchange. The two shapes differ in date format, in the stock-location key and in a few extra
 * user fields.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtSharedPref {

    /**
     * Values passed as the type argument of json2Object and object2Json; any value other than
     * "rest" on write, or other than "store" on read, falls into the other branch.
     */
    public static final String JSON_TYPE_STORE = "store";
    public static final String JSON_TYPE_REST = "rest";

    private static final String JSON_FIELD_DATE_REST = "date";
    private static final String JSON_FIELD_IDLS_REST = "idLieuStock";
    private static final String JSON_FIELD_TEMP_MERC_REST = "tempMercure";
    private static final String JSON_FIELD_TEMP_NUM_REST = "tempNumerique";
    private static final String JSON_FIELD_CONFORM_REST = "conforme";

    /**
     * The store shape keys the stock location as "idls", while the rest shape uses "idLieuStock".
     */
    private static final String JSON_FIELD_IDLS_STORE = "idls";
    private static final String JSON_FIELD_DATE_STORE = "date";
    private static final String JSON_FIELD_TEMP_MERC_STORE = "tempMercure";
    private static final String JSON_FIELD_TEMP_NUM_STORE = "tempNumerique";
    private static final String JSON_FIELD_CONFORM_STORE = "conforme";

    /**
     * When this flag is absent on read, json2Object derives it from the temperature and conformity
     * fields.
     */
    private static final String JSON_FIELD_NODATA = "nodata";


    public final String TAG = "HaccpTracPhotoSharedPref";
    private static HaccpRdtSharedPref instance;

    /**
     * The whole list is saved as one JSON array string under this key, so every save rewrites all
     * entries.
     */
    private static final String SHAREDPREF_KEY_RDT_JSON = "haccp_rdt_json";
    private Context mContext;
    /**
     * Replaced wholesale by cacheStore, cacheFromRest, deleteRealy and setList. getList hands out
     * this same object, so callers who mutate it change the cache directly.
     */
    List<RdtEqFroidEntry> list;

    public HaccpRdtSharedPref(Context context) {
        mContext = context;
        list = new ArrayList<>();
        cacheStore();
    }

    /**
     * Lazily creates one static instance; the Context passed on later calls is ignored.
     */
    public static HaccpRdtSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRdtSharedPref(context);
        }
        return instance;
    }


    /**
     * commit writes synchronously and blocks until the data is on disk.
     */
    public void storeToPref(JSONArray jsonArray) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHAREDPREF_KEY_RDT_JSON, jsonArray.toString());
        editor.commit();
    }


    private String getStoredPref() {
        SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        // Returns null when nothing has ever been stored under the key.
        return prefs.getString(SHAREDPREF_KEY_RDT_JSON, null);
    }

    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        JSONArray jsonArray;
        JSONObject jsonObject;
        // The list is reset before reading, so missing or unparsable data leaves it empty rather
        // than keeping earlier entries.
        list = new ArrayList<>();
        String jsonString = getStoredPref();

        if (jsonString == null) {
            Logger.w(TAG, "no data stored");
            return;
        }

        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", "" + TAG + "error in stored data");
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject yields null for elements that are not objects, so those elements are
            // skipped instead of aborting the load.
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) continue;
            // json2Object returns null on a conversion error, and that entry is skipped.
            RdtEqFroidEntry rdt = json2Object(jsonObject);
            if (rdt != null) list.add(rdt);
        }

        Log.d("NetrestoHACCP", "" + TAG + "caching data - done");

    }


    /**
     * Serializes every cached entry in the store shape and overwrites the stored string, including
     * entries the caller has not changed.
     */
    public void storeCache() {
        Log.d("NetrestoHACCP", "" + TAG + "storing cache");
        JSONObject jsonTmp;
        JSONArray jsonArray = new JSONArray();

        for (RdtEqFroidEntry obj : list) {
            jsonTmp = object2Json(obj);
            jsonArray.put(jsonTmp);
        }

        storeToPref(jsonArray);
    }

    public RdtEqFroidEntry json2Object(JSONObject jsonObject) {
        return json2Object(jsonObject, JSON_TYPE_STORE);
    }

    /**
     * The shared fields (id, idServer, idls, nodata) and the helper-read fields are filled first;
     * the branch then fills the shape-specific fields. Example: store {"id":7,"idls":2} gives id
     * 7, idLieuStock 2, no temperatures, and noData becomes true.
     */
    public RdtEqFroidEntry json2Object(JSONObject jsonObject, String type) {
        try {
            RdtEqFroidEntry objRdt = new RdtEqFroidEntry();

            objRdt.setId((has(jsonObject, "id") ? jsonObject.getLong("id") : null));
            objRdt.setIdServer((has(jsonObject, "idServer") ? jsonObject.getLong("idServer") : null));
            // This read uses the store key even for rest input; the rest branch below overwrites
            // it from "idLieuStock", or with null if that key is absent.
            objRdt.setIdLieuStock((has(jsonObject, JSON_FIELD_IDLS_STORE) ? jsonObject.getLong(JSON_FIELD_IDLS_STORE) : null));
            objRdt.setNoData((JSONUtils.has(jsonObject, JSON_FIELD_NODATA) ? jsonObject.getBoolean(JSON_FIELD_NODATA) : null));


            SharedPreferencesUtils.json2ObjEditable(jsonObject, objRdt);
            SharedPreferencesUtils.json2ObjectWithDates(jsonObject, objRdt, type);
            SharedPreferencesUtils.json2ObjectWithUsers(jsonObject, objRdt);

            if (type.equals(JSON_TYPE_STORE)) {
                objRdt.setDate((has(jsonObject, JSON_FIELD_DATE_STORE) ? TypeConverter.dbStringToDate(jsonObject.getString(JSON_FIELD_DATE_STORE)) : null));
                objRdt.setIdLieuStock((has(jsonObject, JSON_FIELD_IDLS_STORE) ? jsonObject.getLong(JSON_FIELD_IDLS_STORE) : null));
                objRdt.setTempMercure((has(jsonObject, JSON_FIELD_TEMP_MERC_STORE) ? jsonObject.getDouble(JSON_FIELD_TEMP_MERC_STORE) : null));
                objRdt.setTempNumeric((has(jsonObject, JSON_FIELD_TEMP_NUM_STORE) ? jsonObject.getDouble(JSON_FIELD_TEMP_NUM_STORE) : null));
                objRdt.setConforme((has(jsonObject, JSON_FIELD_CONFORM_STORE) ? jsonObject.getBoolean(JSON_FIELD_CONFORM_STORE) : null));

            } else {
                // In the rest shape, "id" carries the server's identifier, so it is copied into
                // idServer and replaces any "idServer" read above.
                objRdt.setIdServer(objRdt.getId());
                objRdt.setDate((has(jsonObject, JSON_FIELD_DATE_REST) ? TypeConverter.jsonStringToDate(jsonObject.getString(JSON_FIELD_DATE_REST)) : null));
                objRdt.setIdLieuStock((has(jsonObject, JSON_FIELD_IDLS_REST) ? jsonObject.getLong(JSON_FIELD_IDLS_REST) : null));
                objRdt.setTempMercure((has(jsonObject, JSON_FIELD_TEMP_MERC_REST) ? jsonObject.getDouble(JSON_FIELD_TEMP_MERC_REST) : null));
                objRdt.setTempNumeric((has(jsonObject, JSON_FIELD_TEMP_NUM_REST) ? jsonObject.getDouble(JSON_FIELD_TEMP_NUM_REST) : null));
                objRdt.setConforme((has(jsonObject, JSON_FIELD_CONFORM_REST) ? jsonObject.getBoolean(JSON_FIELD_CONFORM_REST) : null));
            }

            // noData is only derived when the JSON did not carry it. It depends on tempMercure and
            // conforme only, so an entry with just tempNumerique still gets noData true.
            if (objRdt.getNoData() == null) {
                if (objRdt.getTempMercure() == null && objRdt.getConforme() == null) {
                    objRdt.setNoData(true);
                }
            }

            return objRdt;

        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * A field counts as present only when the key exists, is not JSON null, and its string form is
     * not the literal text "null". This lets a value sent as the string "null" be treated as
     * missing.
     */
    private boolean has(JSONObject jsonObject, String field) {
        try {
            return jsonObject.has(field) && !jsonObject.isNull(field) && !jsonObject.getString(field).equals("null");
        } catch (JSONException e) {
            Logger.e(TAG, "unable to find property [" + field + "] in json : " + jsonObject);
            return false;
        }
    }


    /**
     * org.json drops a key when put receives null, so null fields are simply absent from the
     * output. has() treats them as missing when the JSON is read back.
     */
    public JSONObject object2Json(RdtEqFroidEntry obj, String type) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", obj.getId());
            jsonObject.put("idServer", obj.getIdServer());
            jsonObject.put(JSON_FIELD_NODATA, obj.getNoData());

            SharedPreferencesUtils.objEditable2js(jsonObject, obj);
            SharedPreferencesUtils.objectWithDates2js(jsonObject, obj, type);
            SharedPreferencesUtils.objectWithUsers2js(jsonObject, obj);

            if (type.equals(JSON_TYPE_REST)) {
                jsonObject.put(JSON_FIELD_DATE_REST, TypeConverter.dateToJsonString(obj.getDate()));
                jsonObject.put(JSON_FIELD_IDLS_REST, obj.getIdLieuStock());
                jsonObject.put(JSON_FIELD_TEMP_MERC_REST, obj.getTempMercure());
                jsonObject.put(JSON_FIELD_TEMP_NUM_REST, obj.getTempNumeric());
                jsonObject.put(JSON_FIELD_CONFORM_REST, obj.getConforme());
                // The rest shape also carries the creator user and employee ids, which the store
                // shape leaves to objectWithUsers2js.
                jsonObject.put("idUser", obj.getIdUserC());
                jsonObject.put("idEmp", obj.getIdEmpC());
                jsonObject.put("idHaccpEmp", obj.getIdEmpHaccpC());
                // For entries already known to the server, "id" is overwritten with the server id;
                // entries with no server id keep sending their local id.
                if (obj.getIdServer() != null) {
                    jsonObject.put("id", obj.getIdServer());
                }

            } else {
                jsonObject.put(JSON_FIELD_DATE_STORE, TypeConverter.dateToDbString(obj.getDate()));
                jsonObject.put(JSON_FIELD_IDLS_STORE, obj.getIdLieuStock());
                jsonObject.put(JSON_FIELD_TEMP_MERC_STORE, obj.getTempMercure());
                jsonObject.put(JSON_FIELD_TEMP_NUM_STORE, obj.getTempNumeric());
                jsonObject.put(JSON_FIELD_CONFORM_STORE, obj.getConforme());
            }

            return jsonObject;

        } catch (JSONException e) {
            Log.e("NetrestoHACCP", "" + TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }

    public JSONObject object2Json(RdtEqFroidEntry obj) {
        return object2Json(obj, JSON_TYPE_STORE);
    }


    /**
     * Replaces the list with the entries under "lieux" from a server reply, all marked as not new.
     * On a JSON error the list is left as it was. The result is not saved;
     * storeCache must be called for that.
     */
    public void cacheFromRest(JSONObject jsonObject) {
        JSONArray jsonArray;
        JSONObject jsonObj;
        List<RdtEqFroidEntry> listTmp = new ArrayList<>();

        try {
            jsonArray = jsonObject.getJSONArray("lieux");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Unlike cacheStore, an element that is not an object throws here and aborts the
                // whole reply.
                jsonObj = jsonArray.getJSONObject(i);
                RdtEqFroidEntry rdt = json2Object(jsonObj, JSON_TYPE_REST);
                // An element json2Object cannot convert is skipped.
                if (rdt == null) continue;
                rdt.setNew(false);
                listTmp.add(rdt);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        list = listTmp;
    }


    /**
     * Returns the live cache list, not a copy.
     */
    public List<RdtEqFroidEntry> getList() {
        return list;
    }

    /**
     * Removes every entry whose id equals the given one, including duplicates. Every entry must
     * have a non-null id, because getId().equals is called on each. The removal stays in memory
     * until storeCache runs.
     */
    public void deleteRealy(Long id) {
        List<RdtEqFroidEntry> currentList = this.getList();
        List<RdtEqFroidEntry> newList = new ArrayList<>();

        for (RdtEqFroidEntry obj : currentList) {
            if (!(obj.getId().equals(id))) {
                newList.add(obj);
            }
        }

        list = newList;
    }

    public void setList(List<RdtEqFroidEntry> list) {
        this.list = list;
    }

    /**
     * Appends to the current cache only; storeCache must run to persist it.
     */
    public void add(RdtEqFroidEntry obj) {
        list.add(obj);
    }

    /**
     * Returns what is persisted, not the in-memory list, so unsaved changes do not appear; the
     * result is null when nothing was ever stored.
     */
    public String getRawData() {
        return getStoredPref();
    }

}
