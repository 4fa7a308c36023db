/*
 * Sends a bug report with a subject and content to the server as a POST. exportLogs builds the
 * form parameters and a path with the common query string from getUrlParams. Its callback only
 * logs when the business step runs or fails, and anything else is left to RequestCallBack and the
 * CallBack passed in.
 */
package fr.pelbedex.netrestometier.support;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;

public class NetrestoMailRest {
    public static String TAG = "NetrestoMailRest";
    private static NetrestoMailRest instance;
    private String PATH_POST_LOG_UPLOAD = "/rest/haccp/device/bugreport";

    private final Context mContext;


    public NetrestoMailRest(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one shared instance. The context from the first call is kept, and later
     * contexts are ignored.
     */
    public static NetrestoMailRest getInstance(Context context) {
        if (instance == null) {
            instance = new NetrestoMailRest(context);
        }
        return instance;
    }

    public static RequestCallBack getExportCallBack(Context context, String action, CallBack cb) {
        return new RequestCallBack(context, action, "Export log mail", cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                // action here is the TAG that exportLogs passes in.
                Logger.d(NetrestoMailRest.TAG, action + " - doing business process");
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse r) {
                Logger.e(NetrestoMailRest.TAG, action + " -  Error");
            }
        };
    }

    public void exportLogs(String subject, String content, CallBack cb) {
        RequestCallBack cbExport = getExportCallBack(mContext, TAG, cb);
        HashMap<String, String> parameters = new HashMap<>();
        // Both values go into the form as given. A null subject or content is accepted by the
        // HashMap.
        parameters.put("subject", subject);
        parameters.put("content", content);
        NetrestoRestClient2.post(PATH_POST_LOG_UPLOAD + "?" + NetrestoRestClient2.getUrlParams(mContext), parameters, cbExport);
    }
}
