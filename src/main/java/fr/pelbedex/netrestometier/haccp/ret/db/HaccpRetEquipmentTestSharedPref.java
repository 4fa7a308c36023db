/*
 * Loads, converts and writes equipment temperature test records kept as one JSON array under the
 * haccp_ret_equipment_test preference key. The constructor sets the tag and key, then cacheStore
 * parses the stored array into the inherited list through json2Object in store mode. json2Object
 * and object2Json convert between a record and a JSON object under the same field names. Their
 * method argument chooses between the local store date format and the REST date format. For REST
 * output it also replaces the local id with the server id.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentTest;
import fr.pelbedex.netrestometier.helper.RetObjTestSharedPref;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRetEquipmentTestSharedPref extends RetObjTestSharedPref {

    private static HaccpRetEquipmentTestSharedPref instance;

    /**
     * Created on the first call with that call's context; later calls return the same object
     * whatever context they pass.
     */
    public static HaccpRetEquipmentTestSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetEquipmentTestSharedPref(context);
        }
        return instance;
    }

    public HaccpRetEquipmentTestSharedPref(Context mContext) {
        this.mContext = mContext;
        // TAG and SHAREDPREF_KEY must be set before cacheStore runs, since it logs with TAG and
        // reads the stored text through getStoredPref.
        TAG = "HaccpRetEquipmentTestSharedPref";
        SHAREDPREF_KEY = "haccp_ret_equipment_test";

        cacheStore();
    }

    /**
     * Rebuilds the cached list from scratch. With no stored text, or text that is not a JSON
     * array, the list stays empty. Entries that fail conversion are logged and skipped, and a
     * JSONException inside the loop stops loading but keeps the entries already added.
     */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        // Replaced before reading so that every early return leaves an empty list rather than
        // stale entries.
        this.list = new ArrayList<>();

        String stored = this.getStoredPref();

        if (stored == null) {
            Logger.w(TAG, "no data stored");
        } else {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(stored);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("NetrestoHACCP", TAG + "error in stored data");
                return;
            }

            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    HaccpRetEquipmentTest test = json2Object(jsonArray.getJSONObject(i), "store");
                    if (test == null) {
                        Logger.e(TAG, "stored retEqTest cannot be converted from json to rdm - " + jsonArray.getString(i));
                    } else {
                        this.list.add(test);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("NetrestoHACCP", TAG + "caching data - done");
        }
    }

    private static final String JSON_FIELD_IDEQUIPMENT = "idEquipement";
    private static final String JSON_FIELD_IDSERVICE = "idService";
    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_ANOACTION = "anomalieAction";
    private static final String JSON_FIELD_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_CONFORME = "conforme";


    /**
     * Each missing key leaves its field null, so {"id":5} gives a test with id 5 and every field
     * read here other than id left null. Any JSONException, such as a key holding a non-numeric
     * value, makes the whole conversion return null.
     */
    public HaccpRetEquipmentTest json2Object(JSONObject jsonObj, String method) {
        HaccpRetEquipmentTest obj = null;
        try {
            obj = new HaccpRetEquipmentTest();

            Long id = jsonObj.has("id") ? jsonObj.getLong("id") : null;
            obj.setId(id);

            Long idEquipment = jsonObj.has(JSON_FIELD_IDEQUIPMENT) ? jsonObj.getLong(JSON_FIELD_IDEQUIPMENT) : null;
            obj.setIdObj(idEquipment);

            Long idService = jsonObj.has(JSON_FIELD_IDSERVICE) ? jsonObj.getLong(JSON_FIELD_IDSERVICE) : null;
            obj.setIdService(idService);

            Double temp = jsonObj.has(JSON_FIELD_TEMP) ? jsonObj.getDouble(JSON_FIELD_TEMP) : null;
            obj.setTemp(temp);

            String anoAction = jsonObj.has(JSON_FIELD_ANOACTION) ? jsonObj.getString(JSON_FIELD_ANOACTION) : null;
            obj.setAnoAction(anoAction);

            String anoComment = jsonObj.has(JSON_FIELD_COMMENT) ? jsonObj.getString(JSON_FIELD_COMMENT) : null;
            obj.setAnoComment(anoComment);

            Boolean conforme = jsonObj.has(JSON_FIELD_CONFORME) ? jsonObj.getBoolean(JSON_FIELD_CONFORME) : null;
            obj.setConforme(conforme);

            SharedPreferencesUtils.json2ObjEditable(jsonObj, obj);

            SharedPreferencesUtils.json2ObjectWithDates(jsonObj, obj, method);

            SharedPreferencesUtils.json2ObjectWithUsers(jsonObj, obj);

            // method must be non-null: exactly "store" parses the date with the store format, and
            // any other value uses the REST format.
            if (method.equals("store")) {
                // deserialize from store
                Date date = jsonObj.has("date") ? TypeConverter.dbStringToDate(jsonObj.getString("date")) : null;
                obj.setDate(date);
            } else {
                // deserialize from rest
                Date date = jsonObj.has("date") ? TypeConverter.jsonStringToDate(jsonObj.getString("date")) : null;
                obj.setDate(date);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
        return obj;
    }

    @Override
    public JSONObject object2Json(RetItemObjTest retTest, String method) {
        HaccpRetEquipmentTest obj = (HaccpRetEquipmentTest) retTest;
        try {
            JSONObject jsonObj = new JSONObject();
            // With org.json, putting a null value removes the key, so null fields are omitted and
            // read back as null by json2Object's has checks.
            jsonObj.put("id", obj.getId());
            jsonObj.put(JSON_FIELD_IDEQUIPMENT, obj.getIdObj());
            jsonObj.put(JSON_FIELD_IDSERVICE, obj.getIdService());
            jsonObj.put(JSON_FIELD_TEMP, obj.getTemp());
            if (obj.getAnoAction() != null) {
                jsonObj.put(JSON_FIELD_ANOACTION, obj.getAnoAction().toString());
            }
            jsonObj.put(JSON_FIELD_COMMENT, obj.getAnoComment());
            jsonObj.put(JSON_FIELD_CONFORME, obj.getConforme());

            SharedPreferencesUtils.objEditable2js(jsonObj, obj);
            SharedPreferencesUtils.objectWithDates2js(jsonObj, obj, method);
            SharedPreferencesUtils.objectWithUsers2js(jsonObj, obj);

            // Only "rest" selects the REST date format and the id swap; every other method uses
            // the store format.
            if (method.equals("rest")) {
                jsonObj.put("date", TypeConverter.dateToJsonString(obj.getDate()));

                // for non new obj => use serveurId instead
                if (obj.getIdServer() != null) {
                    // When a server id exists it overwrites the local id written above, so the
                    // REST output carries one id field.
                    jsonObj.put("id", obj.getIdServer());
                }

            } else {
                jsonObj.put("date", TypeConverter.dateToDbString(obj.getDate()));

            }

            return jsonObj;

        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }
}
