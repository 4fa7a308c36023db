/*
 * Fetches the cooling-test history for a date range from the server and rebuilds a local history
 * cache from the reply. getHistory builds the query from the date bounds plus an employee id
 * chosen by user type, and get assembles the URL from it. The callback from getCallBack parses the
 * response: first the products and their cooling usages, then each test, which is linked to the
 * first cooling usage of its product. On success the cache is replaced with the parsed list and on
 * failure it is emptied, so readers of CoolingHistoryCache see either the whole result or nothing.
 */
package fr.pelbedex.netrestometier.haccp.cooling.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.db.CoolingHistoryCache;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.rest.HaccpPrdUseTemperatureJSONAdapter;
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

public class CoolingHistoryRest {

    private static final String TAG = CoolingHistoryRest.class.getSimpleName();

    /**
     * Lazily created shared instance; the Context passed on the first getInstance call is kept for
     * its lifetime and later contexts are ignored. The public constructor still allows separate
     * instances.
     */
    private static CoolingHistoryRest instance;
    private final Context mContext;
    private String PATH_POST = "/rest/haccp/device/retcooling/suivi";

    public CoolingHistoryRest(Context context) {
        mContext = context;
    }

    public static CoolingHistoryRest getInstance(Context context) {
        if (instance == null) {
            instance = new CoolingHistoryRest(context);
        }
        return instance;
    }

    /**
     * Both bounds are sent as day/month/year text, so any time of day in dateFrom or dateTo is
     * dropped. With no current user, or a type other than RH or HACCP, no employee filter is sent.
     */
    public void getHistory(Date dateFrom, Date dateTo, CallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("dateDebut", DateUtils.getFormatter("dd/MM/yyyy").format(dateFrom));
        params.put("dateFin", DateUtils.getFormatter("dd/MM/yyyy").format(dateTo));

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
     * Every pair is prefixed with "&", so the query starts as "?&": for {dateDebut=A, dateFin=B}
     * the URL is PATH_POST + "?&dateDebut=A&dateFin=B" followed by the client's own parameters.
     * Pair order follows HashMap iteration and is not fixed.
     */
    private void get(Map<String,String> params ,RequestCallBack callBack) {
        String urlParams = "";
        for( String key : params.keySet() ) {
            urlParams += "&"+key+"="+params.get(key);
        }
        NetrestoRestClient2.get(PATH_POST +"?"+urlParams+NetrestoRestClient2.getUrlParams(mContext), callBack);
    }

    /**
     * Static, so it can be built without an instance; context and action are captured by the
     * returned callback. doBusinessProcess parses the reply, and doBusinessErrorOperations only
     * logs.
     */
    public static RequestCallBack getCallBack(final Context context, final String action, final CallBack cb) {
        return new RequestCallBack(context, action,"get cooling history",cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                try {
                    JSONObject json = response.getJsonBody();
                    JSONArray productsArray = json.getJSONArray("produits");
                    JSONArray coolingsArray = json.getJSONArray("tests");
                    json.getJSONArray("services");

                    // collect products and associated temperature usages
                    List<HaccpPrd> prds = new ArrayList<>();
                    List<HaccpPrdUseTemperature> prdUseTemperatures = new ArrayList<>();
                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject jPrd = productsArray.getJSONObject(i);
                        // Products go through the same converter as the product store, in "rest"
                        // mode, and the three flags are cleared so they count as synced records,
                        // not local edits.
                        HaccpPrd prd = HaccpPrdSharedPref.getInstance(context).json2Object(jPrd, "rest");
                        prd.setNew(false);
                        prd.setDeleted(false);
                        prd.setChangedSinceLastSync(false);
                        prds.add(prd);

                        JSONArray detailsArray = jPrd.getJSONArray("details");
                        for (int j = 0; j < detailsArray.length(); j++) {
                            JSONObject jDetail = detailsArray.getJSONObject(j);

                            String jType = null;
                            if (jDetail.has("type")) {
                                jType = jDetail.getString("type");
                            }
                            // Only details whose type equals the COOLING server name become
                            // usages; a detail without "type" is skipped.
                            if (jType != null && jType.equals(HaccpPrdUseType.COOLING.getNetrestoName())) {
                                HaccpPrdUseTemperature prdUse = HaccpPrdUseTemperatureJSONAdapter.fromJson(jDetail);
                                prdUse.setType(HaccpPrdUseType.valueFromNetrestoName(jType));
                                prdUse.setIdPrd(prd.getId());
                                prdUse.setNew(false);
                                prdUse.setDeleted(false);
                                prdUse.setChangedSinceLastSync(false);
                                prdUse.setProcessType(JSONUtils.getString(jDetail, "processType", null));
                                // Missing limits fall back to defaults: temperature 0 to 100,
                                // duration 0 to 120, start temperature -20 to 20, and not
                                // disabled.
                                prdUse.setTempMin(jDetail.has("tempMin") ? jDetail.getDouble("tempMin") : 0);
                                prdUse.setTempMax(jDetail.has("tempMax") ? jDetail.getDouble("tempMax") : 100);
                                prdUse.setDurationMin(JSONUtils.getDouble(jDetail, "durationMin", 0));
                                prdUse.setDurationMax(JSONUtils.getDouble(jDetail, "durationMax", 120));
                                prdUse.setTempStartMin(JSONUtils.getDouble(jDetail, "tempStartMin", -20));
                                prdUse.setTempStartMax(JSONUtils.getDouble(jDetail, "tempStartMax", 20));
                                prdUse.setDisabled(jDetail.has("disabled") ? jDetail.getBoolean("disabled") : false);
                                prdUse.setComment(JSONUtils.getString(jDetail, "commentaire", null));
                                prdUseTemperatures.add(prdUse);
                            }
                        }
                    }

                    CoolingHistoryCache cache = CoolingHistoryCache.getInstance(context);

                    List<HaccpPrdCooling> coolingList = new ArrayList<>();
                    for (int i = 0; i < coolingsArray.length(); i++) {
                        JSONObject jTest = coolingsArray.getJSONObject(i);
                        // Boxed as Long because Long.equals is true only for another Long of the
                        // same value, which the match against getIdPrd below relies on.
                        Long idPrd = new Long(jTest.getInt("idProduit"));
                        HaccpPrdCooling cooling = HaccpPrdCoolingJSONAdapter.getInstance(HaccpApplication.getInstance()).fromJson(jTest);
                        // find testPrdUse
                        for (HaccpPrdUseTemperature use : prdUseTemperatures) {
                            if (use.getIdPrd().equals(idPrd)) {
                                cooling.setIdPrdUse(use.getId());
                                cooling.setPrdUse(use);
                                break;
                            }
                        }
                        coolingList.add(cooling);
                    }

                    // Runs only after every entry has parsed; on any failure the catch empties the
                    // cache instead.
                    cache.setList(coolingList);

                    Logger.d(TAG, "done");
                } catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data", e);
                    CoolingHistoryCache.getInstance(context).setList(new ArrayList<>());
                    // isBusinessSuccess is inherited from RequestCallBack; clearing it marks the
                    // request as failed even though the HTTP call itself succeeded.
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
