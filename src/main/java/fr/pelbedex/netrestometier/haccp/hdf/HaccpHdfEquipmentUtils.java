/*
 * Keeps the fryer equipment list in memory, built from a JSON array stored in the app's shared
 * preferences under a single key. The constructor loads it once through cacheData. storeToPref
 * only rewrites the stored text, so cacheData has to run again before getListFriteuses reflects
 * new data.
 */
package fr.pelbedex.netrestometier.haccp.hdf;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpHdfEquipmentUtils {

	private final String LOG_TAG = "HaccpHdfEquipmentUtils - ";
	
	/**
	 * Filled only by cacheData. It is empty when nothing is stored or the stored text is not a
	 * JSON array.
	 */
	private List<HaccpHdfEquipement> equipmentList;
	private static HaccpHdfEquipmentUtils instance;
	private String JSON_FIELD_LABEL = "nom";
	private final static String SHAREDPREF_KEY_HDF_MATERIEL_JSON = "haccp_hdf_materiel_json";
	private Context mContext;
	
	public static HaccpHdfEquipmentUtils getInstance(Context context) {
		if ( instance == null ) {
			instance = new HaccpHdfEquipmentUtils(context);
		}
		return instance;
	}
	
	public HaccpHdfEquipmentUtils(Context context) {
		mContext = context;
		cacheData();
	}
	
	public List<HaccpHdfEquipement> getListFriteuses() {
		return getListFriteuses(false);
	}

	/**
	 * When ignoreDisabled is true, disabled entries are dropped; when it is false, every entry is
	 * kept. A new list is returned, so callers can change it without touching the cache.
	 */
	public List<HaccpHdfEquipement> getListFriteuses(Boolean ignoreDisabled) {
		List<HaccpHdfEquipement> list = new ArrayList<HaccpHdfEquipement>();
		for ( HaccpHdfEquipement eq : equipmentList ) {
			if ( ignoreDisabled && eq.isDisabled() ) {
				continue;
			}
			list.add(eq);
		}
		return list;
	}
	
	/**
	 * commit writes synchronously. The in-memory list stays as it was until cacheData runs.
	 */
	public void storeToPref(JSONArray array) {
		String json = array.toString();
		SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SHAREDPREF_KEY_HDF_MATERIEL_JSON, json);
		editor.commit();
	}
	
	private String getStoredPref() {
		SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        String key = SHAREDPREF_KEY_HDF_MATERIEL_JSON;
        return prefs.getString(key, null);
	}
	
	public void cacheData() {
		equipmentList = new ArrayList<HaccpHdfEquipement>();
		String rawData = getStoredPref();
		// With nothing stored, the list stays empty and is not treated as an error.
		if ( rawData == null ) {
			Log.w("NetrestoHACCP", LOG_TAG + "no photo list stored");
			return;
		}
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(rawData);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.w("NetrestoHACCP", LOG_TAG + "error in stored photo list");
			return;
		}
		
		try {
			for ( int i = 0 ; i < jsonArray.length() ; i++ ) {
				// json2Object returns null when a field is missing, and such entries are skipped; a
				// bad array entry stops the loop and keeps the items read so far.
				HaccpHdfEquipement equipment = json2Object(jsonArray.getJSONObject(i));
				if ( equipment != null ) {
					equipmentList.add(equipment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * All four keys are required with the right types. If any is missing or mistyped, the method
	 * returns null and the entry is skipped.
	 */
	private HaccpHdfEquipement json2Object(JSONObject json) {
		try {
			HaccpHdfEquipement equipment = new HaccpHdfEquipement();
			equipment.setId(json.getLong("id"));
			equipment.setOrder(json.getInt("ordre"));
			equipment.setDisabled(json.getBoolean("disabled"));
			equipment.setName(json.getString(JSON_FIELD_LABEL));
			return equipment;
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", LOG_TAG + "Error de conversion json / photo - " + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Uses the same keys as json2Object, so its output can be read back by it.
	 */
	private String object2Json(HaccpHdfEquipement equipment) {
		try {
			JSONObject json = new JSONObject();
			json.put("id", equipment.getId());
			json.put("ordre", equipment.getOrder());
			json.put("disabled", equipment.isDisabled());
			json.put(JSON_FIELD_LABEL, equipment.getName());
			return json.toString();
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", LOG_TAG + "Error de conversion rdm / json - " + e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Returns the stored JSON text unparsed, or null when nothing has been stored.
	 */
	public String getRawData() {
		return getStoredPref();
	}
	
}
