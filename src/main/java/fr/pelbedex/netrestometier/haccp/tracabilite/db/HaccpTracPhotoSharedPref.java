/*
 * Stores traceability photos as one JSON array string in the app's private shared preferences file
 * and keeps them as an in-memory list. cacheStore runs at construction: it rebuilds the list
 * through json2Object, then links supplier objects with fetchFou. storeCache does the reverse
 * through object2Json and storeToPref. Both converters take a type: "store" selects the local date
 * format, while "rest" selects the JSON date format and sends the server id as id. Adding,
 * deleting and setList change only the list until storeCache runs. Deleting drops unsynced photos
 * together with their file but keeps synced ones flagged for the next sync.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracTypeLot;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpTracPhotoSharedPref {
    public static final String JSON_TYPE_REST = "rest";
    public static final String JSON_TYPE_STORE = "store";
    public static final String JSON_FIELD_TYPELOT = "typeLot";
    public static final String JSON_FIELD_NUMERO_LOT = "numeroLot";
    public static final String JSON_FIELD_QTE = "quantite";
    public static final String JSON_FIELD_IDUNIT = "idUnite";
    public static final String JSON_FIELD_IDCLASSEMENT = "idClassement";
    public static final String JSON_FIELD_DATEPHOTO = "datePhoto";
    public static final String JSON_FIELD_FOULIST = "fournisseurs";
    public static final String JSON_FIELD_IDFOU = "idFournisseur";
    public static final String JSON_FIELD_FILENAME = "pictureName";
    public static final String JSON_FIELD_PATH = "path";
    public static final String JSON_FIELD_DATA_SYNC = "datasync";
    public static final String JSON_FIELD_PHOTO_UPLOADED = "photouploaded";
    /**
     * Preference key that holds the whole photo array as a single JSON string.
     */
    private static final String SHAREDPREF_KEY_TRAC_PHOTO_JSON = "haccp_trac_photo_json";
    public final String TAG = "HaccpTracPhotoSharedPref";
    /**
     * Created lazily by getInstance, which keeps the context of the first call.
     */
    private static HaccpTracPhotoSharedPref instance;
    List<HaccpTracPhoto> list;
    private Context mContext;

    public HaccpTracPhotoSharedPref(Context context) {
        mContext = context;
        list = new ArrayList<>();
        cacheStore();
    }

    public static HaccpTracPhotoSharedPref getInstance(Context context) {
        if (instance == null)
            instance = new HaccpTracPhotoSharedPref(context);

        return instance;
    }


    /**
     * Uses commit(), which writes synchronously, so the array is saved by the time this method
     * returns.
     */
    public void storeToPref(JSONArray ja) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences app_preferences = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(SHAREDPREF_KEY_TRAC_PHOTO_JSON, ja.toString());
        editor.commit();
    }


    private String getStoredPref() {
        SharedPreferences settings = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);


        // Returns null when nothing has been stored under the key yet.
        return settings.getString(SHAREDPREF_KEY_TRAC_PHOTO_JSON, null);

    }

    public void cacheStore() {
        Logger.d(TAG, "caching stored data");

        // The list is reset first, so a missing or unreadable stored string leaves an empty list
        // rather than stale entries.
        list = new ArrayList<>();
        String jsonString = getStoredPref();
        if (jsonString == null) {
            Logger.w(TAG, "no data stored");

            return;
        }

        JSONArray jsa = null;
        try {
            // A string that does not parse as a JSON array is logged and ignored, leaving the list
            // empty.
            jsa = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", "HaccpTracPhotoSharedPref" + "error in stored data");
            return;
        }


        try {
            // If an element is not a JSON object, the thrown JSONException stops the loop. Entries
            // read so far are kept, but fetchFou is skipped, so their supplier lists stay empty.
            for (int i = 0; i < jsa.length(); i++) {
                JSONObject jo = jsa.getJSONObject(i);

                HaccpTracPhoto newObj = json2Object(jo, "store");
                // json2Object returns null on a conversion error; such entries are skipped.
                if (newObj != null)
                    list.add(newObj);

            }

            // Only supplier ids are stored, not supplier objects, so the objects are looked up
            // once all entries are read.
            fetchFou();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("NetrestoHACCP", "HaccpTracPhotoSharedPref" + "caching data - done");
    }

    /**
     * Rebuilds each photo's supplier objects by looking up its supplier ids in the supplier store.
     * Ids that are not found are skipped, and a null id list gives an empty list. For example, ids
     * [3, 9] where only 3 exists give one supplier.
     */
    public void fetchFou() {
        HaccpFouDb fouDb = HaccpFouDb.getInstance(mContext);

        for (HaccpTracPhoto t : getList()
        ) {
            List<Long> idFouList = t.getListIdFou();
            List<HaccpFou> fouList = new ArrayList<>();
            if (idFouList != null) {
                for (Long idFou : idFouList
                ) {
                    HaccpFou fou = fouDb.getById(idFou);
                    if (fou == null) {
                        continue;
                    }

                    fouList.add(fou);
                }
            }
            t.setListFou(fouList);


        }

    }

    public void storeCache() {
        Log.d("NetrestoHACCP", "HaccpTracPhotoSharedPref" + " storing cache");

        // Every cached photo is serialized in store form, and the resulting array replaces
        // whatever was stored before.
        JSONArray ja = new JSONArray();
        for (HaccpTracPhoto obj : list) {
            JSONObject jo = object2Json(obj, JSON_TYPE_STORE);
            ja.put(jo);
        }

        storeToPref(ja);
    }

    /**
     * Builds a photo from one JSON object. If a read fails, it logs the error and returns null.
     * Fields that object2Json wrote as null are absent, because JSONObject.put with a null value
     * removes the key; this is why most reads check has() first.
     */
    public HaccpTracPhoto json2Object(JSONObject jo, String type) {

        try {

            HaccpTracPhoto obj = new HaccpTracPhoto();
            obj.setId(jo.has("id") ? jo.getLong("id") : null);
            obj.setIdServer(jo.has("idServer") ? jo.getLong("idServer") : null);
            // typeLot is read without a has() check, so a missing one makes the whole entry null.
            // A value that is not a constant of HaccpTracTypeLot throws IllegalArgumentException,
            // which this method does not catch.
            obj.setLotType(HaccpTracTypeLot.valueOf(jo.getString(JSON_FIELD_TYPELOT)));
            obj.setNumeroLot(jo.has(JSON_FIELD_NUMERO_LOT) ? jo.getString(JSON_FIELD_NUMERO_LOT) : null);
            obj.setQte(jo.has(JSON_FIELD_QTE) ? jo.getDouble(JSON_FIELD_QTE) : null);
            obj.setIdUnite(jo.has(JSON_FIELD_IDUNIT) ? jo.getLong(JSON_FIELD_IDUNIT) : null);
            obj.setIdClassement(jo.has(JSON_FIELD_IDCLASSEMENT) ? jo.getLong(JSON_FIELD_IDCLASSEMENT) : null);
            // Absent flags default to new = true and deleted = false and changed = false. These
            // match the values object2Json writes when these three flags are null.
            obj.setNew(jo.has("isNew") ? jo.getBoolean("isNew") : true);
            obj.setDeleted(jo.has("isDeleted") ? jo.getBoolean("isDeleted") : false);
            obj.setChangedSinceLastSync(jo.has("changedSinceLastSync") ? jo.getBoolean("changedSinceLastSync") : false);
            obj.setUploaded(jo.has(JSON_FIELD_PHOTO_UPLOADED) ? jo.getBoolean((JSON_FIELD_PHOTO_UPLOADED)) : false);
            obj.setIsDataSync(jo.has(JSON_FIELD_DATA_SYNC) ? jo.getBoolean(JSON_FIELD_DATA_SYNC) : false);
            // If the stored path points to a file that no longer exists, the photo keeps the path
            // but gets no File object.
            if (jo.has(JSON_FIELD_PATH)) {
                String path = jo.getString(JSON_FIELD_PATH);
                if (path == null)
                    Logger.e(TAG, "no path for photo" + path);

                File localFile = new File(path);

                CameraPhoto cameraPHoto = new CameraPhoto();
                if (localFile.exists()) {
                    cameraPHoto.setFile(localFile);
                    cameraPHoto.setPath(localFile.getPath());
                } else {
                    cameraPHoto.setPath(path);
                    Logger.e(TAG, "Saved file path do not exists" + path);
                }
                obj.setPhoto(cameraPHoto);
            }

            if (jo.has(JSON_FIELD_FILENAME)) {
                jo.getString(JSON_FIELD_FILENAME);
            }


            SharedPreferencesUtils.json2ObjectWithDates(jo, obj, type);
            SharedPreferencesUtils.json2ObjectWithUsers(jo, obj);

            // Store form reads the date with the local date format and any other type with the
            // JSON format, matching the choice object2Json makes when writing.
            if (type.equals(JSON_TYPE_STORE)) {
                obj.setDatePhoto(jo.has(JSON_FIELD_DATEPHOTO) ? TypeConverter.dbStringToDate(jo.getString(JSON_FIELD_DATEPHOTO)) : null);
            } else {
                obj.setDatePhoto(jo.has(JSON_FIELD_DATEPHOTO) ? TypeConverter.jsonStringToDate(jo.getString(JSON_FIELD_DATEPHOTO)) : null);
            }
            // Supplier ids are kept, while supplier objects start empty until fetchFou fills them.
            // One supplier entry without idFournisseur makes the whole photo null.
            List<Long> idFouList = new ArrayList<>();
            if (jo.has(JSON_FIELD_FOULIST)) {
                JSONArray jaFou = jo.getJSONArray(JSON_FIELD_FOULIST);
                for (int i = 0; i < jaFou.length(); i++) {
                    JSONObject joFou = jaFou.getJSONObject(i);
                    Long idFou = joFou.getLong(JSON_FIELD_IDFOU);
                    idFouList.add(idFou);
                }
            }

            obj.setListIdFou(idFouList);
            obj.setListFou(new ArrayList<HaccpFou>());
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
        }

        return null;
    }


    /**
     * Serializes one photo. With type rest, the id field carries the server id when there is one:
     * id 4 with idServer 120 is sent as id 120. Store form keeps id 4 next to idServer 120.
     */
    public JSONObject object2Json(HaccpTracPhoto obj, String type) {

        try {
            JSONObject jo = new JSONObject();
            jo.put("id", obj.getId());
            jo.put("idServer", obj.getIdServer());
            // Path and file name are written only when the photo file exists. Otherwise the saved
            // entry has no photo after it is reloaded.
            if (CameraUtils.existsFile(obj.getPhoto())) {
                jo.put(JSON_FIELD_PATH, obj.getPhoto().getFile().toString());
                jo.put(JSON_FIELD_FILENAME, obj.getPhoto().getFile().getName());
            }
            // A null lot type removes this key, and json2Object then fails on the reloaded entry.
            jo.put(JSON_FIELD_TYPELOT, obj.getLotType());
            jo.put(JSON_FIELD_NUMERO_LOT, obj.getNumeroLot());
            jo.put(JSON_FIELD_QTE, obj.getQte());
            jo.put(JSON_FIELD_IDUNIT, obj.getIdUnite());
            jo.put(JSON_FIELD_IDCLASSEMENT, obj.getIdClassement());
            jo.put(JSON_FIELD_PHOTO_UPLOADED, obj.isUploaded());
            jo.put(JSON_FIELD_DATA_SYNC, obj.isDataSync());
            jo.put("isNew", obj.isNew() != null ? obj.isNew() : true);
            jo.put("isDeleted", obj.isDeleted() != null ? obj.isDeleted() : false);
            jo.put("changedSinceLastSync", obj.isChangedSinceLastSync() != null ? obj.isChangedSinceLastSync() : false);

            SharedPreferencesUtils.objectWithDates2js(jo, obj, type);
            SharedPreferencesUtils.objectWithUsers2js(jo, obj);

            if (type.equals(JSON_TYPE_REST)) {
                jo.put(JSON_FIELD_DATEPHOTO, TypeConverter.dateToJsonString(obj.getDatePhoto()));
                if (obj.getIdServer() != null)
                    jo.put("id", obj.getIdServer());
            } else {
                jo.put(JSON_FIELD_DATEPHOTO, TypeConverter.dateToDbString(obj.getDatePhoto()));
            }
            // Suppliers are written from the supplier objects, not from the id list, so fetchFou
            // must have run for the ids to survive a save.
            JSONArray jaFou = new JSONArray();
            List<HaccpFou> list = obj.getListFou();

            if (list != null) {
                for (HaccpFou fou : list
                ) {
                    JSONObject joFou = new JSONObject();
                    joFou.put(JSON_FIELD_IDFOU, fou.getId());
                    jaFou.put(joFou);

                }
            }
            jo.put(JSON_FIELD_FOULIST, jaFou);

            return jo;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", "HaccpTracPhotoSharedPref" + "Error de conversion rdm / json - " + e.getMessage(), e);
        }
        return null;
    }


    /**
     * Returns the live cached list, not a copy, so changes made by callers change the cache.
     */
    public List<HaccpTracPhoto> getList() {
        return list;
    }


    /**
     * Matching photos that are still new are dropped and their existing file is deleted. Matching
     * synced photos stay, marked as deleted and changed so the next sync reports them. An entry
     * with a null id throws NullPointerException here.
     */
    public void delete(Long id) {
        List<HaccpTracPhoto> currentList = getList();
        List<HaccpTracPhoto> keptList = new ArrayList<>();
        for (HaccpTracPhoto t : currentList
        ) {
            if (t.getId().equals(id)) {
                // si c'est une nouvelle entrée pas encore sur le serveur,
                // on supprime directement
                if (t.isNew()) {
                    if (CameraUtils.existsFile(t.getPhoto()))
                        t.getPhoto().getFile().delete();

                } else { // c'est une entrée déjà sur le serveur,
                    //on ne la supprime pas mais on index le fait qu'elle soit supprimée
                    t.setDeleted(true);
                    t.setChangedSinceLastSync(true);
                    keptList.add(t);
                }
            } else {
                keptList.add(t);
            }
        }
        // The field now points to a new list, so lists that callers got earlier from getList no
        // longer reflect the cache.
        list = keptList;
    }

    public void setList(List<HaccpTracPhoto> list) {
        this.list = list;
    }


    public void add(HaccpTracPhoto tracPhoto) {
        // Recreates the list if setList left it null. Ids are not checked for duplicates.
        if (list == null)
            list = new ArrayList<>();
        list.add(tracPhoto);
    }

    public String getRawData() {

        // Returns what is currently stored, not the unsaved in-memory list, or null if nothing has
        // been stored.
        return getStoredPref();
    }
}
