/*
 * Uploads locally stored HaccpRetPrdChaud tests and reconciles the local HaccpRetPrdChaudTestDb
 * with the server's reply, following the same steps as the equipment test export. export builds
 * the callback and hands it to post. post keeps the tests that HaccpRetPrdChaudUtils.isUploadable
 * accepts, serializes them through the shared-preference store, and POSTs them as one form field.
 * The success callback updates flags and ids, applies server deletions, drops uploaded entries and
 * commits once. The error callback handles one error code, by marking the test for re-creation.
 */
package fr.pelbedex.netrestometier.haccp.ret.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetPrdChaudUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpRetPrdChaudTestRest {

    private static final String TAG = "HaccpRetPrdChaudTestRest";

    private static HaccpRetPrdChaudTestRest instance = null;

    private final Context mContext;

    private String PATH_POST_RET_PRDCHAUD = "/rest/haccp/device/retchaud";

    public HaccpRetPrdChaudTestRest(Context mActivity) {
        this.mContext = mActivity;
    }

    /**
     * One shared instance is created on the first call, with that call's Context; the contexts of
     * later calls are ignored.
     */
    public static HaccpRetPrdChaudTestRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdChaudTestRest(context);
        }
        return instance;
    }

    public void export(CallBack callBack) {
        RequestCallBack export_callback = getExportCallBack(mContext, TAG + "Export", callBack);
        post(export_callback);
    }

    /**
     * The JSON array is filled only with tests that isUploadable accepts, each in the "rest" form
     * produced by object2Json.
     */
    private void post(RequestCallBack export_callback) {
        JSONArray jsonTests = new JSONArray();

        HaccpRetPrdChaudTestSharedPref chaud_test_pref = HaccpRetPrdChaudTestSharedPref.getInstance(mContext);
        for (RetItemObjTest test : HaccpRetPrdChaudTestDb.getInstance(mContext).getList()) {
            if (HaccpRetPrdChaudUtils.isUploadable(test)) {
                jsonTests.put(chaud_test_pref.object2Json(test, "rest"));
            }
        }

        // No request is sent when nothing qualifies; the callback is invoked directly with a
        // single true argument.
        if(jsonTests.length() == 0) {
            export_callback.getCallback().run(new Object[]{true});
            return;
        }

        // A raw HashMap holding one entry: the key tests, mapped to the array's JSON text.
        HashMap params = new HashMap<>();
        params.put("tests", jsonTests.toString());

        NetrestoRestClient2.post(PATH_POST_RET_PRDCHAUD + "?" + NetrestoRestClient2.getUrlParams(mContext), params, export_callback);
    }

    /**
     * Builds the export callback; c selects the database, and action prefixes each log message.
     */
    public static RequestCallBack getExportCallBack(final Context c, final String action, final CallBack callBack) {
        return new RequestCallBack(c, action, "Export RET prdchaud test", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                Logger.d(TAG, action + " - doing business process");
                HaccpRetPrdChaudTestDb test_db = HaccpRetPrdChaudTestDb.getInstance(c);

                try {
                    JSONObject jsonBody = requestResponse.getJsonBody();
                    JSONArray newTests = jsonBody.getJSONArray("tests");
                    Long newId;
                    Long oldId;
                    for (int i = 0; i < newTests.length(); i++) {
                        JSONObject json_test = newTests.getJSONObject(i);
                        // has and isNull together make oldId null for a missing key or a JSON
                        // null; the else branch then looks the test up by the server id.
                        oldId = json_test.has("oldId") && !json_test.isNull("oldId") ? json_test.getLong("oldId") : null;
                        newId = json_test.getLong("id");
                        if (oldId != null) {
                            // the server id replaces the local one
                            RetItemObjTest test = test_db.getById(oldId);
                            if (test != null) {
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                                // Example: {"oldId":5,"id":31} rewrites local test 5 so that both
                                // its server id and its id become 31, with all three flags false.
                                test.setIdServer(newId);
                                test.setId(newId);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            // Here the server id must already be the local id; otherwise the entry
                            // is only logged.
                            RetItemObjTest test = test_db.getById(newId);
                            if (test != null) {
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + newId);
                            }
                        }
                    }

                    // A missing deletedIds array throws inside the try, so the catch logs the
                    // failure and the commit is skipped.
                    JSONArray deletedIds = jsonBody.getJSONArray("deletedIds");
                    for (int i = 0; i < deletedIds.length(); i++) {
                        long id = deletedIds.getLong(i);
                        if (!test_db.delete(id, true)) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + id);
                        }
                    }

                    // Runs after the flag updates and deletions; commit follows, so everything
                    // taken from this response is saved in one call.
                    test_db.deleteUploaded();

                    test_db.commit();

                } catch (Exception e) {
                    // Reached on any exception, including a missing tests key; nothing is
                    // committed in that case.
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
                Logger.e(TAG, action + " -  Error");
                // Only ERROR_RET_CHAUD_NOT_FOUND gets a correction here; any other error code goes
                // no further than the log line above.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_RET_CHAUD_NOT_FOUND")) {
                    // The argument is a String id. getById returns null when the test is no longer
                    // stored locally.
                    String id = (String) JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_RET_CHAUD_NOT_FOUND").getArgs()[0];
                    HaccpRetPrdChaudTestDb test_db = HaccpRetPrdChaudTestDb.getInstance(c);
                    RetItemObjTest test = test_db.getById(new Long(id));
                    // When the test is found, it is flagged new, not deleted and unchanged, then
                    // committed, so the next export sends it again as a creation.
                    if (test != null) {
                        test.setNew(true);
                        test.setDeleted(false);
                        test.setChangedSinceLastSync(false);
                        test_db.commit();
                    } else {
                        Log.e("NetrestoHACCP", action + " - unable to find test with id " + id);
                    }
                }
            }
        };
    }

}
