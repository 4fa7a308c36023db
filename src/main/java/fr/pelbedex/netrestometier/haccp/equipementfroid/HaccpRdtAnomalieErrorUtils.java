/*
 * Repairs local cold-equipment anomaly data after the server rejects an anomaly export with a
 * known error code. Each handler looks up its code in the response and does nothing when the code
 * is absent. Most handlers then read ids from the error's args and rewrite the affected anomalies,
 * causes, actions or readings through HaccpRdtAnoDb or HaccpRdtDb before committing. Some handlers
 * read args from a JSONObject found in the raw JSON, and the others read them from the parsed
 * JsonRequestError list.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.JsonRequestError;
import fr.pelbedex.netrestometier.json.RequestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtAnomalieErrorUtils {

	public void errorReleveTempLieustockDoesNotExist(final Context context, final RequestResponse requestResponse, String errorCode) {
		JSONObject oeError = JSONUtils.getError(requestResponse.getJson(), errorCode);
		if(oeError != null) {
			try {
				// args[0] is the storage-location id; every anomaly of that location is flagged
				// new and deleted, and commit runs even when none matched.
				Long id = oeError.getJSONArray("args").getLong(0);
				HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(context);
				List<RdtEqFroidAnomalie> list = anoDb.getList();
				for(RdtEqFroidAnomalie ano : list) {
					if(ano.getIdRdtLieuSock().equals(id)) {
						ano.setNew(true);
						ano.setDeleted(true);
					}
				}
				anoDb.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void errorReleveTempAnoNotFound(final Context context, boolean needDoAgain, final RequestResponse requestResponse, String errorCode) {
		JSONObject oeError = JSONUtils.getError(requestResponse.getJson(), errorCode);
		if(oeError != null) {
			try {
				Long id = oeError.getJSONArray("args").getLong(0);
				HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(context);
				List<RdtEqFroidAnomalie> list = anoDb.getList();
				for(RdtEqFroidAnomalie ano : list) {
					// Unsynced anomalies are matched by local id and synced ones by server id, so
					// an id of 12 hits local anomaly 12 only if that anomaly has no server id yet.
					boolean findById = ano.getIdServer() == null && ano.getId().equals(id);
					boolean findByIdServer = ano.getIdServer() != null && ano.getIdServer().equals(id);
					// The first match loses its server id and is flagged new, not deleted and
					// unchanged, which makes it a fresh local anomaly; the loop stops there.
					if(findById || findByIdServer) {
						// ano à changer...
						ano.setIdServer(null);
						ano.setNew(true);
						ano.setDeleted(false);
						ano.setChangedSinceLastSync(false);
						break;
					}
				}
				anoDb.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void errorReleveTempAnoMustBeUnique(final Context context, final RequestResponse requestResponse, String errorCode) {
		JSONObject oeError = JSONUtils.getError(requestResponse.getJson(), errorCode);
		if(oeError != null) {
			try {
				// Only the args are read; local data is left unchanged for this code.
				oeError.getJSONArray("args");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void errorReleveTempAnoCausesDoesNotExist(final Context context, final RequestResponse requestResponse, String errorCode) {
		JsonRequestError oe = JSONUtils.getError(requestResponse.getErrors(), errorCode);
		// args[1] holds the id of the missing cause type
		if(oe != null) {
			String id = (String) oe.getArgs()[1];
			HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(context);
			List<RdtEqFroidAnomalie> list = anoDb.getList();
			for(RdtEqFroidAnomalie ano : list) {
				List<HaccpRdtAnomalieCause> causes = anoDb.getCauses(ano.getId());
				List<HaccpRdtAnomalieCause> saved = new ArrayList<>();
				for(HaccpRdtAnomalieCause cause : causes) {
					// Type ids are compared as text, so a cause with type 3 is dropped when
					// args[1] is "3".
					if(!id.equals("" + cause.getIdCauseType()) ) {
						saved.add(cause);
					}
				}
				// Causes are rewritten and committed only for anomalies that lost one: types 3, 5,
				// 3 with id "3" leave [5], so the size drops from 3 to 1.
				if(saved.size() != causes.size()) {
					anoDb.deleteCausesByIdAno(ano.getId());
					anoDb.addCausesToAno(ano.getId(), saved);
					anoDb.commit();
				}
			}
		}
	}
	public void errorReleveTempAnoActionsDoesNotExist(final Context context, final RequestResponse requestResponse, String errorCode) {
		JsonRequestError oe = JSONUtils.getError(requestResponse.getErrors(), errorCode);
		if(oe != null) {
			// Same filtering as for causes, applied to action types read from args[1].
			String id = (String) oe.getArgs()[1];
			HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(context);
			List<RdtEqFroidAnomalie> list = anoDb.getList();
			for(RdtEqFroidAnomalie ano : list) {
				List<HaccpRdtAnomalieAction> actions = anoDb.getActions(ano.getId());
				List<HaccpRdtAnomalieAction> saved = new ArrayList<>();
				for(HaccpRdtAnomalieAction action : actions) {
					if(!id.equals("" + action.getIdActionType()) ) {
						saved.add(action);
					}
				}
				if(saved.size() != actions.size()) {
					anoDb.deleteActionsByIdAno(ano.getId());
					anoDb.addActionsToAno(ano.getId(), saved);
					anoDb.commit();
				}
			}
		}
	}
	public void errorReleveTempAnoRdtDoesNotExist(final Context context, final String TAG, boolean needDoAgain, final RequestResponse requestResponse, String errorCode) {
		if(JSONUtils.hasError(requestResponse.getJson(), errorCode)) {
			JsonRequestError oe = JSONUtils.getError(requestResponse.getErrors(), errorCode);
			// args[0] is the server id of the reading; new Long throws NumberFormatException if it
			// is not numeric.
			String id = (String) oe.getArgs()[0];
			if(id != null) {
				Long idRdtServer = new Long(id);
				// Get RDT from server id
				HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(context);
				RdtEqFroidEntry rdt = rdtDb.getByIdServer(idRdtServer);
				if(rdt != null) {
					
					// get and update ano
					HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(context);
					RdtEqFroidAnomalie ano = anoDb.getByRdt(rdt.getId());
					// Clears the new and changed flags of the anomaly found for this reading; the
					// commit below runs even when there is none.
					if(ano != null) {
						ano.setNew(false);
						ano.setChangedSinceLastSync(false);
					}
					anoDb.commit();
					
					// Mark rdt as synced locally
					rdt.setNew(false);
					rdt.setChangedSinceLastSync(false);
					rdtDb.commit();
					
				} else {
					Logger.e(TAG, errorCode + " - rdt not found for id:" + id);
				}
			} else {
				Logger.e(TAG, errorCode + " - unable to handle rdt id from error");
			}
		}
	}

	public void errorReleveTempAno(final Context context, boolean needDoAgain, final RequestResponse requestResponse, String errorCode) {
		if(JSONUtils.hasError(requestResponse.getJson(), errorCode)) {
			JsonRequestError oe = JSONUtils.getError(requestResponse.getErrors(), errorCode);
			oe.getArgs();
			// The repair does not depend on the args: any matching code leads to the same
			// fixRdtEqFroidNoUser call.
			HaccpProblemFixer.getInstance(context).fixRdtEqFroidNoUser();
		}
	}

}
