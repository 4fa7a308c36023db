/*
 * Uploads locally stored cooling tests to the server and brings the local store in line with the
 * reply. export hands post a callback; post converts each uploadable test, runs the callback with
 * success at once when nothing is left, and otherwise posts the array as a "tests" form field. On
 * success the callback clears sync flags, moves renumbered tests to their server ids, deletes the
 * ids the server lists, drops uploaded records and commits. On error replies it marks a test
 * unknown to the server as new again, or runs the cooling status fixer and asks for the request to
 * be repeated.
 */
package fr.pelbedex.netrestometier.haccp.cooling.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpPrdCoolingRest {

    private static final String TAG = HaccpPrdCoolingRest.class.getSimpleName();

    /**
     * Lazily created shared instance; the first Context passed is kept.
     */
    private static HaccpPrdCoolingRest instance;
    private final Context mContext;
    private String PATH_POST_RET_PRDCOOLING = "/rest/haccp/device/retcooling";


    public HaccpPrdCoolingRest(Context context) {
        mContext = context;
    }

    public static HaccpPrdCoolingRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpPrdCoolingRest(context);
        }
        return instance;
    }

    public void export(CallBack callback) {
        post(getExportCallBack(mContext, TAG + "Export", callback));
    }

    private void post(RequestCallBack callBack) {
        // convert data
        JSONArray jTests = new JSONArray();
        HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        List<HaccpPrdCooling> l = db.getList();
        // Placed before conversion because toJson drops any test whose product use is not set.
        db.fetchPrd();
        for (HaccpPrdCooling cooling : l) {
            // Tests that isUploadable rejects, and those toJson cannot convert, are left out while
            // the rest are still sent.
            if (!HaccpPrdCoolingUtils.isUploadable(cooling)) {
                continue;
            }
            JSONObject jRet = HaccpPrdCoolingJSONAdapter.toJson(cooling);
            if (jRet == null) {
                Logger.e(TAG, "convert to JSON error - id:" + cooling.getId());
                continue;
            }
            jTests.put(jRet);
        }
        // With nothing to send, the caller's callback gets success without any request, so the
        // caller still hears back.
        if (jTests.length() == 0) {
            callBack.getCallback().run(true);
            return;
        }

        String urlParams = "?" + NetrestoRestClient2.getUrlParams(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        // The whole array travels as one form field holding its JSON text.
        params.put("tests", jTests.toString());
        NetrestoRestClient2.post(PATH_POST_RET_PRDCOOLING + urlParams, params, callBack);

    }

    public static RequestCallBack getExportCallBack(final Context context, final String action, final CallBack cb) {
        return new RequestCallBack(context, action,"Export cooling",cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(context);
                try {
                    JSONObject json = response.getJsonBody();
                    JSONArray jTests = json.getJSONArray("tests");
                    for (int i = 0; i < jTests.length(); i++) {
                        JSONObject jTest = jTests.getJSONObject(i);
                        // oldId is absent or JSON null for tests the server kept under the same
                        // id. When it is present, the local record found by oldId takes the server
                        // id as both id and idServer.
                        Long oldId = jTest.has("oldId") && !jTest.isNull("oldId") ? jTest.getLong("oldId") : null;
                        Long id = jTest.getLong("id");
                        HaccpPrdCooling test = null;
                        if (oldId != null) {
                            test = db.getById(oldId);
                            if (test != null) {
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                                test.setIdServer(id);
                                test.setId(id); // should normaly be the server ID
                            } else {
                                Log.e(TAG, action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            test = db.getById(id);
                            if (test != null) {
                                test.setNew(false);
                                test.setChangedSinceLastSync(false);
                                test.setDeleted(false);
                            } else {
                                Log.e(TAG, action + " - unable to find test with id " + id);
                            }
                        }
                    }
                    // delete the local tests reported as deleted by the server
                    JSONArray jDeletedIds = json.getJSONArray("deletedIds");
                    for(int j=0; j<jDeletedIds.length(); j++) {
                        long id = jDeletedIds.getLong(j);
                        boolean isDeleted = db.delete(id, true);
                        if (!isDeleted) {
                            Log.e(TAG, action + " - unable to delete id:"+id);
                        }
                    }
                    // Runs after the id, flag and deletion updates, and commit then saves the
                    // store; any exception above skips both.
                    db.deleteUploaded();
                    db.commit();
                } catch (Exception e) {
                    Log.e(TAG, action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");


                // The first error argument carries the local test id as text; that test is flagged
                // new again so the next export sends it as a fresh record.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_COOLING_NOT_FOUND")) {
                    String coolingId = (String) JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_COOLING_NOT_FOUND").getArgs()[0];
                    HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(context);
                    HaccpPrdCooling cooling = db.getById(new Long(coolingId));
                    if (cooling != null) {
                        cooling.setNew(true);
                        cooling.setDeleted(false);
                        cooling.setChangedSinceLastSync(false);
                        db.commit();
                    } else {
                        Log.e(TAG, action + " - unable to find test with id " + coolingId);
                    }
                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_COOLING_ANOMALIE_ACTION_IS_MANDATORY")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_COOLING_ANOMALIE_ACTION_IS_MANDATORY");
                    // Both anomaly-action errors get the same handling: the fixer adjusts cooling
                    // statuses, and needDoAgain, inherited from RequestCallBack, asks for the
                    // request to be run again.
                    HaccpProblemFixer.getInstance(context).fixingCoolingStatus();
                    needDoAgain = true;
                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_COOLING_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_COOLING_ANOMALIE_ACTION_MUST_REMAIN_EMPTY");
                    HaccpProblemFixer.getInstance(context).fixingCoolingStatus();
                    needDoAgain = true;
                }
            }
        };
    }


}
