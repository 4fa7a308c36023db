/*
 * Holds the hot equipment list in memory, loaded from shared preferences under the "eq_chaud" key
 * when the instance is built and written back only by storeCache. Most callers reach it through
 * the lazily created singleton. add and setList change only the in-memory list, so their changes
 * are lost unless storeCache runs afterward. It also serves lookups by id, a raw view of the
 * stored string and a debug table of all entries.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.db;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HaccpEquipementChaudDbSharedPref extends DbDataProviderBase implements HaccpEquipementChaudDb, DbDataProvider {

    public final String TAG = "HaccpEquipmentChaudDbSharedPref";
    public static final String SHAREDPREF_KEY = "eq_chaud";
    /**
     * Shared instance created on the first getInstance call; later calls return it whatever
     * context they pass.
     */
    private static HaccpEquipementChaudDbSharedPref mInstance = null;
    List<HaccpEquipementChaud> list;


    public static HaccpEquipementChaudDbSharedPref getInstance(Context context) {
        if(mInstance == null)   mInstance = new HaccpEquipementChaudDbSharedPref(context);
        return mInstance;
    }
    /**
     * initSharedPrefsUtils must run before cacheStore, which reads through sharedPrefsUtils.
     * Constructing directly gives an instance with its own list, separate from the shared one.
     */
    public HaccpEquipementChaudDbSharedPref(Context context) {
        super(context);
        this.initSharedPrefsUtils();
        this.cacheStore();
    }


    /**
     * Writes the given JSON array straight to the preference key with a synchronous commit,
     * bypassing both the in-memory list and sharedPrefsUtils.
     */
    public void storeToPref(JSONArray jsonArray) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY, jsonArray.toString());
        editor.commit();
    }
    /**
     * Returns null when nothing has been stored under the key.
     */
    private String getStoredPref() {
        SharedPreferences pref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        return pref.getString(SHAREDPREF_KEY, null);
    }

    @Override
    public List<HaccpEquipementChaud> getList() {
        // Returns the live list, so changes a caller makes to it affect the cache directly.
        return list;
    }

    @Override
    public void add(HaccpEquipementChaud haccpEquipementChaud) {
        list.add(haccpEquipementChaud);
    }


    public void setList(List<HaccpEquipementChaud> list) {
        this.list = list;
    }

    @Override
    public String getRawData() {
        return this.getStoredPref();
    }

    @Override
    protected void cacheStore() {
        // When getList returns null, an empty list is used instead so that add, getById and
        // storeCache can still work.
        list = sharedPrefsUtils.getList(HaccpEquipementChaud[].class, SHAREDPREF_KEY);
        if(list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public void storeCache() {
        sharedPrefsUtils.storeToPref(list, new HaccpEquipementChaud[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        this.sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // rien
    }

    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);
        String output = "";
        output += debugUtils.addTitle("Equipements chauds", 1);
        output += debugUtils.startTable();
        output += debugUtils.addTableheaders(new String[]{"id", "name", "T°", "T°min", "T°max", "fav", "disabled"});
        output += debugUtils.startTableBody();
        // If any row fails, the exception message is appended in its place and the table is still
        // closed.
        try {
            for (HaccpEquipementChaud equipementChaud: list) {
                output += debugUtils.addTableLine(new Object[]{equipementChaud.getId(), equipementChaud.getNom(), equipementChaud.getTemp(), equipementChaud.getTempMin(), equipementChaud.getTempMax(), equipementChaud.getFavorite(), equipementChaud.getDisabled()});
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            output += e.getMessage();
        }
        output += debugUtils.endTableBody();
        output += debugUtils.endTable();
        return output;
    }


    @Override
    public Integer getDataOrder() {
        // Fixed value; the readings store in this package returns 142.
        return 141;
    }


    public HaccpEquipementChaud getById(Long idEquipement) {
        for(HaccpEquipementChaud current: list) {
            // A null id on a stored equipment throws here; a null idEquipement returns null
            // without matching anything.
            if(current.getId().equals(idEquipement)) return current;
        }
        return null;
    }

    /**
     * Always reports synchronised; unlike the readings store, no per-entry flags are checked.
     */
    public boolean isAllDataSync() {
        return true;
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }
}
