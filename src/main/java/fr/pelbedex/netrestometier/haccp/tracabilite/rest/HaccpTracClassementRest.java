/*
 * Downloads the classement list and saves it on the device. get sends a GET to the classement path
 * with the client's common URL parameters and attaches a callback built by getCallBack. When the
 * request reaches business processing, that callback turns the JSON body into HaccpTracClassement
 * objects through HaccpTracClassementJSONAdapter.fromJson. It then hands the list to the
 * shared-preference store, which receives the whole list in one setList call.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracClassementDbSharedPref;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracClassement;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpTracClassementRest {

    private final static  String TAG = "HaccpTracClassementRest";
    private static HaccpTracClassementRest instance;

    private final Context mContext;
    private String PATH_GET = "/rest/haccp/device/tracabiliteclassement";

    public HaccpTracClassementRest(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates one shared instance. The Context from the first call is kept for every later
     * get.
     */
    public static HaccpTracClassementRest getInstance(Context context) {
        if (instance == null)
            instance = new HaccpTracClassementRest(context);
        return instance;
    }

    /**
     * The callback is bound to the instance's own Context and to TAG as its action name. The
     * actual request work and threading are left to NetrestoRestClient2.
     */
    public void get(CallBack callBack) {
        RequestCallBack reqcallBack = getCallBack(mContext, TAG, callBack);
        Map<String, String> params = new HashMap<>();
        NetrestoRestClient2.get(PATH_GET + "?" + NetrestoRestClient2.getUrlParams(mContext),  reqcallBack);
    }

    /**
     * Static, so other callers can build the same store-on-success callback with their own Context
     * and action label. The label is used in the log line.
     */
    public static RequestCallBack getCallBack(Context c, String action, CallBack callBack) {
        return new RequestCallBack(c, action, "get", callBack) {

            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, "" + action + " - doing business process");
                List<HaccpTracClassement> classements = HaccpTracClassementJSONAdapter.fromJson(response.getJsonBody());
                // The list from fromJson is stored whatever it contains. A body that fails to
                // convert therefore stores an empty or partial list.
                HaccpTracClassementDbSharedPref.getInstance(c).setList(classements);
            }
        };
    }
}
