/*
 * Uploads locally stored cooking entries to the server and then reconciles the local store with
 * the server's reply. export wraps the caller's callback with getExportCallBack and hands it to
 * post, which turns each uploadable entry into JSON and either finishes at once or sends the batch
 * in one request. On success, doBusinessProcess clears sync flags, moves entries to their server
 * ids and applies server deletions; on business errors, doBusinessErrorOperations repairs or drops
 * local entries per error code. Both work on the shared CuissonDbSharedPref store, whose changes
 * are saved by commit.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CuissonRest {
	private static final String TAG = CuissonRest.class.getSimpleName();

	private static CuissonRest instance = null;

	private final Context mContext;

    private String PATH_POST = "/rest/haccp/device/cooking";

	public CuissonRest(Context ctx) {
		super();
		mContext = ctx;
	}

	/**
	 * Lazily creates a single shared instance; the context passed on the first call is kept and
	 * the contexts of later calls are ignored.
	 */
	public static CuissonRest getInstance(Context ctx) {
		if (instance == null) {
			instance = new CuissonRest(ctx);
		}
		return instance;
	}

	public void export(CallBack callback) {
		post(getExportCallBack(mContext, TAG + "Export", callback));
	}

	private void post(RequestCallBack callback) {

		JSONArray jsonTests = new JSONArray();
		CuissonDb db = CuissonDbSharedPref.getInstance(mContext);
		List<CuissonEntry> list = db.getList();
		db.fetchPrd();
		for (CuissonEntry entry : list) {
			// Entries that fail isUploadable are not sent, and an entry whose conversion returns
			// null is logged and skipped so that it does not block the rest of the batch.
			if (CuissonUtils.isUploadable(entry)) {
				JSONObject json = CuissonJSONAdapter.toJson(entry);
				if (json == null) {
					Logger.e(TAG, "convert to JSON error - id:" + entry.getId());
				} else {
					jsonTests.put(json);
				}
			}
		}

		// With nothing to send, no request is made and the callback's runnable is invoked directly
		// with true.
		if (jsonTests.length() == 0) {
			callback.getCallback().run(true);
			return;
		}

		// The device URL parameters from the REST client are appended as the query string of the
		// endpoint path.
		String path = PATH_POST + "?" + NetrestoRestClient2.getUrlParams(mContext);
		HashMap<String, String> params = new HashMap<String, String>();
		// The whole array is serialized into a single form field named "tests".
		params.put("tests", jsonTests.toString());
		NetrestoRestClient2.post(path, params, callback);
	}

	/**
	 * Builds the request callback used by export: its success handler applies the server's reply
	 * to the local store, and its error handler reacts to known cooking error codes.
	 */
	public static RequestCallBack getExportCallBack(final Context context, final String action,
			final CallBack callback) {

        RequestCallBack mRequestCallBack = new RequestCallBack(context, action, "Export cuisson", callback) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                Logger.d(TAG, action + " - doing business process");
                CuissonDb db = CuissonDbSharedPref.getInstance(context);
                try {
					JSONObject json = requestResponse.getJsonBody();
					JSONArray jsonTests = json.getJSONArray("tests");
                    for (int i = 0; i < jsonTests.length(); i++) {
						JSONObject jsonTest = jsonTests.getJSONObject(i);
						Long oldId = null;
						// oldId is optional; when it is absent or JSON null, the returned id is
						// already the entry's local id.
						if (jsonTest.has("oldId") && !jsonTest.isNull("oldId")) {
							oldId = jsonTest.getLong("oldId");
						}
						
						Long id =  jsonTest.getLong("id");
						if (oldId != null) {
							// get by old id
							CuissonEntry entry = db.getById(oldId);
							if (entry != null) {
								entry.setNew(false);
								entry.setChangedSinceLastSync(false);
								entry.setDeleted(false);
			
								// update id
								entry.setIdServer(id);
								// The entry becomes addressed by its server id, e.g. a local entry
								// with oldId 5 answered with id 120 ends with id and idServer both
								// 120.
								entry.setId(id);
							} else {
								Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
							}
						} else {
							//get by new id
							CuissonEntry entry = db.getById(id);
							if (entry != null) {
								entry.setNew(false);
								entry.setChangedSinceLastSync(false);
								entry.setDeleted(false);
							} else {
								Log.e("NetrestoHACCP", action + " - unable to find test with id " + id);
							}
						}
					}
			

					// "deletedIds" is read after every id from "tests" has been processed; if it
					// is missing, the exception skips deleteUploaded and commit.
					JSONArray jsonDeletedIds = json.getJSONArray("deletedIds");
					for (int i = 0; i < jsonDeletedIds.length(); i++) {
						long id = jsonDeletedIds.getLong(i);
						if (!db.delete(id, true)) {
							Log.e("NetrestoHACCP", action + " - unable to delete id:" + id);
						}
					}
					// Uploaded deletions are purged before the single commit that saves every
					// change made in this method.
					db.deleteUploaded();
                    db.commit();
                } catch (Exception e) {
                    // Any failure here, such as a missing "tests" key or a non-numeric id, is only
                    // logged, and the export is not retried.
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
				Logger.e(TAG, action + " - processing business errors handling");

				// Each error code is checked separately, so a reply carrying several codes runs
				// several repairs in this order.
				if (JSONUtils.hasError(requestResponse.getJson(),
						"com.netresto.haccp.ERROR_COOKING_NOT_FOUND")) {

					Object[] args = JSONUtils.getError(requestResponse.getErrors(),
							"com.netresto.haccp.ERROR_COOKING_NOT_FOUND").getArgs();
					// The first error argument is the id of the local entry, carried as a string.
					String strId = (String) args[0];

					CuissonDb db = CuissonDbSharedPref.getInstance(context);
					CuissonEntry entry = db.getById(new Long(strId));
					// Marking the entry as new makes a later export send it again as a creation.
					entry.setNew(true);
					entry.setDeleted(false);
					entry.setChangedSinceLastSync(false);
					db.commit();
				}

				if (JSONUtils.hasError(requestResponse.getJson(),
						"com.netresto.haccp.ERROR_COOKING_COOKING_METHOD_DOES_NOT_EXIST")) {

					Object[] args = JSONUtils.getError(requestResponse.getErrors(),
							"com.netresto.haccp.ERROR_COOKING_COOKING_METHOD_DOES_NOT_EXIST").getArgs();

					String strMethod = (String) args[0];

					if (strMethod != null) {
						Long idMethod = new Long(strMethod);
						List<CuissonEntry> keeps = new ArrayList<CuissonEntry>();
						CuissonDb db = CuissonDbSharedPref.getInstance(context);
						List<CuissonEntry> list = db.getList();
						// Entries using the rejected cooking method are left out of keeps, so
						// setList removes them, and needDoAgain is raised.
						for (CuissonEntry entry : list) {
							if (entry.getMethod().getId().equals(idMethod)) {
								needDoAgain = true;
							} else {
								keeps.add(entry);
							}
						}
						db.setList(keeps);
						db.commit();
					}
				}

				if (JSONUtils.hasError(requestResponse.getJson(),
						"com.netresto.haccp.ERROR_COOKING_UNITE_DOES_NOT_EXIST")) {

					Object[] args = JSONUtils.getError(requestResponse.getErrors(),
							"com.netresto.haccp.ERROR_COOKING_UNITE_DOES_NOT_EXIST").getArgs();

					String strUnite = (String) args[0];

					if (strUnite != null) {
						Long idUnite = new Long(strUnite);
						List<CuissonEntry> keeps = new ArrayList<CuissonEntry>();
						CuissonDb db = CuissonDbSharedPref.getInstance(context);
						List<CuissonEntry> list = db.getList();
						for (CuissonEntry entry : list) {
							// Entries without a unit are always kept; only those whose unit
							// matches the rejected id are dropped.
							if (entry.getIdUnite() != null && entry.getIdUnite().equals(idUnite)) {
								Logger.d(TAG, "delete cuisson with unknown unit - cuisson:"
										+ entry.getDateC());
							} else {
								keeps.add(entry);
							}
						}
						db.setList(keeps);
						db.commit();
					}
				}

				if (JSONUtils
						.hasError(requestResponse.getJson(),
								"com.netresto.haccp.ERROR_COOKING_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {
					// Clearing anomaly actions that must stay empty is handed to the problem
					// fixer.
					HaccpProblemFixer.getInstance(context).fixCuissonConformAnoAction();
				}

				if (JSONUtils.hasError(requestResponse.getJson(),
						"com.netresto.haccp.ERROR_COOKING_PRODUIT_DOES_NOT_EXIST")) {

					Object[] args = JSONUtils.getError(requestResponse.getErrors(),
							"com.netresto.haccp.ERROR_COOKING_PRODUIT_DOES_NOT_EXIST").getArgs();

					String strProduit = (String) args[0];

					Long idOldPrd = new Long(strProduit);
					CuissonDb db = CuissonDbSharedPref.getInstance(context);
					HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref
							.getInstance(context);
					// Collects the cooking-type product uses of the rejected product, then rebinds
					// every entry that points at one of them.
					List<HaccpPrdUseTemperature> prduses = prdUseDb.getByIdPrd(idOldPrd,
							HaccpPrdUseType.CUISSON);
					for (HaccpPrdUseTemperature prduse : prduses) {

						List<CuissonEntry> entries = db.getByIdPrdUse(prduse.getId());
						for (CuissonEntry entry : entries) {
							List<HaccpPrdUseTemperature> byPrdName = prdUseDb.getByPrdName(
									entry.getPrdName(), HaccpPrdUseType.CUISSON);
							// Each entry is moved to the first product use with the same product
							// name; with no such use, its flags are reset to not new, unchanged
							// and not deleted.
							if (byPrdName != null && byPrdName.size() > 0) {
								HaccpPrdUseTemperature newPrdUse = byPrdName.get(0);
								entry.setIdPrdUse(newPrdUse.getId());
								entry.setPrdUse(newPrdUse);
							} else {
								entry.setNew(false);
								entry.setChangedSinceLastSync(false);
								entry.setDeleted(false);
							}
						}
					}
					db.commit();
					// needDoAgain is raised after the repaired entries are committed.
					needDoAgain = true;
				}

            }
        };

        return mRequestCallBack;
	}
}
