/*
 * Sends locally recorded production traces and their component photos to the server. doExport
 * serializes exportable traces with Gson and posts them in one form field. Its callback then
 * re-keys newly created traces and their components to the server ids, repoints stickers and
 * commits. exportPhotos gathers photos not yet sent and uploads them one after another through
 * uploadNextPhoto, with a TaskWorkerTicket counting completions to choose the final success or
 * failure callback. The photo error handler records file names that the export loop then skips,
 * and it removes components the server reports as unknown. getInstance keeps the first Context it
 * is given.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.rest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdNetrestoConverter;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.JsonRequestError;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpTracProdRest {

	private final Context mContext;

	private static HaccpTracProdRest instance;

	private List<String> listPhotoUploadError = new ArrayList<String>();

	public static HaccpTracProdRest getInstance(Context c) {
		if (instance == null) {
			instance = new HaccpTracProdRest(c);
		}
		return instance;
	}

	public HaccpTracProdRest(Context c) {
		mContext = c;
	}

	private final static String TAG = HaccpTracProdRest.class.getSimpleName();
	private static String PATH_POST_TP = "/rest/haccp/device/tracaproduction";

	private static String JSON_KEY_TP = "productions";
	private static String JSON_KEY_TPP = "composants";

	public void doExport(CallBack callback) {
		RequestCallBack back = postTracProdCallBack(mContext, TAG, callback);
		postTracProd(back);
	}

	private void postTracProd(RequestCallBack back) {
		HaccpTracProdDb db = HaccpTracProdDb.getInstance(mContext);
		List<HaccpTracProd> list = db.getExportableList();

		// With nothing to export, the callback gets true and no request is sent.
		if (list.isEmpty()) {
			back.getCallback().run(new Object[] { true });
			return;
		}

		JSONArray array = new JSONArray();
		ArrayList<HaccpTracProdNetrestoConverter> tpListConveted = new ArrayList<HaccpTracProdNetrestoConverter>();
		for (int i = 0; i < list.size(); i++) {
			HaccpTracProd tp = list.get(i);
			// A trace that fetch cannot complete is logged and left out of the export rather than
			// stopping it.
			boolean fetched = db.fetch(tp);
			if (!fetched) {
				Logger.e(TAG, "tpConverted not OK (prdFt missing)");
			} else {
				HaccpTracProdNetrestoConverter o = new HaccpTracProdNetrestoConverter(tp);
				tpListConveted.add(o);
			}

		}
		
		HaccpTracProdNetrestoConverter[] tpConverted= new HaccpTracProdNetrestoConverter[tpListConveted.size()];
		for (int i = 0; i < tpListConveted.size(); i++) {
			tpConverted[i] = tpListConveted.get(i);
		}

		// Dates are serialized in this pattern, for example 03/07/2021 14:05:09 with day first and
		// a 24-hour clock.
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
		String json = gson.toJson(tpConverted, HaccpTracProdNetrestoConverter[].class);

		try {
			array = new JSONArray(json);
		} catch (Exception e) {
			Logger.e(TAG, "export error - unable to convert to json", e);
			// If conversion fails, this returns without invoking the callback.
			return;
		}

		// The array can be empty even when the list was not, when every trace failed to fetch;
		// that case also counts as success.
		if (array.length() == 0) {
			back.getCallback().run(new Object[] { true });
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		// The whole array goes to the server as one form field holding a JSON string, not as a
		// JSON request body.
		params.put(JSON_KEY_TP, array.toString());

		NetrestoRestClient2.post(PATH_POST_TP + "?" + NetrestoRestClient2.getUrlParams(mContext), params, back);
	}

	public static RequestCallBack postTracProdCallBack(final Context c, final String action, CallBack callback) {

		return new RequestCallBack(c, action, "post trac prod", callback) {

			@Override
			public void doBusinessProcess(RequestResponse response) {
				Logger.d(TAG, "Export response - doing business process");
				
				try {
					HaccpTracProdDb db = HaccpTracProdDb.getInstance(c);
					JSONArray array = response.getJsonBody().getJSONArray(HaccpTracProdRest.JSON_KEY_TP);
					for (int i = 0; i < array.length(); i++) {
						JSONObject tpJson = array.getJSONObject(i);

						Long idTracAProd = null;
						Long oldIdTracAProd = null;
						// A non-null "oldId" means the trace was created on the device under a
						// local id. The local record is loaded by that old id and given the server
						// id as both id and idServer.
						if (tpJson.has("oldId") && !tpJson.isNull("oldId")) {
							oldIdTracAProd = tpJson.getLong("oldId");
						}
						idTracAProd = tpJson.getLong("id");

						HaccpTracProd tracAProd;
						if (oldIdTracAProd != null) { // création on récupère par l'ancienne version du idTracProd
							tracAProd = db.getById(oldIdTracAProd);
							tracAProd.setId(idTracAProd);
							tracAProd.setIdServer(idTracAProd);
							tracAProd.setNew(false);
							tracAProd.setDeleted(false);
							tracAProd.setChangedSinceLastSync(false);

							JSONArray composants = tpJson.getJSONArray(JSON_KEY_TPP);
							// IdentityHashMap tracks assigned components by object identity, so
							// two components for the same product stay distinct even if equals
							// treats them as equal. Example: local components A(prd 7), B(prd 7),
							// C(prd 9) with server components [101/prd 7, 102/prd 7, 103/prd 9]
							// give A=101, B=102, C=103. A server component with no unassigned
							// local match is ignored.
							IdentityHashMap<HaccpTracProdPrd, Boolean> assigned = new IdentityHashMap<HaccpTracProdPrd, Boolean>();
							for (int j = 0; j < composants.length(); j++) {
								JSONObject composantJson = composants.getJSONObject(j);
								long idTracAProdComposant = composantJson.getLong("id");
								long idPrd = composantJson.getLong("idPrd");
								// Component ids are matched by product id, each server id going
								// to the first local component of that product not yet assigned.
								for (HaccpTracProdPrd composant : tracAProd.getComposants()) {
									if (!assigned.containsKey(composant) && composant.getPrdFt().getIdPrd().equals(idPrd)) {
										composant.setId(idTracAProdComposant);
										assigned.put(composant, Boolean.TRUE);
										break;
									}
								}
							}
						} else {
							// Without an old id, the trace already had its server id, so only its
							// sync flags are cleared.
							tracAProd = db.getById(idTracAProd);
							tracAProd.setNew(false);
							tracAProd.setDeleted(false);
							tracAProd.setChangedSinceLastSync(false);
						}
						
						// fix linked stickers object
						HaccpStickerDb.getInstance(c).updateObjectId(oldIdTracAProd, tracAProd.getId(), StickerObjectType.TRAC_PROD);

					}
					// One commit covers the whole response, so an exception on any element skips
					// it and none of the changes made in memory are saved.
					db.commit();

				} catch (Exception e) {
					Logger.e(TAG, "Erreur lors du traitement de la réponse", e);
				}
			}

			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.d(TAG, "Export response - Error");

				if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_TRACA_COMPOSANT_ID_COMPOSANT_IS_MANDATORY")) {
					JsonRequestError j = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_TRACA_COMPOSANT_ID_COMPOSANT_IS_MANDATORY");
					Object[] params = j.getArgs();
				}
				if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_TRACAPRODUCTION_CANNOT_SYNC")) {
					JsonRequestError j = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_TRACAPRODUCTION_CANNOT_SYNC");
					Object[] params = j.getArgs();
				}
			}
		};
	}

	private static String PATH_POST_TPP_PHOTO = "/rest/haccp/device/tracaproduction/photo";

	public void exportPhotos(final CallBack cb) {

		Thread t = new Thread() {
			@Override
			public void run() {
				final HaccpTracProdDb db = HaccpTracProdDb.getInstance(mContext);

				// The list is copied, so the loops below iterate over a snapshot of the records
				// returned by getList.
				List<HaccpTracProd> list = new ArrayList<HaccpTracProd>(db.getList());
				if (list.isEmpty()) {
					cb.run(new Object[] { true });
					return;
				}
				List<Photo2upload> photo2uploadList = new ArrayList<Photo2upload>();

				// Both outcomes commit the database before reporting, so upload flags and any
				// deletions made by the photo callbacks are persisted whether the batch succeeds
				// or fails.
				final CallBack onSuccess = new CallBack() {
					@Override
					public void run(Object[] objs) {
						HaccpTracProdDb.getInstance(mContext).commit();
						cb.run(new Object[] { true });
					}
				};
				final CallBack onFailure = new CallBack() {
					@Override
					public void run(Object[] objs) {
						HaccpTracProdDb.getInstance(mContext).commit();
						cb.run(new Object[] { false });
					}
				};
				final TaskWorkerTicket twt = new TaskWorkerTicket(onSuccess, onFailure);

				final CallBack onUploaded = new CallBack() {
					@Override
					public void run(Object[] objs) {
						twt.done();
					}
				};

				// A photo is queued only if it and its file reference are non-null, it is neither
				// uploaded nor deleted, its file exists on disk, and its file name is not among
				// the "TRAC_PROD_PHOTO" names that the photo error handler records.
				for (HaccpTracProd tracProd : list) {
					db.fetch(tracProd);
					for (HaccpTracProdPrd composant : tracProd.getComposants()) {
						for (HaccpPhoto photo : composant.getPhotos()) {
							if (photo != null) {
								if (photo.getPhoto() != null) {
									// photo not uploaded yet
									if (!photo.isUploaded()) {
										if (photo.isDeleted()) {
											// server does not manage it
											continue;
										}
										if (!CameraUtils.existsFile(photo.getPhoto())) {
											Logger.e(TAG, "trac prod photo file to upload not found " + photo.getPhoto().getFile().getName());
											continue;
										}
	
										List<String> filenameAlreadyInList = SyncTaskManager.getInstance().getDataSyncObjectList("TRAC_PROD_PHOTO");
	
										boolean isPhotoInList = false;
	
										if (filenameAlreadyInList != null) {
											for (String filename : filenameAlreadyInList) {
												if (filename.equals(photo.getPhoto().getFile().getName())) {
													isPhotoInList = true;
													break;
												}
	
											}
										}
	
										if (!isPhotoInList) {
											Photo2upload p = new Photo2upload();
											p.photo = photo;
											p.tracProdPrd = composant;
											p.tracProd = tracProd;
											photo2uploadList.add(p);
										}
									}
								}
							}
						}
					}
				}

				int photoCount = photo2uploadList.size();

				if (photoCount == 0) {
					cb.run(new Object[] { true });
					return;
				}

				// The ticket is told the exact number of uploads before the first one starts.
				twt.startFor(photoCount);

				uploadNextPhoto(photo2uploadList, twt);

				twt.terminateIfNotStarted();
			}
		};
		
		// run() is called directly rather than start(), so the body executes on the calling
		// thread.
		t.run();

	}

	/**
	 * Requires a non-empty list. Uploads run one at a time: the next upload starts only from the
	 * previous one's callback, and each success removes the head photo and calls done() on the
	 * ticket. The first failure calls abord() and stops the chain, so the remaining photos are not
	 * attempted in this run.
	 */
	private void uploadNextPhoto(final List<Photo2upload> list, final TaskWorkerTicket wt) {
		final Photo2upload photoToUpload = list.get(0);

		final CallBack callback = new CallBack() {
			@Override
			public void run(Object[] objs) {
				// The callback expects objs[0] to be a Boolean giving the result of the upload.
				boolean success = (Boolean) objs[0];

				if (success) {
					wt.done();
					list.remove(photoToUpload);

					if (list.isEmpty()) {
						return;
					}

					uploadNextPhoto(list, wt);
				} else {
					Log.d("NetrestoHACCP", "fail to upload photo " + photoToUpload.photo.getPhoto().getFile().getName());
					wt.abord();
				}
			}
		};
		uploadPhoto(photoToUpload.photo, photoToUpload.tracProdPrd, callback);
	}

	public void uploadPhoto(HaccpPhoto photo, HaccpTracProdPrd tracProdPrd, CallBack callback) {
		RequestCallBack back = postPhotoCallBack(mContext, "TracProd photo upload", callback);
		// The photo rides on the callback so that the success handler can mark that same object as
		// uploaded.
		back.setRelatedObject(photo);
		postPhoto(back, photo, tracProdPrd);
	}

	private class Photo2upload {
		HaccpTracProdPrd tracProdPrd;
		HaccpPhoto photo;
		HaccpTracProd tracProd;
	}

	public static RequestCallBack postPhotoCallBack(final Context c, String actionName, CallBack callback) {
		return new RequestCallBack(c, actionName, "upload trac prod photo", callback) {

			@Override
			public void doBusinessProcess(RequestResponse response) {
				Logger.d(TAG, "upload response - doing business process");

				HaccpPhoto photo = (HaccpPhoto) relatedObject;
				photo.setUploaded(true);

				HaccpTracProdDb.getInstance(c).commit();
			}

			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.d(TAG, "upload response - Error");

				HaccpPhoto photo = (HaccpPhoto) relatedObject;

				if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_TRACA_COMPOSANT_DOES_NOT_EXIST")) {
					JsonRequestError j = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_TRACA_COMPOSANT_DOES_NOT_EXIST");
					Logger.e(TAG, "unable to upload photo, production not found");
					// the component unknown on server is removed locally

					Object[] params = j.getArgs();
					// The error's first argument is the server's component id as a string. Traces
					// are searched for the first component with that id, and every component
					// sharing its idPrdFt is deleted through deleteComposantByIdPrdFt. The commit
					// and needDoAgain run whether or not a match was found.
					String idTracaProdComposant = (String) params[0];
					if (idTracaProdComposant != null) {
						Long idComposant = new Long(idTracaProdComposant);
						Logger.d(TAG, "searching id component missing on server");
						HaccpTracProdDb db = HaccpTracProdDb.getInstance(c);
						List<HaccpTracProd> tps = db.getList();
						boolean found = false;
						for (HaccpTracProd tp : tps) {
							List<HaccpTracProdPrd> tpps = tp.getComposants();
							for (HaccpTracProdPrd tpp : tpps) {
								if (tpp.getId().equals(idComposant)) {
									Logger.d(TAG, "component found");
									db.deleteComposantByIdPrdFt(tpp.getIdPrdFt());
									found = true;
								}
								if (found) {
									break;
								}
							}
							if (found) {
								break;
							}
						}
						db.commit();
						needDoAgain = true;
					}
				}
				if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_TRACAPRODUCTION_PHOTO_NOT_UPLOADED")) {
					JsonRequestError j = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_TRACAPRODUCTION_PHOTO_NOT_UPLOADED");
					Logger.e(TAG, "unable to upload file for tracprod " + photo.getPhoto().getFile().getName());

					// en cas d'echec on stocke les photos en erreur
					SyncTaskManager.getInstance().addDataSyncErrorObjectId("TRAC_PROD_PHOTO", photo.getPhoto().getFile().getName());
				}
			}

		};
	}

	private void postPhoto(RequestCallBack back, HaccpPhoto photo, HaccpTracProdPrd prd) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("fileName", photo.getPhoto().getFile().getName() + "");
		// The size is the file length in bytes as reported by File.length().
		params.put("size", photo.getPhoto().getFile().length()+"");
		params.put("idComposant", prd.getId() + "");
		String paramsUrl = PATH_POST_TPP_PHOTO + "?" + NetrestoRestClient2.getUrlParams(mContext);
		
		// also add every param to the URL
		for(String key : params.keySet()){
			// Values are appended without URL encoding, and HashMap gives no fixed order, so the
			// order of the three parameters in the URL can vary.
			paramsUrl += "&" + key + "=" + params.get(key);
		}

		NetrestoRestClient2.uploadImage(paramsUrl, photo.getPhoto().getFile(), params, back);

	}
}
