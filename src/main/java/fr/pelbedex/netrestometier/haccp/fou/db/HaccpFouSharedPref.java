/*
 * Keeps the supplier list in memory and mirrors it as a JSON array string under one
 * SharedPreferences key. The constructor loads the stored JSON through cacheStore, so the single
 * instance starts with the last persisted list, and storeCache writes the in-memory list back.
 * json2Object and object2Json convert one supplier between JSON and HaccpFou, with the editable
 * flags handled by SharedPreferencesUtils. Changes made through add or setList stay in memory
 * until storeCache runs.
 */
package fr.pelbedex.netrestometier.haccp.fou.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gestion du cache de fournisseurs rdm : sauvegarde dans sharedpref
 */
public class HaccpFouSharedPref {
    // regionATTRIBUTES
    public final String TAG = "HaccpFouSharedPref";
    /**
     * Live list shared with HaccpFouDb through getList; cacheStore sets it to a fresh list before
     * reading.
     */
    List<HaccpFou> list;
    /**
     * Key of the JSON array within the GlobalSettings.SHARED_PREF_FILENAME preferences file.
     */
    protected static final String SHAREDPREF_KEY = "haccp_fou";

    //region CONSTANTS
    private static String JSON_FIELD_NOM = "nom";
    //endregion

    private static HaccpFouSharedPref instance;
    private Context mContext;

    public HaccpFouSharedPref(Context context) {
        mContext = context;

        cacheStore();
    }

    /**
     * The first context wins, and the load from preferences happens once, when this instance is
     * built.
     */
    public static HaccpFouSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpFouSharedPref(context);
        }
        return instance;
    }

    //endregion

    // Enregistrement dans les preferences de la derniere version du cache
    public void storeToPref(JSONArray jsonArray) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHAREDPREF_KEY, jsonArray.toString());

        // commit() writes synchronously, so the data is stored by the time storeCache returns.
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);

        // Null means nothing has been stored under the key.
        return sharedPreferences.getString(SHAREDPREF_KEY, null);
    }

    /**
     * !!! A LANCER AU DEMARRAGE !!!
     * Transforme le cache stocke dans les preferences en POJO dans des listes en memoire
     */
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");

        // The list is reset before reading, so a missing or unparsable string leaves an empty list
        // rather than the previous one.
        list = new ArrayList<>();

        String rawData = getStoredPref();

        if (rawData == null) {
            Logger.w(TAG, "no data stored");
            return;
        }

        JSONArray jsonFouList;
        try {
            jsonFouList = new JSONArray(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("NetrestoHACCP", TAG + "error in stored data");
            return;
        }

        HaccpFou fou;
        try {
            for (int i = 0; i < jsonFouList.length(); i++) {
                // Entries that fail conversion are logged and skipped. A JSONException while
                // reading an element ends the loop, keeping the entries read before it.
                fou = this.json2Object(jsonFouList.getJSONObject(i), "store");
                if (fou == null) {
                    Logger.e(TAG, "stored RdmCheck cannot be converted from json to rdm - " + jsonFouList.getString(i));
                } else {
                    list.add(fou);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("NetrestoHACCP", TAG + "caching data - done");
    }

    /**
     * Creation de l'etat de stockage de la liste de fournisseurs haccp a partir des listes stockees en memoire vive
     */
    public void storeCache() {
        Log.d("NetrestoHACCP", TAG + "storing cache");

        JSONArray jsonArray = new JSONArray();

        // Serialises every supplier in list order and replaces the whole stored array, not just
        // the changed entries.
        for (HaccpFou fou : this.list) {
            jsonArray.put(this.object2Json(fou, "store"));
        }

        this.storeToPref(jsonArray);
    }

    //region UTILITIES
    // Utility functions - Conversion de l'elements entre RestService et DB locale
    public HaccpFou json2Object(JSONObject jObject, String from) {
        // A missing id or nom stays null, and a missing disabled or isFavorite defaults to false.
        // When from is "rest", the id is also copied into idServer; "store" and any other value
        // set nothing more. Returns null when a present field cannot be read as the expected type.
        try {

            HaccpFou fou = new HaccpFou();
            // Remplissage du fournisseurRdm
            fou.setId(jObject.has("id") ? jObject.getLong("id") : null);
            fou.setNom(jObject.has(JSON_FIELD_NOM) ? jObject.getString(JSON_FIELD_NOM) : null);
            fou.setDisabled(jObject.has("disabled") ? jObject.getBoolean("disabled") : false);
            // isFavorite is tested with JSONUtils.has, unlike the other fields, which use
            // JSONObject.has.
            fou.setFavorite(JSONUtils.has(jObject, "isFavorite") ? jObject.getBoolean("isFavorite") : false);

            SharedPreferencesUtils.json2ObjEditable(jObject, fou);

            if (from.equals("store")) {
                // For nothing
            } else if (from.equals("rest")) {
                fou.setIdServer(fou.getId());
            }

            return fou;
        } catch (JSONException e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            return null;
        }
    }

    public JSONObject object2Json(HaccpFou fournisseur, String to) {
        try {
            JSONObject jObject = new JSONObject();

            if (to.equals("rest")) {
            } else if (to.equals("store")) {
            }

            // Writes id, nom, disabled and isFavorite under the same keys json2Object reads, so
            // these four survive a store and reload. The remaining flags go through
            // SharedPreferencesUtils.
            jObject.put("id", fournisseur.getId());
            jObject.put(JSON_FIELD_NOM, fournisseur.getNom());
            jObject.put("disabled", fournisseur.getDisabled());
            jObject.put("isFavorite", fournisseur.isFavorite());

            SharedPreferencesUtils.objEditable2js(jObject, fournisseur);

            return jObject;
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
            return null;
        }
    }



    //endregion

    public List<HaccpFou> getList() {
        return list;
    }

    public void setList(List<HaccpFou> fouList) {
        this.list = fouList;
    }

    public void add(HaccpFou newElement) {
        // Appends in memory only; HaccpFouDb.create follows it with storeCache through commit.
        this.list.add(newElement);
    }

    public String getRawData() {
        // Returns the persisted JSON string, which can differ from the in-memory list until
        // storeCache runs.
        return this.getStoredPref();
    }
}
