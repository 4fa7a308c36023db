/*
 * Keeps traceability groupings in memory as a list loaded from shared preferences under one key,
 * and writes that list back when asked. The constructor first gets the shared preferences helper
 * and then loads the list. Reads and lookups then work on this cached list until storeCache saves
 * it; setList only replaces the cache and does not save. The class also renders the cached list as
 * a debug table and gives its key to the common data-provider base.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracClassement;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class HaccpTracClassementDbSharedPref extends DbDataProviderBase implements HaccpTracClassementDb, DbDataProvider {
    protected static final String SHAREDPREF_KEY = "trac_group";
    public final String TAG = "HaccpTracClassementDbSharedPref";
    /**
     * Shared instance that getInstance creates lazily. The constructor is public too, so other
     * instances can still be made.
     */
    private static HaccpTracClassementDbSharedPref mInstance;

    List<HaccpTracClassement> list;


    public HaccpTracClassementDbSharedPref(Context context) {

        super(context);
        // Order matters here: cacheStore reads through sharedPrefsUtils, and that field is only
        // set by initSharedPrefsUtils.
        initSharedPrefsUtils();
        cacheStore();
    }

    /**
     * The first call builds the instance with that call's context. Later calls ignore their
     * context and return the same object. No synchronization is done.
     */
    public static HaccpTracClassementDbSharedPref getInstance(Context context) {
        if (mInstance == null)
            mInstance = new HaccpTracClassementDbSharedPref(context);

        return mInstance;
    }

    @Override
    public List<HaccpTracClassement> getList() {
        return list;
    }

    @Override
    public void setList(List<HaccpTracClassement> list) {
        this.list = list;
    }

    @Override
    public HaccpTracClassement getById(Long id) {
        // A null id matches nothing. Otherwise the first entry whose id equals the given one is
        // returned, or null when no entry matches.
        if (id != null) {
            for (HaccpTracClassement cat : list
            ) {
                if (id.equals(cat.getId()))
                    return cat;
            }
        }

        return null;
    }

    @Override
    protected void cacheStore() {
        // When the helper returns null, an empty list is used instead. This lets the loops and the
        // list.size() call in storeCache work after loading.
        list = sharedPrefsUtils.getList(HaccpTracClassement[].class, SHAREDPREF_KEY);
        if (list == null)
            list = new ArrayList<>();
    }

    @Override
    public void storeCache() {
        // Overwrites what is stored under the same key the list was loaded from. Changes made
        // through setList, or on the entries themselves, exist only in memory until this runs.
        sharedPrefsUtils.storeToPref(list, new HaccpTracClassement[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public String getReadableData() {
        DebugUtils debug = DebugUtils.getInstance(mContext);


        String msg = "";
        msg = msg + debug.addTitle("Groupes de tracabilité", 1);

        msg += debug.startTable();
        msg += debug.addTableheaders(new String[]{"id", "nom", "ordre", "disabled"});
        msg += debug.startTableBody();
        // If building a row fails, the error is logged and its message is appended in place of the
        // remaining rows. The table body and the table are still closed, and the text is still
        // returned.
        try {
            for (HaccpTracClassement cat : list
            ) {
                msg += debug.addTableLine(new Object[]{cat.getId(), cat.getName(), cat.getOrdre(), cat.getDisabled()});
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            msg += e.getMessage();
        }
        msg += debug.endTableBody();
        msg += debug.endTable();

        return msg;
    }

    @Override
    public Integer getDataOrder() {
        return 121;
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // pas de données annexes a supprimer
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

}
