/*
 * Exchanges reading data with the server through NetrestoRestClient2. GET requests fetch the
 * location list, a location picture URL and initial data; for each, a RequestCallBack's
 * doBusinessProcess stores or applies the response. POST requests export local readings and
 * anomalies as one JSON array per call. Exports read from HaccpRdtDb or HaccpRdtAnoDb, drop
 * entries that HaccpRdtUtils rejects, and serialise the rest through the shared-pref helpers. When
 * nothing is left to send, they run the callback with true and make no request.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CallBackCommonReponses;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtAnomalieUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoActionSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoCauseSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RdtEqFroidRest {

    /**
     * Captured once at construction; through getInstance this is the first Context ever passed in.
     */
    private final Context mContext;
    private static final String TAG = RdtEqFroidRest.class.getSimpleName();

    /**
     * Relative paths; each request appends "?" and the common parameters from getUrlParams.
     */
    private String PATH_GET_LIEU_STOCK = "/rest/haccp/device/relevetemplieustock";
    private String PATH_POST_RDT = "/rest/haccp/device/relevetemp";
    private String PATH_POST_RDT_ANO = "/rest/haccp/device/relevetempanomalie";
    private String PATH_GET_RDT_INITIALDATA = "/rest/haccp/device/relevetemp/initialdata";
    private String PATH_GET_LS_PHOTO = "/rest/haccp/device/relevetemplieustock/picture";

    private static RdtEqFroidRest instance;
    /**
     * Lazy and unsynchronized; once an instance exists, later context arguments are ignored. The
     * constructor is public, so separate instances can still be made.
     */
    public static RdtEqFroidRest getInstance(Context context){
        if(instance == null) {
            instance = new RdtEqFroidRest(context);
        }
        return instance;
    }

    public RdtEqFroidRest(Context context) {
        mContext = context;
    }


    public void getListLieuStock(CallBack callBack) {
        RequestCallBack rcb = getLieuStockImportCallBack(mContext, TAG, callBack);
        Map<String, String> params = new HashMap<>();
        NetrestoRestClient2.get(PATH_GET_LIEU_STOCK + "?" + NetrestoRestClient2.getUrlParams(mContext), rcb);
    }

    /**
     * Static so other callers can reuse it with their own tag and callback. The response body is
     * loaded into the shared-pref cache first, then both store calls run in that order.
     */
    public static RequestCallBack getLieuStockImportCallBack(Context context, String TAG, CallBack callBack) {
        return new RequestCallBack(context, TAG, "Import Lieu Stock", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                HaccpRdtLieuStockSharedPref pref = HaccpRdtLieuStockSharedPref.getInstance(context);
                pref.cacheFromRest(requestResponse.getJsonBody());
                pref.storeCache();
                pref.cacheStore();
            }
        };
    }


    /**
     * The picture object travels as the callback's related object so the response handler can
     * write the URL back onto it; its id is sent as idLieuStock.
     */
    public void getLieuStockPhotoUrl(ObjectWithPicture picture, CallBack cb) {

        RequestCallBack rcb = lsPhotoGetCallback(mContext, TAG, cb);
        rcb.setRelatedObject(picture);
        Map<String, String> params = new HashMap<>();
        NetrestoRestClient2.get(PATH_GET_LS_PHOTO + "?" + NetrestoRestClient2.getUrlParams(mContext)  + "&idLieuStock=" + picture.getId(), rcb);
    }


    public static RequestCallBack lsPhotoGetCallback(final Context context, String TAG, CallBack callBack) {
        RequestCallBack rcb = new RequestCallBack(context, TAG, "Import Users", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                // The related object is cast to HaccpRdtLieuStockItem, so getLieuStockPhotoUrl
                // must be given that type or a ClassCastException follows.
                HaccpRdtLieuStockItem item = (HaccpRdtLieuStockItem) relatedObject;
                JSONObject o = requestResponse.getJsonBody();
                // The URL stays null when the key is absent or reading it fails; setPictureUrl
                // then receives null.
                String url = null;
                try {
                    if (o.has("url")) url = o.getString("url");
                } catch (JSONException e) {
                    Logger.e(RdtEqFroidRest.TAG, "unable to get photo url for eq froid lieu stock :" + item.getId());
                }
                item.setPictureUrl(url);
            }
        };
        return rcb;
    }




    /**
     * The callback receives the server response; if nothing is exportable it is run directly with
     * true.
     */
    public void exportRdt(RequestCallBack requestCallBack) {

        List<RdtEqFroidEntry> list = HaccpRdtDb.getInstance(mContext).getList();
        // No local entries: the callback is run with true and no request is made.
        if (list.isEmpty()) {
            requestCallBack.getCallback().run(new Object[]{true});
            return ;
        }
        HaccpRdtSharedPref pref = HaccpRdtSharedPref.getInstance(mContext);
        JSONArray array = new JSONArray();
        for(RdtEqFroidEntry e : list) {
            if (!HaccpRdtUtils.getInstance(mContext).isRdtExportable(e)) continue;
            // When none of the three creator ids is set, the current or last-connected user is
            // written as both creator and modifier. This changes the entry in memory before it is
            // serialised.
            if (e.getIdUserC()==null && e.getIdEmpC()== null && e.getIdEmpHaccpC() == null){
                Log.w("NetrestoHACCP",TAG+"missing sign user for RDT id: "+e.getId());
                User u = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();
                UsersUtils.setUserC(u,e);
                UsersUtils.setUserM(u,e);
            }
            // Uses the "rest" serialisation form of the shared-pref helper.
            JSONObject jsonRdt = pref.object2Json(e, "rest");
            array.put(jsonRdt);
        }
        // Every entry was filtered out, so the same success short-circuit applies.
        if (array.length() < 1){
            requestCallBack.getCallback().run(new Object[]{true});
            return;
        }

        Logger.d(TAG, "exporting rdt eq froid - count to export : "+ array.length());
        HashMap<String, String> params = new HashMap<>();
        // The whole array goes as a single form parameter string named relevesTemps.
        params.put("relevesTemps", array.toString());

        NetrestoRestClient2.post(PATH_POST_RDT + '?' + NetrestoRestClient2.getUrlParams(mContext), params, requestCallBack);

    }


    /**
     * A null status exports every anomaly; otherwise only those with that status are exported.
     */
    public void exportRdtAnomalie(final RequestCallBack requestCallBack, RdtEqFroidAnomalie.Status status) {

        final HaccpRdtAnoDb db = HaccpRdtAnoDb.getInstance(mContext);
        final List<RdtEqFroidAnomalie> list;
        if (status == null) list = db.getList();
        else list = db.getList(status);

        if (list.isEmpty()) {
            requestCallBack.getCallback().run(CallBackCommonReponses.getSuccesArgs(true));
            return ;
        }
        db.fetchRdt(list);
        // Sorts ascending by the status db code, so anomalies are sent grouped by status. An
        // anomaly with a null status throws NullPointerException here.
        Collections.sort(list, new Comparator<RdtEqFroidAnomalie>() {
            @Override
            public int compare(RdtEqFroidAnomalie a1, RdtEqFroidAnomalie a2) {
                return a1.getStatus().getDbCode().compareTo(a2.getStatus().getDbCode());
            }
        });

        // The returned instance is discarded; only obtaining it has any effect.
        HaccpRdtAnomalieUtils.getInstance(mContext);
        final HaccpRdtAnoSharedPref pref = HaccpRdtAnoSharedPref.getInstance(mContext);
        final HaccpRdtAnoCauseSharedPref prefCause = HaccpRdtAnoCauseSharedPref.getInstance(mContext);
        final HaccpRdtAnoActionSharedPref prefAction = HaccpRdtAnoActionSharedPref.getInstance(mContext);
        final JSONArray array = new JSONArray();
        HaccpRdtUtils utils = HaccpRdtUtils.getInstance(mContext);
        for(RdtEqFroidAnomalie a : list) {
            // Rejected anomalies are skipped before their causes and actions are queried.
            if (!utils.isAnomalieExportable(a)) continue;
            JSONObject jsonAno = pref.object2Json(a, "rest");

            // attach the causes
            List<HaccpRdtAnomalieCause> causes = db.getCauses(a.getId());
            JSONArray causesArray =  new JSONArray();
            for(HaccpRdtAnomalieCause c : causes) {
                JSONObject jsonCause = prefCause.object2Json(c);
                causesArray.put(jsonCause);
            }
            try {
                // If this put fails, the error is only printed and the anomaly is still sent
                // without a causes key.
                jsonAno.put("causes", causesArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // attach the actions
            List<HaccpRdtAnomalieAction> actions = db.getActions(a.getId());
            JSONArray actionsArray =  new JSONArray();
            for(HaccpRdtAnomalieAction ac : actions) {
                // Actions are serialised with the "rest" form, while causes above use the helper's
                // no-mode call.
                JSONObject jsonAction = prefAction.object2Json(ac, "rest");
                actionsArray.put(jsonAction);
            }
            try {
                // As with causes, a failure only prints and the anomaly goes out without actions.
                jsonAno.put("actions", actionsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(jsonAno);
        }
        // Every anomaly was filtered out, so the callback runs with true and no request is made.
        if (array.length() < 1) {
            requestCallBack.getCallback().run(new Object[]{true});
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // All anomalies, with their nested causes and actions, go as one string parameter named
        // anomalies.
        params.put("anomalies", array.toString());


        NetrestoRestClient2.post(PATH_POST_RDT_ANO + '?' + NetrestoRestClient2.getUrlParams(mContext), params, requestCallBack);

    }



    public void getRdtInitialData(CallBack callBack) {

        RequestCallBack rcb = getInitialDataImportCallBack(mContext, TAG, callBack);
        Map<String, String> params = new HashMap<>();
        NetrestoRestClient2.get(PATH_GET_RDT_INITIALDATA + "?" + NetrestoRestClient2.getUrlParams(mContext), rcb);
    }

    /**
     * Passes the whole response body to HaccpRdtUtils.saveRdtFromServer, which applies it locally.
     */
    public static RequestCallBack getInitialDataImportCallBack(final Context context, String TAG, CallBack callBack) {
        RequestCallBack rcb = new RequestCallBack(context, TAG, "Import Initial RDT Data", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                HaccpRdtUtils.getInstance(context).saveRdtFromServer( requestResponse.getJsonBody());
            }
        };
        return rcb;
    }


}
