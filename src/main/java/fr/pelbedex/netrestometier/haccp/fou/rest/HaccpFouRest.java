/*
 * Synchronises suppliers ("fournisseurs") between the local HACCP store and the server's device
 * endpoint. For import, a GET goes through fouImportCallBack, which turns each JSON entry into a
 * synced local record and saves the batch. For export, postFou serialises the whole local list and
 * sends it only if at least one record is new or changed. fouExportCallBack then swaps locally
 * assigned ids for server ids across suppliers, rdm entries and traceability photos, and replaces
 * the local list. Its error handler reacts to two server error codes with local corrections.
 */
package fr.pelbedex.netrestometier.haccp.fou.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpFouRest {

	private static final String TAG = "HaccpFouRest";
	private Context mContext;
	private String PATH_GET_FOURNISSEURS = "/rest/haccp/device/fournisseur";
	private String PATH_POST_FOURNISSEURS = "/rest/haccp/device/fournisseur";
	private String JSON_KEY_POST = "fournisseurs";
	/**
	 * One shared instance, built by the first getInstance call with that call's context; later
	 * calls return it whatever context they pass.
	 */
	private static HaccpFouRest instance;

	public HaccpFouRest(Context context) {
		super();
		mContext = context;
	}

	public static HaccpFouRest getInstance(Context context) {
		if ( instance == null ) {
			instance = new HaccpFouRest(context);
		}
		return instance;
	}

	/*
	GET
	 */

	public void importFou(final CallBack parentCallback) {
		// The static factory supplies the response handling; the request URL carries only the
		// device parameters from getUrlParams.
		RequestCallBack callback = HaccpFouRest.fouImportCallBack(mContext, TAG, parentCallback);
		Map<String, String> params = new HashMap<String,String>();
		NetrestoRestClient2.get(PATH_GET_FOURNISSEURS + "?" + NetrestoRestClient2.getUrlParams(mContext), callback);
	}
	
	public static RequestCallBack fouImportCallBack(final Context context, String tag, final CallBack callback) {

		RequestCallBack requestCallBack = new RequestCallBack(context,tag,"Import Fou",callback) {
			@Override
			public void doBusinessProcess(RequestResponse requestResponse) {
				HaccpFouDb db = HaccpFouDb.getInstance(context);
				HaccpFouSharedPref sp = HaccpFouSharedPref.getInstance(context);
				try {
					// A body with no "fournisseurs" array throws JSONException, which is logged
					// below, and nothing is saved.
					JSONArray response = requestResponse.getJsonBody().getJSONArray("fournisseurs");
					List<HaccpFou> list = new ArrayList<HaccpFou>();
					for ( int i = 0 ; i < response.length() ; i++ ) {
						HaccpFou model = sp.json2Object(response.getJSONObject(i), "rest");
						// Entries come straight from the server, so they are marked not new, not
						// deleted and unchanged; otherwise postFou would count them as pending and
						// send them back.
						model.setNew(false);
						model.setDeleted(false);
						model.setChangedSinceLastSync(false);
						list.add(model);
					}
					db.updateList(list);
					db.commit();
				} catch (JSONException e) {
					Logger.e(TAG, "Import Fou reponse error - unable to convert Json", e);
				}
			}
		};
		return requestCallBack;
	}

	public void exportFou(final CallBack callback) {
		RequestCallBack requestCallback = HaccpFouRest.fouExportCallBack(mContext, TAG, callback);
		postFou(requestCallback);
	}

	/**
	 * Every local record is serialised, not only the changed ones, so the server gets the full
	 * list. Example: with three records of which one isNew, all three are posted; with none
	 * flagged, no request is made.
	 */
	private void postFou(final RequestCallBack requestCallback) {
		HaccpFouSharedPref sp = HaccpFouSharedPref.getInstance(mContext);
		HaccpFouDb db = HaccpFouDb.getInstance(mContext);
		List<HaccpFou> list = db.getList();
		JSONArray jsonArray = new JSONArray();
		boolean doExport = false;
		try {
			for ( HaccpFou model : list ) {
				jsonArray.put(sp.object2Json(model, "rest"));
				if ( model.isNew() || model.isChangedSinceLastSync() ) {
					doExport = true;
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, "fou export error - unable to convert to json", e);
		}
		if ( !doExport ) {
			// Without a request, the caller's callback still completes through runSimpleSuccess.
			requestCallback.getCallback().runSimpleSuccess();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// The array travels as one form field whose value is the JSON text.
			params.put(JSON_KEY_POST, jsonArray.toString());
			NetrestoRestClient2.post(PATH_POST_FOURNISSEURS + "?" + NetrestoRestClient2.getUrlParams(mContext), params, requestCallback);
		}
	}

	public static RequestCallBack fouExportCallBack(final Context context, String tag, final CallBack callback) {
		RequestCallBack requestCallBack = new RequestCallBack(context,tag,"Export Prd",callback) {
			@Override
			public void doBusinessProcess(RequestResponse requestResponse) {
				Logger.d(TAG, "Export fou response - doing business process");
				HaccpFouDb db = HaccpFouDb.getInstance(context);
				HaccpFouSharedPref sp = HaccpFouSharedPref.getInstance(context);
				try {
					JSONArray response = requestResponse.getJsonBody().getJSONArray("fournisseurs");
					List<HaccpFou> list = new ArrayList<HaccpFou>();
					for ( int i = 0 ; i < response.length() ; i++ ) {
						JSONObject jsonObject = response.getJSONObject(i);
						// oldId is present and non-null when the server has given a new id to a
						// record that was created locally.
						Long oldId = null;
						if ( jsonObject.has("oldId") && !jsonObject.isNull("oldId") ) {
							oldId = jsonObject.getLong("oldId");
						}
						Long newId = jsonObject.getLong("id");
						HaccpFou model = null;
						// If there is no oldId, or no local record has that id, the record is
						// rebuilt from the JSON instead.
						if ( oldId != null ) {
							model = db.getById(oldId);
						}
						if ( model != null ) {
							// Example: local record 1005 comes back with id 42. The record takes
							// 42 as both local and server id, rdm entries with idFou 1005 switch
							// to 42, and a photo list [1005, 7] becomes [42, 7].
							model.setId(newId);
							model.setIdServer(newId);
							model.setNew(false);
							model.setDeleted(false);
							model.setChangedSinceLastSync(false);
							HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(context);
							for (HaccpRdm rdm : rdmDb.getList()) {
								if ( rdm.getIdFou().equals(oldId) ) {
									rdm.setIdFou(newId);
								}
							}
							rdmDb.commit();
							HaccpTracPhotoDb tracPhotoDb = HaccpTracPhotoDb.getInstance(context);
							for ( HaccpTracPhoto photo : tracPhotoDb.getList() ) {
								List<Long> updatedList = new ArrayList<Long>();
								List<Long> currentList = photo.getListIdFou();
								// A photo whose list is null ends up with an empty list, because
								// updatedList is set in every case.
								if ( currentList != null ) {
									for ( Long idFou : currentList) {
										if ( idFou.equals(oldId) ) {
											updatedList.add(newId);
										} else {
											updatedList.add(idFou);
										}
									}
								}
								photo.setListIdFou(updatedList);
							}
							tracPhotoDb.fetchFou();
							tracPhotoDb.commit();
						} else {
							model = sp.json2Object(jsonObject, "rest");
							model.setNew(false);
							model.setDeleted(false);
							model.setChangedSinceLastSync(false);
						}
						list.add(model);
					}
					// setList replaces the stored list with exactly the response entries, so local
					// records that are not in the response drop out.
					db.setList(list);
					db.commit();
				} catch (JSONException e) {
					Logger.e(TAG, "Export Fou reponse error - unable to convert Json", e);
				}
			}

			@Override
			public void doBusinessErrorOperations(RequestResponse requestResponse) {
				Logger.d(TAG, "Export prdRet response - Error");

				// fix the fournisseur duplicates
				if ( JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_FOURNISSEUR_NOM_ALREADY_EXISTS") ) {
					JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_FOURNISSEUR_NOM_ALREADY_EXISTS");
					HaccpProblemFixer.getInstance(context).fixFouDoublon();
				}

				// the product is unknown to the server: delete it locally
				if ( JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_NOT_FOUND") ) {
					// The first error argument is the product id as a string. It is parsed to
					// Long, and that product is deleted locally and committed.
					Long prdId = new Long((String) JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_NOT_FOUND").getArgs()[0]);
					HaccpPrdDb prdDb = HaccpPrdDb.getInstance(context);
					prdDb.deleteById(prdId);
					prdDb.commit();
				}
			}
		};

		return requestCallBack;
	}

}
