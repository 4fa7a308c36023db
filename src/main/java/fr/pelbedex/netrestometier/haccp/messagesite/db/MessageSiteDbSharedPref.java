/*
 * Holds the MessageSite list in memory, loaded from shared preferences under message_site when the
 * single instance is built. getList and setList work only on that in-memory list; nothing is
 * written until commit calls storeCache. getReadableData renders the same list as a debug table
 * with id, start date and end date.
 */
package fr.pelbedex.netrestometier.haccp.messagesite.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.messagesite.model.MessageSite;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageSiteDbSharedPref extends DbDataProviderBase implements MessageSiteDb, DbDataProvider {
    /**
     * Shared-preferences key for both loading and storing the list.
     */
    protected static final String SHAREDPREF_KEY = "message_site";
    private static MessageSiteDb mInstance;
    List<MessageSite> list;

    public MessageSiteDbSharedPref(Context context) {
        super(context);
        this.TAG = MessageSiteDbSharedPref.class.getSimpleName();
        initSharedPrefsUtils();
        cacheStore();
    }

    /**
     * Lazily built single instance; the context of the first call is the one kept.
     */
    public static MessageSiteDb getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new MessageSiteDbSharedPref(ctx);
        }
        return mInstance;
    }

    /**
     * The only path in this class that writes changes back to shared preferences.
     */
    public void commit() {
        storeCache();
    }

    @Override
    public List<MessageSite> getList() {
        return list;
    }

    @Override
    public void setList(List<MessageSite> list) {
        // Replaces the in-memory list only; a later commit stores it.
        this.list = list;
    }

    @Override
    protected void cacheStore() {
        // A missing or unreadable entry comes back as null and is replaced by an empty list, so
        // list is never null after construction.
        list = sharedPrefsUtils.getList(MessageSite[].class, SHAREDPREF_KEY);
        if (list == null) {
            list = new ArrayList<>();
        }
    }


    @Override
    public void storeCache() {
        // A fresh ArrayList copy of the list is stored, and the array passed next has the same
        // size as the list.
        List<MessageSite> storeList = new ArrayList<>(list);
        sharedPrefsUtils.storeToPref(storeList, new MessageSite[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // Resetting this store also resets the alarms held by CuissonUtils.
        CuissonUtils.getInstance(mContext).resetAlarms();
    }

    public String getReadableData() {
        String res = "";
        DebugUtils dbt = DebugUtils.getInstance(mContext);

        res += dbt.addLine(getReadableDataTitleHtml(), 1);
        res += dbt.startUl();
        res += dbt.startTable();
        res += dbt.addTableheaders("id", "dateDeb", "dateFin");
        res += dbt.startTableBody();

        // A failure while formatting a row appends the exception message, and the table is still
        // closed below.
        try {
            for (MessageSite msg : list) {
                res += dbt.addTableLine(
                        msg.getId(),
                        msg.getDateDebut() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(msg.getDateDebut()) : "-",
                        msg.getDateFin() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(msg.getDateFin()) : "-"
                );
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des donn\u00e9es pour l'affichage lisible");
            res += e.getMessage();
        }
        res += dbt.endTableBody();
        res += dbt.endTable();
        res += dbt.endUl();
        return res;
    }

    @Override
    public Integer getDataOrder() {
        // Both message stores in this package report the same order, 900.
        return 900;
    }

    @Override
    public String getReadableDataTitle() {
        return "Messages site";
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }
}
