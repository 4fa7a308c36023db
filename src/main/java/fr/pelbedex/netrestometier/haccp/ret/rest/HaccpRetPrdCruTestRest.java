/*
 * Uploads locally stored raw-product RET tests to the server and reconciles the local store with
 * the reply. export builds a RequestCallBack with getExportCallBack and passes it to post, which
 * reads tests from HaccpRetPrdCruTestDb, serializes the uploadable ones through
 * HaccpRetPrdCruTestSharedPref and posts them as one form parameter. On success, doBusinessProcess
 * copies server ids onto local tests, clears their sync flags, deletes the ids the server lists,
 * calls deleteUploaded and commits. On error, doBusinessErrorOperations marks a test the server
 * could not find as new again and runs HaccpProblemFixer routines for two known error keys.
 */
package fr.pelbedex.netrestometier.haccp.ret.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetPrdCruUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpRetPrdCruTestRest {
    private final static String TAG = "HaccpRetPrdCruTestRest";
    /**
     * Created on the first getInstance call with that call's context; later calls return the same
     * object and ignore their context argument.
     */
    private static HaccpRetPrdCruTestRest instance;
    private final Context mContext;
    /**
     * Relative path; post appends "?" and the query string from NetrestoRestClient2.getUrlParams
     * before sending.
     */
    private String PATH_POST_RET_PRDCRU = "/rest/haccp/device/retcru";

    public HaccpRetPrdCruTestRest(Context mContext) {
        this.mContext = mContext;
    }

    public static HaccpRetPrdCruTestRest getInstance(Context context) {
        if (null == instance) {
            instance = new HaccpRetPrdCruTestRest(context);
        }
        return instance;
    }

    /**
     * Export RET tests and import new test id returned by server
     *
     * @param callBack
     */
    public void export(CallBack callBack) {
        // The action string prefixes every log line written by the callback, so success and error
        // logs of one export can be matched.
        String action = "HaccpRetPrdCruTestRestExport";
        RequestCallBack requestCallBack = getExportCallBack(mContext, action, callBack);

        post(requestCallBack);

    }

    /**
     * POST all uploadable test and return server response test or reponse
     * message error
     *
     * @param requestCallBack
     */
    private void post(RequestCallBack requestCallBack) {
        // Collects the serialized tests; its length decides below whether any request is sent at
        // all.
        JSONArray jsonArray = new JSONArray();

        //prepare rdtdao shared pref
        HaccpRetPrdCruTestSharedPref retPrdCruTestSharedPref = HaccpRetPrdCruTestSharedPref.getInstance(mContext);
        HaccpRetPrdCruTestDb db = HaccpRetPrdCruTestDb.getInstance(mContext);
        // Everything the db returns is fetched here, but only tests that pass
        // HaccpRetPrdCruUtils.isUploadable in the loop below are sent.
        List<RetItemObjTest> uploadableTests = db.getList();

        //fetching to have prd
        db.fetchPrd();

        for (RetItemObjTest test : uploadableTests) {
            if (HaccpRetPrdCruUtils.isUploadable(test)) {
                // Uses the "rest" serialization mode of the shared-pref helper, so the payload
                // format is defined there rather than in this class.
                JSONObject jsonTest = retPrdCruTestSharedPref.object2Json(test, "rest");
                jsonArray.put(jsonTest);
            }
        }

        // With nothing to send, the caller's callback runs at once with true and no request is
        // made, so doBusinessProcess never runs and the db is left unchanged.
        if (jsonArray.length() == 0) {
            requestCallBack.getCallback().run(new Object[]{true});
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The whole array goes as a single string value under the key "tests", not as a JSON body.
        params.put("tests", jsonArray.toString());

        NetrestoRestClient2.post(PATH_POST_RET_PRDCRU + "?" + NetrestoRestClient2.getUrlParams(mContext), params, requestCallBack);
    }

    /**
     * Static so other code can build the same callback; the context and action are captured by the
     * anonymous subclass.
     */
    public static RequestCallBack getExportCallBack(final Context c, final String action, CallBack myCallBack) {

        return new RequestCallBack(c, action, "Export RET prdcru test", myCallBack) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");

                //get dao instance
                HaccpRetPrdCruTestDb db = HaccpRetPrdCruTestDb.getInstance(c);

                try {
                    JSONObject jsonObject = response.getJsonBody();
                    JSONArray jsonArray = jsonObject.getJSONArray("tests");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject testJson = jsonArray.getJSONObject(i);
                        Long oldId = null;
                        // oldId stays null both when the key is absent and when it holds JSON
                        // null.
                        if (testJson.has("oldId") && !testJson.isNull("oldId")) {
                            oldId = testJson.getLong("oldId");
                        }
                        // getLong throws when "id" is missing; the outer catch then stops
                        // processing the remaining items and db.commit below is never reached.
                        Long newId = testJson.getLong("id");
                        // With oldId the server created a new record: a local test 12 answered
                        // with id 340 gets id and idServer 340. Without oldId the test already had
                        // its server id and only its flags are cleared.
                        if (null != oldId) {
                            RetItemObjTest test = db.getById(oldId);
                            if (null != test) {
                                //new id coming from server
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                                test.setIdServer(newId);
                                test.setId(newId);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            RetItemObjTest test = db.getById(newId);
                            if (null != test) {
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + newId);
                            }
                        }

                    }
                    // getJSONArray throws if "deletedIds" is absent, which also skips
                    // deleteUploaded and commit.
                    JSONArray deletedJsonArray = jsonObject.getJSONArray("deletedIds");
                    for (int i = 0; i < deletedJsonArray.length(); i++) {
                        long deletedId = deletedJsonArray.getLong(i);
                        //get test id (could be uploaded with new id)
                        boolean deleted = db.delete(deletedId, true);
                        if (!deleted) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + deletedId);
                        }
                    }

                    //delete uploaded
                    db.deleteUploaded();

                    //commit
                    db.commit();

                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");
                //ERROR_RET_CRU_NOT_FOUND
                String errorKey = "com.netresto.haccp.ERROR_RET_CRU_NOT_FOUND";
                if (JSONUtils.hasError(response.getJson(), errorKey)) {
                    // The first error argument is taken as the test id in string form; new Long
                    // throws NumberFormatException if it is not numeric.
                    String testId = (String) JSONUtils.getError(response.getErrors(), errorKey).getArgs()[0];
                    //set test that was not found to new
                    HaccpRetPrdCruTestDb db = HaccpRetPrdCruTestDb.getInstance(c);
                    RetItemObjTest test = db.getById(new Long(testId));
                    if (null != test) {
                        // Marking it new again makes it go up as a new test on the next export.
                        test.setNew(true);
                        test.setDeleted(false);
                        test.setChangedSinceLastSync(false);
                    }

                    // Commits even when no matching test was found.
                    db.commit();
                }

                //fixing problem if any
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_CRU_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {
                    //fixing both rdtprdfroid anoaction problem
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithAno();
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithNoData();
                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_CRU_ID_UNITE_IS_MANDATORY")) {
                    //fixing both rdtprdfroid missing unit problem
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithNoUnit();
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithNoData();
                }
            }
        };
    }
}
