/*
 * Uploads locally stored freezing entries to the server and then brings local storage in line with
 * the server's answer. export builds a RequestCallBack with getExportCallBack and hands it to
 * post. post reads entries from the shared-preference store, keeps only uploadable entries that
 * convert to JSON, and sends them as one "tests" form field. On success, doBusinessProcess clears
 * sync flags, moves entries to their server ids, removes the ids the server reports as deleted,
 * purges uploaded entries and commits. On error, doBusinessErrorOperations repairs local data for
 * some known error codes and sets needDoAgain.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurgelRest {
    private static final String TAG = SurgelRest.class.getSimpleName();
    /**
     * Relative path only; post appends "?" and the client's URL parameters to it.
     */
    private String PATH_POST_SURGEL = "/rest/haccp/device/freezing";
    private final Context mContext;
    /**
     * Lazily created shared instance, built from the context given on the first getInstance call.
     */
    private static SurgelRest instance;


    public SurgelRest(Context context) {
        this.mContext = context;
    }

    /**
     * The first call fixes the context; later calls return the same instance whatever context they
     * pass, while the public constructor still allows separate instances.
     */
    public static SurgelRest getInstance(Context context) {
        if (instance == null) {
            instance = new SurgelRest(context);
        }
        return instance;
    }


    /**
     * The action label TAG + "Export" prefixes every log line written by the callback.
     */
    public void export(CallBack callback) {
        post(getExportCallBack(mContext, TAG + "Export", callback));
    }

    private void post(RequestCallBack callback) {
        JSONArray array = new JSONArray();
        HaccpSurgelDb db = HaccpSurgelDbSharedPref.getInstance(mContext);
        List<SurgelEntry> surgels = db.getList();
        db.fetchPrd();
        for (SurgelEntry entry : surgels) {
            // Entries rejected by isUploadable are skipped silently and are not logged.
            if (!HaccpSurgelUtils.isUploadable(entry)) {
                continue;
            }

            JSONObject json = SurgelJSONAdapter.toJson(entry);
            // A failed conversion is logged and skipped, so one bad entry does not stop the rest
            // of the batch.
            if (json == null) {
                Logger.e(TAG, "convert to JSON error - id:" + entry.getId());
                continue;
            }
            array.put(json);
        }
        // With nothing to send, no request is made and the inner CallBack runs at once with true,
        // so the response handlers never run.
        if (array.length() == 0) {
            callback.getCallback().run(new Object[]{true});
            return;
        }

        String url = PATH_POST_SURGEL + "?" + NetrestoRestClient2.getUrlParams(mContext);
        HashMap<String, String> params = new HashMap<>();
        // The whole array is sent as one JSON string under the single form key "tests".
        params.put("tests", array.toString());
        NetrestoRestClient2.post(url, params, callback);
    }

    /**
     * Static so the callback can be built from a context alone, without a SurgelRest instance.
     */
    public static RequestCallBack getExportCallBack(Context context, String action, CallBack callback) {
        RequestCallBack requestCallBack = new RequestCallBack(context, action, "Export surgel", callback) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(context);
                try {
                    JSONObject json = response.getJsonBody();
                    JSONArray jsonTests = json.getJSONArray("tests");
                    for (int i = 0; i < jsonTests.length(); ++i) {
                        JSONObject jsonTest = jsonTests.getJSONObject(i);
                        // oldId is optional: a missing key and an explicit JSON null both give
                        // null. For example, {"id":42,"oldId":7} moves local entry 7 to id 42,
                        // while {"id":42} only clears the flags of entry 42.
                        Long oldId = jsonTest.has("oldId") && !jsonTest.isNull("oldId")?jsonTest.getLong("oldId"):null;
                        Long serverId = jsonTest.getLong("id");
                        // With an oldId, the entry is found by that id, then both its id and its
                        // idServer become the server id, and its new, changed and deleted flags
                        // are cleared.
                        if (oldId != null) {
                            SurgelEntry entry = surgelDb.getById(oldId);
                            if (entry != null) {
                                entry.setNew(false);
                                entry.setChangedSinceLastSync(false);
                                entry.setDeleted(false);
                                entry.setIdServer(serverId);
                                entry.setId(serverId);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            // Without an oldId, the server id is already the local id, so only the
                            // flags are cleared.
                            SurgelEntry entry = surgelDb.getById(serverId);
                            if (entry != null) {
                                entry.setNew(false);
                                entry.setChangedSinceLastSync(false);
                                entry.setDeleted(false);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + serverId);
                            }
                        }
                    }
                    // getJSONArray throws if "deletedIds" is missing; the catch below then skips
                    // the commit, so none of the changes above are committed.
                    JSONArray jsonDeletedIds = json.getJSONArray("deletedIds");
                    for (int i = 0; i < jsonDeletedIds.length(); ++i) {
                        long id = jsonDeletedIds.getLong(i);
                        // A failed delete is only logged, and the loop goes on with the next id.
                        boolean deleted = surgelDb.delete(id, true);
                        if (!deleted) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + id);
                        }
                    }
                    // deleteUploaded runs after the id remapping and the deletions, and commit
                    // comes last so that it writes all of these changes together.
                    surgelDb.deleteUploaded();
                    surgelDb.commit();
                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");
                // The first error argument is the entry id as a string. That entry is marked new,
                // not deleted and unchanged, then committed.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_FREEZING_NOT_FOUND")) {
                    Object[] argError = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_FREEZING_NOT_FOUND").getArgs();
                    String strId = (String) argError[0];
                    HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(context);
                    SurgelEntry entry = surgelDb.getById(new Long(strId));
                    entry.setNew(true);
                    entry.setDeleted(false);
                    entry.setChangedSinceLastSync(false);
                    surgelDb.commit();
                }
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_FREEZING_ANOMALIE_ACTION_IS_MANDATORY")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_FREEZING_ANOMALIE_ACTION_IS_MANDATORY").getArgs();
                }
                // The first argument is a unit id. Only when that unit is missing locally are its
                // entries moved to a unit named "inconnu", which is created if needed. surgelDb is
                // committed in both cases.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_FREEZING_UNITE_DOES_NOT_EXIST")) {
                    Object[] argError = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_FREEZING_UNITE_DOES_NOT_EXIST").getArgs();
                    String strId = (String) argError[0];
                    HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(context);
                    HaccpPrdUniteDb uniteDb = HaccpPrdUniteDb.getInstance(context);

                    Long id = new Long(strId);
                    List<SurgelEntry> entries = surgelDb.getByIdUnite(id);
                    HaccpPrdUnite unite = uniteDb.getById(id);
                    if (unite == null) {
                        unite = uniteDb.getByName("inconnu");
                        if (unite == null) {
                            unite = uniteDb.create("inconnu");
                            // The new unit is committed to its own store before any entry is
                            // pointed at its id.
                            uniteDb.commit();
                        }
                        for (SurgelEntry entry : entries) {
                            entry.setIdUnite(unite.getId());
                            // needDoAgain is set only when at least one entry was reassigned.
                            needDoAgain = true;
                        }
                    }
                    surgelDb.commit();
                }
                // Repair of unknown products goes to HaccpProblemFixer, and needDoAgain is set
                // every time this error is present.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_FREEZING_PRODUIT_DOES_NOT_EXIST")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_FREEZING_PRODUIT_DOES_NOT_EXIST");
                    HaccpProblemFixer haccpProblemFixer = HaccpProblemFixer.getInstance(context);
                    haccpProblemFixer.fixSurgelPrdNotFound();
                    needDoAgain = true;
                }
            }
        };
        return requestCallBack;

    }
}
