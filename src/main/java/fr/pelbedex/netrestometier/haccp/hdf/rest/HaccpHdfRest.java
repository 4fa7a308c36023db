/*
 * Talks to the HACCP REST endpoints for fryers and fryer-oil tests: it downloads the fryer list,
 * posts a single test as JSON and uploads a test's photo file. Each request goes through
 * NetrestoRestClient2 with the common URL parameters appended after "?". The answer is handled by
 * a RequestCallBack built by one of the static factory methods here. Both upload methods attach
 * the test to the callback as its related object before sending, so the callback can update that
 * same instance when the answer arrives. Known server error codes on a test post change the stored
 * copy of the test in HdfDb and commit it.
 */
package fr.pelbedex.netrestometier.haccp.hdf.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfEqSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfTestSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpHdfRest {

	private static final String TAG = "HaccpHdfRest";
	/**
	 * Relative endpoint paths; each request appends "?" and the parameters from getUrlParams, so a
	 * path must not carry its own query string.
	 */
	private String PATH_GET_HDF_EQUIPMENT = "/rest/haccp/device/friteuse";
	private String PATH_POST_HDF = "/rest/haccp/device/huilefriture";
	private String PATH_POST_HDF_FILE = "/rest/haccp/device/huilefriture/picture";
	/**
	 * Form field under which uploadTest sends the JSON array of tests; the post callback reads the
	 * server's answer from an array of the same name.
	 */
	private static final String JSON_KEY_POST = "huilesfritures";
	/**
	 * Created lazily; only the context given on the first getInstance call is kept, and later
	 * calls ignore their argument.
	 */
	private static HaccpHdfRest mInstance;
	private final Context mContext;

	public HaccpHdfRest(Context context) {
		mContext = context;
	}

	public static HaccpHdfRest getInstance(Context c) {
		if (mInstance == null) {
			mInstance = new HaccpHdfRest(c);
		}
		return mInstance;
	}

	/**
	 * Sends a GET for the fryer list; the caller's callBack is wrapped by
	 * getEquipmentImportCallBack, which stores the result.
	 */
	public void importEquipments(CallBack callBack) {

		RequestCallBack eqCallBack = HaccpHdfRest.getEquipmentImportCallBack(
				mContext, TAG, callBack);
		
		Map<String, String> paramMap = new HashMap<String, String>();

		NetrestoRestClient2.get(PATH_GET_HDF_EQUIPMENT + "?"
				+ NetrestoRestClient2.getUrlParams(mContext), eqCallBack);
	}

	/**
	 * l is passed to RequestCallBack and also used as the prefix of the error logs written here.
	 */
	public static RequestCallBack getEquipmentImportCallBack(final Context c,
			final String l, final CallBack callBack) {

		RequestCallBack tcb = new RequestCallBack(c, l,
				"Import HDF Equipments", callBack) {

			// Stores the same "friteuses" array twice: as HaccpHdfEquipement objects in
			// HdfEquipmentDb and as raw JSON in HaccpHdfEqSharedPref. Each store has its own try,
			// so a failure in the first still lets the second run.
			@Override
			public void doBusinessProcess(RequestResponse response) {

				// store to db
				try {
					JSONArray resultObject = response.getJsonBody()
							.getJSONArray("friteuses");

					HdfEquipmentDb eqDb = HdfEquipmentDbSharedPref
							.getInstance(c);
					List<HaccpHdfEquipement> entries = new ArrayList<HaccpHdfEquipement>();
					for (int i = 0; i < resultObject.length(); i++) {
						JSONObject json = resultObject.getJSONObject(i);
						HaccpHdfEquipement eq = HdfEquipmentJSONAdapter
								.fromRestJson(json);
						// fromRestJson returns null for a malformed item, and that null is added
						// to the list like any other entry.
						entries.add(eq);
					}
					// Reached only after every item was read; an exception on any item skips both
					// setList and commit.
					eqDb.setList(entries);
					eqDb.commit();
				} catch (Exception jE) {
					Log.e("NetrestoHACCP",
							l
									+ "HDF Equipment data error converting objet to array");
				}

				// convert to sharejs object
				try {
					HaccpHdfEqSharedPref ep = HaccpHdfEqSharedPref
							.getInstance(c);

					JSONArray resultObject = response.getJsonBody()
							.getJSONArray("friteuses");

					int size = resultObject.length();
					for (int i = 0; i < size; i++) {
						JSONObject json = resultObject.getJSONObject(i);

						// Each fryer goes through json2Object with the source "rest" before the
						// whole array is stored and cached.
						ep.json2Object(json, "rest");
					}
					ep.storeToPref(resultObject);
					ep.cacheStore();
				} catch (JSONException jE) {
					Log.e("NetrestoHACCP",
							l
									+ "HDF Equipment data error converting objet to array");
				}
			}
		};

		return tcb;

	}

	public void uploadTestPhoto(HaccpHdfTest entry, RequestCallBack callBack) {
		// Nothing is sent, and the callback is not invoked, when the test has no photo or its file
		// is no longer on disk.
		if (entry.getPhoto() != null && entry.getPhoto().getPhoto().getFile().exists()) {
			callBack.setRelatedObject(entry);

			CameraPhoto picture = entry.getPhoto().getPhoto();

			String dPath = PATH_POST_HDF_FILE + "?"
					+ NetrestoRestClient2.getUrlParams(mContext);

			Map<String, String> paramMap = new HashMap<String, String>();
			Calendar cal = Calendar.getInstance();
			cal.setTime(entry.getDateC());
			paramMap
					.put("year", cal.get(Calendar.YEAR) + "");
			// Calendar.MONTH counts from zero, hence the +1: a test dated in March is sent as
			// month=3.
			paramMap.put("month",
					cal.get(Calendar.MONTH) + 1 + "");
			paramMap.put("fileName", picture.getFile().getName()
					+ "");
			paramMap.put("size", picture.getFile().length() + "");

			// Every parameter is both appended to the URL as a raw key=value pair and handed to
			// uploadImage; HashMap iteration decides their order in the URL.
			for (String key : paramMap.keySet()) {
				dPath += "&" + key + "=" + paramMap.get(key);
			}

			
			NetrestoRestClient2.uploadImage(dPath, entry.getPhoto().getPhoto().getFile(), paramMap,
					callBack);
		}
	
	}

	public static RequestCallBack getPhotoUploadCallBack(final Context c,
			final String l, final CallBack callBack) {

		RequestCallBack tcb = new RequestCallBack(c, l, "Upload HDF photo",
				callBack) {

			@Override
			public void doBusinessProcess(RequestResponse response) {

				// The server answers with the stored file name; the upload counts as a success
				// only if that name equals the name of the related test's photo file, which must
				// still exist.
				try {

					String fileName = response.getJsonBody().getString(
							"fileName");

					HaccpHdfTest entry = (HaccpHdfTest) relatedObject;

					if (entry != null && CameraUtils.existsFile(entry.getPhoto())
							&& entry.getPhoto().getPhoto().getFile().getName().equals(fileName)) {
						
						entry.setIsPhotoUploaded(true);
						isBusinessSuccess = true;
					} else {
						Logger.e(
								TAG,
								"impossible de trouver le test pour la photo "
										+ fileName);
						isBusinessSuccess = false;
					}

				} catch (JSONException jE) {
					Log.e("NetrestoHACCP", TAG + jE.getMessage(), jE);
				}
			}

			@Override
			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.e(TAG, response.getJson());
			}

		};

		return tcb;
	}

	/**
	 * Entries | init / update
	 */
	public void uploadTest(HaccpHdfTest entry, RequestCallBack callBack) {

		// The test is wrapped in a one-element JSON array and posted as a single form field; the
		// callback from getHdfTestPostCallBack reads the first element of the array the server
		// sends back.
		callBack.setRelatedObject(entry);
		// build json array from object
		JSONArray jsonTests = new JSONArray();

		HaccpHdfTestSharedPref tp = HaccpHdfTestSharedPref.getInstance(mContext);

		jsonTests.put(HdfEntryJSONAdapter.toJson(entry));

		Log.d("NetrestoHACCP", TAG + "request export trac photo data : " + jsonTests.toString());
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(JSON_KEY_POST, jsonTests.toString());

		NetrestoRestClient2.post(PATH_POST_HDF + "?"
				+ NetrestoRestClient2.getUrlParams(mContext), paramMap,
				callBack);
	}

	public static RequestCallBack getHdfTestPostCallBack(final Context c,
			final String l, final CallBack callBack) {

		RequestCallBack tcb = new RequestCallBack(c, l, "Upload HDF data",
				callBack) {

			// Only the first returned test and the first deleted id are read; the server id from
			// that test is copied onto the related object.
			@Override
			public void doBusinessProcess(RequestResponse response) {

				try {

					JSONObject jsonBody = response.getJsonBody();

					JSONArray huileFrit = jsonBody
							.getJSONArray("huilesfritures");
					JSONArray deletedIds = jsonBody.getJSONArray("deletedIds");

					HdfDb hdfDb = HdfDbSharedPref.getInstance(c);

					// An empty "huilesfritures" array leaves isBusinessSuccess unchanged.
					if (huileFrit.length() > 0) {
						// update object with new id
						JSONObject serverObj = huileFrit.getJSONObject(0);

						// getLong throws JSONException when "id" is absent, which ends processing
						// before deletedIds is examined.
						Long nId = serverObj.getLong("id");
						TypeConverter.jsonStringToDate(serverObj
								.getString("dateC"));

						// Marks the local test as synced and keeps its server id beside its local
						// id; like the photo callback, it does not commit.
						HaccpHdfTest entry = (HaccpHdfTest) relatedObject;
						if (entry != null) {
							entry.setIdServer(nId);
							entry.setNew(false);
							entry.setIsDataSync(true);
							entry.setChangedSinceLastSync(false);
							isBusinessSuccess = true;
						} else {
							Logger.e(TAG,
									"cannot update entry id - entry not found");
							isBusinessSuccess = false;
						}
					}

					// Deleted ids are only logged; nothing is removed locally.
					if (deletedIds.length() > 0) {
						Long dId = deletedIds.getLong(0);
						Logger.e(TAG,
								"HDF entry do delete post sync ????? "
										+ deletedIds.toString());
					}

				} catch (JSONException jE) {
					Logger.e(TAG, jE.getMessage(), jE);
				}

			}

			// Each known error code is checked on its own, so an answer carrying several codes
			// triggers several of these steps.
			@Override
			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.e(TAG, response.getJson());
				if (JSONUtils
						.hasError(response.getJson(),
								"com.netresto.haccp.ERROR_HUILEDEFRITURE_SIGNATAIRE_IS_MANDATORY")) {

					// A missing signer is repaired by HaccpProblemFixer, then needDoAgain is set.
					HaccpProblemFixer.getInstance(c).fixHdfNoUser();
					needDoAgain = true;
				}
				if (JSONUtils
						.hasError(response.getJson(),
								"com.netresto.haccp.ERROR_HUILEDEFRITURE_FRITEUSE_DOES_NOT_EXIST")) {

					// Unknown fryer: the stored copy of the test, looked up by its local id, is
					// flagged as deleted and new, and that change is committed.
					HaccpHdfTest entry = (HaccpHdfTest) relatedObject;
					HdfDb hdfDb = HdfDbSharedPref.getInstance(c);
					HaccpHdfTest serverEntry = hdfDb.getById(entry.getId());
					
					serverEntry.setDeleted(true);
					serverEntry.setNew(true);

					hdfDb.commit();
				}
				if (JSONUtils.hasError(response.getJson(),
						"com.netresto.haccp.ERROR_HUILEDEFRITURE_NOT_FOUND")) {
					// Test absent on the server: every sync flag of the stored copy is reset so it
					// reads as a freshly created test, and the reset is written to the event log
					// before commit.
					HaccpHdfTest entry = (HaccpHdfTest) relatedObject;
					HdfDb hdfDb = HdfDbSharedPref.getInstance(c);
					HaccpHdfTest serverEntry = hdfDb.getById(entry.getId());
					serverEntry.setNew(true);
					serverEntry.setIsPhotoUploaded(false);
					serverEntry.setIsDataSync(false);
					serverEntry.setChangedSinceLastSync(false);
					serverEntry.setDeleted(false);
					
					EventLogUtils.getInstance(c).appendLog(
							EventLogType.HACCP_HDF_NOT_FOUND,
							"passage en new du test : "
									+ entry.getId());

					hdfDb.commit();
				}
			}
		};

		return tcb;
	}

}
