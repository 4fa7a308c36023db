/*
 * Records which user has read which site message, as MessageSiteUserRead entries stored in shared
 * preferences under message_site_user_read. Each entry pairs a user key built from the user's id
 * and type with a message id. Two lookup maps, built from the entry list at construction and on
 * each commit, are what isRead queries. setAllRead and getUnreadCount check the current
 * MessageSiteDbSharedPref list against those maps, so reads added by setAllRead show in
 * getUnreadCount only after commit.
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
import fr.pelbedex.netrestometier.haccp.messagesite.model.MessageSiteUserRead;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSiteUserReadDbSharedPref extends DbDataProviderBase implements MessageSiteUserReadDb, DbDataProvider {
    protected static final String SHAREDPREF_KEY = "message_site_user_read";
    private static MessageSiteUserReadDb mInstance;
    List<MessageSiteUserRead> list;
    /**
     * Derived from list by refreshMap: user key to the message ids read, and message id to the
     * user keys that read it.
     */
    Map<String, List<Long>> mapMessageByUser;
    Map<Long, List<String>> mapUserByMessage;

    public MessageSiteUserReadDbSharedPref(Context context) {
        super(context);
        this.TAG = MessageSiteUserReadDbSharedPref.class.getSimpleName();
        initSharedPrefsUtils();
        cacheStore();
        refreshMap();
    }

    public static MessageSiteUserReadDb getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new MessageSiteUserReadDbSharedPref(ctx);
        }
        return mInstance;
    }

    /**
     * Rebuilds both maps from scratch; records (u1, 3), (u1, 4), (u2, 3) give u1 to [3, 4], u2 to
     * [3], and 3 to [u1, u2], 4 to [u1].
     */
    private void refreshMap() {
        mapMessageByUser = new HashMap<>();
        mapUserByMessage = new HashMap<>();
        for (MessageSiteUserRead ur : list) {
            String uid = ur.getUidUser();
            Long idMsg = ur.getIdMessage();
            List<Long> lst = mapMessageByUser.get(uid);
            if (lst == null) {
                lst = new ArrayList<>();
            }
            lst.add(idMsg);
            mapMessageByUser.put(uid, lst);

            List<String> lstUids = mapUserByMessage.get(idMsg);
            if (lstUids == null) {
                lstUids = new ArrayList<>();
            }
            lstUids.add(ur.getUidUser());
            mapUserByMessage.put(idMsg, lstUids);
        }
    }

    // A user is identified by its id followed by its type
    private String getUidUser(User user) {
        // Id and type are joined with no separator; an id 12 and a type printing as T give "12T".
        return user.getId() + user.getType().toString();
    }

    private boolean isRead(Long idMsg, User user) {
        String uid = getUidUser(user);
        List<Long> lst = mapMessageByUser.get(uid);
        if (lst == null) {
            return false;
        }
        // Ids are boxed Longs, so equals compares values where == would compare references.
        for (Long id : lst) {
            if (id.equals(idMsg)) {
                return true;
            }
        }
        return false;
    }

    private void addReadForUser(Long idMsg, User user) {
        String uid = getUidUser(user);
        MessageSiteUserRead msu = new MessageSiteUserRead();
        // Each record gets a time-based id from DateUtils.getUniqueCurrentTimeMS, and its modified
        // date starts equal to its creation date.
        msu.setId(DateUtils.getUniqueCurrentTimeMS());
        msu.setIdMessage(idMsg);
        msu.setUidUser(uid);
        msu.setDateC(new Date());
        msu.setDateM(msu.getDateC());
        // Only the list grows here; the maps stay as they were until commit runs refreshMap.
        list.add(msu);
    }

    /**
     * The entries are stored before the maps are rebuilt, so isRead sees newly added reads after
     * this call.
     */
    public void commit() {
        storeCache();
        refreshMap();
    }

    /**
     * Adds a record for each message the user has not read yet, then leaves storing them to
     * commit.
     */
    @Override
    public void setAllRead(User user) {
        List<MessageSite> msgs = MessageSiteDbSharedPref.getInstance(mContext).getList();
        String uid = getUidUser(user);
        for (MessageSite msg : msgs) {
            if (isRead(msg.getId(), user) == false) {
                addReadForUser(msg.getId(), user);
            }
        }
    }

    /**
     * Counts the messages with no read record for this user; with 3 messages and 1 read, it
     * returns 2.
     */
    @Override
    public long getUnreadCount(User user) {
        List<MessageSite> msgs = MessageSiteDbSharedPref.getInstance(mContext).getList();
        long count = 0;
        for (MessageSite msg : msgs) {
            if (isRead(msg.getId(), user) == false) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void cacheStore() {
        // A null result becomes an empty list, so refreshMap and the loops never run over null.
        list = sharedPrefsUtils.getList(MessageSiteUserRead[].class, SHAREDPREF_KEY);
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public void storeCache() {
        // The stored value is a separate ArrayList copy of the records.
        List<MessageSiteUserRead> storeList = new ArrayList<>(list);
        sharedPrefsUtils.storeToPref(storeList, new MessageSiteUserRead[list.size()], SHAREDPREF_KEY);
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
        res += dbt.addTableheaders("id", "uidUser", "idMsg", "dateC");
        res += dbt.startTableBody();

        // A failure while formatting a row appends the exception message, and the table is still
        // closed below.
        try {
            for (MessageSiteUserRead ur : list) {
                res += dbt.addTableLine(
                        ur.getId(),
                        ur.getUidUser(),
                        ur.getIdMessage(),
                        ur.getDateC() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(ur.getDateC()) : "-"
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
        // Same order value as MessageSiteDbSharedPref.
        return 900;
    }

    @Override
    public String getReadableDataTitle() {
        return "Messages site user reads";
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }
}
