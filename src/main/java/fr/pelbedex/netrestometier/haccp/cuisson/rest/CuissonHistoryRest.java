/*
 * Fetches the cooking history for a date range from the server and turns it into the
 * CuissonHistoryCache list. getHistory builds the query parameters, get appends them to the path
 * and issues the request, and the callback from getCallBack parses the response. Parsing reads
 * products and their cooking uses first, then turns each test into a CuissonEntry linked to its
 * product's first cooking use. The cache is written once per parsed response: with the entries on
 * success, or with an empty list when parsing fails. The caller's CallBack goes into the
 * RequestCallBack constructor along with the action name.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonHistoryCache;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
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

public class CuissonHistoryRest {
    private static final String TAG = CuissonHistoryRest.class.getSimpleName();
    private static CuissonHistoryRest instance;
    private final Context mContext;
    /**
     * Path used by get for the history request; the query string is appended to it.
     */
    private String PATH_POST = "/rest/haccp/device/cooking/suivi";

    public CuissonHistoryRest(Context ctx) {
        mContext = ctx;
    }

    /**
     * Created lazily from the first context passed in; later calls return that same instance and
     * do not use their argument.
     */
    public static CuissonHistoryRest getInstance(Context ctx) {
        if (instance == null) {
            instance = new CuissonHistoryRest(ctx);
        }
        return instance;
    }

    /**
     * Get history
     */
    public void getHistory(Date dateFrom, Date dateTo, CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // Both bounds are formatted as day/month/four-digit-year strings, so any time of day in
        // dateFrom or dateTo is dropped before sending.
        params.put("dateDebut", DateUtils.getFormatter("dd/MM/yyyy").format(dateFrom));
        params.put("dateFin",    DateUtils.getFormatter("dd/MM/yyyy").format(dateTo));

        // The current user narrows the query: an RH user adds its id as idEmp and a HACCP user as
        // idHaccpEmp. With no user or another type, neither is added and the server gets only the
        // date range.
        User user = HaccpApplication.getInstance().getCurrentUser();
        if (user != null && user.getType() == User.UserType.RH) {
            params.put("idEmp", user.getId().toString());
        }

        if (user != null && user.getType() == User.UserType.HACCP) {
            params.put("idHaccpEmp", user.getId().toString());
        }

        get(params, getCallBack(mContext, TAG + "Export", callBack));
    }


    /**
     * HTTP GET
     */
    private void get(Map<String, String> params, RequestCallBack callBack)
    {
        // Construction de la requette
        String urlParams = "";
        // Each pair is added with a leading "&" in HashMap iteration order, so parameter order is
        // not fixed. With only the two dates the path ends "?&dateDebut=…&dateFin=…" (in either
        // order), followed directly by NetrestoRestClient2.getUrlParams(mContext).
        for (String k : params.keySet()) {
            urlParams += "&" + k + "=" + params.get(k);
        }
        NetrestoRestClient2.get(PATH_POST + "?" + urlParams + NetrestoRestClient2.getUrlParams(mContext), callBack);
    }

    /**
     * Request call back
     */
    public static RequestCallBack getCallBack(final Context c, final String action, final CallBack cb)
    {
        // Static so a callback can be built from any context; action prefixes each log line and
        // the fixed description names the request.
        return new RequestCallBack(c, action, "get cuisson history", cb) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");

                CuissonDbSharedPref.getInstance(c);

                // Conversion des données
                try {
                    // Récupération de la réponse JSON sous forme JSONObject
                    JSONObject body = response.getJsonBody();

                    // Produits
                    JSONArray jsonArrayPrds = body.getJSONArray("produits");
                    // Tests
                    JSONArray jsonArrayTest = body.getJSONArray("tests");
                    // Services (requis dans la réponse, non exploités)
                    body.getJSONArray("services");

                    List<HaccpPrd> listPrds = new ArrayList<>();
                    List<HaccpPrdUseTemperature> listPrdUses = new ArrayList<>();

                    // Import des produits
                    for (int i = 0; i < jsonArrayPrds.length(); i++) {
                        JSONObject o = jsonArrayPrds.getJSONObject(i);
                        HaccpPrd prd = HaccpPrdSharedPref.getInstance(c).json2Object(o, "rest");
                        // Products and cooking uses built from the response are marked not new,
                        // not deleted and not changed since sync, since they come straight from
                        // the server.
                        prd.setNew(false);
                        prd.setDeleted(false);
                        prd.setChangedSinceLastSync(false);

                        listPrds.add(prd);

                        // Lecture des mises en oeuvre
                        JSONArray jsonArrayPrdUses = o.getJSONArray("details");
                        // getJSONArray throws when a product has no "details" array, so the whole
                        // response then falls into the catch.
                        for (int j = 0; j < jsonArrayPrdUses.length(); j++) {
                            JSONObject prduse = jsonArrayPrdUses.getJSONObject(j);
                            // A detail without "type" keeps usageType null and is skipped like any
                            // non-cooking use.
                            String usageType = null;
                            if (prduse.has("type")) {
                                usageType = prduse.getString("type");
                            }

                            // ---------------------
                            // On cherche cuisson !
                            // ---------------------
                            if (usageType != null && usageType.equals(HaccpPrdUseType.CUISSON.getNetrestoName())) {
                                // Conversion en HaccpPrdUseTemperature, complétée par les champs ci-dessous
                                HaccpPrdUseTemperature prdUse = HaccpPrdUseTemperatureJSONAdapter.fromJson(prduse);
                                prdUse.setType(HaccpPrdUseType.valueFromNetrestoName(usageType));
                                // Copying the product id onto the use is what lets the test loop
                                // below find it by idPrd.
                                prdUse.setIdPrd(prd.getId());
                                prdUse.setNew(false);
                                prdUse.setDeleted(false);
                                prdUse.setChangedSinceLastSync(false);
                                prdUse.setProcessType(JSONUtils.getString(prduse, "processType", null));

                                // When absent, tempMin becomes 0, tempMax 100 and disabled false;
                                // the duration and start-temperature bounds go through JSONUtils
                                // with 0/120 and -20/20 supplied as defaults.
                                prdUse.setTempMin(prduse.has("tempMin")?prduse.getDouble("tempMin"):0);
                                prdUse.setTempMax(prduse.has("tempMax")?prduse.getDouble("tempMax"):100);

                                prdUse.setDurationMin(JSONUtils.getDouble(prduse, "durationMin", 0));
                                prdUse.setDurationMax(JSONUtils.getDouble(prduse, "durationMax", 120));

                                prdUse.setTempStartMin(JSONUtils.getDouble(prduse, "tempStartMin", -20));
                                prdUse.setTempStartMax(JSONUtils.getDouble(prduse, "tempStartMax", 20));

                                prdUse.setDisabled(prduse.has("disabled")?prduse.getBoolean("disabled"):false);


                                // On recupere le commentaire
                                prdUse.setComment(JSONUtils.getString(prduse, "commentaire", null));

                                // Ajout
                                listPrdUses.add(prdUse);
                            }


                        }
                    }

                    // On récupère le cache de l'historique
                    CuissonHistoryCache cache = CuissonHistoryCache.getInstance(c);

                    // =================================================
                    // Import des enregistrements de cuisson
                    // =================================================
                    List<CuissonEntry> entries = new ArrayList<>();
                    CuissonEntry entry;

                    for (int i = 0; i < jsonArrayTest.length(); i++) {
                        // idProduit is read with getInt, so a test missing that key throws and the
                        // catch empties the cache.
                        JSONObject o = jsonArrayTest.getJSONObject(i);

                        // Recherche de l'id produit
                        Long idPrd = new Long(o.getInt("idProduit"));

                        entry = CuissonJSONAdapter.getInstance(HaccpApplication.getInstance()).fromJson(o);

                        // On associe le prdUse à notre entrée
                        // le webservice ne nous donne que le produit, on prend donc
                        // la première mise en oeuvre CUISSON de ce produit
                        for (HaccpPrdUseTemperature prdUse: listPrdUses) {
                            // If no cooking use matches the product, the entry is still added with
                            // idPrdUse and prdUse null, and CuissonJSONAdapter.toJson would return
                            // null for it.
                            if (prdUse.getIdPrd().equals(idPrd)) {
                                entry.setIdPrdUse(prdUse.getId());
                                entry.setPrdUse(prdUse); // On associe ici la mise en oeuvre !
                                break;
                            }
                        }
                        entries.add(entry);
                    }

                    // The cache is replaced only after all tests parse; on any exception the catch
                    // empties it instead.
                    cache.setList(entries);

                    Logger.d(TAG, "done");
                }
                catch (Exception e) {
                    Log.e("NetrestoHACCP", action + " - unable convert data", e);
                    CuissonHistoryCache.getInstance(c).setList(new ArrayList<>());
                    isBusinessSuccess = false;
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                // Only logs; the history cache is left as it was, unlike a parsing failure, which
                // empties it.
                Logger.e(TAG, action + " - processing business errors handling");
            }
        };
    }
}
