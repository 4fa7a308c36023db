/*
 * Keeps audit models in memory, loaded from shared preferences under the "audit_model" key when
 * the single shared instance is built. Lookups and setList work on the in-memory list only.
 * storeCache writes the whole list back, and getReadableData renders id, name and question count
 * as an HTML table.
 */
package fr.pelbedex.netrestometier.haccp.audit2.db;

import android.content.Context;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditModelDbSharedPref extends DbDataProviderBase implements AuditModelDb, DbDataProvider {

    private static AuditModelDb mInstance;
    protected static final String SHAREDPREF_KEY = "audit_model";

    /**
     * Never null after cacheStore, which turns a missing stored value into an empty list.
     */
    List<AuditModel> list;

    public AuditModelDbSharedPref(Context context) {
        super(context);
        TAG = AuditModelDbSharedPref.class.getSimpleName();
        // Has to come before cacheStore, since loading reads through sharedPrefsUtils.
        initSharedPrefsUtils();
        cacheStore();
    }

    public static AuditModelDb getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new AuditModelDbSharedPref(context);
        }
        return mInstance;
    }

    /**
     * Force all list
     *
     * @param list list of models
     */
    @Override
    public void setList(List<AuditModel> list) {
        // Swaps the in-memory list only; it reaches storage on the next storeCache.
        this.list = list;
    }

    /**
     * @param id of model
     * @return The right model or null if not found
     */
    @Override
    public AuditModel getById(Long id) {
        // Linear search; each stored model needs a non-null id, since equals is called on it.
        for (AuditModel tmp : list) {
            if (tmp.getId().equals(id)) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * @return Full list of models stored
     */
    @Override
    public List<AuditModel> getList() {
        return list;
    }

    /**
     * Fetch models stored in pref and put them in memory
     */
    @Override
    protected void cacheStore() {
        // Reads the stored AuditModel array; null means nothing was stored yet.
        list = sharedPrefsUtils.getList(AuditModel[].class, SHAREDPREF_KEY);
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    /**
     * Store list of models in shared pref
     */
    @Override
    public void storeCache() {
        // Rewrites the full list each call from a copy, with an AuditModel array of equal length
        // passed to storeToPref.
        ArrayList<AuditModel> arrayList = new ArrayList<>(list);
        sharedPrefsUtils.storeToPref(arrayList, new AuditModel[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);

        String htmlString = "";
        htmlString += debugUtils.addLine(getReadableDataTitleHtml(), 1);
        htmlString += debugUtils.startUl();

        List<AuditModel> list = AuditModelDbSharedPref.getInstance(mContext).getList();

        htmlString += debugUtils.startTable();
        htmlString += debugUtils.addTableheaders(new String[]{"id", "nom", "nbQuestions"});
        htmlString += debugUtils.startTableBody();
        // Each model must have a non-null question list, since its size fills the last column; a
        // model with three questions shows 3.
        for (AuditModel model : list) {
            htmlString += debugUtils.addTableLine(new Object[]{
                    model.getId(),
                    model.getNom(),
                    model.getListQuestion().size()
            });
        }
        htmlString += debugUtils.endTableBody();
        htmlString += debugUtils.endTable();
        htmlString += debugUtils.endUl();
        return htmlString;
    }

    @Override
    public String getReadableDataTitle() {
        return "Audit models";
    }

    @Override
    public Integer getDataOrder() {
        return 160;
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        CuissonUtils.getInstance(mContext).resetAlarms();
    }
}
