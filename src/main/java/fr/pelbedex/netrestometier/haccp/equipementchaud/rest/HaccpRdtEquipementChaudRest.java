/*
 * Uploads locally recorded equipment readings to the server and reconciles the local store with
 * the reply. export builds the callback and calls post. post collects the records accepted by
 * HaccpRdtEquipementChaudUtils.isUploadable, converts each through the JSON adapter and sends them
 * all in one POST. On success the callback marks confirmed records as synced, adopts server ids,
 * deletes the ids the server lists and purges uploaded records before one commit. On failure it
 * reacts to specific server error codes by repairing or removing local records and, for some
 * codes, setting needDoAgain.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpRdtEquipementChaudRest {

    private static final String TAG = "HaccpRdtEquipementChaudRest";
    /**
     * The first getInstance call fixes the context; later calls return the same instance and
     * ignore their argument.
     */
    private static HaccpRdtEquipementChaudRest instance;

    private String PATH_POST = "/rest/haccp/device/reteqtest";

    private final Context mContext;

    public HaccpRdtEquipementChaudRest(Context context) {
        mContext = context;
    }

    public static HaccpRdtEquipementChaudRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRdtEquipementChaudRest(context);
        }
        return instance;
    }

    public void export(CallBack callback) {
        RequestCallBack requestCallBack = getExportCallBack(mContext, TAG + "Export", callback);
        post(requestCallBack);
    }


    private void post(RequestCallBack callback) {
        JSONArray heqArray = new JSONArray();

        HaccpRdtEquipementChaudDb heqDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(mContext);
        List<HaccpRdtEquipementChaud> eqChaudTestList = heqDb.getList();
        heqDb.fetchEquipement();


        for (HaccpRdtEquipementChaud eqChaudTest : eqChaudTestList) {
            // Records rejected by isUploadable are left out silently. Records whose conversion
            // returns null are logged and skipped, so one bad record does not stop the others.
            if (HaccpRdtEquipementChaudUtils.isUploadable(eqChaudTest)) {
                JSONObject heqJsonObject = HaccpRdtEquipementChaudJSONAdapter.getInstance(mContext).toJson(eqChaudTest);
                if (heqJsonObject != null) {
                    heqArray.put(heqJsonObject);
                } else {
                    Logger.e(TAG, "convert to JSON error - id:" + eqChaudTest.getId());
                }
            }
        }

        // With nothing to send, the caller's callback is run with true directly and no request is
        // made.
        if (heqArray.length() == 0) {
            // nothing to export
            callback.getCallback().run(true);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // All readings travel as one form parameter, tests, holding the JSON array as a string;
        // two records give [{...},{...}].
        params.put("tests", heqArray.toString());

        String path = PATH_POST + "?" + NetrestoRestClient2.getUrlParams(mContext);
        NetrestoRestClient2.post(path, params, callback);
    }

    public static RequestCallBack getExportCallBack(Context context, String action, CallBack cb) {
        return new RequestCallBack(context, action, "Export RET Equipment test", cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");

                HaccpRdtEquipementChaudDb heqDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(context);

                try {
                    JSONObject body = response.getJsonBody();
                    JSONArray array = body.getJSONArray("tests");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        Long oldId = null;
                        Long newId = null;
                        // oldId is optional. An entry with oldId maps a device id to a new server
                        // id, while one without it is looked up directly by id.
                        if (json.has("oldId") && !json.isNull("oldId")) {
                            oldId = json.getLong("oldId");
                        }

                        // id is required. An entry without it throws, which skips the rest of the
                        // loop, the deletions and the commit.
                        newId = json.getLong("id");

                        if (oldId != null) {
                            //update
                            HaccpRdtEquipementChaud eq = heqDb.getById(oldId);
                            if (eq != null) {
                                eq.setNew(false);
                                eq.setChangedSinceLastSync(false);
                                eq.setDeleted(false);
                                // The record takes the server id in both id and idServer. For
                                // example, oldId 12 with id 340 leaves a record the adapter
                                // exports as 340.
                                eq.setIdServer(newId);
                                eq.setId(newId);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            // update

                            HaccpRdtEquipementChaud eq = heqDb.getById(newId);
                            if (eq != null) {
                                eq.setNew(false);
                                eq.setChangedSinceLastSync(false);
                                eq.setDeleted(false);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + newId);
                            }
                        }
                    }

                    // deletedIds must be present, even if empty. getJSONArray throws when it is
                    // missing, and the catch then skips deleteUploaded and commit.
                    JSONArray deletedIdArray = body.getJSONArray("deletedIds");

                    for (int i = 0; i < deletedIdArray.length(); i++) {
                        long l = deletedIdArray.getLong(i);
                        // Each id the server reports as deleted is removed with the flag true; a
                        // false return is only logged.
                        if (!heqDb.delete(l, true)) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + l);
                        }
                    }

                    // The purge runs only after the flags above are updated, and the single commit
                    // follows every change made in this handler.
                    heqDb.deleteUploaded();

                    heqDb.commit();

                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");

                // Each error check is an independent if, so a response carrying several codes runs
                // every matching block in order. For not-found, args[0] holds the record id as a
                // string, and the record is flagged new, not deleted and unchanged, then
                // committed.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_NOT_FOUND")) {

                    Object[] args = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_NOT_FOUND").getArgs();

                    String id = (String) args[0];
                    HaccpRdtEquipementChaudDb eqChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(context);
                    HaccpRdtEquipementChaud eqChaud = eqChaudDb.getById(new Long(id));
                    if (eqChaud != null) {
                        eqChaud.setNew(true);
                        eqChaud.setDeleted(false);
                        eqChaud.setChangedSinceLastSync(false);
                        eqChaudDb.commit();
                    } else {
                        Logger.e(TAG, "rdtEqChaud not found for id:" + id);
                    }
                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {

                    Object[] args = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_ANOMALIE_ACTION_MUST_REMAIN_EMPTY").getArgs();

                    // HaccpProblemFixer.fixingEqChaudStatus is called and needDoAgain is set.
                    HaccpProblemFixer.getInstance(context).fixingEqChaudStatus();
                    needDoAgain = true;
                }

                /** If an item has been deleted on server side but present on device, delete it from device **/
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_NOT_FOUND")) {
                    Object[] args = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_NOT_FOUND").getArgs();

                    // The cast fails if args[0] is not a String, and new Long throws
                    // NumberFormatException if it is not numeric.
                    String id = (String) args[0];
                    HaccpRdtEquipementChaudDb eqChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(context);
                    if (!eqChaudDb.deleteByIdObj(new Long(id))) {
                        Logger.e(TAG, "erreur de correction pour ERROR_RET_EQUIPEMENT_TEST_EQUIPEMENT_DOES_NOT_EXIST, element a supprimer non trouve");
                    } else {
                        Logger.d(TAG, "erreur corrige pour ERROR_RET_EQUIPEMENT_TEST_EQUIPEMENT_DOES_NOT_EXIST");
                    }
                    eqChaudDb.commit();
                }


                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_SIGNATAIRE_IS_MANDATORY")) {

                    // HaccpProblemFixer.fixSignEqChaud is called and needDoAgain is set.
                    HaccpProblemFixer.getInstance(context).fixSignEqChaud();

                    needDoAgain = true;
                }

                // fixEqChaudEntryNoTemp is called, but unlike the two other fixer cases,
                // needDoAgain is left unchanged here.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_TEMP_IS_MANDATORY")) {
                    JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_EQUIPEMENT_TEST_TEMP_IS_MANDATORY");
                    HaccpProblemFixer.getInstance(context).fixEqChaudEntryNoTemp();
                }
            }
        };
    }
}
