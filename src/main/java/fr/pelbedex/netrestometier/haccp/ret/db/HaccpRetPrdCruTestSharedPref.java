/*
 * Keeps raw-food cooking-check records (HaccpRetPrdCruTest) in a shared-preference store as a JSON
 * array, and mirrors them in an in-memory list. One lazily created instance loads that array in
 * its constructor through cacheStore, which turns each element into an object with json2Object.
 * object2Json does the reverse and has two output shapes. Target "rest" builds the server payload
 * with the server id, JSON-format dates and a product id looked up from the linked HaccpPrdRet.
 * Any other target builds the storage form that cacheStore later reads back with source "store".
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdCruTest;
import fr.pelbedex.netrestometier.helper.RetObjTestSharedPref;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRetPrdCruTestSharedPref extends RetObjTestSharedPref {

    /**
     * Holds the one instance handed out by getInstance; the context passed on the first call is
     * the one every later caller gets.
     */
    private static HaccpRetPrdCruTestSharedPref instance;

    /*
        ************ JSON FIELDS **********************************************************
        */
    private static final String JSON_FIELD_IDPRDRET = "idPrd";
    /**
     * These key names are shared by json2Object and object2Json, so renaming one changes both the
     * stored format and the payload. Records already saved under an old key would then read back
     * as missing (null).
     */
    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_QTE = "quantite";
    private static final String JSON_FIELD_IDUNITE = "idUnite";
    private static final String JSON_FIELD_IDSERVICE = "idService";
    private static final String JSON_FIELD_CONFORM = "conforme";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_NODATA = "noData";

    /*
    ********* SINGLETON ********************************************************
     */
    public static HaccpRetPrdCruTestSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdCruTestSharedPref(context);
        }
        return instance;
    }

    /* ***************************
             Constructor
     *****************************/
    public HaccpRetPrdCruTestSharedPref(Context context) {
        mContext = context;
        // cacheStore logs under TAG, so TAG and the store key are assigned before the call on the
        // next line.
        TAG = "HaccpRetPrdCruTestSharedPref";
        SHAREDPREF_KEY = "haccp_ret_prdcru_test";
        // The list is filled at construction, so a newly created instance already reflects what
        // was saved.
        cacheStore();
    }
    /*
      ****** CACHING  *******************************************************
     */

    /**
     * Construit le tableau d'objets à partir du réel contenu de la sharedpref
     */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        // The list is replaced before any check. A missing value or unparsable text therefore
        // leaves an empty list rather than entries from an earlier load.
        list = new ArrayList<>();
        // 1. extraire l'objet json stocké
        String prefVal = getStoredPref();
        if(prefVal == null) {
            Logger.w(TAG, "no data stored");
            return;
        }
        // 3. créer un rdm pour chaque objet du json
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(prefVal);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }
        HaccpRetPrdCruTest ret;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries are read with source "store" so that dates are parsed in the storage
                // format that object2Json writes when the target is not "rest".
                ret = json2Object(jsonArray.getJSONObject(i), "store");
                // An entry that fails to convert is logged and skipped while the others still
                // load; for example, five stored entries with one bad one leave four in the list.
                if (ret == null) {
                    Logger.e(TAG, "stored retPrdCru cannot be converted from json to rdm - " + jsonArray.getString(i));
                } else {
                    list.add(ret);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("NetrestoHACCP", TAG + "caching data - done");
    }
    /*
      ****** OBJECT / JSON CONVERTER *******************************************************
     */

    public HaccpRetPrdCruTest json2Object(JSONObject json, String source) {
        try {
            HaccpRetPrdCruTest ret = new HaccpRetPrdCruTest();


            // remplissage des données propres
            ret.setId(json.has("id") ? json.getLong("id") : null);
            ret.setIdObj(json.has(JSON_FIELD_IDPRDRET) ? json.getLong(JSON_FIELD_IDPRDRET) : null);
            ret.setTemp(json.has(JSON_FIELD_TEMP) ? json.getDouble(JSON_FIELD_TEMP) : null);
            ret.setQte(json.has(JSON_FIELD_QTE) ? json.getDouble(JSON_FIELD_QTE) : null);
            ret.setIdUnite(json.has(JSON_FIELD_IDUNITE) ? json.getLong(JSON_FIELD_IDUNITE) : null);
            ret.setIdService(json.has(JSON_FIELD_IDSERVICE) ? json.getLong(JSON_FIELD_IDSERVICE) : null);
            ret.setConforme(json.has(JSON_FIELD_CONFORM) ? json.getBoolean(JSON_FIELD_CONFORM) : false);
            ret.setAnoAction(json.has(JSON_FIELD_ANO_ACTION) ? json.getString(JSON_FIELD_ANO_ACTION) : null);
            ret.setAnoComment(json.has(JSON_FIELD_ANO_COMMENT) ? json.getString(JSON_FIELD_ANO_COMMENT) : null);
            // noData is checked with JSONUtils.has rather than json.has. Because object2Json
            // always writes a boolean under this key, stored records read back as true or false.
            ret.setNoData(JSONUtils.has(json, JSON_FIELD_NODATA) ? json.getBoolean(JSON_FIELD_NODATA) : null);

            // Fields common to other record types (editable flags, dates, users) are filled by the
            // shared helpers after the type-specific ones, and source is passed on to the date
            // helper as well.
            SharedPreferencesUtils.json2ObjEditable(json, ret);
            SharedPreferencesUtils.json2ObjectWithDates(json, ret, source);
            SharedPreferencesUtils.json2ObjectWithUsers(json, ret);

            // "store" selects the database date string; any other source, such as "rest", selects
            // the JSON date format.
            if (source.equals("store")) {
                ret.setDate(json.has("date") ? TypeConverter.dbStringToDate(json.getString("date")) : null);
            } else {
                ret.setDate(json.has("date") ? TypeConverter.jsonStringToDate(json.getString("date")) : null);
            }

            return ret;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * retTest must be a HaccpRetPrdCruTest, or the cast on the next line throws
     * ClassCastException. A JSONException during building returns null instead of a partial
     * object.
     */
    @Override
    public JSONObject object2Json(RetItemObjTest retTest, String target) {
        HaccpRetPrdCruTest s = (HaccpRetPrdCruTest) retTest;
        try {
            JSONObject json = new JSONObject();
            // org.json's put with a null value removes the key. Unset fields are therefore left
            // out, and json2Object's has() checks read them back as null.
            json.put("id", s.getId());
            json.put("idServer", s.getIdServer());
            json.put(JSON_FIELD_IDPRDRET, s.getIdObj());
            json.put("temp", s.getTemp());
            json.put(JSON_FIELD_QTE, s.getQte());
            json.put(JSON_FIELD_IDUNITE, s.getIdUnite());
            json.put(JSON_FIELD_IDSERVICE, s.getIdService());
            json.put(JSON_FIELD_CONFORM, s.getConforme());
            json.put(JSON_FIELD_ANO_ACTION, s.getAnoAction() != null ? s.getAnoAction().toString() : null);
            json.put(JSON_FIELD_ANO_COMMENT, s.getAnoComment());
            // A null noData is written as false, so a round trip through the store turns null into
            // false.
            json.put(JSON_FIELD_NODATA, s.getNoData() != null ? s.getNoData() : false);
            json.put("isNew", s.isNew());
            json.put("changedSinceLastSync", s.isChangedSinceLastSync());
            json.put("isDeleted", s.isDeleted());

            SharedPreferencesUtils.objEditable2js(json, s);
            SharedPreferencesUtils.objectWithDates2js(json, s, target);
            SharedPreferencesUtils.objectWithUsers2js(json, s);

            // For the server, "id" is overwritten with idServer when one exists. For example,
            // local id 12 with idServer 340 sends id 340, while an unsynced record keeps 12.
            if (target.equals("rest")) {
                json.put("date", TypeConverter.dateToJsonString(s.getDate()));
                if (s.getIdServer() != null) {
                    json.put("id", s.getIdServer());
                }
                // The product id comes from the HaccpPrdRet found by idObj. If none is found, the
                // problem is logged and added to the event log, and the payload is still returned
                // without "idProduit".
                HaccpPrdRet prdRet = HaccpPrdRetDb.getInstance(mContext).getById(s.getIdObj());
                if (prdRet == null) {
                    Logger.e(TAG, "PrdRet not fount - id:" + s.getId() + ", idPrdRet:" + s.getIdObj() );
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_RET_PRDRET_NOT_FOUND, "cru - id:" + s.getIdObj());
                } else {
                    json.put("idProduit", prdRet.getIdPrd());
                }
            } else {
                // Storage uses the database date string, which cacheStore reads back through
                // json2Object with source "store".
                json.put("date", TypeConverter.dateToDbString(s.getDate()));
            }

            return json;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
   }
}
