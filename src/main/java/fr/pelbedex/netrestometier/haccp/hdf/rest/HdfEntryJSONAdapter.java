/*
 * Converts one fryer-oil test into the JSON object that HaccpHdfRest.uploadTest posts. It writes
 * the test's own fields and its photo file name, then lets SharedPreferencesUtils add the shared
 * editable, date and user fields. Any exception during conversion is logged and null is returned,
 * never a partial object.
 */
package fr.pelbedex.netrestometier.haccp.hdf.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;

import org.json.JSONArray;
import org.json.JSONObject;

public class HdfEntryJSONAdapter {

	public final static String TAG = HdfEntryJSONAdapter.class.getSimpleName();

	private Context mContext;
	/**
	 * Created lazily; toJson is static and needs no instance.
	 */
	private static HdfEntryJSONAdapter mInstance;
	
	private static final String JSON_FIELD_ID_EQ = "idFriteuse";
	private static final String JSON_FIELD_NUM_VALUE = "numValue";
	private static final String JSON_FIELD_NOT_USED = "notUsed";
	private static final String JSON_FIELD_FILTER = "filter";
	private static final String JSON_FIELD_REPLACE = "replacement";
	private static final String JSON_FIELD_STATUS = "status";
	private static final String JSON_FIELD_PICTURENAME = "pictureName";

	public HdfEntryJSONAdapter(Context context) {
		mContext = context;
	}

	public static HdfEntryJSONAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HdfEntryJSONAdapter(context);
		}

		return mInstance;
	}

	public static JSONObject toJson(HaccpHdfTest entry) {
		JSONArray a = new JSONArray();

		try {

			JSONObject json = new JSONObject();
			
			// base data
			json.put("id", entry.getId());
			json.put(JSON_FIELD_ID_EQ, entry.getIdEquipment());
			json.put("date", TypeConverter.dateToJsonString(entry.getDate()));
			json.put(JSON_FIELD_NUM_VALUE, entry.getNumValue());
			json.put(JSON_FIELD_NOT_USED, entry.getNotUsed());
			json.put(JSON_FIELD_FILTER, entry.getFilter());
			json.put(JSON_FIELD_REPLACE, entry.getReplacement());
			// A test without a status gets no "status" key at all rather than a null value.
			if (entry.getStatus() != null)
				json.put(JSON_FIELD_STATUS, entry.getStatus().getCode());
			
			// The photo lookup has its own catch, so a broken photo reference only drops
			// pictureName instead of failing the whole conversion.
			try {
				// filename reference
				if (entry.getPhoto() != null) {
					String fileName = entry.getPhoto().getPhoto().getFile().getName();
					json.put(JSON_FIELD_PICTURENAME, fileName);
				}
			} catch (Exception pE) {
				Logger.e(TAG, "unable to get photo name for json convert", pE);
			}

			// base object (id, modification)
			SharedPreferencesUtils.objEditable2js(json, entry);
			// A test already on the server is sent under its server id.
			if (entry.getIdServer() != null) {
				json.put("id", entry.getIdServer());
			}

			// base local data (dates)
			SharedPreferencesUtils.objectWithDates2js(json, entry, "rest");

			// base data / save user (uid)
			SharedPreferencesUtils.objectWithUsers2js(json, entry);

			return json;

		} catch (Exception e) {
			Logger.e(TAG, "export error - unable to convert to json", e);
		}

		return null;
	}

}
