/*
 * Reads and writes retained-product cooling records as a JSON array kept in shared preferences
 * under the key haccp_ret_cooling. It works in two formats chosen by the source string. The store
 * format uses database date strings and keeps the alarm ids. The other format uses JSON date
 * strings. The rest format written by object2Json also sends the server id and the product id.
 * cacheStore parses the stored array at construction with json2Object and keeps every record that
 * converts.
 */
package fr.pelbedex.netrestometier.haccp.cooling.db;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpRetCooling;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.helper.RetObjTestSharedPref;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdCoolingSharedPrefOld extends RetObjTestSharedPref {
	/**
	 * JSON keys of both formats; records already stored use these names, so changing one makes its
	 * field unreadable.
	 */
	private final static String JSON_FIELD_IDPRDRET = "idPrdRet";
	private final static String JSON_FIELD_TEMP_START = "tempDebut";
	private final static String JSON_FIELD_TEMP_END = "tempFin";
	private final static String JSON_FIELD_DATESTART = "dateDebut";
	private final static String JSON_FIELD_DATESTOP = "dateFin";
	private final static String JSON_FIELD_METHOD = "coolingMethod";
	private final static String JSON_FIELD_TIMER = "timer";
	private final static String JSON_FIELD_CONFORM = "conforme";
	private final static String JSON_FIELD_ANO_ACTION = "anomalieAction";
	private final static String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
	private final static String JSON_FIELD_ALARM_END_ID = "alarmEndId";
	private final static String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";

	private static HaccpPrdCoolingSharedPrefOld instance;

	// getInstance - START
	public static HaccpPrdCoolingSharedPrefOld getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpPrdCoolingSharedPrefOld(context);
		}
		return instance;
	}

	// getInstance - END

	public HaccpPrdCoolingSharedPrefOld(Context context) {
		super();
		this.mContext = context;
		TAG = "HaccpPrdCoolingSharedPref";
		SHAREDPREF_KEY = "haccp_ret_cooling";
		cacheStore();
	}

	/**
	 * Always starts from an empty list. Missing or unparseable stored text leaves the list empty.
	 * Records that fail to convert are logged and skipped. A JSON error while looping keeps the
	 * records read so far.
	 */
	public void cacheStore() {
		Logger.d(TAG, "caching stored data");
		list = new ArrayList<RetItemObjTest>();
		String populateString = getStoredPref();
		if (populateString == null) {
			Logger.w(TAG, "no data stored");
			return;
		}
		JSONArray array;
		try {
			array = new JSONArray(populateString);
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.w("NetrestoHACCP", TAG + "error in stored data");
			return;
		}

		try {
			for (int i = 0; i < array.length(); i++) {
				HaccpRetCooling cooling = json2Object(
						array.getJSONObject(i), "store");
				if (cooling == null) {
					Logger.e(
							TAG,
							"stored prdCooling cannot be converted from json to rdm - "
									+ array.getString(i));
				} else {
					list.add(cooling);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("NetrestoHACCP", TAG + "caching data - done");
	}

	/**
	 * Missing keys become null fields. Any JSON error or unknown enum value makes the whole record
	 * null instead of a partial one. Source "store" reads dates in database format and restores
	 * the alarm ids; any other source reads JSON-format dates and leaves the alarm ids unset.
	 */
	public HaccpRetCooling json2Object(JSONObject json, String source) {
		HaccpRetCooling coolingTemp = null;
		try {
			coolingTemp = new HaccpRetCooling();

			coolingTemp
					.setId(json.has("id") ? json.getLong("id")
							: null);

			coolingTemp.setIdObj(json.has(JSON_FIELD_IDPRDRET) ? json
					.getLong(JSON_FIELD_IDPRDRET) : null);
			coolingTemp
					.setTempEnd(json.has(JSON_FIELD_TEMP_END) ? json
							.getDouble(JSON_FIELD_TEMP_END) : null);
			coolingTemp.setTempStart(json.has(JSON_FIELD_TEMP_START) ? json
					.getDouble(JSON_FIELD_TEMP_START) : null);
			// valueOf throws IllegalArgumentException on an unknown method name, which the
			// catch below handles by returning null.
			coolingTemp.setMethod(json.has(JSON_FIELD_METHOD) ? HaccpPrdCoolingMethod
					.valueOf(json.getString(JSON_FIELD_METHOD)) : null);
			coolingTemp
					.setTimer(json.has(JSON_FIELD_TIMER) ? json
							.getInt(JSON_FIELD_TIMER) : null);

			coolingTemp.setAnoAction(json.has(JSON_FIELD_ANO_ACTION) ? json
					.getString(JSON_FIELD_ANO_ACTION) : null);
			coolingTemp
					.setAnoComment(json.has(JSON_FIELD_ANO_COMMENT) ? json
							.getString(JSON_FIELD_ANO_COMMENT) : null);

			SharedPreferencesUtils.json2ObjEditable(json, coolingTemp);
			SharedPreferencesUtils.json2ObjectWithDates(json, coolingTemp, source);
			SharedPreferencesUtils.json2ObjectWithUsers(json, coolingTemp);
			if (source.equals("store")) {
				coolingTemp
						.setDateStart(json.has(JSON_FIELD_DATESTART) ? TypeConverter
								.dbStringToDate(json
										.getString(JSON_FIELD_DATESTART))
								: null);
				coolingTemp.setDateStop(json.has(JSON_FIELD_DATESTOP) ? TypeConverter
						.dbStringToDate(json.getString(JSON_FIELD_DATESTOP))
						: null);
				coolingTemp
						.setAlarmEndId(json.has(JSON_FIELD_ALARM_END_ID) ? json
								.getInt(JSON_FIELD_ALARM_END_ID) : null);
				coolingTemp
						.setAlarmLimitId(json.has(JSON_FIELD_ALARM_LIMIT_ID) ? json
								.getInt(JSON_FIELD_ALARM_LIMIT_ID) : null);
			} else {
				coolingTemp
						.setDateStart(json.has(JSON_FIELD_DATESTART) ? TypeConverter
								.jsonStringToDate(json
										.getString(JSON_FIELD_DATESTART))
								: null);
				coolingTemp.setDateStop(json.has(JSON_FIELD_DATESTOP) ? TypeConverter
						.jsonStringToDate(json.getString(JSON_FIELD_DATESTOP))
						: null);
			}

		} catch (JSONException | IllegalArgumentException e) {
			Logger.e(TAG,
					"Error de conversion json / rdm - " + e.getMessage(), e);
			return null;
		}
		return coolingTemp;
	}

	@Override
	public JSONObject object2Json(RetItemObjTest object, String source) {
		HaccpRetCooling cooling = (HaccpRetCooling) object;
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("id", cooling.getId());

			json.put(JSON_FIELD_IDPRDRET, cooling.getIdObj());
			json.put(JSON_FIELD_TEMP_END, cooling.getTempEnd());
			json.put(JSON_FIELD_TEMP_START, cooling.getTempStart());
			json.put(JSON_FIELD_METHOD, cooling.getMethod());
			json.put(JSON_FIELD_TIMER, cooling.getTimer());

			json.put(JSON_FIELD_ANO_ACTION, cooling.getAnoAction());
			json.put(JSON_FIELD_ANO_COMMENT, cooling.getAnoComment());

			SharedPreferencesUtils.objEditable2js(json, cooling);
			SharedPreferencesUtils.objectWithDates2js(json, cooling,
					source);
			SharedPreferencesUtils.objectWithUsers2js(json, cooling);

			// Only "rest" selects the server format; every other source, including "store", writes
			// the database format with the alarm ids.
			if (source.equals("rest")) {
				json.put(JSON_FIELD_DATESTART,
						TypeConverter.dateToJsonString(cooling.getDateStart()));
				json.put(JSON_FIELD_DATESTOP,
						TypeConverter.dateToJsonString(cooling.getDateStop()));
				// Dans le cas d'une synchro on transmet l'Id serveur s'il
				// existe
				if (cooling.getIdServer() != null)
					json.put("id", cooling.getIdServer());
				// Dans le cas d'une synchro on transmet l'Id du produit
				// associé


				HaccpPrdRetDb prdRetDB = HaccpPrdRetDb.getInstance(mContext);
				// The product id is looked up through the retained product. When that product is
				// missing, the error is logged and idProduit is left out instead of failing the
				// record.
				HaccpPrdRet prdRet = prdRetDB.getById(cooling.getIdObj());
				if (prdRet == null){
					Logger.e(TAG, "PrdRet not fount - id:"+cooling.getId()+", idPrdRet:" +cooling.getIdObj());
					EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_RET_PRDRET_NOT_FOUND, "cooling  - id:"+cooling.getIdObj());
				}else
					json.put("idProduit", prdRet.getIdPrd());


			} else {
				json.put(JSON_FIELD_DATESTART,
						TypeConverter.dateToDbString(cooling.getDateStart()));
				json.put(JSON_FIELD_DATESTOP,
						TypeConverter.dateToDbString(cooling.getDateStop()));

				// En base on stocke aussi les ID d'alarmes
				json.put(JSON_FIELD_ALARM_END_ID, cooling.getAlarmEndId());
				json.put(JSON_FIELD_ALARM_LIMIT_ID, cooling.getAlarmLimitId());
			}

		} catch (JSONException e) {
			Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - "
					+ e.getMessage(), e);
			return null;
		}

		return json;
	}

}
