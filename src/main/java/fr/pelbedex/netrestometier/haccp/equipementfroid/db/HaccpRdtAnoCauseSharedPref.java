/*
 * Keeps HaccpRdtAnomalieCause records in an in-memory list, loaded from and written back to one
 * JSON array string under its own key in the shared preferences file. The constructor and
 * cacheStore parse the stored text into the list. Callers then edit the list, and storeCache
 * commits the whole list back. Conversion takes no usage argument and carries only id, idAnomalie,
 * idTypeCause and commentaire, with no user or date fields.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtAnoCauseSharedPref {

    /**
     * Replaced wholesale by cacheStore and setList, so a reference from an earlier getList may go
     * stale.
     */
    List<HaccpRdtAnomalieCause> list;
    private static final String SHAREDPREF_KEY_JSON = "haccp_rdt_ano_cause_json";
    private Context mContext;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static HaccpRdtAnoCauseSharedPref instance;
    public final String TAG = "HaccpRdtAnoCauseSharedPref";

    // JSON DEFINITIONS
    private static final String JSON_FIELD_ID          = "id";
    private static final String JSON_FIELD_ID_ANO      = "idAnomalie";
    private static final String JSON_FIELD_TYPE        = "idTypeCause";
    private static final String JSON_FIELD_COMMENT     = "commentaire";


    /**
     * Loads the stored array at once; an instance built directly keeps its own separate list.
     */
    public HaccpRdtAnoCauseSharedPref(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
        cacheStore();
    }

    public static HaccpRdtAnoCauseSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRdtAnoCauseSharedPref(context);
        }
        return instance;
    }

    public void storeToPref(JSONArray store)
    {
        Logger.d(TAG, "sharedprefs commit");
        // The preferences file may hold other data; only the key separates this array, and commit
        // writes synchronously and replaces the previous value.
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
        // Reset first, so missing or unparsable data leaves the cache empty instead of keeping old
        // items.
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
        // A malformed element or a conversion error skips that element only.
        for ( i = 0; i < jsonStore.length(); i++) {
            JSONObject jsonObject = jsonStore.optJSONObject(i);
            if (jsonObject == null) continue;
            HaccpRdtAnomalieCause item = json2Object(jsonObject);
            if (item != null) this.list.add(item);
        }
        Log.d("NetrestoHACCP", TAG + "caching data - done");
    }

    // Permet de vider l'object en mémoire vers les données sauvegardées sur la mémoire du tel
    public void storeCache()
    {
        Log.d("NetrestoHACCP", TAG + "storing cache");
        JSONArray storeArray = new JSONArray();
        // Overwrites the stored array with the current list in full; a null item is stored as
        // null.
        for(HaccpRdtAnomalieCause item : this.list) {
            JSONObject objectToStore = item != null ? object2Json(item) : null;
            // A null entry, or one whose conversion failed, is written as JSON null. cacheStore
            // later skips it through optJSONObject, so such entries drop out after a reload.
            storeArray.put(objectToStore);
        }
        // puis on store les données dans les sharedprefs
        storeToPref(storeArray);
    }

    public HaccpRdtAnomalieCause json2Object(JSONObject data)
    {
        try {
            HaccpRdtAnomalieCause obj = new HaccpRdtAnomalieCause();

            // has() is true for a key holding JSON null, and getLong then throws, so such an entry
            // becomes a null record and is skipped.
            obj.setId       (data.has(JSON_FIELD_ID     ) ? data.getLong(JSON_FIELD_ID   ) : null);
            obj.setIdAnomalie(data.has(JSON_FIELD_ID_ANO) ? data.getLong(JSON_FIELD_ID_ANO) : null);
            // The reader's setIdCauseType and the writer's getIdCauseType both map to the
            // "idTypeCause" key.
            obj.setIdCauseType (data.has(JSON_FIELD_TYPE) ? data.getLong(JSON_FIELD_TYPE) : null);

            // A missing key and an empty string both read as null, matching object2Json, which
            // writes a null comment as "".
            obj.setComment( (data.has(JSON_FIELD_COMMENT) && !"".equals(data.getString(JSON_FIELD_COMMENT))) ? data.getString(JSON_FIELD_COMMENT) : null);

            return obj;
        } catch (JSONException ex) {
            Logger.e(TAG, "Error de conversion json / rdm - " + ex.getMessage(), ex);
            return null;
        }
    }

    public JSONObject object2Json(HaccpRdtAnomalieCause obj)
    {
        try {
            JSONObject res = new JSONObject();

            // If a getter returns null, Android's JSONObject.put removes the key, which
            // json2Object reads back as null.
            res.put(JSON_FIELD_ID       , obj.getId());
            res.put(JSON_FIELD_ID_ANO  , obj.getIdAnomalie());
            res.put(JSON_FIELD_TYPE    , obj.getIdCauseType());

            res.put(JSON_FIELD_COMMENT, obj.getComment() != null ? obj.getComment() : "");

            return res;

        } catch (JSONException ex) {
            // Returning null here means storeCache stores JSON null for this item.
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + ex.getMessage(), ex);
            return null;
        }
    }


    public List<HaccpRdtAnomalieCause> getList() {
        // Returns the live list, so changes made through it are saved by the next storeCache.
        return list;
    }

    public void setList(List<HaccpRdtAnomalieCause> list) {
        // The given list becomes the cache itself, and it must accept add for create to work.
        this.list = list;
    }

    public void create(HaccpRdtAnomalieCause obj) {
        // Adds to memory only; call storeCache to persist.
        this.list.add(obj);
    }

    public String getRawData() {
        // Returns the committed JSON text, not the in-memory list, or null if nothing was stored.
        return this.getStoredPref();
    }
}
