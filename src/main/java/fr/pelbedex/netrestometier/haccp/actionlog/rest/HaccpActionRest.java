package fr.pelbedex.netrestometier.haccp.actionlog.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionSharedPref;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Sends the new entries of the action log to the server.
 */
public class HaccpActionRest {

    private static final String TAG = "HaccpActionRest";
    private static final String PATH_POST = "/rest/haccp/device/action";
    private static final String JSON_KEY = "actions";

    private static HaccpActionRest instance;
    private Context mContext;

    public HaccpActionRest(Context context) {
        mContext = context;
    }

    public static HaccpActionRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpActionRest(context);
        }
        return instance;
    }

    /**
     * Posts the new actions only; with none, the callback is told it succeeded without a request.
     */
    public void doExport(CallBack callback) {
        HaccpActionSharedPref sp = HaccpActionSharedPref.getInstance(mContext);
        final List<HaccpAction> toSend = new ArrayList<>();
        JSONArray array = new JSONArray();
        for (HaccpAction a : HaccpActionDb.getInstance(mContext).getList()) {
            if (Boolean.TRUE.equals(a.isNew())) {
                toSend.add(a);
                array.put(sp.object2Json(a, "rest"));
            }
        }
        RequestCallBack rcb = new RequestCallBack(mContext, TAG, "Export actions", callback) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, "Export response - doing business process");
                for (HaccpAction a : toSend) {
                    a.setNew(false);
                }
                HaccpActionDb.getInstance(mContext).commit();
            }
        };
        if (toSend.isEmpty()) {
            rcb.getCallback().runSimpleSuccess();
            return;
        }
        HashMap<String, String> postData = new HashMap<>();
        postData.put(JSON_KEY, array.toString());
        NetrestoRestClient2.post(PATH_POST + "?" + NetrestoRestClient2.getUrlParams(mContext), postData, rcb);
    }
}
