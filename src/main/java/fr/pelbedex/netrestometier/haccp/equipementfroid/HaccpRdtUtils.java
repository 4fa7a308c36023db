/*
 * Applies the business rules for cold-equipment temperature readings (RdtEqFroidEntry) and their
 * anomalies. It decides whether a reading belongs to the current period, counts the storage places
 * still waiting for a reading, checks completion and sync state, and decides whether a record can
 * be exported or deleted. It also merges server responses into the local stores. Every instance
 * method reads the static mContext to fetch store singletons, changes entity objects, and then
 * persists them with commit(), so an instance must be built through getInstance or the constructor
 * before any call. Export responses go through getRdtExportCallBack, whose success path calls
 * updateRdtAfterExport and whose error path adjusts local flags for known server error keys.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoActionSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoCauseSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdtUtils {
	
    public static final String TAG = HaccpRdtUtils.class.getSimpleName();

	/**
	 * Workflow status codes 0 to 4 for a reading, from to-do through done, anomaly to do, anomaly
	 * done and anomaly closed.
	 */
	public static final int STATUS_TODO = 0;
	public static final int STATUS_DONE = 1;
	public static final int STATUS_ANO_TODO = 2;
	public static final int STATUS_ANO_DONE = 3;
	public static final int STATUS_ANO_CLOSED = 4;
	
	/**
	 * Shared by all instances and replaced by every constructor call, so building an instance
	 * directly changes the Context used by the singleton as well.
	 */
	private static Context mContext;
	
	/**
	 * Orders readings by ascending local id; both ids must be non-null, because compareTo is
	 * called on the first and receives the second.
	 */
	public static class idComparator implements Comparator<RdtEqFroidEntry> {
        @Override
        public int compare(RdtEqFroidEntry rdt1, RdtEqFroidEntry rdt2) {
            return (rdt1.getId()).compareTo(rdt2.getId());
        }
    }

	/**
	 * Orders readings by ascending date; a null date on either side makes compareTo throw.
	 */
	public static class dateComparator implements Comparator<RdtEqFroidEntry> {
		@Override
		public int compare(RdtEqFroidEntry rdt1, RdtEqFroidEntry rdt2) {
			return rdt1.getDate().compareTo(rdt2.getDate());
		}
	}
		
	private static HaccpRdtUtils instance = null;

    public HaccpRdtUtils(Context context) {
    	mContext = context;
    }

    /**
     * Lazy singleton: only the first Context passed here is stored, and later contexts are ignored
     * while the instance exists.
     */
    public static HaccpRdtUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRdtUtils(context);
        }
        return instance;
    }   
   
    /**
     * Builds the current period of the cold-equipment module from the current time, then tests the
     * reading's date against it as a half-open range [start, end).
     */
    public boolean isCurrentRdt(RdtEqFroidEntry rdt) {
        HaccpPeriodCalendars cals = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_FROID, Calendar.getInstance()));
        Calendar calStart = cals.getCalStart();
        Calendar calEnd = cals.getCalEnd();

        Date date = rdt.getDate();
        Calendar calRdt = Calendar.getInstance(Locale.FRENCH);
        calRdt.setTime(date);
        
    	// Example: for a period from 06:00 to 18:00, a reading at 06:00 is current, one at 18:00
    	// is not (it is not before the end), and one at 05:59 is not.
    	if (calRdt.before(calStart) || !calRdt.before(calEnd)) {
    		return false;
    	}
    	
		return true;
    }
	
	/**
	 * Returns the first current reading in list order, or null for an empty list or when none
	 * falls in the current period.
	 */
	public RdtEqFroidEntry getCurrent(List<RdtEqFroidEntry> list) {
        for (RdtEqFroidEntry rdt : list) {
        	if (this.isCurrentRdt(rdt)) {
        		return rdt;
        	}
        }
        return null;
	}
	
	/**
	 * Same test as the list overload, applied to the readings the store returns for one storage
	 * place, in the store's order.
	 */
	public RdtEqFroidEntry getCurrent(Long idLieuStock) {
		HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> rdts = rdtDB.getByLieuStock(idLieuStock);
        for (RdtEqFroidEntry rdt : rdts) {
        	if (this.isCurrentRdt(rdt)) {
        		return rdt;
        	}
        }
        return null;
	}

    /**
     * Reads the "relevesTemps" array of an export reply. An item with an oldId (the local id) gets
     * its server id and all sync flags reset. An item without one is looked up by server id and
     * only loses its changed flag. A single commit covers the whole array.
     */
    public void updateRdtAfterExport(JSONObject result) {
        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
        HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
        HaccpRdtSharedPref rdtPref = HaccpRdtSharedPref.getInstance(mContext);

        try {
            JSONArray  rdts = result.getJSONArray("relevesTemps");

            for (int s = 0; s < rdts.length(); s++) {
                JSONObject rdtJO = rdts.getJSONObject(s);

                Long idServer = null;
                // When "id" is absent, idServer stays null, and in the oldId branch null is
                // written as the server id.
                if (rdtJO.has("id")) idServer = rdtJO.getLong("id");
                Long idOld = null;
                // The isNull check is needed because getLong throws a JSONException on a JSON
                // null; without it one null oldId would abort the whole loop and skip the commit.
                if (rdtJO.has("oldId") && !rdtJO.isNull("oldId")) {
                    idOld = rdtJO.getLong("oldId");
                }

                if (idOld != null) {
                    // On récupère le RDT via l'ID de l'appli et on set l'idServer et toute les propriétés de sync
                    RdtEqFroidEntry rdt = rdtDB.getById(idOld);

                    if (rdt != null) {
                        rdt.setIdServer(idServer);
                        // Marks the reading as fully synchronised (not new, unchanged, not
                        // deleted), which makes isRdtExportable return false for it afterwards.
                        rdt.setNew(false);
                        rdt.setChangedSinceLastSync(false);
                        rdt.setDeleted(false);

                        rdtDB.update(rdt);
                    } else {
                        // A missing local reading is only logged; the loop continues with the next
                        // item.
                        Log.e("NetrestoHACCP", TAG + "RDT post export update error : rdt for id " + idOld + " not found");
                    }
                } else {
                    // Sinon on récupère le RDT via l'idServer et on set les propriétés de synchro
                    RdtEqFroidEntry rdt = rdtDB.getByIdServer(idServer);
                    // Readings already known to the server only need the changed flag cleared;
                    // their new and deleted flags are left as they are.
                    rdt.setChangedSinceLastSync(false);

                    rdtDB.update(rdt);
                }
            }
            // Reached only when every item parsed; a JSONException jumps to the catch, and this
            // commit is not run.
            rdtDB.commit();

        } catch (JSONException  e) {
            Log.e("NetrestoHACCP", TAG + "Erreur de traitement post export RDT", e);
        }
    }

    /**
     * Returns the number of enabled storage places minus those with an open anomaly minus the
     * readings counted as done in the period. Example: 3 enabled places, one with an open anomaly,
     * a conforming reading for a second place and a non-conforming reading without an anomaly for
     * the third give 3 - 1 - 1 = 1. Each qualifying reading adds one, so the count is per reading,
     * not per place.
     */
    public int getNotDoneCountForPeriod(Calendar calDate, HaccpRdtPeriod period) {

        HaccpRdtConfigUtils configUtils = HaccpRdtConfigUtils.getInstance(mContext);
        HaccpRdtLieuStockDb lsDB = HaccpRdtLieuStockDb.getInstance(mContext);

        // récupères les lieux de stocks activés
        List<HaccpRdtLieuStockItem> listLS = lsDB.getList(true);
        int nbLieuStock = listLS.size();

        // Both bounds are computed for the given period around calDate by HaccpRdtConfigUtils.
        Calendar calStart = configUtils.getPeriodStart(period, calDate);
        Calendar calEnd = configUtils.getPeriodEnd(period, calDate);
        // When the computed start is after the end, as for a period that runs past midnight, the
        // end moves one day later so the date range given to the store is not inverted.
        if (calStart.after(calEnd)) {
            // Si la période commence la veille alors on ajoute un jour à la fin
            calEnd.add(Calendar.DAY_OF_MONTH, 1);
        }
        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> list = rdtDB.getByDateRange(calStart, calEnd);

        HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
        List<RdtEqFroidAnomalie> listAno = anoDB.getList();
        // Keyed by place, so several open anomalies on one place still count once in nbAno, with
        // the last one in list order kept. Only enabled places from listLS can become keys, so
        // open anomalies on disabled places are not subtracted.
        Map<HaccpRdtLieuStockItem, RdtEqFroidAnomalie> mapAno = new HashMap<>();
        for (RdtEqFroidAnomalie ano : listAno) {
            // Each anomaly must have a non-null status here, since equals is called on it.
            if (ano.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN)) {
                for (HaccpRdtLieuStockItem lieuStock : listLS) {
                    if (lieuStock.getId().equals(ano.getIdRdtLieuSock())) {
                        mapAno.put(lieuStock, ano);
                    }
                }
            }
        }
        // Places with an open anomaly are already taken out of the count here, so their readings
        // are skipped below.
        int nbAno = mapAno.keySet().size();

        List<Long> allLS = new ArrayList<>();
        for (HaccpRdtLieuStockItem ls : listLS) {
            allLS.add(ls.getId());
        }
        List<Long> listLsIds = new ArrayList<>();
        for (RdtEqFroidEntry rdt : list) {
            listLsIds.add(rdt.getIdLieuStock());
        }
        removeListFromList(new ArrayList<>(allLS), listLsIds);

        int nbDone = 0;

        // pour chaque rdt on vérifie si terminé
        for (RdtEqFroidEntry rdt : list) {
            // Null entries from the store are skipped instead of counted.
            if (rdt == null) continue;
            boolean anoCounted = false;
            // Readings of a place that has an open anomaly are skipped, because that place is
            // already subtracted through nbAno.
            for (HaccpRdtLieuStockItem lieuStock : mapAno.keySet()) {
                if (lieuStock.getId().equals(rdt.getIdLieuStock())) {
                    anoCounted = true;
                }
            }
            if (anoCounted) continue;
            //si pas de donnée (noData), la fiche est considérée cloturée
        	if (rdt.getNoData()) {
                nbDone++;
                continue;
            }

            // Si non conforme et pas encore d'anomalie associée
            // on considère ce rdt comme encore à faire
            boolean conforme = (rdt.getConforme() != null && rdt.getConforme());
            RdtEqFroidAnomalie anomalie = anoDB.getByRdt(rdt.getId());

            // A non-conforming reading counts as done once any anomaly (whatever its status) is
            // linked to it; without one it stays to do.
            if (!conforme && anomalie == null) {
                continue;
            }
            nbDone++;
        }

        return nbLieuStock-nbAno-nbDone;
    }
    /**
     * Détermine si tout les relevés ont été faits pour la période.
     * (Y compris les actions correctives)
     * @param calDate La date
     * @param periodCal Les bornes de la période
     * @return true si tout les RDT ont été faits pour la période, false sinon.
     */
    public boolean isAllDoneRdtForPeriod(Calendar calDate, HaccpPeriodCalendars periodCal) {
        // Works in two passes. It first handles catch-up for enabled places with no reading in the
        // period, then checks each reading of the period for an unhandled non-conformity. It
        // returns false at the first failure.
        HaccpRdtConfigUtils rdtConfigUtils = HaccpRdtConfigUtils.getInstance(mContext);
        HaccpRdtLieuStockDb lieuStockRdtDB = HaccpRdtLieuStockDb.getInstance(mContext);

        // récupères les lieu de stocks activés
        List<HaccpRdtLieuStockItem> listLS = lieuStockRdtDB.getList(true);
        int nbLieuStock = listLS.size();

        // récupère la liste des rdt de la période
        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> list = rdtDB.getByDateRange(periodCal.getCalStart(), periodCal.getCalEnd());
        HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
        // si la période compte le même nombre de RDT que de lieu de stock alors
        // il n'y a pas de rattrapage à faire et l'on passe directement à la vérification des RDTs
        if (list.size() != nbLieuStock) {
            // Rattrapage des relevés manquants
            // récupère les ID des lieux de stocks
            List<Long> allLS = new ArrayList<>();
            for (HaccpRdtLieuStockItem ls : listLS) {
                allLS.add(ls.getId());
            }
            // récupère les ID des lieux de stocks des rdt récupéré
            List<Long> listLsIds = new ArrayList<>();
            for (RdtEqFroidEntry rdt : list) {
                listLsIds.add(rdt.getIdLieuStock());
            }
            // supprime tout les ID des LS des rdt récupéré pour
            // se retrouver avec la liste des ID des LS oublié (sans rdt pour cette période)
            ArrayList<Long> rattrapageList = new ArrayList<>(allLS);
            // After removal, the list holds the enabled places with no reading in the period; e.g.
            // places [1,2,3] and readings for [1,1,3] leave [2].
            removeListFromList(rattrapageList, listLsIds);

            // A missing place is accepted only when its last reading has an anomaly that is not
            // closed. No last reading, a closed anomaly, or a non-conforming reading without an
            // anomaly all lead to false.
            for (Long idLieuStock : rattrapageList) {
                // on cherche le dernier rdt fait pour ce lieu Stock : rattrapage
                RdtEqFroidEntry dernierRdtFait = rdtDB.getlastRdtByLs(idLieuStock);

                if (dernierRdtFait != null) {
                    // seul un dernier rdt avec une anomalie non cloturée est accepté
                    boolean conforme = (dernierRdtFait.getConforme() != null && dernierRdtFait.getConforme());
                    RdtEqFroidAnomalie anomalie = anoDB.getByRdt(dernierRdtFait.getId());
                    // A conforming last reading with no anomaly means the place simply lacks a
                    // reading for this period, so the period is not complete.
                    if (conforme && anomalie == null)
                        return false;
                    if (anomalie != null && !anomalie.getStatus().equals(RdtEqFroidAnomalie.Status.CLOSE))
                        continue;
                }
                return false;
            }
        }
        // In this pass a null conforme is not treated as non-conforming, while
        // getNotDoneCountForPeriod treats null as not conforming.
        for (RdtEqFroidEntry rdt : list) {
        	//si pas de donnée (noData), la fiche est considérée cloturée
        	if (rdt.getNoData()) continue;
        	
        	// Si non conforme et pas encore d'anomalie associée
        	// on considère ce rdt comme encore à faire 
        	boolean nonConforme = (rdt.getConforme() != null && !rdt.getConforme());
			if (nonConforme) {
        		RdtEqFroidAnomalie anomalie = anoDB.getByRdt(rdt.getId());
        		if (anomalie == null) {
        			return false;
        		} 
        	} 
        }
        return true;
    }

    /**
     * For each id to remove that exists in a snapshot of the original list, removes one matching
     * occurrence from list. Because element is a Long, remove(Object) is called, not remove(int
     * index). Changing the type to a primitive would remove by position instead. Removing an id
     * that is no longer present returns false and leaves list unchanged.
     */
    private void removeListFromList(ArrayList<Long> list, List<Long> listToRemove) {
        ArrayList<Long> cloneList = new ArrayList<>(list);
        for (Long element : listToRemove) {
            for (int i = 0; i < cloneList.size(); i++) {
                if (cloneList.get(i).equals(element)) {
                    list.remove(element);
                    break;
                }
            }
        }
    }

    /**
     * True only when no reading and no anomaly is new or changed since the last sync; the deleted
     * flag alone is not checked, and empty stores give true.
     */
    public boolean isAllDataSync() {
        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);

        List<RdtEqFroidEntry> list = rdtDB.getList();
        
        for (RdtEqFroidEntry rdt : list) {
        	if (rdt.isNew() || rdt.isChangedSinceLastSync()) {
        		return false;
        	}
        }
        
        HaccpRdtAnoDb rdtAnoDB = HaccpRdtAnoDb.getInstance(mContext);
        List<RdtEqFroidAnomalie> anoList = rdtAnoDB.getList();
        
        for (RdtEqFroidAnomalie ano : anoList) {
        	if (ano.isNew() || ano.isChangedSinceLastSync()) {
        		return false;
        	}
        }
        return true;
    }

    public boolean existsRdtSkipForPeriod(Calendar calDate, HaccpRdtPeriod period) {
        Calendar calBegin = Calendar.getInstance();
        calBegin.setTime(calDate.getTime());

        HaccpRdtConfigUtils configUtils = HaccpRdtConfigUtils.getInstance(mContext);
        // Bounds are computed the same way as in getNotDoneCountForPeriod, including the one-day
        // shift of the end for a period that runs past midnight.
        Calendar calStart = configUtils.getPeriodStart(period, calDate);
        Calendar calEnd = configUtils.getPeriodEnd(period, calDate);
        if (calStart.after(calEnd)) {
            // Si la période commence la veille alors on ajoute un jour à la fin
            calEnd.add(Calendar.DAY_OF_MONTH, 1);
        }
        Date periodStart = calStart.getTime();
        Date periodEnd = calEnd.getTime();

        HaccpActionDb actionDB = HaccpActionDb.getInstance(mContext);
        // True when the action log holds an RDT_SKIP action between the period start and end,
        // meaning the readings for that period were skipped.
        return actionDB.existsActionByDate(HaccpActionType.RDT_SKIP, periodStart, periodEnd);
    }

    /**
     * Returns the newest open anomaly of a storage place. When the place has more than one
     * anomaly, it first closes, with an explanatory comment, each open anomaly that has readings
     * for the same place dated from its own datetime up to now.
     */
    public RdtEqFroidAnomalie getOpenAnomalieByLS(Long idLieuStock) {
        HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
        List<RdtEqFroidAnomalie> anolist = anoDB.getByLieuStock(idLieuStock);
        // trie les anomalies par date dans l'ordre antéchronologique
        Collections.sort(anolist, new Comparator<RdtEqFroidAnomalie>() {
            @Override
            public int compare(RdtEqFroidAnomalie ano1, RdtEqFroidAnomalie ano2) {
                return (ano2.getDatetime()).compareTo(ano1.getDatetime());
            }
        });

        // un boolean pour recharger la liste si une anomalie a été corrigée
        boolean fixAno = false;

        // With zero or one anomaly the automatic closing is skipped and nothing is committed.
        if (anolist.size() > 1) {
            boolean foundOpenedAno = false;
            HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);

            for (RdtEqFroidAnomalie ano :anolist) {
                if (ano.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN)) {
                    // A second open anomaly for one place is only logged; the loop still checks it
                    // for later readings.
                    if (foundOpenedAno) {
                        Log.e("NetrestoHACCP", TAG + "multiple opened ano exists for ls:" + idLieuStock);
                    }
                    foundOpenedAno = true;

                    // vérifie si un rdt a été référencé après la saisie de cette anomalie / si oui on ferme l'ano avec un commentaire.
                    Calendar calendarNow = Calendar.getInstance();
                    Calendar calendarAno = Calendar.getInstance();
                    calendarAno.setTime(ano.getDatetime());
                    // Looks for readings of this place from the anomaly's datetime up to the
                    // current time.
                    List<RdtEqFroidEntry> listNewRdts = rdtDB.getByDateRangeAndLs(calendarAno, calendarNow, idLieuStock);

                    // si de nouveaux RDT ont été faits
                    if (listNewRdts.size() > 0) {
                        Log.e("NetrestoHACCP", TAG + "rdt exist for Ano still opened for ls:" + idLieuStock);
                        // fermer l'ano manuellement (work around)
                        // et ajouter un commentaire expliquant le fix à l'utilisateur
                        ano.setStatus(RdtEqFroidAnomalie.Status.CLOSE);
                        ano.setComment("Anomalie clotur\u00e9e automatiquement. Des relev\u00e9s de temp\u00e9rature existaient apres la cr\u00e9ation de cette anomalie non clotur\u00e9e.");
                        // The comment and status are saved through updateAno before closeAno; both
                        // are persisted by the single commit after the loop.
                        anoDB.updateAno(ano);

                        anoDB.closeAno(ano);

                        Log.e("NetrestoHACCP", TAG + "fix : ano closed with comment.");

                        fixAno = true;
                    }
                }
            }
            anoDB.commit();
        }
        // When an anomaly was closed the list is reloaded from the store, in the order the store
        // returns, without the newest-first sort.
        if (fixAno) {
            anolist = anoDB.getByLieuStock(idLieuStock);
        }

        // Returns the first open anomaly left, or null when every anomaly of the place is closed
        // or it has none.
        for (RdtEqFroidAnomalie ano : anolist) {
            if (ano.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN)) {
                return ano;
            }
        }

        return null;
	}

    /**
     * Sauvegarde les RDT (et leurs anomalies) récupérés sur le serveur.
     * @param response le JSON retourné par l'API
     */
    public void saveRdtFromServer(JSONObject response) {
        // Merges readings, then anomalies, from a server response. Readings are matched to local
        // ones, while anomalies are only added when unknown locally. Readings are committed before
        // anomalies are read, so a parse error in the anomaly part leaves the reading changes
        // committed.
        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
        HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
        HaccpRdtSharedPref rdtPref = HaccpRdtSharedPref.getInstance(mContext);

        try {
            // Without a "releves" key the local readings are left untouched.
            if (response.has("releves")) {
                JSONArray relevesJson = response.getJSONArray("releves");

                for (int i = 0; i < relevesJson.length(); i++) {
                    JSONObject releveJson = relevesJson.getJSONObject(i);
                    RdtEqFroidEntry rdt = rdtPref.json2Object(releveJson, "rest");

                    // Si on a déjà un relevé local avec le même SERVER id et le même LS id
                    // On le met a jour, autrement, on l'ajout.
                    RdtEqFroidEntry exists = alreadyExists(rdt);
                    if (exists != null) {
                        // Only the two temperatures, the noData flag and conforme are copied onto
                        // the local reading; other local fields and sync flags are kept.
                        exists.setTempMercure(rdt.getTempMercure());
                        exists.setTempNumeric(rdt.getTempNumeric());

                        // A missing noData becomes false so later unboxing of getNoData does not
                        // meet null.
                        boolean noData = (rdt.getNoData() != null) ? rdt.getNoData() : false;
                        exists.setNoData(noData);

                        exists.setConforme(rdt.getConforme());
                    } else {
                        // A reading new to this device is stored as already synchronised, so
                        // isRdtExportable returns false for it.
                        rdt.setNew(false);
                        rdt.setChangedSinceLastSync(false);
                        rdt.setDeleted(false);

                        if (rdt.getNoData() == null) {
                            rdt.setNoData(false);
                        }
                        rdtPref.add(rdt);
                    }
                }
                rdtDB.commit();
            }

            HaccpRdtAnoSharedPref anoPref = HaccpRdtAnoSharedPref.getInstance(mContext);
            // Anomalies that already exist locally, as judged by
            // HaccpRdtAnomalieUtils.alreadyExists, are neither updated nor given new causes or
            // actions.
            if (response.has("anomalies")) {
                JSONArray anomaliesJson = response.getJSONArray("anomalies");
                for (int i = 0; i < anomaliesJson.length(); i++) {
                    JSONObject anomalieJson = anomaliesJson.getJSONObject(i);
                    RdtEqFroidAnomalie anomalie = anoPref.json2Object(anomalieJson, "rest");

                    HaccpRdtAnomalieUtils anoUtils = HaccpRdtAnomalieUtils.getInstance(mContext);
                    RdtEqFroidAnomalie exists = anoUtils.alreadyExists(anomalie);

                    if (exists == null) {
                        // The parsed id is the server id; causes and actions are linked to the
                        // anomaly through it.
                        Long idServer = anomalie.getId();
                        anomalie.setNew(false);
                        anomalie.setChangedSinceLastSync(false);
                        anomalie.setDeleted(false);
                        Long idRdt = anomalie.getIdRdt();
                        // The anomaly itself is stored only when it refers to a reading, but its
                        // causes and actions are created in either case.
                        if (idRdt != null) {
                            anomalie.setIdRdt(idRdt);

                            anoPref.add(anomalie);
                        }

                        // getJSONArray throws when "causes" or "actions" is absent, which ends the
                        // import in the catch and skips the anomaly commit.
                        JSONArray causesJson = anomalieJson.getJSONArray("causes");
                        for (int j = 0; j < causesJson.length(); j++) {
                            JSONObject causeJson = causesJson.getJSONObject(j);
                            HaccpRdtAnoCauseSharedPref causePref = HaccpRdtAnoCauseSharedPref.getInstance(mContext);
                            HaccpRdtAnomalieCause cause = causePref.json2Object(causeJson);
                            cause.setIdAnomalie(idServer);

                            anoDB.createCause(cause);
                        }

                        JSONArray actionsJson = anomalieJson.getJSONArray("actions");
                        for (int j = 0; j < actionsJson.length(); j++) {
                            JSONObject actionJson = actionsJson.getJSONObject(j);
                            HaccpRdtAnoActionSharedPref actionPref = HaccpRdtAnoActionSharedPref.getInstance(mContext);
                            HaccpRdtAnomalieAction action = actionPref.json2Object(actionJson, "rest");

                            // Imported actions take their creation date as both modification date
                            // and action date.
                            action.setDateM(action.getDateC());
                            action.setDate(action.getDateC());
                            action.setIdAnomalie(idServer);
                            anoDB.createAction(action);
                        }
                    }
                }
                anoDB.commit();
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Erreur lors de l'import des donnes initial de RDT");
            e.printStackTrace();
        }
    }

    /**
     * Vérifie si le RDT existe par getIdServer() et par getIdLieuStock()
     * @param rdt relevé à checker
     * @return - un relevé existant en local si doublon, autrement null.
     */
    private RdtEqFroidEntry alreadyExists(RdtEqFroidEntry rdt) {
        // The parsed reading must carry a non-null server id, since equals is called on it;
        // returns the first local reading of the same place with that server id.
        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> rdts = rdtDB.getByLieuStock(rdt.getIdLieuStock());

        for (RdtEqFroidEntry existingRdt : rdts) {
            if (rdt.getIdServer().equals(existingRdt.getIdServer())) {
                return existingRdt;
            }
        }
        return null;
    }

    public void saveInitialData(JSONObject response) {
    	// Loads the initial data set. All parsed readings are handed together to rdtDB.setList
    	// rather than matched one by one, and every anomaly is added without a duplicate check.
    	// Both stores are committed only after both parts parsed, and a JSONException skips both
    	// commits.
    	HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
    	HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
    	final TypeConverter converter = TypeConverter.getInstance(mContext);
    	
    	try {
    		if (response.has("releves")) {
    			JSONArray releves = response.getJSONArray("releves");
    			List<RdtEqFroidEntry> list = new ArrayList<>();

    			for (int i = 0; i < releves.length(); i++) {
    				JSONObject o = releves.getJSONObject(i);
    				HaccpRdtSharedPref rdtSP = HaccpRdtSharedPref.getInstance(mContext);
					RdtEqFroidEntry rdt = rdtSP.json2Object(o, "rest");
					rdt.setNew(false);
					rdt.setChangedSinceLastSync(false);
					rdt.setDeleted(false);

					// A null noData is stored as false, which the noData tests in the period
					// checks rely on.
					if (rdt.getNoData() == null) {
    					rdt.setNoData(false);
    				}
    				list.add(rdt);
    			}

    			rdtDB.setList(list);
    		}

	    	if (response.has("anomalies")) {
	    		JSONArray  anomalies = response.getJSONArray("anomalies");
	    		
	    		for (int i = 0; i < anomalies.length(); i++) {
	    			JSONObject anomalie = anomalies.getJSONObject(i);
	    			HaccpRdtAnoSharedPref anoSP = HaccpRdtAnoSharedPref.getInstance(mContext);
	    			RdtEqFroidAnomalie ano = anoSP.json2Object(anomalie, "rest");
	    			// Unlike saveRdtFromServer, the server id is written explicitly onto the
	    			// anomaly from its parsed id.
	    			Long idServer = ano.getId();
                    ano.setIdServer(idServer);
                    ano.setNew(false);
                    ano.setChangedSinceLastSync(false);
                    ano.setDeleted(false);
                    Long idRdt = ano.getIdRdt();
                    // As in saveRdtFromServer, only anomalies linked to a reading are stored,
                    // while their causes and actions are always created.
                    if (idRdt != null) {
                        ano.setIdRdt(idRdt);
                        anoSP.add(ano);
                    }

	    			JSONArray causes = anomalie.getJSONArray("causes");
	    			for (int j = 0; j < causes.length(); j++) {
	    				JSONObject cause = causes.getJSONObject(j);
	    				HaccpRdtAnoCauseSharedPref anoCauseSP = HaccpRdtAnoCauseSharedPref.getInstance(mContext);
	    				HaccpRdtAnomalieCause cau = anoCauseSP.json2Object(cause);
	    				cau.setIdAnomalie(idServer);

	    				anoDB.createCause(cau);
	    			}
	    			
	    			JSONArray actions = anomalie.getJSONArray("actions");
	    			for (int j = 0; j < actions.length(); j++) {
	    				JSONObject action = actions.getJSONObject(j);
	    				HaccpRdtAnoActionSharedPref anoActionSP = HaccpRdtAnoActionSharedPref.getInstance(mContext);
	    				HaccpRdtAnomalieAction a = anoActionSP.json2Object(action, "rest");
	    				// Imported actions take their creation date as modification date and
	    				// action date.
	    				a.setDateM(a.getDateC());
	    				a.setDate(a.getDateC());
	    				a.setIdAnomalie(idServer);

	    				anoDB.createAction(a);
	    			}
	    		}
	    	}
	    	// Anomalies are committed before readings.
	    	anoDB.commit();
	    	rdtDB.commit();

    	} catch (JSONException e) {
    		Logger.e(TAG, "Erreur lors de l'import des donnes initial de RDT");
    		e.printStackTrace();
    	}
    }
    
    /**
     * The period type comes from the given date, but its bounds are computed around the current
     * time. Readings and anomalies whose date falls in those bounds are deleted, both stores are
     * committed, the RDT_SKIP actions for the date's period are removed, and cb receives true.
     */
    public void deleteCurrentPeriodData(Date date, CallBack cb) {
    	HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
    	HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
    	HaccpRdtConfigUtils rdtConfigUtils = HaccpRdtConfigUtils.getInstance(mContext);

    	Calendar now = Calendar.getInstance();
    	// getPeriod picks which configured period the date belongs to; getPeriodStart and
    	// getPeriodEnd then place it relative to now.
    	HaccpRdtPeriod period = rdtConfigUtils.getPeriod(date);
    	
    	Calendar calStart = rdtConfigUtils.getPeriodStart(period, now);
        Calendar calEnd = rdtConfigUtils.getPeriodEnd(period, now);

        List<RdtEqFroidEntry> relevesTemps = rdtDB.getList();
    	for (RdtEqFroidEntry rle : relevesTemps) {
    		if (rdtConfigUtils.isInPeriod(rle.getDate(), calStart, calEnd)) {
    			// Readings are committed together with the anomalies below.
    			rdtDB.delete(rle);
    		}
    	}
    	
    	List<RdtEqFroidAnomalie> anomalies = anoDB.getList();
    	for (RdtEqFroidAnomalie a : anomalies) {
    		// Anomalies are selected by their own datetime, not by the date of the reading they
    		// refer to.
    		if (rdtConfigUtils.isInPeriod(a.getDatetime(), calStart, calEnd)) {
    			anoDB.deleteAno(a);
    		}
    	}
    	
    	rdtDB.commit();
    	anoDB.commit();
    	
    	// Passing null as callback means only the outer cb below is called, once.
    	deleteActionLogByDate(date, null);
        
    	if (cb != null) {
    		cb.run(new Object[]{true});
    	}
    }
    
    /**
     * Deletes the RDT_SKIP actions in the period that contains the given date, commits the action
     * store, then reports true to cb if one is given.
     */
    public void deleteActionLogByDate(Date date, CallBack cb) {
    	HaccpRdtConfigUtils rdtConfigUtils = HaccpRdtConfigUtils.getInstance(mContext);

    	HaccpRdtPeriod period = rdtConfigUtils.getPeriod(date);
    	// These one-argument overloads receive no reference calendar; the bounds come from
    	// HaccpRdtConfigUtils alone.
    	Calendar calStart = rdtConfigUtils.getPeriodStart(period);
        Calendar calEnd = rdtConfigUtils.getPeriodEnd(period);
        
        HaccpActionDb actionDB = HaccpActionDb.getInstance(mContext);
        actionDB.deleteByDateRangeAndType(calStart, calEnd, HaccpActionType.RDT_SKIP);
        actionDB.commit();
        
        if (cb != null) {
        	cb.run(new Object[]{true});
        }
    }
    
    /**
     * Builds the request callback for an RDT export. A successful reply is passed to
     * updateRdtAfterExport; an error reply is scanned for four server error keys, each handled on
     * its own, so one response can trigger several of them. It uses the ctx argument, not
     * mContext.
     */
    public static RequestCallBack getRdtExportCallBack(final Context ctx, final String callType, final CallBack cb) {
		RequestCallBack callBackExportRDT = new RequestCallBack(ctx, callType, "Export RDT", cb) {

			@Override
			public void doBusinessProcess(RequestResponse resp) {
				HaccpRdtUtils hru = HaccpRdtUtils.getInstance(ctx);
				hru.updateRdtAfterExport(resp.getJsonBody());
			}

			@Override
			public void doBusinessErrorOperations(RequestResponse resp) {
                // A reading already exists on the server: args hold the place id as a string and
                // the reading date as "dd/MM/yyyy HH:mm:ss". The local reading of that place at
                // the same second is marked not new and unchanged, so it is no longer exported as
                // a creation.
                if (JSONUtils.hasError(resp.getJson(), "com.netresto.haccp.ERROR_RELEVE_TEMP_ALREADY_EXISTS")) {
                    try {
                        Logger.d(HaccpRdtUtils.TAG, "handling error : " + "com.netresto.haccp.ERROR_RELEVE_TEMP_ALREADY_EXISTS");
                        Object[] args = JSONUtils.getError(resp.getErrors(), "com.netresto.haccp.ERROR_RELEVE_TEMP_ALREADY_EXISTS").getArgs();

                        Long idLieuStock = new Long((String)args[0]);
                        String dateString = (String)args[1];
                        Date date = DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").parse(dateString);

                        Calendar calrdt = Calendar.getInstance();
                        calrdt.setTime(date);
                        // Milliseconds are zeroed on both sides because the server date only has
                        // second precision. Calendar.equals also compares settings such as time
                        // zone, but both calendars come from Calendar.getInstance, so only the
                        // instant decides.
                        calrdt.set(Calendar.MILLISECOND, 0);

                        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(ctx);
                        List<RdtEqFroidEntry> rdts = rdtDB.getByLieuStock(idLieuStock);
                        for (RdtEqFroidEntry rdt : rdts) {
                            Calendar calexistingRdt = Calendar.getInstance();
                            calexistingRdt.setTime(rdt.getDate());
                            calexistingRdt.set(Calendar.MILLISECOND, 0);
                            if (calexistingRdt.equals(calrdt)) {
                                Logger.d(TAG, "rdt found and set to not new : " + rdt.getId() + " / " + rdt.getDateC());
                                rdt.setNew(false);
                                rdt.setChangedSinceLastSync(false);
                                // needDoAgain, inherited from RequestCallBack, records that a
                                // local reading was adjusted after this error.
                                needDoAgain = true;
                                break;
                            }
                        }
                        // Force commit
                        rdtDB.commit();
                    } catch (Exception e) {
                        // Any failure, such as a parse error or a bad cast of args, is logged and
                        // skips the commit.
                        Logger.e(HaccpRdtUtils.TAG, "unable to correct error " + "com.netresto.haccp.ERROR_RELEVE_TEMP_ALREADY_EXISTS", e);
                    }
                }

                // The storage place no longer exists on the server: every local reading of that
                // place is marked new and deleted, and its anomaly is deleted.
                JSONObject lieuStockNotFoundError = JSONUtils.getError(resp.getJson(), "com.netresto.haccp.ERROR_RELEVE_TEMP_LIEUSTOCK_DOES_NOT_EXIST");
                if (lieuStockNotFoundError != null) {
                    try {
                        JSONArray args = lieuStockNotFoundError.getJSONArray("args");
                        Long idLieuStock = args.getLong(0);

                        HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(ctx);
                        HaccpRdtAnoDb anomalieDB = HaccpRdtAnoDb.getInstance(ctx);

                        List<RdtEqFroidEntry> rdts = rdtDB.getList();
                        for (RdtEqFroidEntry rdt : rdts) {
                            if (rdt.getIdLieuStock().equals(idLieuStock)) {
                                // New plus deleted is the one combination that isRdtExportable
                                // rejects, so these readings are never sent again.
                                rdt.setNew(true);
                                rdt.setDeleted(true); // Bulldozer, rasé, supprimé.
                                RdtEqFroidAnomalie anomalie = anomalieDB.getByRdt(rdt.getId());
                                if (anomalie != null) {
                                    anomalieDB.deleteAno(anomalie);
                                }
                            }
                        }
                        rdtDB.commit();
                        anomalieDB.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

				// Suppression et non-existence sont utilisées de même
				JSONObject rdtNotFoundError = JSONUtils.getError(resp.getJson(), "com.netresto.haccp.ERROR_RELEVE_TEMP_NOT_FOUND");	
				// The reading is unknown on the server: the first synchronised local reading with
				// that server id loses its server id and becomes new, so the next export sends it
				// as a creation.
				if (rdtNotFoundError != null) {
					try {
						JSONArray args = rdtNotFoundError.getJSONArray("args");
						Long id = args.getLong(0);
					
						// TODO Prévois une solution alternative si l'option "garder l'historique est cochée"
						HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(ctx);
											
						List<RdtEqFroidEntry> rdtList =  rdtDB.getList();
						for (RdtEqFroidEntry r:rdtList) {
							// Non-new readings must have a server id here, since equals is called
							// on it.
							if (!r.isNew() && r.getIdServer().equals(id)) {
								Logger.d(callType, "correction du RDT: " + r.getId() + "/" + r.getIdServer() + " - passage en new");
								r.setIdServer(null);
								r.setNew(true);
								r.setDeleted(false);
								r.setChangedSinceLastSync(false);
								needDoAgain = true;
								break;
							}
						}
					
						rdtDB.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
					
				if (JSONUtils.hasError(resp.getJson(), "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_RELEVE_TEMP_IS_USED")) {
					Object[] args = JSONUtils.getError(resp.getErrors(), "com.netresto.haccp.ERROR_RELEVE_TEMP_ANO_RELEVE_TEMP_IS_USED").getArgs();
					// String.valueOf lets the argument be parsed whether the server sent it as a
					// string or as a number.
					Long id = Long.valueOf(String.valueOf(args[0]));
					
					HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(ctx);
					
					List<RdtEqFroidEntry> rdtList =  rdtDB.getList();
					for (RdtEqFroidEntry r : rdtList) {
						// The server refused a deletion because an anomaly uses the reading. The
						// synced reading flagged deleted with that server id is restored.
						if (!r.isNew() && r.isDeleted() && id.equals(r.getIdServer())) {
							r.setDeleted(false);
							break;
						}
					}
					rdtDB.commit();
				}
			}
		};
		
		return callBackExportRDT;
	}
    
    /**
     * Exportable when created and not deleted, when synchronised and changed, or when synchronised
     * and deleted. New and deleted (never sent, then removed) and synchronised and unchanged are
     * not exportable.
     */
    public boolean isRdtExportable(RdtEqFroidEntry rdt) {
    	// Créé, non détruit
    	if (rdt.isNew() && !rdt.isDeleted()) {
    		return true;
    	}
    	
    	// Modifié depuis la dernière synchro :
    	if (!rdt.isNew() && rdt.isChangedSinceLastSync()) {
    		return true;
    	}
    	
    	// Supprimé depuis la dernière synchro
		return (!rdt.isNew() && rdt.isDeleted());
	}
    
    /**
     * Not exportable when synchronised and unchanged, whatever the deleted flag, or when new and
     * deleted; every other combination is exported. Unlike readings, a synchronised anomaly that
     * is only flagged deleted is not exported.
     */
    public boolean isAnomalieExportable(RdtEqFroidAnomalie ano) {
    	if (!ano.isNew() && !ano.isChangedSinceLastSync()) {
    		return false;
    	} else if (ano.isNew() && ano.isDeleted()) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * A reading can be deleted only when it has nothing left to export, is synchronised, and was
     * last modified before the limit. It must also have no anomaly, or an anomaly that is not open
     * and was last modified before the same limit.
     */
    public boolean isDeletable(RdtEqFroidEntry rdt) {
    	if (isRdtExportable(rdt)) {
    		return false;
    	}
    	
    	// Interdit la suppression d'un relevé pas encore synchronisé
    	if (rdt.isNew()) {
    		return false;
    	}
    	
    	// Défini la date à une semaine avant aujourd'hui
    	Calendar deletionableDate = DateUtils.getStartDayCal();
    	// The limit is seven days before DateUtils.getStartDayCal(). Example: if that gives the
    	// 15th at 00:00, the limit is the 8th at 00:00, and a reading modified exactly then is not
    	// strictly before it, so it cannot be deleted.
    	deletionableDate.add(Calendar.DAY_OF_YEAR, -7);
    	
    	// Si le RDT date d'avant ce délai de suppression
    	if (!rdt.getDateM().before(deletionableDate.getTime())) {
    		return false;
    	}
    	
    	// Pour les anomalies
    	HaccpRdtAnoDb rdtAnoDB = HaccpRdtAnoDb.getInstance(mContext);
    	RdtEqFroidAnomalie a = rdtAnoDB.getByRdt(rdt.getId());
    	if (a == null) {
    		return true;
    	}
    	
    	// Si la date de modification de l'anomalie est avant la date déterminé plus tôt (1 semaine en arrière)
    	// et si l'anomalie n'est pas ouverte, alors on autorise la suppression.
    	if (a.getDateM().before(deletionableDate.getTime()) && !a.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN)) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Returns every stored reading that isCurrentRdt accepts; each test recomputes the current
     * period from the current time.
     */
    public List<RdtEqFroidEntry> getCurrentList() {
    	HaccpRdtDb rdtDB = HaccpRdtDb.getInstance(mContext);
		List<RdtEqFroidEntry> listTous = rdtDB.getList();
		
		List<RdtEqFroidEntry> list = new ArrayList<>();
		for (RdtEqFroidEntry rdt : listTous) {
			if (isCurrentRdt(rdt)) {
				list.add(rdt);
			}
		}
		return list;
	}

    /**
     * Bounds are inclusive: with min 0 and max 4, 4.0 conforms and 4.1 does not. A null
     * temperature fails when unboxed.
     */
    public static boolean isNotConformMercureTemp(HaccpRdtLieuStockItem lieuStock, Double temperatureMercure) {
        return (temperatureMercure > lieuStock.getTempMax() || temperatureMercure < lieuStock.getTempMin());
    }

    /**
     * Retourne la liste des anomalies ouvertes.
     * @param includeDisabled inclut les anomalies des lieux de stockage désactivés
     * @return - la liste des anomalies ouvertes.
     */
    public List<RdtEqFroidAnomalie> getOpenAno(boolean includeDisabled) {
        // Anomalies with a null status are skipped. For each open one, the storage place is looked
        // up by its id turned into a string (place 7 becomes "7"), and that place must exist,
        // since isDisabled is called on it.
        HaccpRdtAnoDb anoDB = HaccpRdtAnoDb.getInstance(mContext);
        HaccpRdtLieuStockDb lsDB = HaccpRdtLieuStockDb.getInstance(mContext);
        List<RdtEqFroidAnomalie> anolist = anoDB.getList();
        List<RdtEqFroidAnomalie> openAno = new ArrayList<>();

        for (RdtEqFroidAnomalie ano : anolist) {
            if (ano.getStatus() != null && ano.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN)) {
                HaccpRdtLieuStockItem ls = lsDB.getById(ano.getIdRdtLieuSock() + "");
                if (ls.isDisabled()) {
                    if (includeDisabled) {
                        openAno.add(ano);
                    }
                } else {
                    openAno.add(ano);
                }
            }
        }
        return openAno;
    }

    /**
     * Returns the enabled storage places, the same list the period checks above use as the
     * expected set of places.
     */
    public List<HaccpRdtLieuStockItem> getListLieuStockEnabled() {
        HaccpRdtLieuStockDb lieuStockDB = HaccpRdtLieuStockDb.getInstance(mContext);
        return lieuStockDB.getList(true);
    }
}
