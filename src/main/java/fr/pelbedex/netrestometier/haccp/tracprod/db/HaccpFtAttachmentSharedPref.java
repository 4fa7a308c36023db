package fr.pelbedex.netrestometier.haccp.tracprod.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFtAttachment;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the whole stored array of HaccpFtAttachment in memory; list is the working copy, and only
 * storeCache writes it back under SHAREDPREF_KEY.
 */
public class HaccpFtAttachmentSharedPref {
	
	protected final static String SHAREDPREF_KEY ="haccp_ft_attachment";
	
	private Context mContext;
	List<HaccpFtAttachment> list;
	public final String TAG = "HaccpFtAttachmentSharedPref";


	
	private static HaccpFtAttachmentSharedPref instance = null;
	/**
	 * Lazily built and unsynchronized; the first caller's Context is kept for the life of the
	 * instance.
	 */
	public static HaccpFtAttachmentSharedPref getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpFtAttachmentSharedPref(context);
		}

		return instance;
	}

	
	public HaccpFtAttachmentSharedPref(Context context) {
		mContext = context;
		// Loads the stored data at construction, so list is never null unless setList is given
		// null.
		cacheStore();
	}
	
	
	/**
	 * Store json data to sharedpref
	 * @param jsonData
	 */
	public void storeToPref(String jsonData){
		Logger.d(TAG,"sharedprefs commit");
		SharedPreferences mPrefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString(SHAREDPREF_KEY, jsonData);
		// commit writes synchronously and blocks the calling thread until the file is written.
		edit.commit();
	}
	
	/**
	 * Fetch json string stored in sharedprefs
	 * @return json string
	 */
	private String getStoredPref(){
		SharedPreferences mPrefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		// Null means the key was never written; cacheStore treats that as an empty list.
		String raw_json = mPrefs.getString(SHAREDPREF_KEY,null  );
		return raw_json;
	}


	/**
	 * Retrieve all data stored.
	 * The resulting list is cached into list
	 */
	public void cacheStore(){
		Logger.d(TAG,"caching stored data");
		// A fresh list is made before reading, so a reload drops any unsaved changes in the cache.
		list = new ArrayList<HaccpFtAttachment>();
		String raw_json =getStoredPref();

		if (raw_json==null)
		{
			Logger.w(TAG,"no data stored");
			return;
		}

		// Must match the format used in storeCache, or stored dates will not parse back.
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();

		HaccpFtAttachment[] entries = gson.fromJson(  raw_json,HaccpFtAttachment[].class);
		for (int i = 0; i < entries.length; i++) {
			list.add(entries[i]);
		}


		Log.d("NetrestoHACCP", TAG+ "caching data - done");
	}




	/**
	 * 
	 * Build an array of HaccpFtAttachment and store it to shared preferences
	 */
	public void storeCache(){
		Log.d("NetrestoHACCP", TAG+"storing cache");
		

		HaccpFtAttachment[] array= new HaccpFtAttachment[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		GsonBuilder gsonb = new GsonBuilder();
		// Dates are written like 25/12/2020 14:05:00.
		gsonb.setDateFormat("dd/MM/yyyy HH:mm:ss");
		Gson gson = gsonb.create();
		String jsonString = gson.toJson(array,HaccpFtAttachment[].class);

		storeToPref(jsonString);

	}


	public List getList() {
		return list;
	}


	/**
	 * Replaces the cache without saving; call storeCache to persist.
	 */
	public void setList(List list) {
		this.list = list;
	}
	
	
	public String getRawData(){
		return getStoredPref();
		
	}
	

}
