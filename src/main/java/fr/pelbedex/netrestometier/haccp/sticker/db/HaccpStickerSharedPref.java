/*
 * Stores stickers as one JSON array string under a fixed key in the app's private
 * SharedPreferences and keeps a decoded list in memory. The constructor fills that list through
 * cacheStore. Callers then read and edit it, and storeCache encodes the whole list and overwrites
 * the stored string. json2Object and object2Json convert single stickers; their target is "store"
 * for local storage or "rest", where object2Json also adds the product id. json2Object returns
 * null on JSON or enum-name errors, and object2Json on JSON errors.
 */
package fr.pelbedex.netrestometier.haccp.sticker.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpStickerSharedPref {
	private static HaccpStickerSharedPref instance;

	/**
	 * Key of the array inside the shared preference file named by GlobalSettings.
	 */
	protected static final String SHAREDPREF_KEY = "haccp_stickers";

	public final String TAG = HaccpStickerSharedPref.class.getSimpleName();

	/**
	 * Key names used by both converters, so renaming one stops already stored values from being
	 * read back.
	 */
	public String JSON_FIELD_IDPRDSTICKER 	= "idPrdSticker";
	public String JSON_FIELD_IDOBJECT 	= "idObject";
	public String JSON_FIELD_TYPEOBJECT = "typeObject";
	public String JSON_FIELD_TEMPSTOCKMIN 	= "tempStockageMin";
	public String JSON_FIELD_TEMPSTOCKMAX 	= "tempStockageMax";
	public String JSON_FIELD_NBCOPY = "nbPrints";
	public String JSON_FIELD_DLCJOUR = "dlcDays";
	public String JSON_FIELD_DLCHOUR = "dlcHours";
	public String JSON_FIELD_DLC = "dlc";
	public String JSON_FIELD_TEMPLATE_ID = "idTemplate";
	public String JSON_FIELD_PAPERTYPE = "paperType";
	public String JSON_FIELD_PRINTERTYPE = "printerType";


	/**
	 * Decoded cache; getList hands out this object itself, so edits made through it are what
	 * storeCache writes.
	 */
	List<HaccpSticker> list;

	private Context mContext;
	private String rawData;

	/**
	 * The cache is loaded once, when the instance is built, so later writes to the preference by
	 * other code are not seen until cacheStore runs again.
	 */
	public static HaccpStickerSharedPref getInstance(Context context) {
		if (HaccpStickerSharedPref.instance == null) {
			HaccpStickerSharedPref.instance = new HaccpStickerSharedPref(context);
		}
		return HaccpStickerSharedPref.instance;
	}

	public HaccpStickerSharedPref(Context context) {
		this.mContext = context;
		cacheStore();
	}

	/**
	 * commit writes synchronously, so the data is stored when this returns.
	 */
	public void storeToPref(JSONArray array){
		Logger.d(TAG, "sharedprefs commit");
		SharedPreferences sp = this.mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SHAREDPREF_KEY, array.toString());
		editor.commit();
	}

	private String getStoredPref() {
		SharedPreferences sp = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		return sp.getString(SHAREDPREF_KEY, null);
	}

	/**
	 * The list is replaced before reading, so when nothing is stored or the string is not a JSON
	 * array, the result is an empty list rather than the previous one. Example: entries 0 and 1
	 * decode and entry 2 is not a JSON object; getJSONObject throws, the loop ends, and the list
	 * holds two stickers.
	 */
	public void cacheStore(){
		Logger.d(TAG, "caching stored data");
		list = new ArrayList<HaccpSticker>();

		String pref = getStoredPref();

		if(pref == null) {
			Logger.w(TAG, "no data stored");
			return;
		}

		JSONArray arr = null;

		try {
			arr = new JSONArray(pref);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.w("NetrestoHACCP", TAG + "error in stored data");
			return ;
		}

		try {
			for(int i = 0; i < arr.length(); i++){
				HaccpSticker sticker = json2Object(arr.getJSONObject(i), "store");
				// A null from json2Object means that one entry failed to convert; it is logged and
				// skipped while the loop goes on.
				if(sticker == null) {
					Logger.e(TAG, "stored RdmCheck cannot be converted from json to rdm - " + arr.getString(i));
				} else {
					list.add(sticker);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.d("NetrestoHACCP", TAG+"caching data - done");
	}

	/**
	 * Overwrites the stored string with the current list as a whole, including removals.
	 */
	public void storeCache(){
		Log.d("NetrestoHACCP", TAG+"storing cache");
		JSONArray arr = new JSONArray();
		for (HaccpSticker sticker : list) {
			arr.put(object2Json(sticker, "store"));
		}
		storeToPref(arr);
	}

	public HaccpSticker json2Object(JSONObject json, String target){
		try {
			HaccpSticker sticker = new HaccpSticker();

			// A missing id gives a sticker with a null id.
			sticker.setId(json.has("id") ? json.getLong("id") : null);

			sticker.setIdObject(JSONUtils.has(json, JSON_FIELD_IDOBJECT) ? json.getLong(JSON_FIELD_IDOBJECT) : null);
			// An unknown type name makes valueOf throw IllegalArgumentException; the sticker is
			// then logged and skipped like any other conversion error.
			sticker.setObjectType(JSONUtils.has(json, JSON_FIELD_TYPEOBJECT) ? StickerObjectType.valueOf(json.getString(JSON_FIELD_TYPEOBJECT)) : null);

			//Récuperatiion potentiellement obsolète
			if (sticker.getObjectType() == null) {
				// Records without typeObject take idObject from idPrdSticker, replacing any
				// idObject read above, or null when absent, and are forced to PRD. Example:
				// {"idPrdSticker":12} yields idObject 12 and type PRD.
				sticker.setIdObject(JSONUtils.has(json, JSON_FIELD_IDPRDSTICKER) ? json.getLong(JSON_FIELD_IDPRDSTICKER) : null);
				sticker.setObjectType(StickerObjectType.PRD);
			}
			sticker.setPaperType(JSONUtils.has(json, JSON_FIELD_PAPERTYPE) ? json.getString(JSON_FIELD_PAPERTYPE) : null);
			sticker.setPrinterType(JSONUtils.has(json, JSON_FIELD_PRINTERTYPE) ? json.getString(JSON_FIELD_PRINTERTYPE) : null);
			sticker.setTempStockMin(JSONUtils.has(json, JSON_FIELD_TEMPSTOCKMIN) ? json.getDouble(JSON_FIELD_TEMPSTOCKMIN) : null);
			sticker.setTempStockMax(JSONUtils.has(json, JSON_FIELD_TEMPSTOCKMAX) ? json.getDouble(JSON_FIELD_TEMPSTOCKMAX) : null);
			sticker.setNbCopy(JSONUtils.has(json, JSON_FIELD_NBCOPY) ? json.getInt(JSON_FIELD_NBCOPY) : null);

			sticker.setDlcJour(JSONUtils.has(json, JSON_FIELD_DLCJOUR) ? json.getInt(JSON_FIELD_DLCJOUR) : null);
			sticker.setDlcHour(JSONUtils.has(json, JSON_FIELD_DLCHOUR) ? json.getInt(JSON_FIELD_DLCHOUR) : null);
			sticker.setDlc(json.has(JSON_FIELD_DLC) ? TypeConverter.jsonStringToDate(json.getString(JSON_FIELD_DLC)) : null);
			sticker.setTemplateId(JSONUtils.has(json, JSON_FIELD_TEMPLATE_ID) ? json.getLong(JSON_FIELD_TEMPLATE_ID) : null);

			// The "dateProd" key maps to the sticker's date.
			sticker.setDate(json.has("dateProd") ? TypeConverter.jsonStringToDate(json.getString("dateProd")) : null);

			SharedPreferencesUtils.json2ObjEditable(json, sticker);

			SharedPreferencesUtils.json2ObjectWithDates(json, sticker, target);
			SharedPreferencesUtils.json2ObjectWithUsers(json, sticker);

			// Runs after the user fields are read, so fetchUser works from the ids just set.
			UsersUtils usersUtils = UsersUtils.getInstance(mContext);
			usersUtils.fetchUser(sticker);
			if (target.equals("store")) {

			} else if (target.equals("rest")) {

			}
			return sticker;
		} catch (JSONException | IllegalArgumentException e) {
			Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
			return null;
		}
	}

	public JSONObject object2Json(HaccpSticker haccpSticker, String target){
		try {
			JSONObject obj = new JSONObject();

			// With org.json, putting a null value removes the key, so null fields are left out and
			// json2Object's has checks read them back as null.
			obj.put("id", haccpSticker.getId());

			// PRD stickers also get idPrdSticker with the same id, so a record read through
			// json2Object's typeless path resolves to the same object.
			if (StickerObjectType.PRD.equals(haccpSticker.getObjectType()))
				obj.put(JSON_FIELD_IDPRDSTICKER, haccpSticker.getIdObject());
			obj.put(JSON_FIELD_IDOBJECT, haccpSticker.getIdObject());
			obj.put(JSON_FIELD_TYPEOBJECT, haccpSticker.getObjectType());
			obj.put(JSON_FIELD_NBCOPY, haccpSticker.getNbCopy());
			obj.put(JSON_FIELD_DLCJOUR, haccpSticker.getDlcJour());
			obj.put(JSON_FIELD_DLCHOUR, haccpSticker.getDlcHour());
			obj.put(JSON_FIELD_TEMPLATE_ID, haccpSticker.getTemplateId());
			obj.put(JSON_FIELD_PAPERTYPE, haccpSticker.getPaperType());
			obj.put(JSON_FIELD_PRINTERTYPE, haccpSticker.getPrinterType());
			// Storage temperatures and printer type are read back by json2Object.
			obj.put(JSON_FIELD_TEMPSTOCKMIN, haccpSticker.getTempStockMin() );
			obj.put(JSON_FIELD_TEMPSTOCKMAX, haccpSticker.getTempStockMax() );
			obj.put(JSON_FIELD_DLC, haccpSticker.getDlc() != null ? TypeConverter.dateToJsonString(haccpSticker.getDlc()) : null);
			obj.put("dateProd", haccpSticker.getDate() != null ? TypeConverter.dateToJsonString(haccpSticker.getDate()) : null);

			SharedPreferencesUtils.objEditable2js(obj, haccpSticker);

			SharedPreferencesUtils.objectWithDates2js(obj, haccpSticker, target);
			SharedPreferencesUtils.objectWithUsers2js(obj, haccpSticker);

			// For "rest", PRD stickers get idProduit from the matching product sticker. When none
			// is found the error is logged and the null put leaves the key out.
			if (target.equals("rest")) {
				if (StickerObjectType.PRD.equals(haccpSticker.getObjectType())) {
					Long idPrd = null;
					HaccpPrdSticker prdSticker = HaccpPrdStickerDb.getInstance(mContext).getById(haccpSticker.getIdObject());
					if (prdSticker == null) {
						Logger.e(TAG, "Erreur de conversion json - prdSticker not found - id:" + haccpSticker.getIdObject());
					} else {
						idPrd = prdSticker.getIdPrd();
					}
					obj.put("idProduit", idPrd);
				}
			} else if (target.equals("store")) {

			}
			return obj;
		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG+"Error de conversion rdm / json - " + e.getMessage(), e);
			return null;
		}
	}

	public List<HaccpSticker> getList() {
		return list;
	}

	public void setList(List<HaccpSticker> list) {
		this.list = list;
	}

	/**
	 * Appends without any id or duplicate check; HaccpStickerDb.add sets the id first.
	 */
	public void add(HaccpSticker rec) {
		this.list.add(rec);
	}

	/**
	 * Returns the persisted string, which differs from the cache until storeCache runs.
	 */
	public String getRawData() {
		return getStoredPref();
	}

}
