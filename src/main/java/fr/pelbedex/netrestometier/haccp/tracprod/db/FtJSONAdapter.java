package fr.pelbedex.netrestometier.haccp.tracprod.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONObject;

/**
 * Converts a technical sheet (fiche technique) from the server JSON format.
 */
public class FtJSONAdapter {

	public static final String TAG = "FtJSONAdapter";

	private static FtJSONAdapter mInstance = null;
	private Context mContext;

	public FtJSONAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Lazily created shared instance; later context arguments are ignored.
	 */
	public static FtJSONAdapter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FtJSONAdapter(context);
		}
		return mInstance;
	}

	/**
	 * Missing optional keys give null; returns null when the JSON can't be read.
	 */
	public HaccpFt fromJson(JSONObject o) {
		try {
			HaccpFt ft = new HaccpFt();
			ft.setId(o.getLong("id"));
			ft.setNom(JSONUtils.getString(o, "nom", null));
			ft.setIdParent(JSONUtils.has(o, "idParent") ? o.getLong("idParent") : null);
			ft.setTempStockMin(JSONUtils.has(o, "tempStockMin") ? o.getDouble("tempStockMin") : null);
			ft.setTempStockMax(JSONUtils.has(o, "tempStockMax") ? o.getDouble("tempStockMax") : null);
			ft.setDlcDays(JSONUtils.has(o, "dlcDays") ? o.getInt("dlcDays") : null);
			ft.setDlcHours(JSONUtils.has(o, "dlcHours") ? o.getInt("dlcHours") : null);
			ft.setDisabled(JSONUtils.has(o, "disabled") && o.getBoolean("disabled"));
			return ft;
		} catch (Exception ex) {
			Logger.e(TAG, "Error de conversion json / ft - " + ex.getMessage() + " - " + o, ex);
		}
		return null;
	}
}
