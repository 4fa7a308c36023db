/*
 * Keeps the local cold-equipment anomaly store in step with the server and answers lookups on it.
 * After an export, the callback from getAnoExportCallBack either passes the response body to
 * updateAnoAfterExport, which attaches server ids and replaces each anomaly's causes and actions
 * with the server's copies, or runs the HaccpRdtAnomalieErrorUtils handlers one code at a time.
 * The other methods close anomalies, find the open anomaly of a reading, test whether an anomaly
 * can be deleted, attach its reading and detect duplicates. getInstance shares one instance whose
 * context is used for every database access.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoActionSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoCauseSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtAnomalieUtils extends HaccpRdtAnomalieErrorUtils {

	private String TAG = "HaccpRdtAnomalieUtils - ";
	
	private static HaccpRdtAnomalieUtils instance;

	/**
	 * Lazily creates one shared instance; the context from the first call is kept and later
	 * contexts are ignored.
	 */
	public static HaccpRdtAnomalieUtils getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpRdtAnomalieUtils(context);
		}
		return instance;
	}
	
	private Context mContext;
	public HaccpRdtAnomalieUtils(Context context) {
		mContext = context;
	}
	
	private void init() {
	}
	
	public void close(Long idAnomalie) {
		HaccpRdtAnoDb db = HaccpRdtAnoDb.getInstance(mContext);
		db.closeAno(idAnomalie);
		db.commit();
	}
	
	public void updateAnoAfterExport(JSONObject jsonBody) {
		
		HaccpRdtAnoDb db = HaccpRdtAnoDb.getInstance(mContext);
		HaccpRdtAnoSharedPref.getInstance(mContext);
		HaccpRdtAnoCauseSharedPref causePref = HaccpRdtAnoCauseSharedPref.getInstance(mContext);
		HaccpRdtAnoActionSharedPref actionPref = HaccpRdtAnoActionSharedPref.getInstance(mContext);

		try {
			JSONArray anomalies = jsonBody.getJSONArray("anomalies");
			for(int i = 0; i < anomalies.length(); i++) {
				JSONObject oeAno = anomalies.getJSONObject(i);
				// ano
				Long idAnoServer = null;
				// oldId is the local id the anomaly was sent with and id is its server id: for
				// {"id":120,"oldId":7}, local anomaly 7 receives server id 120.
				if(oeAno.has("id")) {
					idAnoServer = oeAno.getLong("id");
				}
				Long idAno = null;
				if(oeAno.has("oldId") && !oeAno.isNull("oldId")) {
					idAno = oeAno.getLong("oldId");
				}

				// Find the local ano by its local id, or else by its server id
				RdtEqFroidAnomalie ano = null;
				// With a local id the anomaly is expected to exist and is marked synced and not
				// deleted; with only a server id, a missing anomaly is skipped along with its
				// causes and actions.
				if(idAno != null) {
					ano = db.getAnoById(idAno);

					// We have the exact object locally ... => update ano and add server id + define it as no change on local
					ano.setIdServer(idAnoServer);
					ano.setNew(false);
					ano.setChangedSinceLastSync(false);
					ano.setDeleted(false);
					db.updateAno(ano);

				} else if (idAnoServer != null) {
					ano = db.getByIdServer(idAnoServer);
					if (ano != null) {
						ano.setNew(false);
						ano.setChangedSinceLastSync(false);
						db.updateAno(ano);
					}
				}
				
				// Causes and actions are replaced wholesale: the local ones are deleted and each
				// server entry is recreated under the local anomaly id, so both arrays must be
				// present in the response.
				if(ano != null) {
					// Replace local causes with the ones returned by the server
					db.deleteCausesByIdAno(ano.getId());
	
					// causes
					JSONArray causes = oeAno.getJSONArray("causes");
					for(int j = 0; j < causes.length(); j++) {
						JSONObject oeCause = causes.getJSONObject(j);
						HaccpRdtAnomalieCause c = causePref.json2Object(oeCause);
						c.setIdAnomalie(ano.getId());
						db.createCause(c);
					}
					
					// actions
					db.deleteActionsByIdAno(ano.getId());
					
					JSONArray actions = oeAno.getJSONArray("actions");
					for(int j = 0; j < actions.length(); j++) {
						JSONObject oeAction = actions.getJSONObject(j);
						// An action whose id is already in the database is only logged, then
						// created anyway.
						HaccpRdtAnomalieAction object = actionPref.json2Object(oeAction, "rest");
						// Warn if the action id is already used in db
						Long idObject = object.getId();
						HaccpRdtAnomalieAction inDb = db.getActionById(idObject);
						if (inDb != null) {
							Log.e("NetrestoHACCP", TAG + "idAction:" + idObject + " deja pris par une autre objet.... ");
						}
						object.setIdAnomalie(ano.getId());
						db.createAction(object);
					}
					
				}

			}
			
			// One commit covers all anomalies; a JSONException skips the remaining entries and
			// this commit call.
			db.commit();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * On success the body goes to updateAnoAfterExport. On failure each handler below checks its
	 * own code and does nothing unless that code is in the response, so several repairs can run
	 * for one response.
	 */
	public static RequestCallBack getAnoExportCallBack(final Context context, final String TAG, final CallBack callback) {
		return new RequestCallBack(context, TAG, "Export RDT Ano", callback) {
			@Override
			public void doBusinessProcess(RequestResponse requestResponse) {
				HaccpRdtAnomalieUtils.getInstance(context).updateAnoAfterExport(requestResponse.getJsonBody());
			}

			@Override
			public void doBusinessErrorOperations(RequestResponse requestResponse) {
				
				// A fresh instance is enough here because the handlers use only the context passed
				// to them.
				HaccpRdtAnomalieErrorUtils errorUtils = new HaccpRdtAnomalieErrorUtils();
				errorUtils.errorReleveTempLieustockDoesNotExist(context, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_LIEUSTOCK_DOES_NOT_EXIST");
				errorUtils.errorReleveTempAnoNotFound(context, needDoAgain, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_NOT_FOUND");
				errorUtils.errorReleveTempAnoMustBeUnique(context, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_MUST_BE_UNIQUE");
				errorUtils.errorReleveTempAnoCausesDoesNotExist(context, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_CAUSE_TYPE_CAUSE_DOES_NOT_EXIST");
				errorUtils.errorReleveTempAnoActionsDoesNotExist(context, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_ACTION_TYPE_ACTION_DOES_NOT_EXIST");
				errorUtils.errorReleveTempAnoRdtDoesNotExist(context, TAG, needDoAgain, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_RDT_DOES_NOT_EXIST");
				errorUtils.errorReleveTempAno(context, needDoAgain, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_SIGNATAIRE_IS_MANDATORY");
				errorUtils.errorReleveTempAno(context, needDoAgain, requestResponse, "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_ACTION_SIGNATAIRE_IS_MANDATORY");
			}
		};
	}
	
	/**
	 * Each comparator sorts in ascending order, by id or, for AnoDateComparator, by getDatetime.
	 */
	public static class AnoIdComparator implements Comparator<RdtEqFroidAnomalie> {
		@Override
		public int compare(RdtEqFroidAnomalie ano1, RdtEqFroidAnomalie ano2) {
			return ano1.getId().compareTo(ano2.getId());
		}
	}
	public static class AnoDateComparator implements Comparator<RdtEqFroidAnomalie> {
		@Override
		public int compare(RdtEqFroidAnomalie ano1, RdtEqFroidAnomalie ano2) {
			return ano1.getDatetime().compareTo(ano2.getDatetime());
		}
	}
	public static class CauseIdComparator implements Comparator<HaccpRdtAnomalieCause> {
		@Override
		public int compare(HaccpRdtAnomalieCause cause1, HaccpRdtAnomalieCause cause2) {
			return cause1.getId().compareTo(cause2.getId());
		}
	}
	public static class ActionIdComparator implements Comparator<HaccpRdtAnomalieAction> {
		@Override
		public int compare(HaccpRdtAnomalieAction action1, HaccpRdtAnomalieAction action2) {
			return action1.getId().compareTo(action2.getId());
		}
	}
	

	public RdtEqFroidAnomalie getOpenedByRdt(Long idRdtEqFroid) {
		
		HaccpRdtAnoDb db = HaccpRdtAnoDb.getInstance(mContext);
		
		RdtEqFroidAnomalie openedAno = db.getByRdt(idRdtEqFroid);

		// An anomaly exists for the reading but is not OPEN, so callers get null just as when
		// there is none.
		if(openedAno != null && !RdtEqFroidAnomalie.Status.OPEN.equals(openedAno.getStatus()))
			return null;
		else
			return openedAno;

	}

	
	/*
	 * Deletable only when closed and last modified more than 7 days before today
	 */
	public boolean isDeletable(RdtEqFroidAnomalie ano) {
		// The cutoff is the getStartDayCal instant moved back seven days, and before is strict, so
		// a closed anomaly modified exactly at the cutoff is not deletable.
		Calendar cal = DateUtils.getStartDayCal();
		cal.add(Calendar.DAY_OF_YEAR, -7);

		if(ano.getDateM().before(cal.getTime()) && ano.getStatus().equals(RdtEqFroidAnomalie.Status.CLOSE))
			return true;
		
		return false;
	}
	
	public void fetchRdt(RdtEqFroidAnomalie ano) {
		HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
		// Attaches whatever getById returns for the anomaly's idRdt.
		RdtEqFroidEntry rdt = rdtDb.getById(ano.getIdRdt());
		ano.setRdt(rdt);
	}


	/*
	 * We should have only one ano per dateC for an LS
	 */
	public RdtEqFroidAnomalie alreadyExists(RdtEqFroidAnomalie ano) {
		// A linear scan returns the first stored anomaly with the same storage-location id and an
		// equal dateC; an anomaly that is already stored matches itself.
		HaccpRdtAnoDb db = HaccpRdtAnoDb.getInstance(mContext);
		List<RdtEqFroidAnomalie> anos = db.getList();
		for(RdtEqFroidAnomalie existingAno : anos) {
			if(existingAno.getIdRdtLieuSock().equals(ano.getIdRdtLieuSock()) && existingAno.getDateC().equals(ano.getDateC())) {
				return existingAno;
			}
		}
		return null;
	}


}
