/*
 * Synchronises the PND module with the server. export sends every new or locally changed entry in
 * one JSON array. On reply, it maps the ids the device sent to the server's ids and clears the
 * sync flags. A server "entry not found" error deletes that local entry and runs the export again.
 * The four getList methods each GET one reference list (tasks, postes, plannings, or entries in a
 * date window), and their callbacks store the raw JSON array in a named shared-preference store,
 * then call newSync on HaccpPndDb.
 */
package fr.pelbedex.netrestometier.haccp.pnd.rest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpPndRest {

    private static final String TAG = HaccpPndRest.class.getSimpleName();
    private static HaccpPndRest instance;
    private final Context mContext;

    private String PATH_GET_TASK= "/rest/haccp/device/pndtask";
    private String PATH_GET_POSTE= "/rest/haccp/device/pndposte";
    private String PATH_GET_PLANNING= "/rest/haccp/device/pndplanning";
    private String PATH_GET_ENTRY= "/rest/haccp/device/pndentry";
    private String PATH_POST_ENTRY = "/rest/haccp/device/pndentry";

    // CONSTRUCTOR
    public HaccpPndRest(Context context) {
        mContext = context;
    }

    // SINGLETON
    public static HaccpPndRest getInstance(Context context) {
        // Later calls return the first instance whatever context they pass, so mContext stays the
        // first caller's context.
        if (instance == null) {
            instance = new HaccpPndRest(context);
        }
        return instance;
    }

    /**
     * This is the entry point for the upload; post() may complete cb itself without sending any
     * request.
     */
    public void export(final CallBack cb) {
        RequestCallBack rcb = getExportCallBack(mContext, TAG + "Export", cb);
        this.post(rcb);
    }


    private void post(RequestCallBack callBack) {
        HaccpModuleRegistry hmr = HaccpModuleRegistry.getInstance(mContext);

        // When the module is disabled, nothing is sent and the caller is told the export
        // succeeded.
        if (!hmr.getModule(HaccpModuleName.PND).isEnabled()) {
            callBack.getCallback().run(new Object[] {true});
            return;
        }

        HaccpPndDb db = HaccpPndDb.getInstance(mContext);
        // The database is committed before the entry list is read and filtered.
        db.commit();

        List<HaccpPndEntry> allEntry = db.getListEntry();

        List<HaccpPndEntry> changedEntries = new ArrayList<HaccpPndEntry>();
        // This keeps the non-null entries that are new or changed since the last sync; unchanged
        // entries are not sent.
        for (int i = 0; i < allEntry .size(); i++ ) {
            HaccpPndEntry entry = allEntry.get(i);
            if(entry == null) {
                continue;
            }

            if (entry.isNew() || entry.isChangedSinceLastSync()) {
                changedEntries.add(entry);
            }
        }

        // With no changes, success is reported without a request.
        if (changedEntries.size() == 0) {
            callBack.getCallback().run(new Object[] {true});
            return;
        }

        // Puts new entries before existing ones; two entries of the same kind compare equal.
        Collections.sort(changedEntries, new Comparator<HaccpPndEntry>() {
            @Override
            public int compare(HaccpPndEntry entry1, HaccpPndEntry entry2) {
                if (entry1.isNew() && !entry2.isNew()) { // if 1 is new, we consider it inferior to 2
                    return -1;
                } else if (!entry1.isNew() && entry2.isNew()) {
                    return 1;
                } else {
                    // Returning 0 here, together with the stability of Collections.sort, keeps
                    // each group in its original list order.
                    return 0;
                }
            }
        });

        // Every element of changedEntries passed the same new-or-changed test, so each slot of the
        // array gets filled.
        HaccpPndEntry[] entrys = new HaccpPndEntry[changedEntries.size()];
        for (int i = 0; i < changedEntries.size(); i++) {
            HaccpPndEntry current = changedEntries.get(i);

            if (current.isNew() || current.isChangedSinceLastSync()) {
                entrys[i] = current;
            }

        }

        // Dates are sent with their time as dd/MM/yyyy HH:mm:ss, while the reply is parsed with
        // the day-only format dd/MM/yyyy.
        Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
        String jsonString  = gson.toJson(entrys, HaccpPndEntry[].class);

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("entries", jsonString);
        // The whole array travels as a single form parameter named entries.
        NetrestoRestClient2.post(PATH_POST_ENTRY+ "?" + NetrestoRestClient2.getUrlParams(mContext), parameters, callBack);
    }

    /**
     * This static factory serves both export and its own retry. A success reconciles each returned
     * entry with a local one; the error path handles entries the server does not know.
     */
    public static RequestCallBack getExportCallBack(final Context c, String action, CallBack callback) {
        return new RequestCallBack(c, action, "Export PND", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {

                HaccpPndDb db = HaccpPndDb.getInstance(c);

                Logger.d(TAG, action + " - doing business process");

                try {
                    JSONObject obj = lInfo.getJsonBody();
                    // The body must contain an entries array. If it is missing, the catch below
                    // logs it and no entry is updated, but commitEntry still runs.
                    String json  = obj.getJSONArray("entries").toString();
                    Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
                    HaccpPndEntry[] responseEntrys = gson.fromJson(json, HaccpPndEntry[].class);

                    for (int i = 0; i < responseEntrys.length; i++) {
                        HaccpPndEntry current = responseEntrys[i];
                        HaccpPndEntry userEntry = null;

                        //get local entry to update according to the one from server
                        if (current.getOldId() != null) {//matching with an oldId
                            // When oldId is set, the entry is looked up by the id the device sent;
                            // its id and its references in the database are then switched to the
                            // server's id.
                            userEntry = db.getEntryById(current.getOldId());

                            if (userEntry != null) {
                                // update status
                                userEntry.setNew(false);
                                userEntry.setChangedSinceLastSync(false);
                                // update id
                                userEntry.setId(current.getId());

                                // update local db
                                db.updateEntryReferences(current.getOldId(), current.getId());
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find entry with id " + current.getOldId());
                            }
                        } else {// else just find the id
                            // Without an oldId, the server's id is used directly to find the local
                            // entry.
                            userEntry = db.getEntryById(current.getId());
                            if (userEntry == null) {
                                Log.e("NetrestoHACCP", action + " - unable to find entry with id " + current.getId());
                            }
                        }

                        // Clearing both flags makes post() skip this entry on later exports until
                        // it changes again.
                        if (userEntry != null) {
                            userEntry.setNew(false);
                            userEntry.setChangedSinceLastSync(false);
                        }
                    }

                } catch (Exception e) {
                    // An exception in the middle of the loop leaves the earlier entries updated
                    // and the later ones untouched.
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }

                // The database is saved after the loop whatever the outcome of parsing.
                db.commitEntry();
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse lInfo) {
                Logger.e(TAG, action + " -  Error");
                String json = lInfo.getJson();

                if (JSONUtils.hasError(json, "com.netresto.haccp.ERROR_HACCP_PND_ENTRY_NOT_FOUND")) {
                    // Argument 0 of the error is the server-side id as a String; it is converted
                    // to a Long to find the local entry.
                    String id = (String) JSONUtils.getError(lInfo.getErrors(), "com.netresto.haccp.ERROR_HACCP_PND_ENTRY_NOT_FOUND").getArgs()[0];
                    HaccpPndDb db = HaccpPndDb.getInstance(c);
                    Long idEntryOnPhone = db.getEntryById(new Long(id)).getId();
                    // Removing the local entry means the export run below no longer sends it.
                    db.deleteEntry(idEntryOnPhone);
                    EventLogUtils.getInstance(c).appendError(EventLogType.ERROR_HACCP_PND_ENTRY_NOT_FOUND_ON_SERVER_DELETED, id);

                    db.commitEntry();

                    HaccpPndRest pndr = HaccpPndRest.getInstance(c);
                    // The caller's CallBack is handed to the new export, and deferedCallback is
                    // set just before that happens.
                    deferedCallback = true;
                    pndr.export(this.getCallback());

                }

            }
        };
    }

    /**
     * Tasks, postes and plannings are requested with the common URL parameters only, and each
     * reply replaces the stored array for its kind.
     */
    public void getListTask(final CallBack cb) {
        RequestCallBack rcb = getTaskImportCallBack(mContext, TAG, cb);

        String query = PATH_GET_TASK+ "?" + NetrestoRestClient2.getUrlParams(mContext);
        NetrestoRestClient2.get(query, rcb);
    }

    public void getListPoste(final CallBack cb) {
        RequestCallBack rcb = getPosteImportCallBack(mContext, TAG, cb);

        String query = PATH_GET_POSTE+ "?" + NetrestoRestClient2.getUrlParams(mContext);
        NetrestoRestClient2.get(query, rcb);
    }

    public void getListPlanning(final CallBack cb) {
        RequestCallBack rcb = getPlanningImportCallBack(mContext, TAG, cb);

        String query = PATH_GET_PLANNING+ "?" + NetrestoRestClient2.getUrlParams(mContext);
        NetrestoRestClient2.get(query, rcb);
    }

    // periode : du dernier jour du mois precedent a 40 jours plus tard
    public void getListEntry(final CallBack cb) {
        RequestCallBack rcb = getEntryImportCallBack(mContext, TAG, cb);

        Calendar debutPeriod = Calendar.getInstance();
        Calendar endPeriod = Calendar.getInstance();
        // The time is set and the day moved to the 1st before one day is subtracted, so the start
        // lands on the last day of the previous month. In a 31-day month the end, 40 days later,
        // is day 9 of the next month. Only dd/MM/yyyy reaches the query, so the time part is
        // dropped.
        debutPeriod.set(Calendar.HOUR_OF_DAY, 23);
        debutPeriod.set(Calendar.MINUTE, 59);
        debutPeriod.set(Calendar.SECOND, 59);
        debutPeriod.set(Calendar.DAY_OF_MONTH, 1);
        debutPeriod.add(Calendar.DAY_OF_YEAR, -1);

        //on recupere les controles jusqu'a 40 jours apres le debut de periode
        endPeriod.setTime(debutPeriod.getTime());
        endPeriod.add(Calendar.DAY_OF_YEAR, 40);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateDebut  = sdf.format(debutPeriod.getTime());
        String dateEnd  = sdf.format(endPeriod.getTime());
        // periode
        String query = PATH_GET_ENTRY+ "?" + NetrestoRestClient2.getUrlParams(mContext) + "&dateDebut=" + dateDebut + "&dateFin="+dateEnd;
        NetrestoRestClient2.get(query, rcb);
    }

    // Task
    public static RequestCallBack getTaskImportCallBack(final Context c, String action, CallBack callback) {
        // The tasks array is stored as a string in the haccp_pnd_task store and cached, then a new
        // sync is flagged. If the array is missing, the error is only logged and nothing is
        // stored.
        return new RequestCallBack(c, action, "Import Task", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {
                try {
                    JSONObject obj = lInfo.getJsonBody();
                    JSONArray array = obj.getJSONArray("tasks");
                    HaccpPndSharedPref haccpPndSharedPref = HaccpPndSharedPref.getInstance(c, "haccp_pnd_task");
                    haccpPndSharedPref.storeToPref(array.toString());
                    haccpPndSharedPref.cacheStore();
                    HaccpPndDb.getInstance(c).newSync();
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        };
    }

    // Poste
    public static RequestCallBack getPosteImportCallBack(final Context c, String action, CallBack callback) {
        // Follows the task import, with the postes array and the haccp_pnd_poste store.
        return new RequestCallBack(c, action, "Import Poste", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {
                try {
                    JSONObject obj = lInfo.getJsonBody();
                    JSONArray arrayPost = obj.getJSONArray("postes");

                    HaccpPndSharedPref haccpPndSharedPref = HaccpPndSharedPref.getInstance(c, "haccp_pnd_poste");
                    haccpPndSharedPref.storeToPref(arrayPost.toString());
                    haccpPndSharedPref.cacheStore();
                    HaccpPndDb.getInstance(c).newSync();
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        };
    }

    // Planning
    public static RequestCallBack getPlanningImportCallBack(final Context c, String action, CallBack callback) {
        // Follows the task import, with the plannings array and the haccp_pnd_planning store.
        return new RequestCallBack(c, action, "Import Planning", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {
                try {
                    JSONObject obj = lInfo.getJsonBody();
                    JSONArray arrayPlanning = obj.getJSONArray("plannings");

                    HaccpPndSharedPref haccpPndSharedPref = HaccpPndSharedPref.getInstance(c, "haccp_pnd_planning");
                    haccpPndSharedPref.storeToPref(arrayPlanning.toString());
                    haccpPndSharedPref.cacheStore();
                    HaccpPndDb.getInstance(c).newSync();
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        };
    }

    // Entry
    public static RequestCallBack getEntryImportCallBack(final Context c, String action, CallBack callback) {
        // Follows the task import, with the entries array and the haccp_pnd_entry store; this is
        // the reply to the date-window request.
        return new RequestCallBack(c, action, "Import Entry", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {
                try {
                    JSONObject obj = lInfo.getJsonBody();
                    JSONArray arrayEntry = obj.getJSONArray("entries");
                    HaccpPndSharedPref haccpPndSharedPref = HaccpPndSharedPref.getInstance(c, "haccp_pnd_entry");
                    haccpPndSharedPref.storeToPref(arrayEntry.toString());
                    haccpPndSharedPref.cacheStore();
                    HaccpPndDb.getInstance(c).newSync();
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        };
    }
}
