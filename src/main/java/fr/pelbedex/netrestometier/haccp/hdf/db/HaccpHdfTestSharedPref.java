/*
 * Caches test records in memory and mirrors them to a single shared-preferences entry as a JSON
 * array. The constructor loads the entry through cacheStore, and storeCache writes the whole list
 * back. The two converters also handle a second layout. Mode "store" is the local form; "rest"
 * uses another key for the equipment id and another date format, adds the picture file name,
 * leaves out the local sync flags and drops a NOTHING status. Dates and users go through
 * SharedPreferencesUtils, and each loaded test has its user resolved through UsersUtils.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfTestStatus;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpHdfTestSharedPref {
	public final String TAG="HaccpHdfEqSharedPref";
	protected static final String SHAREDPREF_KEY="haccp_hdf_tests_json";
	private static HaccpHdfTestSharedPref instance;
		public static HaccpHdfTestSharedPref getInstance(Context pApp){
		if (instance==null){
			instance=new HaccpHdfTestSharedPref(pApp);
		}
		return instance;
	}
	/**
	 * Package-visible cache that cacheStore and setList replace wholesale.
	 */
	List<HaccpHdfTest> list;
	private Context mContext;
	
	
	
	
	public HaccpHdfTestSharedPref(Context mContext) {
		super();
		this.mContext = mContext;
		cacheStore();
	}



	/**
	 * Synchronous commit that overwrites the previous array entirely.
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
	 * Starts from an empty list, so a missing or unparsable entry gives an empty cache. Entries
	 * that cannot be converted are logged and skipped, and a JSONException during iteration ends
	 * the loop but keeps what was already added.
	 */
	public void cacheStore(){	
		Logger.d(TAG,"caching stored data");

		list=new ArrayList<HaccpHdfTest>();
		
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
				HaccpHdfTest test=json2Object(jObject,"store");
				if (test==null){
					Logger.e(TAG, "stored hdfTest cannot be converted from json to rdm - "+jArray.getString(i));
				}else{
					list.add(test);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("NetrestoHACCP", TAG+"caching data - done");
	}
	/**
	 * Always writes in store mode, which matches the store mode cacheStore uses to read the entry
	 * back.
	 */
	public void storeCache(){
		Log.d("NetrestoHACCP", TAG+"storing cache");
		JSONArray jArray=new JSONArray();
		for(HaccpHdfTest test : list){
			JSONObject jObject=object2Json(test,"store");
			jArray.put(jObject);
		}
		storeToPref(jArray);
	}
	
	/**
	 * The date key is shared by both layouts; the equipment id is read from and written to
	 * idFriteuse in rest mode and id_equipment in store mode.
	 */
	private static final String JSON_REST_FIELD_PICTURENAME="pictureName";
	private static final String JSON_REST_FIELD_IDEQUIPMENT="idFriteuse";
	private static final String JSON_STORE_FIELD_IDEQUIPMENT="id_equipment";
	private static final String JSON_REST_FIELD_DATE="date";
	private static final String JSON_STORE_FIELD_FILE="file_path";
	private static final String JSON_STORE_FIELD_REPLACEMENT="replacement";
	private static final String JSON_FIELD_FILTER="filter";
	private static final String JSON_STORE_FIELD_STATUS="status";
	
	private static final String JSON_STORE_FIELD_PHOTO_UPLOADED="photouploaded";
	private static final String JSON_STORE_FIELD_DATA_SYNC="datasync";
	private static final String JSON_STORE_FIELD_NOT_USED="notUsed";
	private static final String JSON_STORE_FIELD_NUM = "numValue";

	
	/**
	 * Only the date and an equipment id key are read unconditionally here. Other keys fall back to
	 * defaults: isNew true; photo uploaded, data sync, deleted, changed and notUsed false; id,
	 * replacement, filter, status and numValue null. Any JSONException makes the result null.
	 */
	public HaccpHdfTest json2Object(JSONObject s,String mode){
		HaccpHdfTest retour;
		try {
			retour=new HaccpHdfTest();

			retour.setId(s.has("id")?s.getLong("id"):null);
			
			// Parsed with the db date format in every mode.
			retour.setDate(TypeConverter.dbStringToDate(s.getString(JSON_REST_FIELD_DATE)));
			
			SharedPreferencesUtils.json2ObjectWithDates(s, retour,mode);
			
			SharedPreferencesUtils.json2ObjectWithUsers(s, retour);
			
			retour.setReplacement(s.has(JSON_STORE_FIELD_REPLACEMENT)?s.getBoolean(JSON_STORE_FIELD_REPLACEMENT):null);
			retour.setFilter(s.has(JSON_FIELD_FILTER)?s.getBoolean(JSON_FIELD_FILTER):null);

			retour.setStatus(s.has(JSON_STORE_FIELD_STATUS)?HdfTestStatus.fromCode(s.getString(JSON_STORE_FIELD_STATUS)):null);
			
			
			// A photo object is built even when the file is missing. In that case its file stays
			// unset outside debug mode, while in debug mode both path and file are set. Either
			// case is logged.
			if(s.has(JSON_STORE_FIELD_FILE)){
				String filePath=s.getString(JSON_STORE_FIELD_FILE);
				File file=new File(filePath);
				
				CameraPhoto phCamera=new CameraPhoto();
				HaccpPhoto ph=new HaccpPhoto();
				ph.setDeleted(false);
				ph.setPhoto(phCamera);
				ph.setSelected(false);
				ph.setUploaded(false);
				
				if (file.exists()){
					phCamera.setFile(file);
				}else{
					if (HaccpApplication.getInstance().isDebug()){
						phCamera.setPath(filePath);
						phCamera.setFile(file);
						Logger.e(TAG,"debug : ajout du fichier dans l'objet meme si le file not exists");
					}
					Logger.e(TAG, "Saved file path do not exists for oilTest "+TypeConverter.dateToDbString(retour.getDate())+" Eq:"+retour.getIdEquipment()+" file:"+file);	
					
				}
				retour.setPhoto(ph);
			}
			
			UsersUtils.getInstance(mContext).fetchUser(retour);
			
			retour.setIsPhotoUploaded(s.has(JSON_STORE_FIELD_PHOTO_UPLOADED)?s.getBoolean(JSON_STORE_FIELD_PHOTO_UPLOADED):false);
			retour.setIsDataSync(s.has(JSON_STORE_FIELD_DATA_SYNC)?s.getBoolean(JSON_STORE_FIELD_DATA_SYNC):false);
			// An entry without isNew counts as new.
			retour.setNew(s.has("isNew")?s.getBoolean("isNew"):true);
			retour.setDeleted(s.has("isDeleted")?s.getBoolean("isDeleted"):false);
			retour.setChangedSinceLastSync(s.has("changedSinceLastSync")?s.getBoolean("changedSinceLastSync"):false);
			
			retour.setNotUsed(s.has(JSON_STORE_FIELD_NOT_USED)?s.getBoolean(JSON_STORE_FIELD_NOT_USED):false);
			retour.setNumValue(JSONUtils.has(s, JSON_STORE_FIELD_NUM)?s.getDouble(JSON_STORE_FIELD_NUM):null);

			
			// Rest input must carry idFriteuse. Store input prefers id_equipment and falls back to
			// idFriteuse, so entries saved under either key still load. Example: {"idFriteuse":7}
			// read in store mode gives equipment id 7.
			if (mode.equals("rest")){
				retour.setIdEquipment(s.getLong(JSON_REST_FIELD_IDEQUIPMENT));
			}else{
				retour.setIdEquipment(s.has(JSON_STORE_FIELD_IDEQUIPMENT)?s.getLong(JSON_STORE_FIELD_IDEQUIPMENT):s.getLong(JSON_REST_FIELD_IDEQUIPMENT));
			}
			
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG+"Error de conversion json / rdm - "+e.getMessage(),e);
			return null;
		}
		return retour;
	}
	/**
	 * Null replacement and filter are written as false, the status code only when a status is set,
	 * and the photo path only when its file exists. A JSONException makes the result null.
	 */
	public JSONObject object2Json(HaccpHdfTest s,String mode){
		JSONObject retour;
		try {
			retour=new JSONObject();
			retour.put("id", s.getId());
			if (mode.equals("rest")){
				retour.put(JSON_REST_FIELD_IDEQUIPMENT, s.getIdEquipment());
			}else{
				retour.put(JSON_STORE_FIELD_IDEQUIPMENT, s.getIdEquipment());
			}
			
						
			retour.put(JSON_STORE_FIELD_REPLACEMENT, s.getReplacement()==null?false:s.getReplacement());
			retour.put(JSON_FIELD_FILTER, s.getFilter()==null?false:s.getFilter());
			retour.put(JSON_STORE_FIELD_NUM, s.getNumValue());
			
			SharedPreferencesUtils.objectWithDates2js(retour, s, mode);
			SharedPreferencesUtils.objectWithUsers2js(retour, s);
			
			if (mode.equals("rest")){
				retour.put(JSON_REST_FIELD_DATE, TypeConverter.dateToJsonString(s.getDate()));
			}else{
				// Rest mode uses the JSON date format and store mode the db format, the one
				// json2Object parses.
				retour.put(JSON_REST_FIELD_DATE, TypeConverter.dateToDbString(s.getDate()));
			}
			retour.put(JSON_STORE_FIELD_NOT_USED, s.getNotUsed());
            if (s.getStatus()!=null){
            	retour.put(JSON_STORE_FIELD_STATUS, s.getStatus().getCode());
            }
			if (CameraUtils.existsFile(s.getPhoto())){
				retour.put(JSON_STORE_FIELD_FILE, s.getPhoto().getPhoto().getFile());
			}
			
			// Rest output also carries the bare file name beside the full path.
			if (mode.equals("rest")) {
				if (CameraUtils.existsFile(s.getPhoto())) {
					retour.put(JSON_REST_FIELD_PICTURENAME ,s.getPhoto().getPhoto().getFile().getName());
				}
			}
			 
			 
			// The sync flags are written only in store mode, so rest output has none.
			if (mode.equals("store")){
				retour.put(JSON_STORE_FIELD_PHOTO_UPLOADED, s.isPhotoUploaded());
				retour.put(JSON_STORE_FIELD_DATA_SYNC, s.isDataSync());
			}
			retour.put("isNew", s.isNew());
			retour.put("isDeleted", s.isDeleted());
			retour.put("changedSinceLastSync", s.isChangedSinceLastSync());
			
			if (mode.equals("rest")){
				// In org.json, put with a null value removes the key, so a NOTHING status leaves
				// rest output with no status.
				if (s.getStatus()!=null){ 	if (s.getStatus().equals(HdfTestStatus.NOTHING)){ 	retour.put(JSON_STORE_FIELD_STATUS, null); }}
				
			}
			
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG+"Error de conversion rdm / json - "+e.getMessage(),e);
			return null;
		}
		return retour;
	}
	/**
	 * Returns the live list, so changes callers make to it change the cache directly.
	 */
	public List<HaccpHdfTest> getList() {
		return list;
	}
	public void setList(List<HaccpHdfTest> list) {
		this.list = list;
	}


	public String getRawData() {
		return getStoredPref();
	}


}
