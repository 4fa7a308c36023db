/*
 * Downloads the device's site messages from the server and stores them locally. importMessages
 * builds a GET URL from the messages path and the parameters supplied by NetrestoRestClient2, then
 * passes the callback made by importCallBack to NetrestoRestClient2.get. On success, that callback
 * turns the "messages" JSON array into MessageSite objects, replaces the list held by
 * MessageSiteDbSharedPref and commits it. A business error is only logged and leaves the stored
 * list untouched.
 */
package fr.pelbedex.netrestometier.haccp.messagesite.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteDb;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteDbSharedPref;
import fr.pelbedex.netrestometier.haccp.messagesite.model.MessageSite;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageSiteRest {

    private static final String TAG = MessageSiteRest.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused afterwards, so it keeps the context of that
     * first call.
     */
    private static MessageSiteRest instance;

    private String PATH_GET = "/rest/haccp/device/messages";

    private final Context mContext;

    public MessageSiteRest( Context context ) {
        mContext = context;
    }

    /**
     * Once the instance exists, the context passed in later calls is ignored.
     */
    public static MessageSiteRest getInstance(Context pContext) {
        if (instance == null) {
            instance = new MessageSiteRest(pContext);
        }

        return instance;
    }

    public void importMessages(CallBack callBack ) {

        RequestCallBack importCallBack = MessageSiteRest.importCallBack( mContext, TAG + " import message site", callBack);

        // The base parameters follow "?", and the extra parameter string is appended as is, with
        // no separator added here.
        String url = PATH_GET + "?" +NetrestoRestClient2.getUrlParams(mContext);
        String params = NetrestoRestClient2.getUrlParamsExtra(mContext);

        NetrestoRestClient2.get(url + params, importCallBack);

    }

    /**
     * Static so a callback can be built without an instance; action prefixes every log line it
     * writes.
     */
    public static RequestCallBack importCallBack(final Context mContext, final String action, final CallBack callBack) {
        RequestCallBack result = new RequestCallBack(mContext, action, "import message site", callBack) {
            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
                Logger.e(TAG, action + " - processing business errors handling");
            }

            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                Logger.d(TAG, action + " - doing business process");
                MessageSiteDb messageSiteDb = MessageSiteDbSharedPref.getInstance(mContext);
                try {
                    JSONArray items = requestResponse.getJsonBody().getJSONArray("messages");

                    // Dates are read as day/month/year with no time part, e.g. "05/03/2021"
                    // becomes 5 March 2021 at midnight.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    List<MessageSite> lstMessageSiteAll = new ArrayList<>();

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        MessageSite messageSite = new MessageSite();
                        messageSite.setId(item.getLong("id"));
                        messageSite.setTitre(item.getString("titre"));
                        messageSite.setSignataire(item.getString("signataire"));
                        messageSite.setDateC(sdf.parse(item.getString("dateC")));
                        messageSite.setDateM(sdf.parse(item.getString("dateM")));
                        messageSite.setDateDebut(sdf.parse(item.getString("dateDebut")));
                        // dateFin is optional; when the key is absent the message keeps a null end
                        // date.
                        if(JSONUtils.has(item, "dateFin")) {
                            messageSite.setDateFin(sdf.parse(item.getString("dateFin")));
                        }else{
                            messageSite.setDateFin(null);
                        }
                        messageSite.setText(item.getString("text"));

                        lstMessageSiteAll.add(messageSite);
                    }

                    // The stored list is replaced whole rather than merged, so an empty "messages"
                    // array clears it.
                    messageSiteDb.setList(lstMessageSiteAll);
                    messageSiteDb.commit();
                } catch (Exception pEx) {
                    Log.e("NetrestoHACCP", action + " - unable convert data", pEx);
                }
            }
        };
        return result;

    }

}
