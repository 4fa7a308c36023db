/*
 * Synchronises product units with the server in both directions. get downloads units, marks them
 * as synced and hands them to the local database through updateList. doExport sends every local
 * unit, but only when at least one is new or changed. postCallBack reads the reply, which maps
 * local ids to server ids, and renumbers each unit and the reception and cold-product records that
 * point to it before saving the list. When the server reports a missing unit, the affected
 * reception records are moved to a newly created unit.
 */
package fr.pelbedex.netrestometier.haccp.prd.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPrdUniteRest {

	private static final String TAG = "HaccpPrdUniteRest";

	private final String PATH_GET = "/rest/haccp/device/unite";
	private final String PATH_POST = "/rest/haccp/device/unite";
	private static final String JSON_KEY = "unites";

	private static HaccpPrdUniteRest instance;

	private Context mContext;

	public HaccpPrdUniteRest(Context ctx) {
		this.mContext = ctx;
	}

	public static HaccpPrdUniteRest getInstance(Context ctx) {
		if (instance == null) {
			instance = new HaccpPrdUniteRest(ctx);
		}
		return instance;
	}

	public void get(CallBack callback) {
		RequestCallBack rcb = getCallBack(mContext, TAG, callback);
		NetrestoRestClient2.get(PATH_GET + "?"  + NetrestoRestClient2.getUrlParams(mContext), rcb);
	}

	public static RequestCallBack getCallBack(final Context c, final String l, final CallBack callback) {
		return new RequestCallBack(c, l, " get Prd unit ", callback) {

			@Override
			public void doBusinessProcess(RequestResponse response) {
				Logger.d(TAG, "Export response - doing business process");
				HaccpPrdUniteDb db = HaccpPrdUniteDb.getInstance(c);
				final HaccpPrdUniteSharedPref sp = HaccpPrdUniteSharedPref.getInstance(c);
				try {
					final JSONArray arrays = response.getJsonBody().getJSONArray(JSON_KEY);
					final List<HaccpPrdUnite> list = new ArrayList<HaccpPrdUnite>();
					for (int i = 0; i < arrays.length(); i++) {
						HaccpPrdUnite unite = sp.json2Object(arrays.getJSONObject(i), "rest");
						// The new, deleted and changed flags are cleared on each downloaded unit
						// so that post does not count it as a local change.
						unite.setNew(false);
						unite.setDeleted(false);
						unite.setChangedSinceLastSync(false);
						list.add(unite);
					}
					// updateList, unlike the setList used after export, gets only the downloaded
					// units, and a JSON error skips this save entirely.
					db.updateList(list);
					db.commit();
				}
				catch (JSONException e) {
					Log.e("NetrestoHACCP", l + "Prd save error - unable convert data", e);
				}
			}

			@Override
			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.d(TAG, "Export response - Error");
			}

		};
	}

	public void doExport(CallBack callback) {
		post(postCallBack(mContext, TAG, callback));
	}

	/**
	 * The whole list is serialised, even if only one unit changed. With 3 units of which none is
	 * new or changed, no request is made and the callback reports success at once.
	 */
	private void post(RequestCallBack callback) {
		HaccpPrdUniteSharedPref sp = HaccpPrdUniteSharedPref.getInstance(mContext);
		List<HaccpPrdUnite> list = HaccpPrdUniteDb.getInstance(mContext).getList();
		JSONArray arrays = new JSONArray();
		boolean hasNewOrModified = false;
		try {
			for (HaccpPrdUnite unit : list) {
				JSONObject o = sp.object2Json(unit, "rest");
				arrays.put(o);
				if (unit.isNew() || unit.isChangedSinceLastSync()) {
					hasNewOrModified = true;
				}
			}
		}
		catch(Exception e) {
			Logger.e(TAG, "export error - unable to convert to json", e);
			return;
		}

		if (!hasNewOrModified) {
			callback.getCallback().runSimpleSuccess();
			return;
		}

		// The JSON array goes as one string value under the "unites" key of the post data.
		HashMap<String, String> postData = new HashMap();
		postData.put(JSON_KEY, arrays.toString());
		NetrestoRestClient2.post(PATH_POST + "?"  + NetrestoRestClient2.getUrlParams(mContext), postData, callback);
	}

	public static RequestCallBack postCallBack(final Context c, final String l, final CallBack callback) {
		return new RequestCallBack(c, l, "Export Prd unit", callback) {

			@Override
			public void doBusinessProcess(RequestResponse response) {
				Logger.d(TAG, "Export response - doing business process");
				final HaccpPrdUniteDb db = HaccpPrdUniteDb.getInstance(c);
				final HaccpPrdUniteSharedPref sp = HaccpPrdUniteSharedPref.getInstance(c);
				final HaccpRdmDb dbRdm = HaccpRdmDb.getInstance(c);

				try {
					final JSONArray arrays = response.getJsonBody().getJSONArray(JSON_KEY);
					final List<HaccpPrdUnite> list = new ArrayList<HaccpPrdUnite>();
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject o = arrays.getJSONObject(i);
						// oldId is optional; when it is absent or JSON null, the unit is rebuilt
						// from the reply.
						Long oldId=null;
						if (o.has("oldId") && !o.isNull("oldId")) {
							oldId=o.getLong("oldId");
						}
						// getLong throws if id is missing, which ends the whole loop in the catch
						// below with nothing saved.
						Long newId=o.getLong("id");
						HaccpPrdUnite unite = null;
						// The local unit is looked up under its temporary id, given the server id,
						// and every reception and cold-product record that pointed at the old id
						// is moved to the new one. If no local unit has oldId, the unit is built
						// from the server data instead.
						if (oldId != null) {
							unite = db.getById(oldId);
						}
						if (unite != null) {
							unite.setId(newId);
							unite.setIdServer(newId);
							unite.setNew(false);
							unite.setDeleted(false);
							unite.setChangedSinceLastSync(false);
							// Example: the reply {oldId: 7, id: 42} turns local unit 7 into unit
							// 42 and every reception record with unit 7 into unit 42.
							List<HaccpRdm> listRdm = dbRdm.getList();
							for (HaccpRdm rdm : listRdm) {
								if (oldId.equals(rdm.getIdUnite())) {
									rdm.setIdUnite(newId);
								}
							}
							// The reception list is committed here only when it is non-empty and
							// again after the loop, while the cold-product list is always
							// committed.
							if (listRdm.size() > 0) {
								dbRdm.commit();
							}

							HaccpPrdFroidDb dbFroid = HaccpPrdFroidDbSharedPref.getInstance(c);
							List<HaccpPrdFroid> listFroid = dbFroid.getList();
							for (HaccpPrdFroid froid : listFroid) {
								if (froid.getIdUnite() != null && froid.getIdUnite().equals(oldId)) {
									froid.setIdUnite(newId);
								}
							}
							dbFroid.commit();
						}
						else {
							unite = sp.json2Object(o, "rest");
							unite.setNew(false);
							unite.setDeleted(false);
							unite.setChangedSinceLastSync(false);
						}

						list.add(unite);
					}
					// The database gets exactly the units listed in the reply, in reply order.
					db.setList(list);
					db.commit();
					dbRdm.commit();
				}
				catch (JSONException e) {
					Logger.e(TAG, "Export reponse business process error - unable to convert Json", e);
				}
			}

			// Only the ERROR_RET_CRU_UNITE_DOES_NOT_EXIST error is handled, and its first argument
			// is read as a string holding the id of the unit the server does not know.
			@Override
			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.d(TAG, "Export response - Error");
				String json = response.getJson();
				if (JSONUtils.hasError(json, "com.netresto.haccp.ERROR_RET_CRU_UNITE_DOES_NOT_EXIST")) {
					String idUnit = (String) JSONUtils.getError(response.getErrors(),
							"com.netresto.haccp.ERROR_RET_CRU_UNITE_DOES_NOT_EXIST").getArgs()[0];
					HaccpRdmDb dbRdm = HaccpRdmDb.getInstance(c);
					// new Long(idUnit) throws NumberFormatException if the argument is not a
					// decimal number.
					List<HaccpRdm> list = dbRdm.getByIdUnite(new Long(idUnit));
					HaccpPrdUniteDb dbUnit = HaccpPrdUniteDb.getInstance(c);
					// A unit named "inconnu" is created, and every reception record that pointed
					// at the unknown id is moved to it before the reception records are committed.
					HaccpPrdUnite unite = dbUnit.create("inconnu");
					for (HaccpRdm rdm : list) {
						rdm.setIdUnite(unite.getId());
					}
					dbRdm.commit();
				}
			}

		};
	}

}
