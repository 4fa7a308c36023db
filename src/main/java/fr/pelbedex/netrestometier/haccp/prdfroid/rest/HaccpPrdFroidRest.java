/*
 * Uploads cold-product readings and applies the server's reply to the local store. post collects
 * the readings that HaccpPrdFroidUtils marks uploadable, converts each with the JSON adapter, and
 * posts them as one JSON array string. If nothing converts, it reports success without a request.
 * On success, doBusinessProcess maps the returned ids onto local readings, clears their sync
 * flags, deletes the ids the server lists, purges uploaded entries and commits. On a business
 * error, doBusinessErrorOperations runs HaccpProblemFixer repairs for known error codes and sets
 * needDoAgain for some of them.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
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

public class HaccpPrdFroidRest {
    private final Context mContext;
    private static final String TAG = HaccpPrdFroidRest.class.getSimpleName();
    private String PATH_POST_RET_PRDCRU = "/rest/haccp/device/retcru";

    private static HaccpPrdFroidRest instance;

    public HaccpPrdFroidRest(Context c) {
        mContext = c;
    }

    /**
     * Lazily creates one shared instance. Later calls return it and ignore their Context.
     */
    public static HaccpPrdFroidRest getInstance(Context c) {
        if (instance == null) {
            instance = new HaccpPrdFroidRest(c);
        }
        return instance;
    }


    /**
     * The action name, TAG plus "Export", prefixes every log line of the callback.
     */
    public void export(CallBack callBack) {
        post(getExportCallBack(mContext, TAG + "Export", callBack));
    }

    private void post(RequestCallBack callBack) {
        JSONArray jsonEntries = new JSONArray();
        HaccpPrdFroidDb db = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> prds = db.getList();
        // Called after the list is read. The JSON adapter needs each reading's product use set, or
        // it returns null for that reading.
        db.fetchPrd();

        for (HaccpPrdFroid prd : prds) {
            if (HaccpPrdFroidUtils.isUploadable(prd)) {
                JSONObject json = HaccpPrdFroidJSONAdapter.getInstance(mContext).toJson(prd);
                if (json != null) {
                    jsonEntries.put(json);
                } else {
                    // The reading is left out of this request, and its sync flags are not touched
                    // here.
                    Logger.e(TAG, "convert to JSON error - id:" + prd.getId());
                    Logger.e(TAG, "entry not added for sync - prd name : " + prd.getPrdName());
                }
            }
        }
        if (jsonEntries.length() == 0) {
            // Reports success without any network call when nothing is left to send, including
            // when every conversion failed.
            callBack.getCallback().run(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The whole array goes as a single string form parameter named "tests".
            params.put("tests", jsonEntries.toString());
            NetrestoRestClient2.post(PATH_POST_RET_PRDCRU + "?" + NetrestoRestClient2.getUrlParams(mContext), params, callBack);
        }
    }

    /**
     * Static so the callback can be built without an instance. It reads and writes the store
     * through HaccpPrdFroidDbSharedPref for the given Context.
     */
    public static RequestCallBack getExportCallBack(final Context c, final String action, final CallBack cb) {
        return new RequestCallBack(c, action, "Export Prd Froid", cb) {
            @Override
            public void doBusinessProcess(final RequestResponse response) {
                Logger.d(HaccpPrdFroidRest.TAG, action + " - doing business process");
                HaccpPrdFroidDb db = HaccpPrdFroidDbSharedPref.getInstance(c);
                try {
                    final JSONObject body = response.getJsonBody();
                    // "tests" and "deletedIds" must both be present. A missing one throws, which
                    // skips the final commit, though setter changes already made stay on the
                    // in-memory objects.
                    JSONArray jsonTests = body.getJSONArray("tests");
                    for (int index = 0; index < jsonTests.length(); index++) {
                        JSONObject jsonTest = jsonTests.getJSONObject(index);

                        Long oldId;
                        // A non-null oldId means the server gave a new id to an entry it knew
                        // under a local id.
                        if (jsonTest.has("oldId") && !jsonTest.isNull("oldId")) {
                            oldId = jsonTest.getLong("oldId");
                        } else {
                            oldId = null;
                        }
                        // getLong throws when "id" is missing, which aborts processing of the
                        // whole reply.
                        Long id = jsonTest.getLong("id");

                        if (oldId != null) {
                            // Example: oldId 12 and id 345 finds local reading 12, clears its
                            // flags, and sets both its id and server id to 345.
                            HaccpPrdFroid prdFroid = db.getById(oldId);
                            if (prdFroid != null) {
                                prdFroid.setNew(false);
                                prdFroid.setChangedSinceLastSync(false);
                                prdFroid.setDeleted(false);
                                prdFroid.setIdServer(id);
                                prdFroid.setId(id);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + oldId);
                            }
                        } else {
                            // Without oldId, the returned id is looked up directly as the local
                            // id.
                            HaccpPrdFroid prdFroid = db.getById(id);
                            if (prdFroid != null) {
                                prdFroid.setNew(false);
                                prdFroid.setChangedSinceLastSync(false);
                                prdFroid.setDeleted(false);
                            } else {
                                Log.e("NetrestoHACCP", action + " - unable to find test with id " + id);
                            }
                        }
                    }
                    JSONArray deleted = body.getJSONArray("deletedIds");
                    for (int index = 0; index < deleted.length(); index++) {
                        long deletedId = deleted.getLong(index);
                        // A false return is only logged; processing continues with the next id.
                        if (!db.delete(deletedId, true)) {
                            Log.e("NetrestoHACCP", action + " - unable to delete id:" + deletedId);
                        }
                    }
                    // Changes made above are written only by the commit that follows.
                    db.deleteUploaded();
                    db.commit();
                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data");
                }
            }

            @Override
            public void doBusinessErrorOperations(final RequestResponse r) {
                Logger.e(HaccpPrdFroidRest.TAG, action + " -  Error");

                // The first error argument is the id string of the reading the server could not
                // find. That reading is marked new again so it is sent as a creation.
                if (JSONUtils.hasError(r.getJson(), "com.netresto.haccp.ERROR_RET_CRU_NOT_FOUND")) {
                    final String s = (String) JSONUtils.getError(r.getErrors(), "com.netresto.haccp.ERROR_RET_CRU_NOT_FOUND").getArgs()[0];
                    Logger.e(HaccpPrdFroidRest.TAG, "processing com.netresto.haccp.ERROR_RET_CRU_NOT_FOUND - " + s);
                    HaccpPrdFroidDb dba = HaccpPrdFroidDbSharedPref.getInstance(c);
                    HaccpPrdFroid test = dba.getById(new Long(s));
                    test.setNew(true);
                    test.setDeleted(false);
                    test.setChangedSinceLastSync(false);
                    dba.commit();
                    // needDoAgain is inherited from RequestCallBack. This branch, the
                    // mandatory-quantity branch and the conforme-must-be-empty branch set it; the
                    // other two do not.
                    needDoAgain = true;
                }

                // Both codes run the same two repairs, the anomaly fix first and then the no-data
                // fix.
                if (JSONUtils.hasError(r.getJson(), "com.netresto.haccp.ERROR_RET_CRU_ANOMALIE_ACTION_MUST_BE_EMPTY")
                        || JSONUtils.hasError(r.getJson(), "com.netresto.haccp.ERROR_RET_CRU_ANOMALIE_ACTION_MUST_REMAIN_EMPTY")) {
                    //Si le status est conforme mais la certaines données sont remplies
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithAno();
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithNoData();
                }

                if (JSONUtils.hasError(r.getJson(),"com.netresto.haccp.ERROR_RET_CRU_QUANTITE_IS_MANDATORY")){
                    //Si l'unité n'est pas vide mais la quantité l'est
                    HaccpProblemFixer.getInstance(c).fixingPrdFroidQteUnitCouple();
                    // This flag is set after the quantity/unit repair runs.
                    needDoAgain = true;
                }
                if (JSONUtils.hasError(r.getJson(), "com.netresto.haccp.ERROR_RET_CRU_ID_UNITE_IS_MANDATORY")) {
                    //Si la quantité est définie mais pas l'unité
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithNoUnit();
                }

                if (JSONUtils.hasError(r.getJson(), "com.netresto.haccp.ERROR_RET_CRU_CONFORME_MUST_BE_EMPTY")) {
                    //Le statut conforme doit rester vide pour ces entrées
                    JSONUtils.getError(r.getErrors(), "com.netresto.haccp.ERROR_RET_CRU_CONFORME_MUST_BE_EMPTY").getArgs();
                    // This runs the same no-data repair as the anomaly-action branch, and it also
                    // sets needDoAgain.
                    HaccpProblemFixer.getInstance(c).fixingRdtPrdFroidWithNoData();
                    needDoAgain = true;
                }
            }
        };
    }

}
