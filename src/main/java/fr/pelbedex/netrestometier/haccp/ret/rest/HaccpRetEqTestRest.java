/*
 * Uploads locally stored equipment tests and applies the server's answer to the local
 * HaccpRetEquipmentTestDb. export builds a callback and calls post. post serializes each test that
 * HaccpRetEquipmentUtils.isUploadable accepts, using the shared-preference store's "rest" JSON
 * form, and POSTs them all as one form field. On success, the callback clears the sync flags of
 * acknowledged tests, adopts server ids, removes the ids the server lists as deleted, drops
 * uploaded entries and commits once. For two known error codes, it either flags a test for
 * re-creation or removes an entry, then commits that correction.
 */
package fr.pelbedex.netrestometier.haccp.ret.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetEquipmentUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpRetEqTestRest {

    private static final String TAG = "HaccpRetEqTestRest";

    private static HaccpRetEqTestRest instance = null;

    private final Context mContext;

    private String PATH_POST_RET_EQUIPMENT_TEST = "/rest/haccp/device/reteqtest";

    public HaccpRetEqTestRest(Context mActivity) {
        this.mContext = mActivity;
    }

    /**
     * Lazily creates one shared instance holding the first Context given; the context of later
     * calls is ignored.
     */
    public static HaccpRetEqTestRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetEqTestRest(context);
        }
        return instance;
    }

    public void export(CallBack callBack) {
        RequestCallBack export_callback = getExportCallBack(mContext, TAG + "Export", callBack);
        post(export_callback);
    }

    /**
     * Every test in the database passes through isUploadable, and only the tests it accepts are
     * serialized into the request.
     */
    private void post(RequestCallBack export_callback) {
        JSONArray jsonTests = new JSONArray();

        HaccpRetEquipmentTestSharedPref equipment_test_pref = HaccpRetEquipmentTestSharedPref.getInstance(mContext);
        for (RetItemObjTest test : HaccpRetEquipmentTestDb.getInstance(mContext).getList()) {
            if (HaccpRetEquipmentUtils.isUploadable(test)) {
                jsonTests.put(equipment_test_pref.object2Json(test, "rest"));
            }
        }

        // When nothing qualifies, no request is made and the caller's callback runs at once with a
        // single argument, true.
        if(jsonTests.length() == 0) {
            export_callback.getCallback().run(new Object[]{true});
            return;
        }

        // The whole array is sent as one string parameter named tests, holding the array's JSON
        // text rather than separate fields.
        HashMap params = new HashMap<>();
        params.put("tests", jsonTests.toString());

        NetrestoRestClient2.post(PATH_POST_RET_EQUIPMENT_TEST + "?" + NetrestoRestClient2.getUrlParams(mContext), params, export_callback);
    }

    /**
     * Returns the callback that reconciles local tests with the server response; c selects the
     * database, and action prefixes every log message.
     */
    public static RequestCallBack getExportCallBack(final Context c, final String action, final CallBack callBack) {
        return new RequestCallBack(c, action, "Export RET Equipment test", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                Logger.d(TAG, action + " - doing business process");
                HaccpRetEquipmentTestDb test_db = HaccpRetEquipmentTestDb.getInstance(c);

                try {
                    JSONObject jsonBody = requestResponse.getJsonBody();
                    JSONArray newTests = jsonBody.getJSONArray("tests");
                    Long newId;
                    Long oldId;
                    for (int i = 0; i < newTests.length(); i++) {
                        JSONObject json_test = newTests.getJSONObject(i);
                        // oldId is null both when the key is missing and when it holds JSON null;
                        // either way, the entry goes to the branch that looks the test up by the
                        // server id.
                        oldId = json_test.has("oldId") && !json_test.isNull("oldId") ? json_test.getLong("oldId") : null;
                        newId = json_test.getLong("id");
                        if (oldId != null) {
                            // the server id replaces the local one
                            RetItemObjTest test = test_db.getById(oldId);
                            if (test != null) {
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                                // Example: the entry {"oldId":7,"id":42} finds local test 7, sets
                                // its three flags to false, and sets both its server id and its id
                                // to 42.
                                test.setIdServer(newId);
                                test.setId(newId);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            // Here the id in the response must already be the local id for the
                            // lookup to find the test; otherwise the entry is only logged.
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

                    // getJSONArray throws when deletedIds is absent; control then jumps to the
                    // catch after the flag changes above, and the commit is skipped.
                    JSONArray deletedIds = jsonBody.getJSONArray("deletedIds");
                    for (int i = 0; i < deletedIds.length(); i++) {
                        long id = deletedIds.getLong(i);
                        // A false return is only logged, and the loop moves on to the next id.
                        if (!test_db.delete(id, true)) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + id);
                        }
                    }

                    // deleteUploaded runs after the flag updates, and commit comes last, so the
                    // updates and deletions from this response are saved in one call.
                    test_db.deleteUploaded();

                    test_db.commit();

                } catch (Exception e) {
                    // Any exception, from JSON or elsewhere, ends processing with this log line
                    // and no commit, so the flag changes made so far are not committed here.
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
                Logger.e(TAG, action + " -  Error");
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_NOT_FOUND")) {
                    // The error's first argument holds the test id as a String; new Long parses
                    // it, and a non-numeric value throws NumberFormatException.
                    String id = (String) JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_NOT_FOUND").getArgs()[0];
                    HaccpRetEquipmentTestDb test_db = HaccpRetEquipmentTestDb.getInstance(c);
                    // If the id is unknown, test is null and nothing is changed. On success the
                    // test is marked new so that it is sent again as a creation.
                    RetItemObjTest test = test_db.getById(new Long(id));
                    if (test != null) {
                        test.setNew(true);
                        test.setDeleted(false);
                        test.setChangedSinceLastSync(false);
                        test_db.commit();
                    }
                }
                // This check runs independently of the previous one, so a response carrying both
                // error codes gets both corrections, each with its own commit.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_EQUIPEMENT_DOES_NOT_EXIST")) {
                    String id = (String) JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_EQUIPEMENT_DOES_NOT_EXIST").getArgs()[0];
                    HaccpRetEquipmentTestDb test_db = HaccpRetEquipmentTestDb.getInstance(c);
                    // deleteByIdObj takes the id from the error's first argument; its result only
                    // chooses the log message, and commit runs in either case.
                    if (!test_db.deleteByIdObj(new Long(id))) {
                        Logger.e(TAG, "erreur de correction pour ERROR_RET_EQUIPEMENT_TEST_EQUIPEMENT_DOES_NOT_EXIST, \ufffdl\ufffdment \ufffd supprimer non trouv\ufffd");
                    } else {
                        Logger.d(TAG, "erreur corrig\ufffd pour ERROR_RET_EQUIPEMENT_TEST_EQUIPEMENT_DOES_NOT_EXIST");
                    }
                    test_db.commit();
                }

            }
        };
    }

}
