/*
 * Sends locally created or changed stickers to the server and applies the reply. export builds a
 * batch from the sticker database and posts it through the shared REST client. The callback from
 * getExportCallBack then does one of two things. On success it maps local ids to server ids and
 * commits. On business errors it deletes or repairs the stickers the server rejected. JSON_KEY
 * names both the request form field and the reply array.
 */
package fr.pelbedex.netrestometier.haccp.sticker.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpStickerRest {

	public static final String TAG = HaccpStickerRest.class.getSimpleName();

	private static String JSON_KEY = "etiquettes";

	private String PATH_POST_STICKER = "/rest/haccp/device/etiquette";

	private static HaccpStickerRest instance;

	private final Context mContext;

	public HaccpStickerRest(Context c) {
		this.mContext = c;

	}

	/**
	 * Lazily created shared instance; the first caller's context is kept and any later context is
	 * ignored.
	 */
	public static HaccpStickerRest getInstance(Context c) {
		if (instance == null) {
			instance = new HaccpStickerRest(c);
		}
		return instance;
	}

	public void export(CallBack callBack) {
		//export unsynced
		post(getExportCallBack(this.mContext, TAG + "Export", callBack));

	}

	/**
	 * The batch is built before any network call. A conversion failure completes the callback with
	 * false, and an empty batch completes it with true, both without contacting the server.
	 */
	private void post(RequestCallBack callBack) {
		JSONArray array = new JSONArray();
		HaccpStickerSharedPref sharedPref = HaccpStickerSharedPref.getInstance(this.mContext);
		HaccpStickerDb db = HaccpStickerDb.getInstance(this.mContext);

		List<HaccpSticker> stickers = db.getList();

		db.fetchPrd();

		try {
			for (HaccpSticker sticker : stickers) {

				// Unboxes the Boolean flags, so a null flag throws here and the catch fails the
				// whole batch. Deleted stickers are still sent when new or changed, because
				// deleted is not tested.
				if (sticker.isNew() || sticker.isChangedSinceLastSync()) {
					// A null conversion result just leaves that sticker out of the batch.
					JSONObject o = sharedPref.object2Json(sticker, "rest");
					if (o != null) {
						array.put(o);
					}
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "unable to convert sticker for request", e);
			callBack.getCallback().run(false);
			return;
		}
		if (array.length() == 0) {
			callBack.getCallback().run(true);
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		// The whole batch travels as one form field whose value is the JSON array text.
		params.put(JSON_KEY, array.toString());
		NetrestoRestClient2.post(this.PATH_POST_STICKER + "?" + NetrestoRestClient2.getUrlParams(this.mContext), params, callBack);

	}

	/**
	 * Static so other callers can build this callback with their own action name, which prefixes
	 * its log lines.
	 */
	public static RequestCallBack getExportCallBack(Context c, String action, CallBack callBack) {
		return new RequestCallBack(c, action, "Export sticker", callBack) {

			@Override
			public void doBusinessProcess(RequestResponse resp) {
				Logger.d(HaccpStickerRest.TAG, action + " - doing business process");

				HaccpStickerDb db = HaccpStickerDb.getInstance(c);

				try {

					// Each reply entry carries the server id and, for stickers that were sent with
					// a local id, that local id as oldId.
					JSONArray jsonArray = resp.getJsonBody().getJSONArray(HaccpStickerRest.JSON_KEY);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);

						Long oldId = null;
						// Entries without a non-null oldId are skipped, so only stickers found by
						// their local id are updated.
						if (json.has("oldId") && !json.isNull("oldId")) {
							oldId = json.getLong("oldId");
						}
						Long id = json.getLong("id");

						if (oldId != null) {
							HaccpSticker sticker = db.getById(oldId);
							if (sticker != null) {
								sticker.setNew(false);
								sticker.setChangedSinceLastSync(false);
								sticker.setDeleted(false);
								sticker.setIdServer(id);
								// Both id and idServer take the server id, so later lookups use
								// the new id. Example: oldId 5 and id 812 turn sticker 5 into 812,
								// no longer new, changed or deleted.
								sticker.setId(id);
							} else {
								Log.e("NetrestoHACCP", action + " - unable to find rdm with id " + oldId);
							}
						}

					}
					// Committed once after the loop; an exception from any entry skips the commit
					// and is only logged.
					db.commit();
				} catch (Exception e) {
					Log.e("NetrestoHACCP", action + " - unable convert data");
				}

			}

			@Override
			public void doBusinessErrorOperations(RequestResponse resp) {
				Logger.e(HaccpStickerRest.TAG, action + " -  Error");
				//trying to correct

				if (JSONUtils.hasError(resp.getJson(), "com.netresto.haccp.ERROR_ETIQUETTE_ID_PRODUIT_IS_MANDATORY")) {
					// ID_PRODUIT_IS_MANDATORY is handled twice: here by the problem fixer, and
					// again below by deleting the sticker named in the error.
					JSONUtils.getError(resp.getErrors(), "com.netresto.haccp.ERROR_ETIQUETTE_ID_PRODUIT_IS_MANDATORY");
					Log.e(HaccpStickerRest.TAG, action + " - ERROR_ETIQUETTE_ID_PRODUIT_IS_MANDATORY");
					HaccpProblemFixer.getInstance(c).fixStickerWithUnknowPrd();
				}

				if (JSONUtils.hasError(resp.getJson(), "com.netresto.haccp.ERROR_ETIQUETTE_PRODUIT_DOES_NOT_EXIST")) {
					// The error's first argument is the product id as text, so "42" becomes idPrd
					// 42.
					String value = (String) JSONUtils.getError(resp.getErrors(), "com.netresto.haccp.ERROR_ETIQUETTE_PRODUIT_DOES_NOT_EXIST").getArgs()[0];
					Long idPrd = new Long(value);

					HaccpStickerDb db = HaccpStickerDb.getInstance(c);

					// Only the first sticker-settings entry for that product is used, and all
					// stickers found through its id are deleted.
					HaccpPrdSticker prdSticker = HaccpPrdStickerDb.getInstance(c).getListByIdPrd(idPrd).get(0);
					List<HaccpSticker> stickers = db.getByIdPrdUse(prdSticker.getId());

					Logger.d(HaccpStickerRest.TAG, "deleting stickers : " + stickers.size());
					// After these deletions, needDoAgain is set so the request callback repeats
					// the export without them.
					for (HaccpSticker s : stickers) {
						db.delete(s.getId());
					}

					//redo the same action
					this.needDoAgain = true;
				}
				if (JSONUtils.hasError(resp.getJson(), "com.netresto.haccp.ERROR_ETIQUETTE_ID_PRODUIT_IS_MANDATORY")) {
					// Here the first argument is read as a sticker id; a missing argument gives
					// null, and then nothing is deleted.
					Object[] args = JSONUtils.getError(resp.getErrors(), "com.netresto.haccp.ERROR_ETIQUETTE_ID_PRODUIT_IS_MANDATORY").getArgs();
					String id = HaccpStickerRest.getValueFromArgs(args, 0, String.class);
					if (id != null) {
						Long idLong = new Long(id);
						HaccpStickerDb db = HaccpStickerDb.getInstance(c);
						HaccpSticker prdSticker = db.getById(idLong);
						// Only product stickers with no linked object id are removed; any other
						// sticker is kept.
						if (prdSticker.getIdObject() == null && StickerObjectType.PRD.equals(prdSticker.getObjectType())) {
							db.delete(idLong);
						}
					}
				}
			}

		};
	}

	/**
	 * Returns null when the array is null or too short, because cast(null) yields null; a present
	 * value of another class throws ClassCastException. Example: args {"17"} at index 0 gives
	 * "17", and args {} gives null.
	 */
	private static <T> T getValueFromArgs(Object[] array, int index, Class<T> clazz) {
		Object o = null;
		if (array != null && array.length > index) {
			o = array[index];
		}
		return clazz.cast(o);
	}

}
