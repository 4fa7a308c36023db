/*
 * Fetches the RemiseTemp history for a date range from the server and rebuilds RetHistoryCache
 * from the reply. getHistory builds query parameters from the two dates and the current user. get
 * turns those parameters into a URL and sends the request. The callback from getCallBack parses
 * products, their RET usage details and the tests, and links each test to a usage of its product
 * before storing the tests in the cache. Any parse failure leaves the cache empty rather than
 * partly filled.
 */
package fr.pelbedex.netrestometier.haccp.newret.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.RetHistoryCache;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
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

public class RetHistoryRest {
    private static final String TAG = RetHistoryRest.class.getSimpleName();
    private String PATH_POST = "/rest/haccp/device/ret/suivi";
    private final Context mContext;
    /**
     * Created lazily. The context from the first getInstance call is kept for the life of the
     * instance, and contexts passed on later calls are ignored.
     */
    private static RetHistoryRest instance;

    public RetHistoryRest(Context context) {
        mContext = context;
    }

    public static RetHistoryRest getInstance(Context context) {
        if (instance == null) {
            instance = new RetHistoryRest(context);
        }

        return instance;
    }

    /**
     * fetch the list from server for async fetch
     *
     * @param dateStart
     * @param dateEnd
     * @param callback  a callback to execute after
     */
    public void getHistory(Date dateStart, Date dateEnd, CallBack callback) {
        // Both bounds are sent as dd/MM/yyyy text. An RH user adds idEmp and a HACCP user adds
        // idHaccpEmp. With no current user, or a user of another type, only the two dates are
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("dateDebut", DateUtils.getFormatter("dd/MM/yyyy").format(dateStart));
        params.put("dateFin", DateUtils.getFormatter("dd/MM/yyyy").format(dateEnd));
        User user = HaccpApplication.getInstance().getCurrentUser();
        if (user != null && user.getType() == User.UserType.RH) {
            params.put("idEmp", user.getId().toString());
        }
        if (user != null && user.getType() == User.UserType.HACCP) {
            params.put("idHaccpEmp", user.getId().toString());
        }
        get(params, getCallBack(mContext, TAG + "Export", callback));
    }


    private void get(Map<String, String> params, RequestCallBack cb) {
        // Each parameter is appended with a leading "&" in HashMap iteration order, so two
        // parameters give "?&a=..&b=..". The client's shared URL parameters are appended after
        // them.
        String urlParams = "";
        for (String paramName : params.keySet()) {
            urlParams += "&" + paramName + "=" + params.get(paramName);
        }
        NetrestoRestClient2.get(PATH_POST + "?" + urlParams + NetrestoRestClient2.getUrlParams(mContext), cb);
    }


    /**
     * The business step turns the JSON reply into RemiseTemp objects and stores them in
     * RetHistoryCache. The error step only logs.
     */
    public static RequestCallBack getCallBack(final Context context, final String action, final CallBack callBack) {
        return new RequestCallBack(context, action, "get cuisson history", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");
                try {
                    JSONObject json = response.getJsonBody();
                    JSONArray jsonPrds = json.getJSONArray("produits");
                    JSONArray jsonTests = json.getJSONArray("tests");
                    // "services" is read but not used, so a reply without it throws and goes to
                    // the catch block, which empties the cache.
                    json.getJSONArray("services");

                    List<HaccpPrd> prds = new ArrayList<>();
                    List<HaccpPrdUseTemperature> prdUses = new ArrayList<>();

                    for (int i = 0; i < jsonPrds.length(); i++) {
                        JSONObject jsonPrd = jsonPrds.getJSONObject(i);
                        HaccpPrd prd = HaccpPrdSharedPref.getInstance(context).json2Object(jsonPrd, "rest");
                        // Products built from the server reply are flagged as not new, not deleted
                        // and unchanged since the last sync.
                        prd.setNew(false);
                        prd.setDeleted(false);
                        prd.setChangedSinceLastSync(false);
                        prds.add(prd);

                        JSONArray jsonPrdUses = jsonPrd.getJSONArray("details");
                        for (int j = 0; j < jsonPrdUses.length(); j++) {
                            JSONObject jsonPrdUse = jsonPrdUses.getJSONObject(j);
                            // Only details whose type equals the RET netresto name become usages.
                            // Details with no type, or with another type, are skipped.
                            String type = jsonPrdUse.has("type") ? jsonPrdUse.getString("type") : null;
                            if (type != null && type.equals(HaccpPrdUseType.RET.getNetrestoName())) {
                                HaccpPrdUseTemperature prdUse = HaccpPrdUseTemperatureJSONAdapter.fromJson(jsonPrdUse);
                                prdUse.setType(HaccpPrdUseType.valueFromNetrestoName(type));
                                // Links the usage to its product id, and the test matching below
                                // depends on this link.
                                prdUse.setIdPrd(prd.getId());
                                prdUse.setNew(false);
                                prdUse.setDeleted(false);
                                prdUse.setChangedSinceLastSync(false);
                                // A missing bound is stored as null rather than 0.
                                prdUse.setTempMin(jsonPrdUse.has("tempMin") ? jsonPrdUse.getDouble("tempMin") : null);
                                prdUse.setTempMax(jsonPrdUse.has("tempMax") ? jsonPrdUse.getDouble("tempMax") : null);
                                prdUse.setComment(JSONUtils.getString(jsonPrdUse, "commentaire", null));
                                prdUses.add(prdUse);
                            }
                        }
                    }

                    RetHistoryCache cache = RetHistoryCache.getInstance(context);
                    List<HaccpRemiseTemp> rets = new ArrayList<>();
                    for (int i = 0; i < jsonTests.length(); i++) {
                        JSONObject jsonRet = jsonTests.getJSONObject(i);
                        Long idPrd = new Long(jsonRet.getInt("idProduit"));
                        HaccpRemiseTemp ret = HaccpRemiseTempJSONAdapter.getInstance(HaccpApplication.getInstance()).fromJson(jsonRet);
                        // Example: a test with idProduit 12 is linked to the first RET usage
                        // collected under product 12. If product 12 has two RET details, only the
                        // first in reply order is linked. A test whose product has no RET usage is
                        // still added, with no usage.
                        for (HaccpPrdUseTemperature prdUse : prdUses) {
                            if (prdUse.getIdPrd().equals(idPrd)) {
                                ret.setIdPrdUse(prdUse.getId());
                                ret.setPrdUse(prdUse);
                                break;
                            }
                        }
                        rets.add(ret);
                    }

                    // The cache is replaced only after every test parses; on any exception the
                    // catch empties it instead.
                    cache.setList(rets);
                    Logger.d(TAG, "done");
                } catch (Exception e) {
                    // Any exception, not only a JSON one, empties the cache and marks the business
                    // step as failed.
                    Log.e("NetrestoHACCP", action + " - unable convert data", e);
                    RetHistoryCache.getInstance(context).setList(new ArrayList<>());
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
