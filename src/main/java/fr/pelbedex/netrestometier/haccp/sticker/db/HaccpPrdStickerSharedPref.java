/*
 * Holds the product sticker list in memory and stores it as a JSON array string under one key of
 * the app's shared preferences file. The constructor, run once through getInstance, loads and
 * parses the stored string into the list. Callers then read and replace the list through the
 * accessors and call storeCache to write it back. json2Object and object2Json convert single
 * stickers; their source argument selects the storage-only fields and the server-id handling.
 */
package fr.pelbedex.netrestometier.haccp.sticker.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdStickerSharedPref {

    public final String TAG = "HaccpPrdStickerSharedPref";
    private Context mContext;
    private static HaccpPrdStickerSharedPref instance;

    protected static final String SHAREDPREF_KEY = "haccp_prd_sticker";
    protected static final String JSON_FIELD_IDPRD ="idHaccpPrd";
    protected static final String JSON_FIELD_TEMPSTOCKMIN = "tempStockageMin";
    protected static final String JSON_FIELD_TEMPSTOCKMAX = "tempStockageMax";
    protected static final String JSON_FIELD_DLCJOUR = "dlcDays";
    protected static final String JSON_FIELD_DLCHOUR = "dlcHours";

    protected static final String JSON_FIELD_TYPE = "type";

    /**
     * Not null after construction, because cacheStore sets it to an empty list before any early
     * return.
     */
    List<HaccpPrdSticker> list;



    ///////////////////////////////////////
    // Shared pref
    // -------------------------------------------
    // #########################################



    public void storeToPref(JSONArray ja)
    {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences sharedPref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(SHAREDPREF_KEY, ja.toString());
        // commit writes synchronously, so the data is saved when this method returns.
        editor.commit();
    }

    private String getStoredPref() {
        SharedPreferences sharedPref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        // Returns null when nothing has been stored yet.
        return sharedPref.getString(SHAREDPREF_KEY, null);
    }

    /////////////////////////////////////////////////////////
    // Chargement / stockage
    ////////////////////////////////////////////////////////
    // ########################################


    public void cacheStore()
    {
        Logger.d(TAG, "caching stored data");
        // Reset first, so the list is empty rather than null when storage is missing or
        // unreadable.
        list = new ArrayList<HaccpPrdSticker>();


        String fromStorage = getStoredPref();

        if (fromStorage == null) {

            Logger.w(TAG, "no data stored");
            return;
        }

        JSONArray json = null;
        // An unparsable stored string leaves the list empty; the stored value itself is not
        // changed.
        try {
            json = new JSONArray(fromStorage);
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.w("NetrestoHACCP", TAG+"error in stored data");
            return;
        }

        HaccpPrdDb.getInstance(mContext);

        try {
            // Entries that fail conversion are logged and skipped. A JSONException while walking
            // the array stops the loop and keeps the items read so far.
            for (int i=0; i<json.length(); i++) {
                HaccpPrdSticker p = json2Object(json.getJSONObject(i), "store");

                if (p == null) {
                    Logger.e(TAG, "stored PrdRet cannot be converted from json to rdm - "+json.getString(i));
                } else {
                    list.add(p);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        Log.d("NetrestoHACCP", TAG+"caching data - done");
    }

    public void storeCache()
    {
        Log.d("NetrestoHACCP", TAG+"storing cache");
        JSONArray ja = new JSONArray();
        // Each sticker is written in the "store" form, which includes the storage temperature
        // fields.
        for (HaccpPrdSticker p : list) {
            ja.put(object2Json(p, "store"));
        }
        storeToPref(ja);
    }



    ////////////////////////
    // Conversion de/vers JSON
    ///////////////////////
    //#################################

    public HaccpPrdSticker json2Object(JSONObject obj_json, String source)
    {
        HaccpPrdSticker prdSticker = null;
        try {

            prdSticker = new HaccpPrdSticker();

            // Missing keys give null fields.
            prdSticker.setId(obj_json.has("id") ? obj_json.getLong("id") : null);
            prdSticker.setIdPrd(JSONUtils.has(obj_json,JSON_FIELD_IDPRD) ? obj_json.getLong(JSON_FIELD_IDPRD) : null);
            prdSticker.setDlcJour(JSONUtils.has(obj_json, JSON_FIELD_DLCJOUR) ? obj_json.getInt(JSON_FIELD_DLCJOUR) : null);
            prdSticker.setDlcHour(JSONUtils.has(obj_json, JSON_FIELD_DLCHOUR) ? obj_json.getInt(JSON_FIELD_DLCHOUR) : null);
            prdSticker.setTempStockMin( JSONUtils.has(obj_json, JSON_FIELD_TEMPSTOCKMIN) ?  obj_json.getDouble(JSON_FIELD_TEMPSTOCKMIN) : null );
            prdSticker.setTempStockMax(JSONUtils.has(obj_json, JSON_FIELD_TEMPSTOCKMAX) ? obj_json.getDouble(JSON_FIELD_TEMPSTOCKMAX) : null);


            // The literal type "unknown" maps to null. Any other value must be an exact
            // HaccpPrdUseType name; otherwise valueOf throws and the whole conversion returns
            // null.
            prdSticker.setType(JSONUtils.has(obj_json,JSON_FIELD_TYPE) && !obj_json.getString(JSON_FIELD_TYPE).equals("unknown") ? HaccpPrdUseType.valueOf(obj_json.getString(JSON_FIELD_TYPE)) : null);
            prdSticker.setFavorite(JSONUtils.has(obj_json,"isFavorite") ? obj_json.getBoolean("isFavorite") : null);

            SharedPreferencesUtils.json2ObjEditable(obj_json, prdSticker);
            // Only for source "rest" is the id also copied into idServer.
            if ("rest".equals(source)) prdSticker.setIdServer(prdSticker.getId());

        } catch (Exception e)
        {
            Logger.e(TAG, "Error de conversion json / rdm - "+e.getMessage()+ " - "+ obj_json,  e);
            return null;
        }

        return prdSticker;
    }


    public JSONObject object2Json(HaccpPrdSticker item, String source)
    {
        JSONObject obj_json = null;
        try
        {
            obj_json = new JSONObject();
            obj_json.put("id", item.getId());
            obj_json.put("idHaccpPrd", item.getIdPrd());
            obj_json.put("dlcDays", item.getDlcJour());
            obj_json.put("dlcHours", item.getDlcHour());
            // Storage temperatures are written only in the "store" form; other forms omit them.
            if ("store".equals(source)) {
                obj_json.put(JSON_FIELD_TEMPSTOCKMIN, item.getTempStockMin());
                obj_json.put(JSON_FIELD_TEMPSTOCKMAX, item.getTempStockMax());
            }

            obj_json.put("isFavorite", item.isFavorite());


            // A sticker without a type falls back to HaccpPrdUseType.ETIQUETTE.
            obj_json.put(JSON_FIELD_TYPE, item.getType() != null ? item.getType().toString() : HaccpPrdUseType.ETIQUETTE);
            SharedPreferencesUtils.objEditable2js(obj_json, item);

        }
        catch (JSONException e)
        {
            Log.e("NetrestoHACCP", TAG+"Error de conversion rdm / json - "+e.getMessage(),  e);
            return null;
        }

        return obj_json;
    }

    ////////////////////////////////////////
    // Accesseurs
    // -----------------------------------------------------
    // #######################################

    public List<HaccpPrdSticker> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here and in
     * storeCache.
     */
    public void setList(List<HaccpPrdSticker> newList) {
        list = newList;
    }



    /**
     * Returns the stored JSON string unparsed, or null if nothing is stored.
     */
    public String getRawData() {
        return getStoredPref();
    }




    /**
     * Lazily created on the first call; later calls return the same instance and do not use ctx.
     */
    public static HaccpPrdStickerSharedPref getInstance(Context ctx)
    {
        if (instance == null) instance = new HaccpPrdStickerSharedPref(ctx);
        return instance;
    }

    /**
     * Loads stored data right away, so the list is ready when getInstance returns.
     */
    public HaccpPrdStickerSharedPref(Context mContext) {

        this.mContext = mContext;
        cacheStore();
    }




    /**
     * Builds JSON array text with six entries per product from HaccpPrdDb. Each entry has id 1,
     * dlcDays and dlcHours between 2 and 6, and a one-in-five chance of being a favorite.
     */
    private String getStaticJSON() {
        String str = "[";
        List<HaccpPrd> prdList = HaccpPrdDb.getInstance(mContext).getList();
        boolean isFirst = true;
        for (int i=0; i<6; i++) {
            for (HaccpPrd p : prdList) {
                if (!isFirst) str += ", ";
                str += getJsonItem(1l, p.getId(), new Long(getRandomNumber(5)+1), new Long(getRandomNumber(5)+1), (getRandomNumber(5) == 1));
                isFirst = false;
            }
        }
        str += "]";
        return str;
    }

    /**
     * Returns a value from 1 to bound: nextInt gives 0 to bound-1, and one is added. Example:
     * bound 5 gives 1 to 5.
     */
    private Integer getRandomNumber(int bound) {
        Random rand = new Random();
        int randomInt = rand.nextInt(bound);
        return randomInt+1;
    }

    /**
     * Assembles one object by string concatenation, using the keys json2Object reads; the values
     * are inserted unquoted.
     */
    private String getJsonItem(Long id, Long idPrd, Long dlcDays, Long dlcHours, boolean isFavorite) {
        String str =        "{";
        str +=                  "\"id\":"+id+", ";
        str +=                  "\"idHaccpPrd\": "+idPrd+", ";
        str +=                  "\"dlcDays\": "+dlcDays+",";
        str +=                  "\"dlcHours\": "+dlcHours+",";
        str +=                  "\"isFavorite\": "+isFavorite;
        str +=          "}";
        return str;
    }

}
