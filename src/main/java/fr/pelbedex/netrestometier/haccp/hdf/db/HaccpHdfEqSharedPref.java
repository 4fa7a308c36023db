/*
 * Keeps the equipment list in memory and mirrors it to a single shared-preferences entry holding a
 * JSON array. The constructor fills the cache at once through cacheStore. Callers then read or
 * replace the list, and storeCache converts each equipment back and overwrites the whole entry.
 * Each equipment maps to an object with the keys id, ordre, disabled and nom.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpHdfEqSharedPref {
	public final String TAG="HaccpHdfEqSharedPref";
	protected static final String SHAREDPREF_KEY="haccp_hdf_materiel_json";
	private static HaccpHdfEqSharedPref instance;
	public static HaccpHdfEqSharedPref getInstance(Context pApp){
		if (instance==null){
			instance=new HaccpHdfEqSharedPref(pApp);
		}
		return instance;
	}
	/**
	 * Package-visible cache that cacheStore and setList replace wholesale; it is never merged.
	 */
	List<HaccpHdfEquipement> list;
	private Context mContext;

	private String JSON_FIELD_LABEL="nom";

	
	
	public HaccpHdfEqSharedPref(Context mContext) {
		super();
		this.mContext = mContext;
		cacheStore();
	}



	/**
	 * SharedPreferences commit writes synchronously, so this blocks until the file is saved, and
	 * the new array fully replaces the old one.
	 */
	public void storeToPref(JSONArray pjArray){
		Logger.d(TAG, "sharedprefs commit");
		SharedPreferences sharedPref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editorSharedPref=sharedPref.edit();
		editorSharedPref.putString(SHAREDPREF_KEY, pjArray.toString());
		editorSharedPref.commit();
	}
	private String getStoredPref(){
		SharedPreferences sharedPref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		String res=sharedPref.getString(SHAREDPREF_KEY,null);
		return res;
	}
	
	/**
	 * Always begins with a fresh empty list, so a missing key or unparsable JSON leaves an empty
	 * cache rather than a null one. Entries that fail conversion are logged and skipped, while a
	 * JSONException during iteration ends the loop and keeps the items already added. Example:
	 * stored [{valid},{no ordre},{valid}] gives a cache of two items.
	 */
	public void cacheStore(){	
		Logger.d(TAG,"caching stored data");

		list=new ArrayList<HaccpHdfEquipement>();
		
		String dbJsonString=getStoredPref();
		
		if (dbJsonString==null){
			Logger.w(TAG, "no data stored");
			return;
		}
		JSONArray jArray;
		try {
			jArray = new JSONArray(dbJsonString);
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.w("NetrestoHACCP", TAG+"error in stored data");
			return;
		}
		try {
			for (int i=0; i < jArray.length(); i++) {
				JSONObject jObject;
				jObject = jArray.getJSONObject(i);
				HaccpHdfEquipement equipment=json2Object(jObject,"store");
				if (equipment==null){
					Logger.e(TAG, "stored hdfEq cannot be converted from json to rdm - "+jArray.getString(i));
				}else{
					list.add(equipment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("NetrestoHACCP", TAG+"caching data - done");
	}
	/**
	 * Serialises from the in-memory list in store mode; when object2Json returns null, that null
	 * is appended as it is.
	 */
	public void storeCache(){
		Log.d("NetrestoHACCP", TAG+"storing cache");
		JSONArray jArray=new JSONArray();
		for(HaccpHdfEquipement equipment : list){
			JSONObject jObject=object2Json(equipment,"store");
			jArray.put(jObject);
		}
		storeToPref(jArray);
	}
	
	
	
	/**
	 * All four keys are required, so one missing or mistyped key throws and the method returns
	 * null. The mode argument is not read.
	 */
	public HaccpHdfEquipement json2Object(JSONObject s,String mode){
		HaccpHdfEquipement retour;
		try {
			retour=new HaccpHdfEquipement();

			retour.setId(s.getLong("id"));
			retour.setOrder(s.getInt("ordre"));
			retour.setDisabled(s.getBoolean("disabled"));
			retour.setName(s.getString(JSON_FIELD_LABEL));

		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG+"Error de conversion json / rdm - "+e.getMessage(),e);
			return null;
		}
		return retour;
	}
	public JSONObject object2Json(HaccpHdfEquipement s,String mode){
		JSONObject retour;
		try {
			retour=new JSONObject();
				retour.put("id", s.getId());
			retour.put("ordre", s.getOrder());
			retour.put("disabled", s.isDisabled());
			retour.put(JSON_FIELD_LABEL, s.getName());
		
			
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG+"Error de conversion rdm / json - "+e.getMessage(),e);
			return null;
		}
		return retour;
	}
	public List<HaccpHdfEquipement> getList() {
		return list;
	}
	public void setList(List<HaccpHdfEquipement> list) {
		this.list = list;
	}


	/**
	 * Returns the persisted string, not the cache, so edits made since the last commit do not
	 * show.
	 */
	public String getRawData() {
		return getStoredPref();
	}

}
