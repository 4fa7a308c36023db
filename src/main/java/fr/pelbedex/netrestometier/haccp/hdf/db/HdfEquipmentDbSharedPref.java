/*
 * Holds the HaccpHdfEquipement records in one in-memory list, loaded from shared preferences under
 * their own key by a lazily created single instance. Edits stay in memory until storeCache writes
 * a copy back. getById serves the test store's fetchEquipment, and getReadableData renders the
 * records as an HTML debug table.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class HdfEquipmentDbSharedPref extends DbDataProviderBase implements HdfEquipmentDb, DbDataProvider {

    /**
     * Its own preference key, kept apart from the test entries' key.
     */
    protected static final String SHAREDPREF_KEY = "hdf_equipments";
    /**
     * Built on the first getInstance call and reused afterwards, keeping that first context.
     */
    private static HdfEquipmentDbSharedPref mInstance;
    List<HaccpHdfEquipement> list;

    /**
     * initSharedPrefsUtils must run before cacheStore, because cacheStore reads through
     * sharedPrefsUtils.
     */
    public HdfEquipmentDbSharedPref(Context context) {
        super(context);
        TAG = HdfEquipmentDbSharedPref.class.getSimpleName();
        initSharedPrefsUtils();
        cacheStore();
    }


    public static HdfEquipmentDbSharedPref getInstance(Context context) {
        if (mInstance == null) mInstance = new HdfEquipmentDbSharedPref(context);
        return mInstance;
    }


    @Override
    public HaccpHdfEquipement getById(Long id) {
        for (HaccpHdfEquipement equipment : list) {
            if (equipment.getId().equals(id)) {
                return equipment;
            }
        }
        Logger.e(TAG, "getById() ERROR - id:" + id + " not found");
        return null;
    }

    @Override
    public List<HaccpHdfEquipement> getList() {
        return list;
    }

    @Override
    public void setList(List<HaccpHdfEquipement> newList) {
        list = newList;
    }


    // **********************************************
    // Shared Pref ( stockage )
    // **********************************************

    @Override
    protected void cacheStore() {
        list = sharedPrefsUtils.getList(HaccpHdfEquipement[].class, SHAREDPREF_KEY);
        // An empty list replaces a missing stored value, so the list is never null.
        if (list == null) list = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void storeCache() {
        // Shallow copy of the list. Unlike the test store, there are no linked objects to detach
        // before serializing.
        ArrayList localList = new ArrayList(list);
        // The sized array only supplies the element type for serialization.
        sharedPrefsUtils.storeToPref(localList, new HaccpHdfEquipement[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }


    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }


    // **********************************************
    // Debug / readableData
    // **********************************************

    @Override
    public String getReadableData() {
        // Builds the HTML debug table through DebugUtils, one row per record.
        String data = "";
        DebugUtils debug = DebugUtils.getInstance(mContext);
        data += debug.addLine(getReadableDataTitleHtml(), 1);
        data += debug.startUl();
            data += debug.startTable();
                data += debug.addTableheaders(new String[]{"id","name", "disabled", "order" });
                data += debug.startTableBody();
                // An exception is caught and its message appended, so the table and list tags
                // below are still closed.
                try {
                    for (HaccpHdfEquipement equipement: list) {
                        data += debug.addTableLine(new Object[]{
                            equipement.getId(),
                            equipement.getName(),
                            equipement.isDisabled(),
                            equipement.getOrder()
                        });
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
                    data += e.getMessage();
                }
                data += debug.endTableBody();
            data += debug.endTable();

        data += debug.endUl();
        return data;
    }

    @Override
    public String getReadableDataTitle() {
        return "Huile de friture - Equipements";
    }

    @Override
    public Integer getDataOrder() {
        // servira à ordonner l'affichage dans la vue readable data dans le menu test
        return 3000;
    }

    @Override
    protected void doResetDataAdditionnalActions() { }



}
