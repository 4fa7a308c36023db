/*
 * Keeps HaccpRdtAnomalieAction records in an in-memory list, mirrored as one JSON array string
 * under a single key of the shared preferences file. cacheStore parses that string into the list.
 * Callers read or change the list through getList, setList and create, and storeCache serialises
 * the whole list back and commits it. Edits stay in memory until storeCache runs, and a cacheStore
 * call discards unsaved edits. json2Object and object2Json convert one record, and the usage
 * argument decides whether three extra creator id keys are written.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtAnoActionSharedPref {

    /**
     * Replaced wholesale by cacheStore and setList, so a reference taken from an earlier getList
     * may no longer be the cached list.
     */
    List<HaccpRdtAnomalieAction> list;
    private static final String SHAREDPREF_KEY_JSON = "haccp_rdt_ano_action_json";
    private Context mContext;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static HaccpRdtAnoActionSharedPref instance;
    public final String TAG = "HaccpRdtAnoActionSharedPref";

    // JSON DEFINITIONS
    private static final String JSON_FIELD_ID          = "id";
    private static final String JSON_FIELD_ID_ANO      = "idAnomalie";
    private static final String JSON_FIELD_TYPE        = "idTypeAction";
    private static final String JSON_FIELD_COMMENT     = "commentaire";


    /**
     * Loads the stored array at once, so a new instance starts with whatever was last committed.
     * An instance built directly does not share the singleton's list.
     */
    public HaccpRdtAnoActionSharedPref(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
        cacheStore();
    }

    public static HaccpRdtAnoActionSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRdtAnoActionSharedPref(context);
        }
        return instance;
    }

    public void storeToPref(JSONArray store)
    {
        Logger.d(TAG, "sharedprefs commit");
        // The preferences file may hold other data; only the key separates this array. commit
        // writes synchronously and replaces any earlier value under that key.
        final SharedPreferences mPrefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putString(SHAREDPREF_KEY_JSON, store.toString());
        mEditor.commit();
    }

    // permet de charger les données depuis la mémoire du tel
    private String getStoredPref()
    {
        final SharedPreferences mPrefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, mContext.MODE_PRIVATE);
        // Null means nothing was ever committed under this key.
        String storedStuff = mPrefs.getString(SHAREDPREF_KEY_JSON, null);
        return storedStuff;
    }

    // permet de charger les données du cache dans l'object Java
    public void cacheStore()
    {
        Logger.d(TAG, "caching stored data");
        // The list is reset before reading, so on missing or unparsable data the cache ends empty
        // rather than keeping old items.
        list = new ArrayList<>();
        String data = getStoredPref();
        if(data == null) {
            Logger.w(TAG, "no data stored");
            return;
        }
        JSONArray jsonStore = null;
        try {
            jsonStore = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }
        int i = 0;
        // A bad element is skipped; the elements after it are still read.
        for ( i = 0; i < jsonStore.length(); i++) {
            JSONObject jsonObject = jsonStore.optJSONObject(i);
            if (jsonObject == null) continue;
            // json2Object returns null on a conversion error, and that entry is skipped.
            HaccpRdtAnomalieAction item = json2Object(jsonObject, "store");
            if (item != null) this.list.add(item);
        }
        Log.d("NetrestoHACCP", TAG + "caching data - done");
    }

    // Permet de vider l'object en mémoire vers les données sauvegardées sur la mémoire du tel
    public void storeCache()
    {
        Log.d("NetrestoHACCP", TAG + "storing cache");
        JSONArray storeArray = new JSONArray();
        for(HaccpRdtAnomalieAction item : this.list) {
            JSONObject objectToStore = object2Json(item, "store");
            storeArray.put(objectToStore);
        }
        // puis on store les données dans les sharedprefs
        storeToPref(storeArray);
    }

    public HaccpRdtAnomalieAction json2Object(JSONObject data, String usage)
    {
        try {
            HaccpRdtAnomalieAction obj = new HaccpRdtAnomalieAction();

            // has() is true for a key holding JSON null, and getLong then throws, so such an entry
            // turns the whole record into null, which cacheStore skips.
            obj.setId       (data.has(JSON_FIELD_ID     ) ? data.getLong(JSON_FIELD_ID   ) : null);
            obj.setIdAnomalie(data.has(JSON_FIELD_ID_ANO) ? data.getLong(JSON_FIELD_ID_ANO) : null);
            obj.setIdActionType (data.has(JSON_FIELD_TYPE) ? data.getLong(JSON_FIELD_TYPE) : null);

            // A missing key and an empty string both read as null; since object2Json writes a null
            // comment as "", a null comment comes back as null after a round trip.
            obj.setComment( (data.has(JSON_FIELD_COMMENT) && !"".equals(data.getString(JSON_FIELD_COMMENT))) ? data.getString(JSON_FIELD_COMMENT) : null);

            // on transforme les données utilisateurs
            SharedPreferencesUtils.json2ObjectWithUsers(data, obj);

            // on transforme les données de date (dates and co)
            SharedPreferencesUtils.json2ObjectWithDates(data, obj, usage);

            return obj;
        } catch (JSONException ex) {
            Logger.e(TAG, "Error de conversion json / rdm - " + ex.getMessage(), ex);
            return null;
        }
    }

    public JSONObject object2Json(HaccpRdtAnomalieAction obj, String usage)
    {
        try {
            JSONObject res = new JSONObject();

            // If a getter returns null, Android's JSONObject.put removes the key rather than
            // storing null, and json2Object reads the absent key back as null through its has()
            // check.
            res.put(JSON_FIELD_ID       , obj.getId());
            res.put(JSON_FIELD_ID_ANO  , obj.getIdAnomalie());
            res.put(JSON_FIELD_TYPE    , obj.getIdActionType());

            res.put(JSON_FIELD_COMMENT, obj.getComment() != null ? obj.getComment() : "");

            // on transforme les données de date (dates and co)
            SharedPreferencesUtils.objectWithDates2js(res, obj, usage);

            // on register les users
            SharedPreferencesUtils.objectWithUsers2js(res, obj);

            // si le paramètre usage == 'rest' alors, on ajoute les données utilisateurs
            if(usage.equals("rest")) {
                // Only with usage "rest" are the getIdUserC, getIdEmpC and getIdEmpHaccpC values
                // also written, as idUser, idEmp and idHaccpEmp. storeCache passes "store", so
                // stored records never carry these keys. usage must not be null, since equals is
                // called on it.
                res.put("idUser", obj.getIdUserC());
                res.put("idEmp", obj.getIdEmpC());
                res.put("idHaccpEmp", obj.getIdEmpHaccpC());
            }

            return res;

        } catch (JSONException ex) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + ex.getMessage(), ex);
            // storeCache appends this null as is; it is written as JSON null and skipped by
            // optJSONObject on the next cacheStore, so the record drops out after a reload.
            return null;
        }
    }


    public List<HaccpRdtAnomalieAction> getList() {
        // Returns the live list, so changes made through it are saved by the next storeCache.
        return list;
    }

    public void setList(List<HaccpRdtAnomalieAction> list) {
        // The given list becomes the cache itself, and it must accept add for create to work.
        this.list = list;
    }

    public void create(HaccpRdtAnomalieAction obj) {
        // Adds to memory only; nothing is persisted until storeCache.
        this.list.add(obj);
    }

    public String getRawData() {
        // Returns the committed JSON text rather than the in-memory list, so unsaved edits are
        // absent; null if nothing was stored.
        return this.getStoredPref();
    }
}
