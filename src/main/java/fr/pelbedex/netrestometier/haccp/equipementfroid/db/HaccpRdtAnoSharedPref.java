/*
 * Holds the anomaly list in memory and mirrors it as one JSON array string under a single
 * shared-preferences key. cacheStore() parses that string into listAno at construction, and
 * storeCache() writes listAno back. Between the two, callers change the list through
 * getListAnomalie, add, setList and delete. json2Object and object2Json convert one anomaly, in
 * "store" mode for the local copy or "rest" mode, and the two modes differ in date format, id
 * mapping and a few extra fields.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtAnomalieUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtDevenirPrd;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtAnoSharedPref {


    public static String JSON_FIELD_ID = "id";
    public static String JSON_FIELD_ID_RDT = "idReleveTemp";
    public static String JSON_FIELD_ID_LIEUSTOCK = "idLieuStock";
    public static String JSON_FIELD_TEMP_PRD = "tempProduit";
    public static String JSON_FIELD_DATE = "date";
    public static String JSON_FIELD_DEVENIR_PRD = "devenirProduit";
    public static String JSON_FIELD_COMMENT = "commentaire";
    public static String JSON_FIELD_STATUS = "statut";

    /**
     * All anomalies live under this one key as a single JSON array string, so every save rewrites
     * the whole list.
     */
    private static final String SHAREDPREF_KEY_RDT_JSON = "haccp_rdt_ano_json";


    private static HaccpRdtAnoSharedPref instance;

    /**
     * Lazy singleton; the first context passed is kept, and building the instance reads the stored
     * data.
     */
    public static HaccpRdtAnoSharedPref getInstance(Context ctx) {
        if (instance == null) instance = new HaccpRdtAnoSharedPref(ctx);
        return instance;
    }

    private Context mContext;

    public HaccpRdtAnoSharedPref(Context ctx) {
        mContext = ctx;
        listAno = new ArrayList<>();
        listActions = new ArrayList<>();
        listCauses = new ArrayList<>();
        // Loads the stored anomalies right away, replacing the empty listAno set just above.
        cacheStore();
    }

    // save to pref

    public void storeToPref(JSONArray json) {
        // commit() writes synchronously and replaces the previous array stored under the key.
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences pref = mContext.
                getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SHAREDPREF_KEY_RDT_JSON, json.toString());
        editor.commit();
    }

    // get all store to pref

    private String getStoredPref() {
        // Yields the raw stored string, or null when nothing has been saved yet.
        SharedPreferences pref = mContext.
                getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        String jsonStr = pref.getString(SHAREDPREF_KEY_RDT_JSON, null);
        return jsonStr;
    }

    // Caching

    public final String TAG = "HaccpTracPhotoSharedPref";

    List<RdtEqFroidAnomalie> listAno;
    List<HaccpRdtAnomalieAction> listActions;
    List<HaccpRdtAnomalieCause> listCauses;


    public void cacheStore() {
        // data
        Logger.d(TAG, "caching stored data");
        // Resetting the list first means a missing key or unparsable JSON leaves an empty list,
        // not stale data.
        listAno = new ArrayList<>();
        String jsonStr = getStoredPref();

        if (jsonStr == null) {
            Logger.w(TAG, "no data stored");
            return;
        }
        JSONArray dataArray = null;
        try {
            dataArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObj = dataArray.optJSONObject(i);
            // Array elements that are not JSON objects, such as the nulls that storeCache writes
            // when a conversion fails, are skipped.
            if (jsonObj == null) continue;
            // json2Object returns null on a bad entry, and that entry is skipped.
            RdtEqFroidAnomalie a = json2Object(jsonObj, "store");
            // add
            if (a != null) this.listAno.add(a);
        }
        Log.d("NetrestoHACCP", TAG + "caching data - done");
    }

    public void storeCache() {
        // cache to pref
        Log.d("NetrestoHACCP", TAG + "storing cache");
        // Each cached anomaly is converted in store mode. If object2Json returns null, a null
        // element goes into the array and is skipped on the next load.
        JSONArray data = new JSONArray();
        for (RdtEqFroidAnomalie a : listAno) {
            JSONObject obj = object2Json(a, "store");
            data.put(obj);
        }
        // temp store in sharedpref
        storeToPref(data);
    }

    // mode: rest or store

    public RdtEqFroidAnomalie json2Object(JSONObject obj, String mode) {
        // Every missing field falls back to a default: null ids, status, product fate and comment,
        // temperature 0, isNew true, isDeleted and changedSinceLastSync false. Any JSONException,
        // for instance a value that cannot be read as the expected type, discards the whole entry
        // and returns null.
        RdtEqFroidAnomalie ano = null;
        try {
            ano = new RdtEqFroidAnomalie();
            ano.setId(SharedPreferencesUtils.has(obj, "id") ? obj.getLong("id") : null);
            ano.setIdServer(SharedPreferencesUtils.has(obj, "idServer") ? obj.getLong("idServer") : null);
            ano.setIdRdt(SharedPreferencesUtils.has(obj, JSON_FIELD_ID_RDT) ? obj.getLong(JSON_FIELD_ID_RDT) : null);
            ano.setIdRdtLieuSock(SharedPreferencesUtils.has(obj, JSON_FIELD_ID_LIEUSTOCK) ? obj.getLong(JSON_FIELD_ID_LIEUSTOCK) : null);
            ano.setTempProduit(SharedPreferencesUtils.has(obj, JSON_FIELD_TEMP_PRD) ? obj.getDouble(JSON_FIELD_TEMP_PRD) : 0);
            ano.setDevenirPrd(SharedPreferencesUtils.has(obj, JSON_FIELD_DEVENIR_PRD) ? HaccpRdtDevenirPrd.getFromDbCode(obj.getString(JSON_FIELD_DEVENIR_PRD)) : null);
            ano.setStatus(SharedPreferencesUtils.has(obj, JSON_FIELD_STATUS) ? RdtEqFroidAnomalie.Status.getFromDbCode(obj.getString(JSON_FIELD_STATUS)) : null);
            ano.setComment(SharedPreferencesUtils.has(obj, JSON_FIELD_COMMENT) ? obj.getString(JSON_FIELD_COMMENT) : null);
            ano.setNew(SharedPreferencesUtils.has(obj, "isNew") ? obj.getBoolean("isNew") : true);
            ano.setDeleted(SharedPreferencesUtils.has(obj, "isDeleted") ? obj.getBoolean("isDeleted") : false);
            ano.setChangedSinceLastSync(SharedPreferencesUtils.has(obj, "changedSinceLastSync") ? obj.getBoolean("changedSinceLastSync") : false);

            // users & dates
            SharedPreferencesUtils.json2ObjectWithDates(obj, ano, mode);
            SharedPreferencesUtils.json2ObjectWithUsers(obj, ano);
            // Any mode other than "store" takes the second branch, where the incoming id is also
            // copied into idServer and the date is parsed with the JSON format instead of the db
            // format.
            if (mode.equals("store")) {
                // dates as db format
                ano.setDatetime(SharedPreferencesUtils.has(obj, JSON_FIELD_DATE) ? TypeConverter.dbStringToDate(obj.getString(JSON_FIELD_DATE)) : null);

            } else {
                // dates as json format
                ano.setIdServer(ano.getId());
                ano.setDatetime(SharedPreferencesUtils.has(obj, JSON_FIELD_DATE) ? TypeConverter.jsonStringToDate(obj.getString(JSON_FIELD_DATE)) : null);
            }

        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
        return ano;
    }

    public JSONObject object2Json(RdtEqFroidAnomalie a, String mode) {
        // The status must be non-null, since getDbCode is called on it. org.json removes a key
        // when put with a null value, so null ids, location, comment or product fate are simply
        // absent, and json2Object maps absent keys back to its defaults.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("id", a.getId());
            obj.put("idServer", a.getIdServer());
            SharedPreferencesUtils.objectWithDates2js(obj, a, mode);
            SharedPreferencesUtils.objectWithUsers2js(obj, a);

            obj.put(JSON_FIELD_STATUS, a.getStatus().getDbCode());

            // common fields
            obj.put("isNew", a.isNew() != null ? a.isNew() : true);
            obj.put("isDeleted", a.isDeleted() != null ? a.isDeleted() : false);
            obj.put("changedSinceLastSync", a.isChangedSinceLastSync() != null ? a.isChangedSinceLastSync() : false);

            obj.put(JSON_FIELD_ID_LIEUSTOCK, a.getIdRdtLieuSock());
            obj.put(JSON_FIELD_ID_RDT, a.getIdRdt());
            obj.put(JSON_FIELD_TEMP_PRD, a.getTempsPrd());
            obj.put(JSON_FIELD_DEVENIR_PRD, a.getDevenirPrd() != null ? a.getDevenirPrd().getDbCode() : null);
            obj.put(JSON_FIELD_COMMENT, a.getComment());

            // In rest mode the payload is adjusted: a null comment becomes "", the id becomes the
            // server id when there is one, and the creator's user ids are added under their own
            // keys.
            if (mode.equals("rest")) {
                obj.put(JSON_FIELD_DATE, TypeConverter.dateToJsonString(a.getDatetime()));
                obj.put(JSON_FIELD_COMMENT, (a.getComment() != null) ? a.getComment() : "");
                if (a.getIdServer() != null) {
                    // if id server, right id of anomalie in server's db
                    obj.put("id", a.getIdServer());
                }
                // This attaches the linked record to a. If that record has no server id, the local
                // Rdt id written above stays in the payload. If no record is found, it also stays,
                // and an error event with the anomaly's local id is logged.
                HaccpRdtAnomalieUtils.getInstance(mContext).fetchRdt(a);
                if (a.getRdt() != null) {
                    if (a.getRdt().getIdServer() != null) {
                        obj.put(JSON_FIELD_ID_RDT, a.getRdt().getIdServer());
                    }
                } else {
                    // no linked rdt
                    EventLogUtils.getInstance(mContext).appendError(EventLogType.ERROR_HACCP_RDTANO_RDT_NOT_FOUND, "idAno:" + a.getId());
                }
                // attach users
                obj.put("idUser", a.getIdUserC());
                obj.put("idEmp", a.getIdEmpC());
                obj.put("idHaccpEmp", a.getIdEmpHaccpC());

            } else if (mode.equals("store")) {
                // date
                obj.put(JSON_FIELD_DATE, TypeConverter.dateToDbString(a.getDatetime()));

            }

        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
        return obj;
    }

    public List<RdtEqFroidAnomalie> getListAnomalie() {
        // Returns the live list, not a copy; changes made through it reach storage on the next
        // storeCache(). delete and setList replace the list, so a reference held from before no
        // longer follows the cache.
        return listAno;
    }

    // delete
    public void delete(Long idAno) {
        // A new list replaces listAno. Example: with entries 1 (new) and 2 (not new), deleting 1
        // and then 2 leaves only entry 2, with its deleted and changed flags set.
        List<RdtEqFroidAnomalie> list = getListAnomalie();
        List<RdtEqFroidAnomalie> listNew = new ArrayList<>();
        for (RdtEqFroidAnomalie a : list) {
            if (!a.getId().equals(idAno)) {
                // add
                listNew.add(a);
            } else {
                // delete only if not new
                if (!a.isNew()) {
                    // mark as deleted, don't remove from list.
                    a.setDeleted(true);
                    a.setChangedSinceLastSync(true);

                    // but add to keep deleted in sync & prevent resend updated in sync
                    listNew.add(a);
                }
            }
        }
        listAno = listNew;
    }

    public void setList(List<RdtEqFroidAnomalie> listSync) {
        // The given list itself, not a copy, becomes the cache.
        this.listAno = listSync;
    }

    public void add(RdtEqFroidAnomalie a) {
        listAno.add(a);
    }

    public String getRawData() {
        // Reads straight from preferences, so in-memory changes not yet saved by storeCache() are
        // not included; null when nothing is stored.
        return getStoredPref();
    }
}
