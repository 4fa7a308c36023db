/*
 * Builds a HaccpHdfEquipement from one element of the server's "friteuses" array, reading id,
 * ordre, disabled and nom; a missing or mistyped key makes it log the offending JSON and return
 * null.
 */
package fr.pelbedex.netrestometier.haccp.hdf.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;

import org.json.JSONObject;

public class HdfEquipmentJSONAdapter {

	public final static String TAG = HdfEquipmentJSONAdapter.class
			.getSimpleName();

	/**
	 * Server key holding the fryer's display name, copied into setName.
	 */
	public static String JSON_FIELD_LABEL = "nom";

	private Context mContext;
	/**
	 * Created lazily; fromRestJson is static and needs no instance.
	 */
	private static HdfEquipmentJSONAdapter mInstance;

	public HdfEquipmentJSONAdapter(Context context) {
		mContext = context;
	}

	public static HdfEquipmentJSONAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HdfEquipmentJSONAdapter(context);
		}

		return mInstance;
	}

	public static HaccpHdfEquipement fromRestJson(JSONObject json) {
		try {

			HaccpHdfEquipement equip = new HaccpHdfEquipement();
			equip.setId(json.getLong("id"));
			equip.setOrder(json.getInt("ordre"));
			equip.setDisabled(json.getBoolean("disabled"));
			equip.setName(json.getString(JSON_FIELD_LABEL));
			
			return equip;

		} catch (Exception e) {
			Logger.e(TAG,
					"Error de conversion json / rdm - " + e.getMessage() + " - "
							+ json, e);
		}

		return null;
	}

}
