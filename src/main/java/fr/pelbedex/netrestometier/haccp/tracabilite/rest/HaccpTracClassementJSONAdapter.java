/*
 * Converts the server's JSON for traceability classements into HaccpTracClassement objects.
 * fromJson is static and needs no instance, so the lazily created shared instance and its stored
 * Context play no part in the conversion.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracClassement;
import fr.pelbedex.netrestometier.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpTracClassementJSONAdapter {

	private Context mContext;

	private static HaccpTracClassementJSONAdapter mInstance;

	public final static String TAG = "HaccpPrdCoolingJSONAdapter";

	public HaccpTracClassementJSONAdapter(Context context) {
		mContext = context;
	}

	public static HaccpTracClassementJSONAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HaccpTracClassementJSONAdapter(context);
		}
		return mInstance;
	}

	/**
	 * Reads the "classements" array and builds one object per element in array order. A missing
	 * "id", "nom" or "order" key leaves that field null. Any exception stops the loop and is
	 * logged, and the method still returns the list. That list keeps the items converted before
	 * the failure, or is empty if "classements" itself is absent.
	 */
	public static List<HaccpTracClassement> fromJson(JSONObject json) {
		List<HaccpTracClassement> list = new ArrayList<>();
		try {
			JSONArray jsonArray = json.getJSONArray("classements");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsoItem = jsonArray.getJSONObject(i);
				HaccpTracClassement object = new HaccpTracClassement();
				object.setId(JSONUtils.has(jsoItem, "id") ? jsoItem.getLong("id") : null);
				object.setName(
						JSONUtils.has(jsoItem, "nom") ? jsoItem.getString("nom") : null);
				object.setOrdre(JSONUtils.has(jsoItem, "order") ? jsoItem.getInt("order") : null);
				// An item is disabled only when the key is present and its string value is exactly
				// "1" or "true". For example, "0", "yes" or an absent key all give false.
				object.setDisabled(JSONUtils.has(jsoItem, "disabled") && (jsoItem.getString("disabled").equals("1") || jsoItem.getString("disabled").equals("true")));
				list.add(object);
			}
		} catch (Exception e) {
			Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage() + " - " + json, e);
		}
		return list;
	}
}
