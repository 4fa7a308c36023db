/*
 * Holds every User in one in-memory list, loaded from shared preferences through SharedPrefsUtils
 * at construction and written back by storeCache under the "users" key. One shared instance comes
 * from getInstance. Lookups scan that list, and the base-class hooks supply the key, the data
 * order and a readable table built with DebugUtils.
 */
package fr.pelbedex.netrestometier.sign.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.sign.UserPhotoUpdater;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.model.User.UserType;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDbSharedPref extends DbDataProviderBase implements UserDb, DbDataProvider {
	public final String TAG = "UserDbSharedPref";
	protected static final String SHAREDPREF_KEY = "users";
    private static UserDbSharedPref mInstance;
	List<User> list;


    public UserDbSharedPref(Context context) {
    	super(context);
		initSharedPrefsUtils();
		cacheStore();    
    }
    
    /**
     * Not synchronized, and once the instance exists later Context arguments are ignored.
     */
    public static UserDbSharedPref getInstance(Context context) {
		if(mInstance == null)
			mInstance = new UserDbSharedPref(context);
		return mInstance;
	}
    
	@Override
	public User getById(Long id, UserType type) {
		// Linear scan; a user matches only when both type and id agree, so an RH and a HACCP
		// employee with the same id stay separate.
		if(id==null) return null;
		for (User user : list) {
			if(user.getType().equals(type) && id.equals(user.getId()))
				return user;
		}
		return null;
	}

	@Override
	public List<User> getList() {
		return list;
	}
	
	/**
	 * Replaces only the reference; nothing is saved until storeCache runs.
	 */
	@Override
	public void setList(List<User> list) {
		this.list = list;
	}
	

	/**
	 * Returns a new list, so callers can change it without touching the cached one.
	 */
	@Override
	public List<User> getListActive() {
		List<User> filteredList = new ArrayList<User>();
		for (User user : this.list) {
			if(user.getDisabled()) continue;
			filteredList.add(user);
		}
		return filteredList;
	}

	@Override
	protected String getSharedPrefKey() {
		return SHAREDPREF_KEY;
	}
	
	@Override
	protected void cacheStore() {
		list = sharedPrefsUtils.getList(User[].class, getSharedPrefKey());
		// A missing stored value gives null, and replacing it with an empty list keeps the scans
		// in getById, getListActive and storeCache from failing.
		if(null == list){
			list = new ArrayList<User>();
		}
	}

	@Override
	protected void storeCache() {
		 sharedPrefsUtils.storeToPref(list, new User[list.size()], getSharedPrefKey());
	}
	

	@Override
	protected void initSharedPrefsUtils() {
    	sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
	}

    /**
     * Resetting user data also deletes the files handled by UserPhotoUpdater.
     */
    @Override
    protected void doResetDataAdditionnalActions() {
    	UserPhotoUpdater userPhotoUpdater = new UserPhotoUpdater();
		userPhotoUpdater.deleteFiles();
    }

	@Override
	public Integer getDataOrder() {
		return Integer.valueOf(5);
	}
	
	@Override
	public String getReadableData() {
		String txt = "";
		DebugUtils dbu = DebugUtils.getInstance(mContext);
		txt += dbu.addTitle("Users",1);
		txt += dbu.startTable();
		txt += dbu.addTableheaders(new String[] {"id", "type", "nom", "prenom", "manager", "disabled"});
		txt += dbu.startTableBody();
		// An exception while writing rows is logged and its message is added to the text, and the
		// table is still closed after it.
		try {
			for (User user : list) {
				txt += dbu.addTableLine(new Object[] { user.getId(), user.getType(), user.getNom(), user.getPrenom(), user.getManager(), user.getDisabled()});
			}
		} catch (Exception e) {
			Logger.e(TAG,"erreur de lecture des données pour l'affichage lisible");
			txt += e.getMessage();
		}
		txt += dbu.endTableBody();
		txt += dbu.endTable();
		return txt;
	}
}
