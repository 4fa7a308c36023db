/*
 * Uploads the hot-product readings waiting for sync and applies the server's answer to the local
 * store. export builds the request through post, which collects uploadable records, converts them
 * with the JSON adapter and posts them in one form field. The callback from getExportCallBack then
 * handles the answer. On success it maps server ids back onto local records and removes deleted
 * and uploaded ones. On business errors it repairs local data so that a later export can succeed.
 * Both sides work on the store from HaccpPrdChaudDbSharedPref and call commit after changing it.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.HaccpPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDb;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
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

public class HaccpPrdChaudRest {

    private static final String TAG = "HaccpPrdChaudRest";

    private static HaccpPrdChaudRest instance;

    /**
     * Endpoint path; the device's URL parameters are appended when the request is made.
     */
    private String PATH_POST = "/rest/haccp/device/retchaud";

    private final Context mContext;

    public static HaccpPrdChaudRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpPrdChaudRest(context);
        }
        return instance;
    }

    public HaccpPrdChaudRest(Context context) {
        this.mContext = context;
    }

    public void export(final CallBack callback) {
        post(getExportCallBack(mContext, "HaccpPrdChaudRestExport", callback));
    }

    private void post(RequestCallBack callBack) {
        JSONArray data = new JSONArray();
        HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(mContext);

        List<HaccpPrdChaud> elements = prdChaudDb.getList();

        // Called after loading the list and before any conversion, because toJson returns null for
        // a record whose product use is not set.
        prdChaudDb.fetchPrd();

        for (HaccpPrdChaud el : elements) {
            // Records failing the uploadable check are skipped silently. Records whose conversion
            // fails are logged with their product name and skipped, so one bad record does not
            // block the others.
            if(HaccpPrdChaudUtils.isUploadable(el)) {
                JSONObject json = HaccpPrdChaudJSONAdapter.getInstance(mContext).toJson(el);
                if (json == null) {
                    Logger.e(TAG, "convert to JSON error - id:" + el.getId());
                    Logger.e(TAG, "entry not added for sync - prd name : " + el.getPrdName());
                    continue;
                }
                data.put(json);
            }
        }

        // Nothing to send: the caller's callback runs at once with true and no request is made.
        if (data.length() == 0){
            callBack.getCallback().run(new Object[]{true});
            return;
        }

        Map<String, String> queryParams = new HashMap<>();
        // The whole array goes as one string form parameter named "tests", the same name the
        // response uses for its acknowledgements.
        queryParams.put("tests", data.toString());

        NetrestoRestClient2.post(
                PATH_POST + "?" + NetrestoRestClient2.getUrlParams(mContext),
                queryParams, callBack);
    }

    /**
     * Builds the response handler for an export; action only labels the log lines.
     */
    public static RequestCallBack getExportCallBack(
            final Context c,
            final String action,
            final CallBack callBack) {
        return new RequestCallBack(c, action, "Export Prd Chaud", callBack) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(c);
                try {
                    // For a body like {"tests":[{"oldId":5,"id":120}],"deletedIds":[7]}, record 5
                    // becomes id 120 with idServer 120 and its flags cleared, and then id 7 is
                    // deleted.
                    JSONObject json = response.getJsonBody();
                    JSONArray tests = json.getJSONArray("tests");
                    for (int i = 0; i < tests.length(); i++) {
                        JSONObject test = tests.getJSONObject(i);
                        // oldId is optional; when it is absent or null, the record is looked up
                        // directly by the returned id.
                        Long oldId = null;
                        if (test.has("oldId") && !test.isNull("oldId")) {
                            oldId = test.getLong("oldId");
                        }
                        Long id = test.getLong("id");
                        // A record sent under a local id takes the server id as both its key and
                        // its idServer, so later exports send that id.
                        if (oldId != null) {
                            HaccpPrdChaud el = prdChaudDb.getById(oldId);
                            if (el != null) {
                                el.setNew(false);
                                el.setChangedSinceLastSync(false);
                                el.setDeleted(false);
                                el.setIdServer(id);
                                el.setId(id);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            HaccpPrdChaud el = prdChaudDb.getById(id);
                            if (el != null) {
                                el.setNew(false);
                                el.setChangedSinceLastSync(false);
                                el.setDeleted(false);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + id);
                            }
                        }
                    }
                    // getJSONArray throws when a key is missing, so a response without "tests" or
                    // "deletedIds" ends in the catch below and commit is never reached.
                    JSONArray deletedIds = json.getJSONArray("deletedIds");
                    for (int i = 0; i < deletedIds.length(); i++) {
                        long id = deletedIds.getLong(i);
                        // A failed delete is only logged; the remaining ids are still processed.
                        boolean success = prdChaudDb.delete(id, true);
                        if (!success) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + id);
                        }
                    }

                    // Runs after the flag updates above, and then commit saves all of this pass's
                    // changes together.
                    prdChaudDb.deleteUploaded();

                    prdChaudDb.commit();

                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " -  Error");

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_CHAUD_NOT_FOUND")) {
                    // The first error argument carries the record id as a string.
                    String id = (String) JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_RET_CHAUD_NOT_FOUND").getArgs()[0];
                    HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(c);
                    HaccpPrdChaud el = prdChaudDb.getById(new Long(id));
                    // Marked new again so the record counts as not yet uploaded; its changed flag
                    // is cleared.
                    el.setNew(true);
                    el.setDeleted(false);
                    el.setChangedSinceLastSync(false);
                    prdChaudDb.commit();
                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_CHAUD_PRODUIT_DOES_NOT_EXIST")) {
                    String idPrdStr = (String) JSONUtils.getError(response.getErrors(),
                            "com.netresto.haccp.ERROR_RET_CHAUD_PRODUIT_DOES_NOT_EXIST").getArgs()[0];

                    //Si le produit n'existe pas on cherche par nom un autre prdRet
                    Long idPrd = new Long(idPrdStr);

                    HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(c);
                    HaccpPrdUseTemperatureDb prdChauUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(c);

                    // Only cooked (CUIT) product uses of the missing product are searched, and
                    // each of their readings is handled below.
                    List<HaccpPrdUseTemperature> listPrdUse = prdChauUseTemperatureDb.getByIdPrd(idPrd, HaccpPrdUseType.CUIT);
                    for (HaccpPrdUseTemperature e : listPrdUse) {
                        List<HaccpPrdChaud> list2 = prdChaudDb.getByIdPrdUse(e.getId());

                        for (HaccpPrdChaud e2 : list2) {
                            // Relinks to the first product use with the same name, for every
                            // record of each product use list.
                            List<HaccpPrdUseTemperature> newlistPrdRet = prdChauUseTemperatureDb.getByPrdName(e2.getPrdName(), HaccpPrdUseType.CUIT);
                            // With a match, both the id and the object link are replaced, so the
                            // adapter sends the new product; with no match, the record's sync
                            // flags are all cleared instead.
                            if (newlistPrdRet != null && newlistPrdRet.size() > 0) {
                                //On change pour le premier que l'on a trouvé avec le meme nom
                                HaccpPrdUseTemperature newPrdRet = newlistPrdRet.get(0);
                                e2.setIdPrdUse(newPrdRet.getId());
                                e2.setPrdUse(newPrdRet);
                                continue;
                            } else {
                                //L'entry n'est plus synchronisee
                                e2.setNew(false);
                                e2.setChangedSinceLastSync(false);
                                e2.setDeleted(false);
                            }
                        }
                    }
                    // One commit covers both relinked and cleared records; needDoAgain is set only
                    // in this branch.
                    prdChaudDb.commit();
                    needDoAgain = true;
                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_RET_CHAUD_ANOMALIE_ACTION_IS_MANDATORY")) {
                    //On corrige les problemes
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdChaudWithAnoMissingData();
                }

                // For this error both fixers run, the anomaly one before the no-data one.
                if (JSONUtils.hasError(response.getJson(),
                        "com.netresto.haccp.ERROR_RET_CHAUD_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {
                    //On corrige les problemes
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdChaudWithAno();
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdChaudWithNoData();
                }
            }
        };
    }

}
