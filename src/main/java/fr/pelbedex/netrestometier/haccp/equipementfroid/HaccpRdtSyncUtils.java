/*
 * Sends locally stored cold-equipment readings and anomalies to the server through RdtEqFroidRest,
 * then prunes what may be dropped locally. syncAll chains the steps: export readings, then closed
 * anomalies, then open anomalies, and only then delete the local history. A failure at any step
 * stops the chain and hands that step's data to the caller's callback. Callbacks receive an Object
 * array whose first element is a Boolean success flag and whose optional second element asks for a
 * retry.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.equipementfroid.rest.RdtEqFroidRest;
import fr.pelbedex.netrestometier.json.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpRdtSyncUtils {

    private final String LOG_TAG = "HaccpRdtSyncUtils - ";

    private static HaccpRdtSyncUtils instance = null;
    private Context mContext;

    public HaccpRdtSyncUtils(Context context){
        this.mContext = context;
    }

    public static HaccpRdtSyncUtils getInstance(Context context){
        if (HaccpRdtSyncUtils.instance == null){
            HaccpRdtSyncUtils.instance = new HaccpRdtSyncUtils(context);
        }
        return HaccpRdtSyncUtils.instance;
    }

    /**
     * The export callback built by HaccpRdtUtils wraps the caller's callback and decides the
     * success and retry flags passed on.
     */
    public void syncRdt(CallBack callBack){
        RequestCallBack syncCallBack = HaccpRdtUtils.getRdtExportCallBack(mContext, LOG_TAG, callBack);
        RdtEqFroidRest.getInstance(mContext).exportRdt(syncCallBack);
    }

    public void syncAno(CallBack callback, RdtEqFroidAnomalie.Status status){
        RequestCallBack syncCallBack = HaccpRdtAnomalieUtils.getAnoExportCallBack(mContext, LOG_TAG, callback);
        RdtEqFroidRest.getInstance(mContext).exportRdtAnomalie(syncCallBack, status);
    }

    public void syncAll(CallBack callBack){
        syncRdt(getRdtCallback(this, callBack));
    }

    /**
     * Wraps the caller's callback so that a reading export result drives the next step: retry,
     * continue with anomalies, or report failure.
     */
    private CallBack getRdtCallback(final HaccpRdtSyncUtils self, CallBack callBack){
        final CallBack _cb = callBack;
        return new CallBack() {
            @Override
            public void run(Object[] d) {
                Boolean isOk = ((Boolean) d[0]);
                Boolean retry = false;
                // The retry flag is optional; a one-element result counts as no retry.
                if (d.length > 1) {
                    retry = ((Boolean) d[1]);
                }
                // Each retry builds a new wrapper around the same caller callback, so the chain
                // resumes normally once an export stops asking to retry.
                if (retry) {
                    // nouvel essai demandé par le callback d'export
                    self.syncRdt(self.getRdtCallback(self, _cb));
                } else if (isOk) {
                    // export des anomalies clôturées puis des anomalies ouvertes
                    self.syncAno(new CallBack() {
                        @Override
                        public void run(Object[] dClose) {
                            if ((Boolean) dClose[0]) {
                                self.syncAno(new CallBack() {
                                    @Override
                                    public void run(Object[] dOpen) {
                                        if ((Boolean) dOpen[0]) {
                                            // Local pruning runs only after both anomaly exports
                                            // succeed; the caller then receives the open-anomaly
                                            // result whether or not it succeeded.
                                            self.deleteLocalHistory();
                                            Log.d("NetrestoHACCP", LOG_TAG + "Synchronisation RDT - OK");
                                        } else {
                                            Log.e("NetrestoHACCP", LOG_TAG + "Sync All - Erreur lors du traitement des Anos ouvertes");
                                        }
                                        if (_cb != null) {
                                            _cb.run(dOpen);
                                        }
                                    }
                                }, RdtEqFroidAnomalie.Status.OPEN);
                            } else {
                                Log.e("NetrestoHACCP", LOG_TAG + "Sync All - Erreur lors du traitement des Anos cloturées");
                                // Closed-anomaly export failed, so open anomalies are not exported
                                // and nothing is pruned.
                                if (_cb != null) {
                                    _cb.run(dClose);
                                }
                            }
                        }
                    }, RdtEqFroidAnomalie.Status.CLOSE);
                } else {
                    Log.e("NetrestoHACCP", LOG_TAG + "Sync All - Erreur lors du traitement des RDT");
                    if (_cb != null) {
                        _cb.run(d);
                    }
                }
            }
        };
    }

    /**
     * Two passes: readings first, then anomalies, since the second pass needs the ids of the
     * readings kept by the first. A reading stays if HaccpRdtUtils says it is not deletable or if
     * its anomaly is open. An anomaly stays if it is not deletable, is open, or belongs to a kept
     * reading. A deletable reading whose anomaly is open is therefore kept, along with that
     * anomaly.
     */
    private void deleteLocalHistory(){
        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
        HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(mContext);

        HaccpRdtUtils rdtUtils = HaccpRdtUtils.getInstance(mContext);
        HaccpRdtAnomalieUtils anoUtils = HaccpRdtAnomalieUtils.getInstance(mContext);

        List<RdtEqFroidEntry> rdtEntries = rdtDb.getList();
        List<RdtEqFroidEntry> entriesToKeep = new ArrayList<>();
        // Kept readings by id, used below to keep the anomalies attached to them.
        Map<Long, RdtEqFroidEntry> entryHACCPMap = new HashMap<>();

        for (RdtEqFroidEntry rdtEntry: rdtEntries) {
            boolean keep = !rdtUtils.isDeletable(rdtEntry);
            if(!keep) {
                RdtEqFroidAnomalie ano = anoDb.getByRdt(rdtEntry.getId());
                if(ano != null && RdtEqFroidAnomalie.Status.OPEN.equals(ano.getStatus())) {
                    keep = true;
                    // si une anomalie est ouverte on conserve le relevé associé
                }
            }
            if(keep) {
                entryHACCPMap.put(rdtEntry.getId(), rdtEntry);
                entriesToKeep.add(rdtEntry);
            }
        }
        // The reading list is replaced by the kept entries and committed before anomalies are
        // examined.
        rdtDb.setList(entriesToKeep);
        rdtDb.commit();

        List<RdtEqFroidAnomalie> anoEntries = anoDb.getList();
        List<RdtEqFroidAnomalie> anoToKeep = new ArrayList<>();

        for (RdtEqFroidAnomalie anoEntry: anoEntries) {
            boolean keep = !anoUtils.isDeletable(anoEntry);
            if(!keep) {
                anoDb.deleteAno(anoEntry);
            }
            if(RdtEqFroidAnomalie.Status.OPEN.equals(anoEntry.getStatus())) {
                keep = true;
            }
            // Looks up the anomaly's reading among the kept readings only; a dropped reading no
            // longer keeps its anomaly.
            RdtEqFroidEntry entryHACCP = entryHACCPMap.get(anoEntry.getIdRdt()) ;
            if (entryHACCP != null) {
                keep = true;
                // si le relevé est conservé on garde l'anomalie associée
            }
            if (keep) {
                anoToKeep.add(anoEntry);
            }
        }

        // Replaces the stored anomaly list with the kept ones and commits it.
        anoDb.setList(anoToKeep);
        anoDb.commit();
    }
}
