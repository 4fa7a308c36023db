/*
 * Uploads locally stored remise-temp records and applies the server's answer to local storage.
 * export wraps the caller's CallBack in a RequestCallBack. post gathers the uploadable records
 * from HaccpRemiseTempDbSharedPref, serializes each one and posts them as one JSON array string
 * under the "tests" form key. On success the callback marks the acknowledged records as synced,
 * adopts the server ids, deletes the records the server lists, purges uploaded ones and commits.
 * On error it runs HaccpProblemFixer repairs for three known error codes.
 */
package fr.pelbedex.netrestometier.haccp.newret.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpRemiseTempRest {

    public static final String TAG = "HaccpRemiseTempRest";
    /**
     * Lazily created singleton that keeps the Context from the first getInstance call.
     */
    private static HaccpRemiseTempRest instance;
    private Context mContext;

    private final static String JSON_POST_KEY = "tests";
    private static final String PATH_POST = "/rest/haccp/device/ret";

    public static HaccpRemiseTempRest getInstance(Context context){
        if (instance == null){
            instance =  new HaccpRemiseTempRest(context);
        }
        return instance;
    }

    public HaccpRemiseTempRest(Context context) {
        super();
        mContext = context;
    }

    /**
     * The action name passed here tags every log line written by the response callback.
     */
    public void export(CallBack callback){
        post(getExportCallBack(mContext, "HaccpRemiseTempRestExport", callback));
    }

    private void post(RequestCallBack callback){
        JSONArray jsonArray = new JSONArray();

        HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(mContext);

        List<HaccpRemiseTemp> list = db.getList();
        // Runs before serialization; toJson drops any record whose prdUse is still null at that
        // point.
        db.fetchPrd();

        for(HaccpRemiseTemp test : list) {
            // Records that fail isUploadable are left out of the batch and stay unchanged in
            // storage.
            if (HaccpRemiseTempUtils.isUploadable(test)){
                JSONObject testJson = HaccpRemiseTempJSONAdapter.toJson(test);
                // A null result drops only this record; the others are still sent.
                if (testJson != null) {
                    jsonArray.put(testJson);
                } else {
                    Logger.e(TAG, "convert to JSON error - id:" + test.getId());
                }
            }
        }
        // Empty batch: the inner callback runs with a single true argument and no request is made,
        // for example when no record passes isUploadable or every conversion failed.
        if (jsonArray.length() == 0) {
            callback.getCallback().run(new Object[]{true});
            return;
        }

        String url = PATH_POST +"?" + NetrestoRestClient2.getUrlParams(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(JSON_POST_KEY, jsonArray.toString());
        NetrestoRestClient2.post(url, params, callback);
    }

    public static RequestCallBack getExportCallBack(final Context c, final String action, CallBack callback) {
        return new RequestCallBack(c, action, "Export remise temp", callback) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action+" - doing business process");
                HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(c);
                try {
                    JSONObject json = response.getJsonBody();
                    // The response must contain a "tests" array of objects with "id" and an
                    // optional "oldId"; without it an exception skips straight to the catch, so
                    // nothing is committed.
                    JSONArray ids = json.getJSONArray("tests");
                    for(int i=0; i <ids.length(); i++) {

                        JSONObject obj = ids.getJSONObject(i);
                        // oldId is used only when present and not JSON null, because getLong would
                        // throw on a null value.
                        Long oldId = (obj.has("oldId") && !obj.isNull("oldId"))? obj.getLong("oldId"):null;
                        Long id = obj.getLong("id");

                        // With oldId, the record is found by its local id and takes the server id:
                        // oldId 5 with id 120 leaves a record whose id and idServer are both 120.
                        if (oldId != null) {
                            HaccpRemiseTemp _ret = db.getById(oldId);
                            if (_ret != null) {
                                _ret.setNew(false);
                                _ret.setChangedSinceLastSync(false);
                                _ret.setDeleted(false);
                                _ret.setIdServer(id);
                                _ret.setId(id);
                            }else{
                                Log.e("NetrestoHACCP", action+" - unable to find test with id "+oldId);
                            }
                        } else {
                            // Without oldId the server id is used directly as the lookup key; the
                            // flags are cleared and the ids are left as they are.
                            HaccpRemiseTemp _ret = db.getById(id);
                            if (_ret != null) {
                                _ret.setNew(false);
                                _ret.setChangedSinceLastSync(false);
                                _ret.setDeleted(false);
                            }else{
                                Log.e("NetrestoHACCP", action+" - unable to find test with id "+id);
                            }
                        }
                    }
                    // deletedIds is required as well; if it is absent, the exception skips
                    // deleteUploaded and commit.
                    JSONArray deletedIds = json.getJSONArray("deletedIds");

                    for(int i=0; i < deletedIds.length(); i++) {
                        long id = deletedIds.getLong(i);
                        boolean removed = db.delete(id, true);
                        if (!removed) Log.e("NetrestoHACCP", action+" - unable to delete id:"+id);
                    }
                    // deleteUploaded and commit run only after both arrays have been handled, so
                    // commit is the last step after every change to db.
                    db.deleteUploaded();
                    db.commit();
                } catch (Exception e) {
                    // Any failure in the block is logged without the exception's details and
                    // leaves commit unreached.
                    Log.e("NetrestoHACCP", action+" - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action+" -  Error");
                // The three error codes are checked independently, so one response can trigger
                // several fixers, and each match sets the needDoAgain field inherited from
                // RequestCallBack.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_CRU_PRODUIT_DOES_NOT_EXIST")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_CRU_PRODUIT_DOES_NOT_EXIST");
                    HaccpProblemFixer.getInstance(c).fixRemiseTempPrdNotFound();
                    needDoAgain = true;
                }
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_ANOMALIE_COMMENTAIRE_MUST_REMAIN_EMPTY")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_ANOMALIE_COMMENTAIRE_MUST_REMAIN_EMPTY");
                    // Both anomaly-field errors call the same fixer, so a response carrying both
                    // runs it twice.
                    HaccpProblemFixer.getInstance(c).fixingRemisetempStatus();
                    needDoAgain = true;
                }
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_ANOMALIE_ACTION_MUST_REMAIN_EMPTY");
                    HaccpProblemFixer.getInstance(c).fixingRemisetempStatus();
                    needDoAgain = true;
                }
            }
        };
    }
}
