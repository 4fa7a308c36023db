/*
 * Fetches the past audit controls for one audit model from the server and stores them in a local
 * cache. getHistory builds query parameters from the date range, the current user's role and the
 * model id, then attaches the model id to a request callback. get joins the parameters into a URL
 * and passes it to NetrestoRestClient2. When the response arrives, the callback's
 * doBusinessProcess parses the "controles" array into AuditEntry objects with their answers, puts
 * that list into the cached map under the model id and hands a map of photo URLs to the cache.
 */
package fr.pelbedex.netrestometier.haccp.audit2.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditHistoryCache;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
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

public class AuditHistoryRest {

    private static final String TAG = AuditHistoryRest.class.getSimpleName();
    /**
     * Created by the first getInstance call and kept for the process, so the Context captured then
     * is the one used by every later request.
     */
    private static AuditHistoryRest instance;
    private final Context mContext;
    /**
     * Endpoint path that get() prefixes to the query string.
     */
    private String PATH_POST = "/rest/v2/device/ctrlsite/synthesesite";

    public AuditHistoryRest(final Context context) {
        this.mContext = context;
    }

    /**
     * Returns the shared instance; the context argument only matters on the first call, because
     * the instance is never rebuilt afterwards.
     */
    public static AuditHistoryRest getInstance(final Context context) {
        if (instance == null) {
            instance = new AuditHistoryRest(context);
        }
        return instance;
    }

    /**
     * Both dates are formatted as day/month/year, so only the calendar day reaches the server and
     * time of day is dropped.
     */
    public void getHistory(final Date dateStart, final Date dateStop, final Long idModele, final CallBack callback) {

        Map<String, String> args = new HashMap<>();
        args.put("dateDebut", DateUtils.getFormatter("dd/MM/yyyy")
                .format(dateStart));

        args.put("dateFin", DateUtils.getFormatter("dd/MM/yyyy")
                .format(dateStop));

        User currentUser = HaccpApplication.getInstance().getCurrentUser();

        // An RH user is sent as idEmp and a HACCP user as idHaccpEmp; with any other type or no
        // logged-in user neither key is added, and the request filters only on dates and model.
        if (currentUser != null && currentUser.getType() == User.UserType.RH) {
            args.put("idEmp", currentUser.getId().toString());
        }

        if (currentUser != null && currentUser.getType() == User.UserType.HACCP) {
            args.put("idHaccpEmp", currentUser.getId().toString());
        }

        // String concatenation turns a null idModele into the literal text "null" in the query.
        args.put("idModele", idModele + "");

        // The action label becomes "AuditHistoryRestExport" and prefixes the callback's log
        // messages.
        RequestCallBack received = getCallBack(mContext, TAG + "Export", callback);
        // Carries the model id to doBusinessProcess, which needs it to know which cache slot to
        // fill.
        received.setRelatedObject(idModele);


        get(args, received);
    }

    /**
     * Every pair is prefixed with "&", so the query begins "?&", e.g.
     * "?&idModele=5&dateDebut=..."; HashMap gives no fixed key order, and values are appended
     * without URL encoding, so the date slashes are sent as they are.
     */
    private void get(final Map<String, String> args, final RequestCallBack callback) {
        String url = "";
        for (String key :
                args.keySet()) {
            url += "&" + key + "=" + args.get(key);
        }

        NetrestoRestClient2.get(PATH_POST + "?" + url + NetrestoRestClient2.getUrlParams(mContext),
                callback
        );
    }

    public static RequestCallBack getCallBack(final Context context, final String action, final CallBack callback) {
        return new RequestCallBack(context, action, "get cooling history", callback) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                Logger.d(TAG, action + " - doing business process");

                // Must hold the model id as a Long, as getHistory sets it.
                Long idModele = (Long) this.relatedObject;

                AuditHistoryCache cache = AuditHistoryCache.getInstance(context);
                AuditDb db = AuditDbSharedPref.getInstance(context);
                try {
                    HashMap<Long, String> mapkeyPhoto = new HashMap<>();
                    // Starting from the cached map keeps the histories of other models; only this
                    // model's key is overwritten below.
                    Map<Long, List<AuditEntry>> mapIdModel2ListAuditEntry = cache.getMap();
                    if (mapIdModel2ListAuditEntry == null) {
                        mapIdModel2ListAuditEntry = new HashMap<>();
                    }

                    List<AuditEntry> listAuditEntry = new ArrayList<>();

                    // A missing "controles" array throws here, and the catch below then leaves the
                    // cache untouched, because the cache is written only after the whole loop.
                    JSONArray array = response.getJsonBody().getJSONArray("controles");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        AuditEntry entry = db.getNew();
                        entry.setId(json.getLong("id"));
                        entry.setDate(TypeConverter.jsonStringToDate(json.getString("dateCtrl")));

                        JSONArray arrayAudit = json.getJSONArray("reponses");

                        List<AuditQuestionEntry> listAuditQuestionEntry = new ArrayList<>();
                        for (int i2 = 0; i2 < arrayAudit.length(); i2++) {
                            JSONObject jsonAudit = arrayAudit.getJSONObject(i2);

                            AuditQuestionEntry auditQuestionEntry = new AuditQuestionEntry();
                            auditQuestionEntry.setId(jsonAudit.getLong("id"));
                            // valeur and commentaire may be absent and default to null, while id,
                            // idQuestion and ignoreQuestion are required; one missing required
                            // field aborts the whole response.
                            auditQuestionEntry.setValue(JSONUtils.getInt(jsonAudit, "valeur", null));
                            auditQuestionEntry.setIdModelQuestion(jsonAudit.getLong("idQuestion"));
                            auditQuestionEntry.setIgnoreQuestion(jsonAudit.getBoolean("ignoreQuestion"));
                            auditQuestionEntry.setComment(JSONUtils.getString(jsonAudit, "commentaire", null));

                            String photoUrl = JSONUtils.getString(jsonAudit, "photoUrl", null);
                            // Keyed by answer id and gathered across all controls in this
                            // response; an answer without a photo is stored with a null URL.
                            mapkeyPhoto.put(auditQuestionEntry.getId(), photoUrl);

                            listAuditQuestionEntry.add(auditQuestionEntry);
                        }
                        entry.setListQuestionEntry(listAuditQuestionEntry);

                        listAuditEntry.add(entry);
                    }
                    Logger.d(TAG, "done");
                    mapIdModel2ListAuditEntry.put(idModele, listAuditEntry);
                    cache.setMap(mapIdModel2ListAuditEntry);

                    // The photo map passed here holds only answers from this response.
                    cache.setMapPhoto(mapkeyPhoto);
                } catch (Exception e) {
                    // Parse failures are only logged, so the cache keeps whatever it held before.
                    Log.e("NetrestoHACCP", action + " - unable convert data", e);
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse response) {
                Logger.e(TAG, action + " - processing business errors handling");
            }
        };
    }
}
