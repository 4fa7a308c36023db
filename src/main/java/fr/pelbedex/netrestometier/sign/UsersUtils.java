/*
 * Keeps the sign-in user and employee lists: a JSON text saved in shared preferences under one key
 * is parsed by cacheUserList into typed User lists, which are filled on construction and emptied
 * by deleteUsers. One shared instance comes from getInstance. Static helpers link records
 * implementing ObjectWithUser to a User in their C and M slots by setting the one id field that
 * matches the user's UserType. fetchUser turns those ids back into users through UserDb.
 */
package fr.pelbedex.netrestometier.sign;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.db.UserDb;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.model.User.UserType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersUtils {
	
	private String LOG_TAG = "UsersUtils - ";
	/**
	 * Created lazily by getInstance and never reset, so every caller shares the same lists and the
	 * Context from the first call.
	 */
	private static UsersUtils instance;
	private ArrayList<User> list;
	private ArrayList<User> listHaccpEmp;
	private ArrayList<User> listRhEmp;
	private ArrayList<User> listUser;
	private final Context mContext;

	/**
	 * Preference key that holds the whole users JSON text; storeJSON writes it, getStoredJOSN
	 * reads it and deleteUsers removes it.
	 */
	private static final String SHAREDPREF_KEY_USERS_JSON = "users_json";

	/**
	 * Fills the lists at once from any JSON already stored; with nothing stored they stay empty.
	 */
	public UsersUtils(Context context) {
		mContext = context;
		list = new ArrayList<User>();
		listRhEmp = new ArrayList<User>();
		listHaccpEmp = new ArrayList<User>();
		listUser = new ArrayList<User>();
		cacheUserList();
	}
	
	/**
	 * Not synchronized, and once the instance exists the Context passed on later calls is ignored.
	 */
	public static UsersUtils getInstance(Context context) {
		if(instance == null)
			instance = new UsersUtils(context);
		return instance;
	}
	
	/**
	 * Reads the whole users.json asset into a UTF-8 string, sizing the buffer from available() and
	 * filling it with a single read; returns null if the asset can't be opened or read.
	 */
	public String getJSONFromFile(Context context) {
		String json = null;
	    try {
	        InputStream is = context.getAssets().open("users.json");
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        json = new String(buffer, "UTF-8");
	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;
	} 

	
	// reads the bundled users.json asset
	public String getJSONFromWeb(Context context) {
		String json = null;
	    try {
	        InputStream is = context.getAssets().open("users.json");
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        json = new String(buffer, "UTF-8");
	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;
	} 
	
	
	/**
	 * Rebuilds the typed lists from the stored JSON. Each of the three arrays is optional, and
	 * each entry needs id, nom, prenom and code, plus disabled in the haccp_employes and users
	 * arrays.
	 */
	public void cacheUserList() {
		
		String jsonString = getStoredJOSN();
    	// With nothing stored, or text that isn't valid JSON, the method returns before the lists
    	// are replaced, so their previous contents stay.
    	if(jsonString == null) {
    		Log.w(LOG_TAG, "no user list stored");
    		return;
    	}
    	JSONObject jsonData;
		try {
			jsonData = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.w(LOG_TAG, "error in stored user list");
			return;
		}

		// New lists are made before parsing, so a JSONException on one entry stops the parsing and
		// keeps only the entries read before it.
		listHaccpEmp = new ArrayList<User>();
		listRhEmp = new ArrayList<User>();
		listUser = new ArrayList<User>();
		
		try {
			
	        if(jsonData.has("rh_employes")) {
	        	JSONArray jsonArray = jsonData.getJSONArray("rh_employes");
	    		for(int i = 0; i < jsonArray.length(); i++) {
	    			JSONObject jsonEmployeRh;
	    			jsonEmployeRh = jsonArray.getJSONObject(i);
	    			User emp = new User();
	    			emp.setId(jsonEmployeRh.getLong("id"));
	    			emp.setNom(jsonEmployeRh.getString("nom"));
	    			emp.setPrenom(jsonEmployeRh.getString("prenom"));
	    			emp.setCode(jsonEmployeRh.getString("code"));
	    			// rh_employes entries carry no disabled flag, so they are always enabled; no
	    			// entry from any array is marked as manager.
	    			emp.setDisabled(false);
	    			emp.setType(UserType.RH);
	    			emp.setManager(false);
	    			listRhEmp.add(emp);
	    		}
	        }
	        
	        if(jsonData.has("haccp_employes")) {
	        	JSONArray jsonArray = jsonData.getJSONArray("haccp_employes");
	    		for(int i = 0; i < jsonArray.length(); i++) {
	    			JSONObject jsonEmployeHaccp;
	    			jsonEmployeHaccp = jsonArray.getJSONObject(i);
	    			User emp = new User();
	    			emp.setId(jsonEmployeHaccp.getLong("id"));
	    			emp.setNom(jsonEmployeHaccp.getString("nom"));
	    			emp.setPrenom(jsonEmployeHaccp.getString("prenom"));
	    			emp.setCode(jsonEmployeHaccp.getString("code"));
	    			emp.setDisabled(jsonEmployeHaccp.getBoolean("disabled"));
	    			emp.setType(UserType.HACCP);
	    			emp.setManager(false);
	    			listHaccpEmp.add(emp);
	    		}
	        }
	        
	        if(jsonData.has("users")) {
	        	JSONArray jsonArray = jsonData.getJSONArray("users");
	    		for(int i = 0; i < jsonArray.length(); i++) {
	    			JSONObject jsonUser;
	    			jsonUser = jsonArray.getJSONObject(i);
	    			User emp = new User();
	    			emp.setId(jsonUser.getLong("id"));
	    			emp.setNom(jsonUser.getString("nom"));
	    			emp.setPrenom(jsonUser.getString("prenom"));
	    			emp.setCode(jsonUser.getString("code"));
	    			emp.setDisabled(jsonUser.getBoolean("disabled"));
	    			emp.setType(UserType.USER);
	    			emp.setManager(false);
	    			listHaccpEmp.add(emp);
	    		}
	        }

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the JSON with a synchronous commit but doesn't parse it, so call cacheUserList
	 * afterwards for the lists to show the new data.
	 */
	public void storeJSON(JSONObject jsonData) {
        Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY_USERS_JSON, jsonData.toString());
        editor.commit();
	}

    /**
     * Returns null when no users JSON has been stored.
     */
    private String getStoredJOSN() {
    	SharedPreferences mSharedPref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
    	String res = mSharedPref.getString(SHAREDPREF_KEY_USERS_JSON, null);
    	return res;
    }
    
    
	/**
	 * Removes the stored JSON and empties the lists, so a later cacheUserList finds nothing and
	 * logs a warning.
	 */
	public void deleteUsers() {
		
		Editor edit = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
        edit.remove(SHAREDPREF_KEY_USERS_JSON);
        edit.commit();
        
		listHaccpEmp = new ArrayList<User>();
		listRhEmp = new ArrayList<User>();
		listUser = new ArrayList<User>();
	}

	/**
	 * Falls back to the last connected user when nobody is signed in, and returns null if the
	 * application has neither.
	 */
	public User getCurrentUserOrLastConnected() {
		HaccpApplication app = HaccpApplication.getInstance();
		User currentUser = app.getCurrentUser();
		if(null == currentUser)
			currentUser = app.getLastConnectedUser();
		return currentUser;
	}
	
	/**
	 * Compares the last action time with now minus the configured lockscreen delay in seconds. No
	 * recorded action counts as timed out, and a delay of 0 turns the timeout off.
	 */
	public boolean isLastActionTimeOut() {
		boolean isTimeOut = false;
		HaccpApplication app = HaccpApplication.getInstance();
		Date lastActionTime = app.getLastActionTime();
		if(null==lastActionTime)
			return true;
		
		Integer delay = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getLockscreenDelay();
		if(delay.equals(0)) return false;
		
		// Example: a delay of 300 at 10:00:00 gives a threshold of 09:55:00; a last action at
		// 09:54:59 falls before it and times out, while one at 09:55:01 does not.
		Calendar calDefaultLockTime = Calendar.getInstance();
		calDefaultLockTime.add(Calendar.SECOND, delay * -1);

		if(lastActionTime.before(calDefaultLockTime.getTime()))
			isTimeOut = true;
		
		return isTimeOut;
	}
	
	/**
	 * Resolves the C and M users from their ids. For each slot the USER id is tried first, then
	 * the RH id, then the HACCP id, and with no id set the user becomes null.
	 */
	public void fetchUser(ObjectWithUser o) {
		UserDb userDb =  UserDbSharedPref.getInstance(mContext);
		
    	User user = null;
    	if(null != o.getIdUserC()) {
    		user = userDb.getById(o.getIdUserC(), UserType.USER);
    	} else if(null != o.getIdEmpC()) {
    		user = userDb.getById(o.getIdEmpC(), UserType.RH);
    	} else if(null != o.getIdEmpHaccpC()) {
    		user = userDb.getById(o.getIdEmpHaccpC(), UserType.HACCP);
    	}
    	o.setUserC(user);
    	
    	// Reset here so a record with no M id gets null instead of keeping the C user.
    	user = null;
    	if(null != o.getIdUserM()) {
    		user = userDb.getById(o.getIdUserM(), UserType.USER);
    	} else if(null != o.getIdEmpM()) {
    		user = userDb.getById(o.getIdEmpM(), UserType.RH);
    	} else if(null != o.getIdEmpHaccpM()) {
    		user = userDb.getById(o.getIdEmpHaccpM(), UserType.HACCP);
    	}
    	o.setUserM(user);
	}
	
	public String getRawData()  {
		return getStoredJOSN();
	}

	/**
	 * Stores the user and sets only the id field that matches its type, clearing the other two, so
	 * fetchUser later finds exactly one id. With a null user only the object reference is cleared
	 * and the ids keep their values.
	 */
	public static void setUserC(User user, ObjectWithUser o) {
		o.setUserC(user);
		if(null!=user) {
			if(UserType.USER.equals(user.getType())) {
				o.setIdUserC(user.getId());
				o.setIdEmpC(null);
				o.setIdEmpHaccpC(null);
			} else if(UserType.HACCP.equals(user.getType())) {
				o.setIdUserC(null);
				o.setIdEmpC(null);
				o.setIdEmpHaccpC(user.getId());
			} else if(UserType.RH.equals(user.getType())) {
				o.setIdUserC(null);
				o.setIdEmpC(user.getId());
				o.setIdEmpHaccpC(null);
			}
		}
	}
	
	/**
	 * Same type-to-id mapping as setUserC, applied to the M slot.
	 */
	public static void setUserM(User user, ObjectWithUser o) {
		o.setUserM(user);
		if(null!=user) {
			if(UserType.USER.equals(user.getType())) {
				o.setIdUserM(user.getId());
				o.setIdEmpM(null);
				o.setIdEmpHaccpM(null);
			} else if(UserType.HACCP.equals(user.getType())) {
				o.setIdUserM(null);
				o.setIdEmpM(null);
				o.setIdEmpHaccpM(user.getId());
			} else if(UserType.RH.equals(user.getType())) {
				o.setIdUserM(null);
				o.setIdEmpM(user.getId());
				o.setIdEmpHaccpM(null);
			}
		}
	}

	/**
	 * Sets the signed-in user as M on the record; with nobody signed in, M becomes null and the
	 * ids are left as they were.
	 */
	public static void updateUserM(HaccpTracProd obj) {
		setUserM(HaccpApplication.getInstance().getCurrentUser(), obj);
	}

	/**
	 * Users match on id and type together, the same pair that getById matches on. A null on either
	 * side, or on both, gives false.
	 */
	public static boolean equals(User userA, User userB) {
		if(null==userA || null==userB)
			return false;
		
		if(!userA.getId().equals(userB.getId())) return false;
		if(!userA.getType().equals(userB.getType())) return false;
		return true;
	}

	/**
	 * Returns false when nobody is signed in, because equals rejects null.
	 */
	public static boolean isCurrentUser(User user) {
		return equals(user, HaccpApplication.getInstance().getCurrentUser());
	}

}
