/*
 * Keeps the read state of user info messages in shared preferences as a list of
 * UserInfoMessageRead records, each tied to a message, user id and user type. The single shared
 * instance loads the list once and mirrors it in a map keyed by those three values, so isRead is
 * one lookup for the last connected user. setRead appends a record, persists it through commit()
 * and rebuilds the map; getReadableData renders the list as a debug table.
 */
package fr.pelbedex.netrestometier.userinfomessage.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.test.DebugUtils;
import fr.pelbedex.netrestometier.userinfomessage.UserInfoMessageUid;
import fr.pelbedex.netrestometier.userinfomessage.model.UserInfoMessageRead;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoMessageDbSharedPref extends DbDataProviderBase implements UserInfoMessageDb, DbDataProvider {

    private static final String SHAREDPREF_KEY = "user_info_overlay_message_read";

    private static UserInfoMessageDbSharedPref mInstance;

    public static final String TAG = UserInfoMessageDbSharedPref.class.getSimpleName();

    private List<UserInfoMessageRead> list;

    private Map<String, UserInfoMessageRead> map;

    // Constructor
    public UserInfoMessageDbSharedPref(Context context) {
        super(context);
        // The preferences helper must be set before cacheStore reads from it; cacheStore also
        // fills the map, so list and map agree once construction ends.
        initSharedPrefsUtils();
        cacheStore();
        updateMaps();
    }

    /**
     * The context passed on the first call is the one the instance keeps; later arguments are
     * ignored.
     */
    public static UserInfoMessageDbSharedPref getInstance(Context context) {
        if (mInstance == null) {
            Logger.d(TAG, "creating instance");
            mInstance = new UserInfoMessageDbSharedPref(context);
            Logger.d(TAG, "new instance "+ mInstance);
        } else {
            Logger.d(TAG, "instance exists "+ mInstance);
        }
        return mInstance;
    }

    public void updateMaps() {
        // Rebuilt from scratch on each call; when the list holds duplicate keys, the later record
        // wins in the map.
        map = new HashMap<>();
        for (UserInfoMessageRead  info : list) {
            String mapKey = getMapKey(info);
            map.put(mapKey, info);
        }
    }

    private String getMapKey(UserInfoMessageRead info) {
        return getMapKey(info.getMessageUid(), info.getUserId(), info.getUserType());
    }

    private String getMapKey(UserInfoMessageUid uid, Long userId, User.UserType userType) {
        // Plain concatenation with no separator: FT_LIST_SIZE_LIMIT_FORCE_FILTER with user id 42
        // gives FT_LIST_SIZE_LIMIT_FORCE_FILTER42 followed by the user type's string form; a null
        // id appears as null.
        return uid.name()+userId+userType;
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected void cacheStore() {
        // An absent stored value yields an empty list, so later code can iterate and append
        // without null checks.
        list = sharedPrefsUtils.getList(UserInfoMessageRead[].class, SHAREDPREF_KEY);
        if (list == null) {
            list = new ArrayList<>();
        }
        updateMaps();
    }

    @Override
    protected void storeCache() {
        ArrayList<UserInfoMessageRead> tempList = new ArrayList<>(list);
        sharedPrefsUtils.storeToPref(tempList, new UserInfoMessageRead[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    @Override
    protected void doResetDataAdditionnalActions() {

    }

    @Override
    public boolean isRead(UserInfoMessageUid uid) {
        User lastUser = HaccpApplication.getInstance().getLastConnectedUser();
        // With no last connected user, every message counts as unread.
        if (lastUser == null) return false;
        String mapKey = getMapKey(uid, lastUser.getId(), lastUser.getType());
        return map.get(mapKey) != null;
    }

    @Override
    public void setRead(UserInfoMessageUid uid) {
        User user = HaccpApplication.getInstance().getCurrentUser();
        Long userId =  user.getId();
        User.UserType userType = user.getType();
        UserInfoMessageRead info = new UserInfoMessageRead();
        info.setMessageUid(uid);
        info.setUserId(userId);
        info.setUserType(userType);
        Date now = new Date();
        info.setDateC(now);
        info.setDateM(now);
        // Appends without looking for an existing record, so marking the same message twice keeps
        // both in the list, while the map holds one key for it.
        list.add(info);
        commit();
        // Rebuilt after commit so the next isRead sees the new record.
        updateMaps();
    }

	@Override
	public Integer getDataOrder() {
		return 1000;
	}

	@Override
	public String getReadableData() {

		DebugUtils debUtils = DebugUtils.getInstance(mContext);

		final String[] headers = {"date", "messageUid", "userId", "userType", "dateC"};

		// Title
		String result = "" + debUtils.addTitle("USER INFO MESSAGE READ", 1);

		if (list.size() > 0) {

			// Start table
			result += debUtils.startTable();

			// Table headers
			result += debUtils.addTableheaders(headers);

			// Start table body
			result += debUtils.startTableBody();

			// Table lines
			for (UserInfoMessageRead userInfo : list) {
				// One value per header, in the same order; the first and last columns both come
				// from getDateC, once as a day and once with the time.
				Object[] lineValues = {
						DateUtils.getFormatter("dd/MM/yyyy").format(userInfo.getDateC()),
						userInfo.getMessageUid(),
						userInfo.getUserId(),
						userInfo.getUserType(),
						userInfo.getDateC() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(userInfo.getDateC()) : "-"
				};
				result += debUtils.addTableLine(lineValues);
			}

		} else {
			result += debUtils.addLine("aucune donnée");
		}

		// End table
		result += debUtils.endTableBody();
		result += debUtils.endTable();

		return result;
	}


}
