/*
 * Loads, converts and writes hot product test records kept as one JSON array under the
 * haccp_ret_prdchaud_test preference key. The constructor sets the tag and key and calls
 * cacheStore, which parses each stored entry through json2Object in store mode into the inherited
 * list. object2Json mirrors json2Object. In REST mode it also looks up the linked product record
 * in HaccpPrdRetDb to add the product id.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudTest;
import fr.pelbedex.netrestometier.helper.RetObjTestSharedPref;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRetPrdChaudTestSharedPref extends RetObjTestSharedPref {

    private static HaccpRetPrdChaudTestSharedPref instance;

    /**
     * Created on the first call with that call's context; later calls ignore the context they
     * pass.
     */
    public static HaccpRetPrdChaudTestSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdChaudTestSharedPref(context);
        }
        return instance;
    }

    public HaccpRetPrdChaudTestSharedPref(Context mContext) {

        this.mContext = mContext;
        TAG = "HaccpRetPrdChaudTestSharedPref";
        SHAREDPREF_KEY = "haccp_ret_prdchaud_test";

        // Runs after TAG and SHAREDPREF_KEY are set, because loading logs with the tag and reads
        // the stored text through getStoredPref.
        cacheStore();
    }

    /**
     * Starts from an empty list each time. No stored text or an unparsable array leaves it empty,
     * and an entry that fails conversion is logged and skipped. A JSONException inside the loop
     * ends loading with the entries added so far.
     */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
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
                    HaccpRetPrdChaudTest test = json2Object(jsonArray.getJSONObject(i), "store");
                    if (test == null) {
                        Logger.e(TAG, "stored retPrdChaud cannot be converted from json to rdm - " + jsonArray.getString(i));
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

    /**
     * The idPrd key carries the test's idObj, the product record id that fetchPrd resolves, not
     * the product id sent as idProduit in REST output.
     */
    private static final String JSON_FIELD_IDPRDRET = "idPrd";
    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private static final String JSON_FIELD_PB_CHOICE = "anomalieAction";
    private static final String JSON_FIELD_PB_COMMENT = "anomalieCommentaire";

    public HaccpRetPrdChaudTest json2Object(JSONObject jsonObj, String method) {
        HaccpRetPrdChaudTest obj = null;
        try {
            obj = new HaccpRetPrdChaudTest();

            Long id = jsonObj.has("id") ? jsonObj.getLong("id") : null;
            obj.setId(id);

            Long idPrdRet = jsonObj.has(JSON_FIELD_IDPRDRET) ? jsonObj.getLong(JSON_FIELD_IDPRDRET) : null;
            obj.setIdObj(idPrdRet);

            Double t = jsonObj.has(JSON_FIELD_TEMP) ? jsonObj.getDouble(JSON_FIELD_TEMP) : null;
            obj.setTemp(t);

            // Unlike the other fields, a missing conforme key gives false instead of null.
            boolean conform = jsonObj.has(JSON_FIELD_CONFORM) ? jsonObj.getBoolean(JSON_FIELD_CONFORM) : false;
            obj.setConforme(conform);

            String pbChoice = jsonObj.has(JSON_FIELD_PB_CHOICE) ? jsonObj.getString(JSON_FIELD_PB_CHOICE) : null;
            obj.setAnoAction(pbChoice);

            String pbCom = jsonObj.has(JSON_FIELD_PB_COMMENT) ? jsonObj.getString(JSON_FIELD_PB_COMMENT) : null;
            obj.setAnoComment(pbCom);

            SharedPreferencesUtils.json2ObjEditable(jsonObj, obj);

            SharedPreferencesUtils.json2ObjectWithDates(jsonObj, obj, method);

            SharedPreferencesUtils.json2ObjectWithUsers(jsonObj, obj);


            // method must be non-null; exactly "store" reads the date in the store format, and any
            // other value uses the REST format.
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
            // Returning null lets cacheStore log and skip this entry instead of adding a partial
            // test.
            return null;
        }
        return obj;
    }

    @Override
    public JSONObject object2Json(RetItemObjTest retTest, String method) {
        // The argument must be a HaccpRetPrdChaudTest; any other RetItemObjTest type throws
        // ClassCastException.
        HaccpRetPrdChaudTest obj = (HaccpRetPrdChaudTest) retTest;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", obj.getId());

            // idServer is written in both modes. With org.json a null value removes the key, so a
            // test with no server id gets no idServer entry.
            jsonObj.put("idServer", obj.getIdServer());

            jsonObj.put(JSON_FIELD_IDPRDRET, obj.getIdObj());

            jsonObj.put(JSON_FIELD_TEMP, obj.getTemp());

            jsonObj.put(JSON_FIELD_CONFORM, obj.getConforme());

            if (obj.getAnoAction() != null) {
                jsonObj.put(JSON_FIELD_PB_CHOICE, obj.getAnoAction().toString());
            }

            jsonObj.put(JSON_FIELD_PB_COMMENT, obj.getAnoComment());

            SharedPreferencesUtils.objEditable2js(jsonObj, obj);
            SharedPreferencesUtils.objectWithDates2js(jsonObj, obj, method);
            SharedPreferencesUtils.objectWithUsers2js(jsonObj, obj);

            // Only "rest" switches to the REST date format, the server id swap and the idProduit
            // lookup.
            if (method.equals("rest")) {
                jsonObj.put("date", TypeConverter.dateToJsonString(obj.getDate()));



                // for non new obj => use serveurId instead
                if (obj.getIdServer() != null) {
                    jsonObj.put("id", obj.getIdServer());
                }

                // Looks up the product record by idObj. If it is missing, the error is logged and
                // recorded as an event, and the JSON is still returned without idProduit.
                // Otherwise idProduit is set from the record's product id.
                HaccpPrdRetDb rDb = HaccpPrdRetDb.getInstance(this.mContext);
                HaccpPrdRet r = rDb.getById(obj.getIdObj());

                if (r == null) {
                    Logger.e(TAG, "PrdRet not fount - id:" + obj.getId() + ", idPrdRet:" + obj.getIdObj());
                    EventLogUtils.getInstance(this.mContext).appendLog(EventLogType.HACCP_RET_PRDRET_NOT_FOUND, "chaud - id:" + obj.getIdObj());
                } else {
                    jsonObj.put("idProduit", r.getIdPrd());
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
