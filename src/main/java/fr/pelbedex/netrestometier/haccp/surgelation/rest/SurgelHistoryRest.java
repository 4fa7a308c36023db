/*
 * Fetches the history served at PATH_POST for a date range and stores it in SurgelHistoryCache.
 * getHistory builds the query parameters and get turns them into a URL. The RequestCallBack built
 * by getCallBack then parses the response. It turns each product's SURGEL-type details into
 * HaccpPrdUseTemperature objects and converts each test with SurgelJSONAdapter. It links each test
 * to the first product use with a matching product id, then replaces the cache list in one call.
 * On a parse failure the cache is left empty and the business step is marked failed.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.rest.HaccpPrdUseTemperatureJSONAdapter;
import fr.pelbedex.netrestometier.haccp.surgelation.db.SurgelHistoryCache;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurgelHistoryRest {
    private static final String TAG = SurgelHistoryRest.class.getSimpleName();
    /**
     * Lazily created singleton. The Context from the first getInstance call is kept, and later
     * contexts are ignored.
     */
    private static SurgelHistoryRest instance;
    private final Context mContext;
    /**
     * Used as the base path of the GET request built in get.
     */
    private String PATH_POST = "/rest/haccp/device/freezing/suivi";


    /**
     * The constructor is public, so instances can also be made outside getInstance, each with its
     * own context.
     */
    public SurgelHistoryRest(Context context) {
        mContext = context;
    }

    /**
     * The check and the assignment are not synchronized, so concurrent first calls could each
     * build an instance.
     */
    public static SurgelHistoryRest getInstance(Context context) {
        if (instance == null) {
            instance = new SurgelHistoryRest(context);
        }
        return instance;
    }

    /**
     * with callback
     * @param dateStart
     * @param dateEnd
     * @param callback
     */
    public void getHistory(Date dateStart, Date dateEnd, CallBack callback) {
        Map<String, String> params = new HashMap<>();
        // Both bounds are sent as day, month and four-digit year separated by slashes, with no
        // time part.
        params.put("dateDebut", DateUtils.getFormatter("dd/MM/yyyy").format(dateStart));
        params.put("dateFin", DateUtils.getFormatter("dd/MM/yyyy").format(dateEnd));
        // RH users add idEmp and HACCP users add idHaccpEmp, each with the user's id. Any other
        // type, or no current user, sends only the two dates.
        User user = HaccpApplication.getInstance().getCurrentUser();
        if (user != null && user.getType() == User.UserType.RH) {
            params.put("idEmp", user.getId().toString());
        }
        if (user != null && user.getType() == User.UserType.HACCP) {
            params.put("idHaccpEmp", user.getId().toString());
        }
        get(params, getCallBack(mContext, TAG + "Export", callback));
    }

    /**
     * make rest get request
     * @param requestParams
     * @param callback
     */
    private void get(Map<String, String> requestParams, RequestCallBack callback) {
        // Every pair gets a leading "&", so the URL reads "?&key=value..." and the values are
        // appended as given, without encoding. Because the map is a HashMap, the order of the
        // pairs is not fixed. For example, an idEmp of 7 adds "&idEmp=7".
        String queryString = "";
        for (String key : requestParams.keySet()) {
            queryString += "&" + key + "=" + requestParams.get(key);
        }
        NetrestoRestClient2.get(
            PATH_POST +
                "?" + queryString +
                NetrestoRestClient2.getUrlParams(mContext),
                callback
        );
    }

    /**
     * Parses the history response into product uses and SurgelEntry objects and replaces the
     * SurgelHistoryCache list with them. On any exception the cache is emptied and the request
     * counts as failed.
     */
    public static RequestCallBack getCallBack(final Context c, final String action, final CallBack callBack) {
        return new RequestCallBack(c, action, "get surgel history", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                try {
                    // get products
                    JSONObject json = response.getJsonBody();
                    // All three arrays are required. getJSONArray throws when a key is missing,
                    // and the catch then empties the cache.
                    JSONArray produits = json.getJSONArray("produits");
                    JSONArray surgelations = json.getJSONArray("tests");
                    JSONArray services = json.getJSONArray("services");
                    // build all products and details
                    List<HaccpPrd> mListPrd = new ArrayList<>();
                    List<HaccpPrdUseTemperature> mListPrdUses = new ArrayList<>();
                    for (int i = 0; i < produits.length(); i++) {
                        JSONObject jPrd = produits.getJSONObject(i);
                        // Each product comes from server state, so it is marked not new, not
                        // deleted and unchanged before it is kept.
                        HaccpPrd prd = HaccpPrdSharedPref.getInstance(c).json2Object(jPrd, "rest");
                        prd.setNew(false);
                        prd.setDeleted(false);
                        prd.setChangedSinceLastSync(false);
                        mListPrd.add(prd);
                        // get product details
                        JSONArray details = jPrd.getJSONArray("details");
                        for (int j = 0; j < details.length(); j++) {
                            JSONObject detail = details.getJSONObject(j);
                            String surgelType = null;
                            // A detail with no "type", or with a type other than SURGEL's netresto
                            // name, is skipped and gets no product use.
                            if (detail.has("type")) {
                                surgelType = detail.getString("type");
                            }
                            if (surgelType == null || !surgelType.equals(HaccpPrdUseType.SURGEL.getNetrestoName())) {
                                continue;
                            }
                            HaccpPrdUseTemperature prdUse = HaccpPrdUseTemperatureJSONAdapter.fromJson(detail);
                            prdUse.setType(HaccpPrdUseType.valueFromNetrestoName(surgelType));
                            prdUse.setIdPrd(prd.getId());
                            // set prd use options
                            prdUse.setNew(false);
                            prdUse.setDeleted(false);
                            prdUse.setChangedSinceLastSync(false);
                            prdUse.setProcessType(JSONUtils.getString(detail, "processType", null));
                            // Missing bounds fall back to fixed ranges: temperature 0 to 100,
                            // duration 0 to 120 and start temperature -20 to 20. For example, a
                            // detail sending only tempMin 3 ends up with a range of 3 to 100.
                            prdUse.setTempMin(detail.has("tempMin") ? detail.getDouble("tempMin") : 0.0);
                            prdUse.setTempMax(detail.has("tempMax") ? detail.getDouble("tempMax") : 100.0);
                            prdUse.setDurationMin(JSONUtils.getDouble(detail, "durationMin", 0));
                            prdUse.setDurationMax(JSONUtils.getDouble(detail, "durationMax", 120));
                            prdUse.setTempStartMin(JSONUtils.getDouble(detail, "tempStartMin", -20));
                            prdUse.setTempStartMax(JSONUtils.getDouble(detail, "tempStartMax", 20));
                            // prd use disabled
                            prdUse.setDisabled(detail.has("disabled") ? detail.getBoolean("disabled") : false);
                            // prd use comment
                            prdUse.setComment(JSONUtils.getString(detail, "commentaire", null));
                            mListPrdUses.add(prdUse);
                        }
                    }
                    // surgelation
                    SurgelHistoryCache cache = SurgelHistoryCache.getInstance(c);
                    List<SurgelEntry> surgels = new ArrayList<SurgelEntry>();
                    JSONObject jTest;
                    for (int i = 0; i < surgelations.length(); i++) {
                        jTest = surgelations.getJSONObject(i);
                        // "idProduit" must be present and integer-like; otherwise getInt throws
                        // and the whole response is discarded.
                        Long idPrd = new Long(jTest.getInt("idProduit"));
                        // fromJson returns null on its own error. If a product use then matches,
                        // the next setter throws and the catch empties the cache. If none matches,
                        // the null is added to the list.
                        SurgelEntry surgel = SurgelJSONAdapter.getInstance(HaccpApplication.getInstance()).fromJson(jTest);
                        // The first product use with the same product id wins, so a product with
                        // several SURGEL details links each test to the first one only. A test
                        // with no match keeps a null prdUse, which later makes toJson return null
                        // for it.
                        for (HaccpPrdUseTemperature prdUse : mListPrdUses) {
                            if (prdUse.getIdPrd().equals(idPrd)) {
                                surgel.setIdPrdUse(prdUse.getId());
                                surgel.setPrdUse(prdUse);
                                break;
                            }
                        }
                        // add to list
                        surgels.add(surgel);
                    }
                    // add list to cache db
                    cache.setList(surgels);
                    Logger.d(TAG, "done");
                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data", e);
                    SurgelHistoryCache.getInstance(c).setList(new ArrayList<>());
                    isBusinessSuccess = false;
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " - processing business errors handling");
            }
        };
    }

}
