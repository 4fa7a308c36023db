/*
 * Persists storage places as one JSON array string under a single key in the app's shared
 * preferences, and keeps a parsed list in memory as the working copy. The constructor loads that
 * list once. storeCache serializes it back and commits it, and cacheFromRest replaces it from a
 * server payload without writing. json2Object and object2Json convert between JSON and items in
 * two layouts: "store" for local preferences and "rest" for server data. When parsing, icon and
 * color names are resolved to resource ids.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtLieuStockUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtLieuStockSharedPref {

	public final String TAG = HaccpRdtLieuStockSharedPref.class.getSimpleName();
	
	private static final String SHAREDPREF_KEY_RDT_LS_JSON = "haccp_rdt_ls_json";
    /**
     * The _REST and _STORE key sets hold identical strings, so both layouts read the same field
     * names.
     */
    private static final String JSON_FIELD_NAME_REST = "nom";	
    private static final String JSON_FIELD_COLOR_REST = "color";	
    private static final String JSON_FIELD_ICON_REST = "icon";
	private static final String JSON_FIELD_TEMPMIN_REST = "tempMin";
	private static final String JSON_FIELD_TEMPMAX_REST = "tempMax";
	private static final String JSON_FIELD_ORDER_REST = "order";
	private static final String JSON_FIELD_NAME_STORE = "nom";	
    private static final String JSON_FIELD_COLOR_STORE = "color";	
    private static final String JSON_FIELD_ICON_STORE = "icon";
	private static final String JSON_FIELD_TEMPMIN_STORE = "tempMin";
	private static final String JSON_FIELD_TEMPMAX_STORE = "tempMax";
	private static final String JSON_FIELD_ORDER_STORE = "order";

	private static HaccpRdtLieuStockSharedPref instance;
	private Context mContext;

	List<HaccpRdtLieuStockItem> list;

	/**
	 * Built once when the class is loaded, from the public Pictures directory.
	 */
	public static String FILES_STORAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/netresto_haccp/rdt/";
	

	public HaccpRdtLieuStockSharedPref(Context context){
		mContext = context;
		cacheStore();
	}
	
	public static HaccpRdtLieuStockSharedPref getInstance(Context context){
		if (instance == null) instance = new HaccpRdtLieuStockSharedPref(context);
		return instance;
	}
	
	/**
	 * editor.commit writes synchronously on the calling thread.
	 */
	public void storeToPref(JSONArray jsonArray){
		Logger.d(TAG,"sharedprefs commit");
		SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
		editor.putString(SHAREDPREF_KEY_RDT_LS_JSON, jsonArray.toString());
		editor.commit();
	}

	private String getStoredPref(){
		SharedPreferences sharedPref = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		// Returns null when nothing has been stored yet, and cacheStore treats that as an empty
		// list.
		String jsonStr = sharedPref.getString(SHAREDPREF_KEY_RDT_LS_JSON, null);
		return jsonStr;
	}
	
	public void cacheStore() {
		Logger.d(TAG,"caching stored data");
		// The list is reset before reading, so a missing or unparsable stored string leaves the
		// cache empty rather than stale.
		list = new ArrayList<>();
		String jsonStr = getStoredPref();
		if (jsonStr == null){
			Logger.w(TAG,"no data stored");
			// pas de data, on sort
			return;
		}
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonStr);
		}catch (JSONException e){
			e.printStackTrace();
			Log.w("NetrestoHACCP", TAG+"error in stored data");
			return;
		}

		// A bad element or a null from json2Object is skipped; the elements after it are still read.
		for (int i=0; i<jsonArray.length(); i++){
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			if (jsonObj == null) continue;
			HaccpRdtLieuStockItem item = json2Object(jsonObj);
			if (item != null) list.add(item);
		}
		Log.d("NetrestoHACCP", TAG+"caching data - done");
	}
		
	public void storeCache() {
		Log.d("NetrestoHACCP", TAG+"storing cache");
        // Serializes the whole cache in the "store" layout and overwrites the stored string. An
        // empty list is stored as "[]".
        JSONArray jsonArray = new JSONArray();
		for (HaccpRdtLieuStockItem item:list){
			JSONObject jsonObj = object2Json(item);
			jsonArray.put(jsonObj);
		}
		storeToPref(jsonArray);
	}

	public HaccpRdtLieuStockItem json2Object(JSONObject jsonObj) {
		return json2Object(jsonObj,"store");
	}

	/**
	 * Missing fields fall back to defaults: id null, disabled false, name empty, order and both
	 * temperatures 0, and icon and color from HaccpRdtLieuStockDb. A present field of the wrong
	 * type throws JSONException, and the method then returns null. For example,
	 * {"id":5,"nom":"Frigo"} gives order 0, icon "icon_drop_w" and color "grey400".
	 */
	public HaccpRdtLieuStockItem json2Object(JSONObject jsonObj, String type) {
		HaccpRdtLieuStockUtils lieuStockUtils = HaccpRdtLieuStockUtils.getInstance(mContext);
		try{
			HaccpRdtLieuStockItem item = new HaccpRdtLieuStockItem();
			item.setId(jsonObj.has("id")?jsonObj.getLong("id"):null);
			item.setDisabled(jsonObj.has("disabled")?jsonObj.getBoolean("disabled"):false);

			// Any type other than "store" takes the rest branch.
			if (type.equals("store")){
				item.setName(jsonObj.has(JSON_FIELD_NAME_STORE)?jsonObj.getString(JSON_FIELD_NAME_STORE):"");
				item.setOrder(jsonObj.has(JSON_FIELD_ORDER_STORE)?jsonObj.getInt(JSON_FIELD_ORDER_STORE):0);
				item.setTempMin(jsonObj.has(JSON_FIELD_TEMPMIN_STORE)?jsonObj.getDouble(JSON_FIELD_TEMPMIN_STORE):0);
				item.setTempMax(jsonObj.has(JSON_FIELD_TEMPMAX_STORE)?jsonObj.getDouble(JSON_FIELD_TEMPMAX_STORE):0);
				// on charge l'icone
				String iconName = jsonObj.has(JSON_FIELD_ICON_STORE)?jsonObj.getString(JSON_FIELD_ICON_STORE):null;
				if (iconName == null){
					iconName = HaccpRdtLieuStockDb.getDefaultIconName();
				}
				int iconId = lieuStockUtils.getIconId(iconName);
				item.setIcon(iconName);
				item.setIconId(iconId);
				// on charge la couleur
				String colorName = jsonObj.has(JSON_FIELD_COLOR_STORE)?jsonObj.getString(JSON_FIELD_COLOR_STORE):null;
				if (colorName == null){
					colorName = HaccpRdtLieuStockDb.getDefaultColorName();
				}
				int colorId = lieuStockUtils.getColorId(colorName);
				item.setColor(colorName);
				item.setColorId(colorId);
			}else{
				item.setName(jsonObj.has(JSON_FIELD_NAME_REST)?jsonObj.getString(JSON_FIELD_NAME_REST):"");
				item.setOrder(jsonObj.has(JSON_FIELD_ORDER_REST)?jsonObj.getInt(JSON_FIELD_ORDER_REST):0);
				item.setTempMin(jsonObj.has(JSON_FIELD_TEMPMIN_REST)?jsonObj.getDouble(JSON_FIELD_TEMPMIN_REST):0);
				item.setTempMax(jsonObj.has(JSON_FIELD_TEMPMAX_REST)?jsonObj.getDouble(JSON_FIELD_TEMPMAX_REST):0);
				// on charge l'icone
				String iconName = jsonObj.has(JSON_FIELD_ICON_REST)?jsonObj.getString(JSON_FIELD_ICON_REST):null;
				if (iconName == null){
					iconName = HaccpRdtLieuStockDb.getDefaultIconName();
				}
				int iconId = lieuStockUtils.getIconId(iconName);
				item.setIcon(iconName);
				item.setIconId(iconId);
				// on charge la couleur
				String colorName = jsonObj.has(JSON_FIELD_COLOR_REST)?jsonObj.getString(JSON_FIELD_COLOR_REST):null;
				if (colorName == null){
					colorName = HaccpRdtLieuStockDb.getDefaultColorName();
				}
				int colorId = lieuStockUtils.getColorId(colorName);
				item.setColor(colorName);
				item.setColorId(colorId);
			}

			return item;
		} catch (JSONException e) {
			Logger.e(TAG,"Error de conversion json / rdm - "+e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Every type except "rest" writes all fields, while "rest" writes only id and disabled.
	 * JSONObject.put with a null value removes the key, so null item fields are left out.
	 */
	public JSONObject object2Json(HaccpRdtLieuStockItem item, String type){
		try{
			JSONObject obj = new JSONObject();
			obj.put("id", item.getId());
			if (!type.equals("rest")){
				obj.put(JSON_FIELD_NAME_STORE, item.getName());
				obj.put(JSON_FIELD_COLOR_STORE, item.getColor());
				obj.put(JSON_FIELD_ICON_STORE, item.getIcon());
				obj.put(JSON_FIELD_TEMPMIN_STORE, item.getTempMin());
				obj.put(JSON_FIELD_TEMPMAX_STORE, item.getTempMax());
				obj.put(JSON_FIELD_ORDER_STORE, item.getOrder());
			}
			obj.put("disabled", item.isDisabled());
			return obj;
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG+"Error de conversion rdm / json - "+e.getMessage(), e);
			return null;
		}
		
	}
	
	public JSONObject object2Json(HaccpRdtLieuStockItem item){
		return object2Json(item,"store");
	}

	/**
	 * Replaces the cache without persisting it. A parse error leaves the cache as it was; a null
	 * item from json2Object is skipped.
	 */
	public void cacheFromRest(JSONObject jsonObj){
		List<HaccpRdtLieuStockItem> localList = new ArrayList<>();
		try {
			// Expects the places under "lieux". A single non-object element aborts the whole
			// batch, not just that item.
			JSONArray jsonArray = jsonObj.getJSONArray("lieux");
			for (int i = 0; i<jsonArray.length(); i++){
				JSONObject lieuJson = jsonArray.getJSONObject(i);
				HaccpRdtLieuStockItem item = json2Object(lieuJson,"rest");
				if (item == null) continue;
				// Items loaded from the server are marked as not new.
				item.setIsNew(false);
				localList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		this.list = localList;
	}

	/**
	 * Returns the live cached list, so callers that modify it change what storeCache will write.
	 */
	public List<HaccpRdtLieuStockItem> getList() {
		return list;
	}

	/**
	 * Only replaces the cached reference. storeCache must follow for the change to reach
	 * preferences.
	 */
	public void setList(List<HaccpRdtLieuStockItem> list) {
		this.list = list;
	}
	
	/**
	 * The raw stored JSON string, or null when nothing is stored.
	 */
	public String getRawData(){
		return getStoredPref();
	}

}
