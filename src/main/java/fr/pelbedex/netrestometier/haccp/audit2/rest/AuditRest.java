/*
 * Synchronises site audits with the server over REST: it downloads audit models into local
 * shared-preference storage, uploads stored audit entries, then uploads question photos. Both
 * upload runs are recursive chains in which each request's completion callback removes the head of
 * a working list and starts the next, so requests go out one after another. The caller's callback
 * runs once, with true when the list empties or with the failing arguments at the first failure.
 * Photos are only gathered from entries no longer marked new, a flag the entry post handler clears
 * when it stores the server id, so entries are exported before photos.
 */
package fr.pelbedex.netrestometier.haccp.audit2.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.audit2.AuditUtils;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditRest {
    /**
     * Lazily created shared instance, holding the context given on its first creation.
     */
    private static AuditRest instance;
    private static final String TAG = AuditRest.class.getSimpleName();
    /**
     * Endpoint paths; each request appends "?" and the client's common URL parameters, then its
     * own "&"-prefixed fields.
     */
    private String PATH_GET_MODELS = "/rest/v2/device/ctrlsite/modele";
    private String PATH_POST_REPONSE = "/rest/v2/device/ctrlsite/reponse";
    private String PATH_POST_PICTURE = "/rest/v2/device/ctrlsite/picture";

    private final Context mContext;

    public AuditRest(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on the first call only; the context passed on later calls is not used.
     */
    public static AuditRest getInstance(Context context) {
        if (instance == null) {
            instance = new AuditRest(context);
        }
        return instance;
    }

    /**
     * call endpoint in order to have list of audit models and store them locally
     * @param callBack callback given to the request
     */
    public void getModels(CallBack callBack) {
        RequestCallBack requestCallBack = getAuditModelsCallBack(mContext, TAG, callBack);
        Map<String, String> params = new HashMap<String, String>();
        NetrestoRestClient2.get(PATH_GET_MODELS + "?" + NetrestoRestClient2.getUrlParams(mContext), requestCallBack);
    }

    /**
     * Builds the handler for the model list: each element of the "modeles" array goes through
     * AuditModelJSONAdapter, null results are dropped, and the list replaces the stored models. On
     * a JSONException, even midway through the loop, setList is never reached, so the previously
     * stored models stay and the error is only logged.
     */
    public static RequestCallBack getAuditModelsCallBack(final Context context, final String TAG, CallBack callBack) {
        return new RequestCallBack(context, TAG, "Import audit models", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse result) {
                try {
                    JSONArray jsonArray = result.getJsonBody().getJSONArray("modeles");
                    List<AuditModel> auditModelList = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        AuditModel auditModel = AuditModelJSONAdapter.toObject(jsonArray.getJSONObject(i));
                        if (auditModel != null) {
                            auditModelList.add(auditModel);
                        }
                    }
                    AuditModelDb auditModelDb = AuditModelDbSharedPref.getInstance(context);
                    auditModelDb.setList(auditModelList);
                    auditModelDb.commit();
                } catch (JSONException e) {
                    Logger.e(AuditRest.TAG, "unable to handle audit model response", e);
                }
            }
        };
    }

    /**
     * scan all audits and upload those that have to be uploaded to the server, one after the other.
     * @param callBack callback receiving the success flag as first argument
     */
    public void exportEntries(CallBack callBack) {

        // autoValidate is applied to the stored entries before the copy is taken, so the upload
        // decisions below see its result.
        AuditDb auditDb = AuditDbSharedPref.getInstance(mContext);
        List<AuditEntry> all = auditDb.getList();
        AuditUtils.autoValidate(all);
        // proceedNextEntry removes each handled entry from the list it gets, so working on a copy
        // keeps those removals off the list returned by getList.
        List<AuditEntry> allCopy = new ArrayList<>(all);
        proceedNextEntry(allCopy, callBack);
    }

    /**
     * Example: with [A to upload, B not to upload], A is posted; on success A is removed, B is
     * skipped with true and removed, and the empty list makes callBack receive true. If A fails,
     * callBack gets A's arguments and B is never examined.
     */
    private void proceedNextEntry(final List<AuditEntry> list, final CallBack callBack) {
        Boolean isOk = true;
        if (list == null || list.size() == 0) {
            callBack.run(new Object[] {isOk});
            return;
        }
        final AuditEntry entry = list.get(0);
        CallBack complete = new CallBack() {
            @Override
            public void run(Object[] args) {
                // Missing or empty arguments count as failure; a first argument that is not a
                // Boolean would throw a ClassCastException.
                Boolean pIsOk =  args!=null&&args.length>0?(Boolean)args[0]:false;
                if(pIsOk) {
                    list.remove(entry);
                    proceedNextEntry(list, callBack);
                } else {
                    callBack.run(args);
                }
            }
        };

        if (AuditUtils.hasToBeUploaded(entry)) {
            Logger.d(TAG, EventLogType.AUDIT_SYNC+" - sycnhro de l'audit " + entry.getIdModel() + " - du " + entry.getDate());
            postEntry(entry, complete);
        } else {
            Logger.d(TAG, EventLogType.AUDIT_SYNC+" - not uploadable - skip de l'audit " + entry.getIdModel() + " - du " + entry.getDate());
            // Skipped entries complete synchronously, so a run of skipped entries recurses on the
            // same call stack.
            complete.run(new Object[] {true});
        }
    }
    /**
     * Sends one entry: identifiers, date and texts go in the query string, and the answers go as a
     * JSON array in the "reponses" form field. If building that array throws, no request is made
     * and callBack receives false.
     */
    public void postEntry(final AuditEntry toSave, final CallBack callBack) {
        RequestCallBack requestCallBack = auditEntryPostCallBack(mContext, TAG, callBack, toSave);
        String charsetAsString;
        try {
            // The charset name feeds URL encoding of the free-text fields; if looking it up
            // throws, the platform default charset is used.
            charsetAsString = StandardCharsets.UTF_8.toString();
            Logger.d(TAG, "charset : " + charsetAsString);
        } catch (Exception e) {
            Logger.e(TAG, "unable to get utf-8 charset", e);
            charsetAsString = Charset.defaultCharset().toString();
            Logger.d(TAG, "charset : " + charsetAsString);
        }

        Map<String, String> params = new HashMap<String, String>();
        String paramString = "";
        // Employee identifiers are left out when null; each fragment starts with "&" because it
        // follows the common parameters.
        if (toSave.getIdEmpC() != null)
            paramString += "&idEmp=" + toSave.getIdEmpC();
        if (toSave.getIdEmpHaccpC() != null)
            paramString += "&idHaccpEmp=" + toSave.getIdEmpHaccpC();
        paramString += "&idModele=" + toSave.getIdModel();
        // Day/month/year with 24-hour time; it is URL-encoded because it contains spaces, slashes
        // and colons.
        String dateString = DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(toSave.getDate());
        paramString+=getEncodedField("dateCtrl",dateString,charsetAsString);
        paramString += "&idModele=" + toSave.getIdModel();
        // "0" is sent while the entry has no server id; auditEntryPostCallBack stores the id
        // returned by the server.
        paramString += "&idCtrl=" + (toSave.getIdNetresto() != null ? toSave.getIdNetresto() : "0");
        if (toSave.getImprovement() != null) {
            paramString+=getEncodedField("ameliorations",toSave.getImprovement(),charsetAsString);
        }
        if (toSave.getObs() != null) {
            paramString+=getEncodedField("observations",toSave.getObs(),charsetAsString);
        }
        paramString += "&mailNotification=" + (toSave.getNotificationEnable());

        List<AuditQuestionEntry> list = toSave.getListQuestionEntry();
        boolean errorInConvert = false;
        JSONArray array = new JSONArray();
        try {
            for(AuditQuestionEntry entry:list) {
               // only answered or explicitly ignored questions are sent
               if ((entry.getValue() != null) || (Boolean.TRUE.equals(entry.getIgnoreQuestion()))) {
                   JSONObject obj = new JSONObject();
                   obj.put("idQuestion", entry.getIdModelQuestion());
                   // With org.json, putting a null value removes the key, so an ignored question
                   // without a value is sent without "valeur", and likewise for a null comment.
                   obj.put("valeur", entry.getValue());
                   obj.put("comment", entry.getComment());
                   // Only flags that a photo exists; the file itself is sent later by
                   // exportPhotos.
                   obj.put("hasPicture", entry.getPhoto() != null);
                   obj.put("ignoreQuestion", Boolean.TRUE.equals(entry.getIgnoreQuestion()));
                   array.put(obj);
               }
            }
        } catch (Exception e) {
            Logger.e(TAG,"unable to convert QuestionEntry in JSON",e);
            errorInConvert = true;
        }
        params.put("reponses", array.toString());

        String path = PATH_POST_REPONSE + "?" + NetrestoRestClient2.getUrlParams(mContext) + paramString;
        if (!errorInConvert) {
            NetrestoRestClient2.post(path, params, requestCallBack);
        } else {
            callBack.run(new Object[]{false});
        }
    }

    /**
     * Returns "&name=encodedValue"; for example "a b&c" as observations in UTF-8 gives
     * "&observations=a+b%26c". If encoding with the named charset throws, the one-argument
     * URLEncoder.encode with the platform default charset is used instead.
     */
    private String getEncodedField(String fieldName, String value,String charset) {
        String ret;
        try {
            String encodedValue = URLEncoder.encode(value, charset);
            ret = "&" + fieldName + "=" + encodedValue;
        } catch (Exception e) {
            ret = "&" + fieldName + "=" + URLEncoder.encode(value);
            Logger.e(TAG, "unable to urlEncode obs", e);
        }
        return ret;
    }

    /**
     * Success requires the response body to contain "idCtrl"; that id is then stored on the entry,
     * the entry stops being new, and the audit store is committed.
     */
    public static RequestCallBack auditEntryPostCallBack(final Context context, final String TAG, final CallBack callBack, final AuditEntry entry) {
        return new RequestCallBack(context, TAG, "post audit entries", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse result) {
                Logger.d(AuditRest.TAG, result.toString());
                AuditDb auditDb = AuditDbSharedPref.getInstance(context);
                try {
                    JSONObject body = result.getJsonBody();
                    Long downloadedObjectId = null;
                    if (body.has("idCtrl")) {
                        downloadedObjectId = body.getLong("idCtrl");
                    }
                    if (downloadedObjectId == null) {
                        Logger.e(AuditRest.TAG, "business process error - no id returned by server");
                        // Clearing the inherited isBusinessSuccess flag marks the response as
                        // failed even though the HTTP exchange itself succeeded.
                        isBusinessSuccess = false;
                        return;
                    }

                    entry.setIdNetresto(downloadedObjectId);
                    entry.setNew(false);
                    auditDb.commit();
                } catch (Exception e) {
                    // Any exception while reading the body or saving also marks the response as
                    // failed, leaving the entry new with its old id.
                    Logger.e(AuditRest.TAG, "business process error - unable to process server response", e);
                    isBusinessSuccess = false;
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse result) {
                // Error handling only logs and looks up the delivery-not-found error code; no
                // local audit data is changed here.
                Logger.d(AuditRest.TAG, "Export response - Error");
                boolean deliveryNotFound = JSONUtils.hasError(result.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_NOT_FOUND");
                if (deliveryNotFound) {
                    JSONUtils.getError(result.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_NOT_FOUND");
                }
            }
        };
    }

    /**
     * One pending photo with its context: the audit entry gives the server control id, and the
     * question gives its model question id and the date used for year and month.
     */
    class photo2Upload {
        AuditEntry auditEntry;
        AuditQuestionEntry questionEntry;
        HaccpPhoto photo;
    }
    /**
     * Gathers the not-yet-uploaded photos of entries that are no longer new, since only those
     * carry a server control id, then uploads them one at a time.
     */
    public void exportPhotos(CallBack callBack) {
        AuditDb auditDb = AuditDbSharedPref.getInstance(mContext);
        List<AuditEntry> all = auditDb.getList();
        List<photo2Upload> listPhoto = new ArrayList<>();
        for(AuditEntry entry:all) {
            if (!entry.isNew()) {
                for (AuditQuestionEntry questionEntry : entry.getListQuestionEntry()) {
                    if (questionEntry.getPhoto() != null) {
                        if (!questionEntry.getPhoto().isUploaded()) {
                            photo2Upload toUpload = new photo2Upload();
                            toUpload.auditEntry = entry;
                            toUpload.questionEntry = questionEntry;
                            toUpload.photo = questionEntry.getPhoto();
                            listPhoto.add(toUpload);
                        }
                    }
                }
            }
        }
        uploadNextPhoto(listPhoto,callBack);
    }

    private void uploadNextPhoto(final List<photo2Upload> list, final CallBack callBack) {
        if ( (list==null) || (list.size()==0)) {
            callBack.run(new Object[]{true});
            return;
        }
        final photo2Upload photo = list.get(0);
        CallBack complete = new CallBack() {
            @Override
            public void run(Object[] args) {
                // Only a Boolean true first argument counts as success; then the head photo is
                // removed and the next one is sent, otherwise callBack gets these arguments and
                // the rest of the list stays unsent.
                Boolean isOk = args!=null?args.length>0?(Boolean)args[0]:null:null;
                if (isOk==true) {
                    list.remove(photo);
                    uploadNextPhoto(list, callBack);
                } else {
                    callBack.run(args);
                }
            }
        };
        postPhoto(photo,complete);
    }

    private void postPhoto(photo2Upload toSend, CallBack callBack){
        // The label is passed as the request tag, and the pending item is attached as the related
        // object so the success handler can find the photo to mark.
        RequestCallBack requestCallBack = postPhotoCallBack(mContext, "Audit photo upload", callBack);
        requestCallBack.setRelatedObject(toSend);
        Map<String,String> params = new HashMap<>();
        params.put("fileName",""+toSend.photo.getPhoto().getFile().getName());
        params.put("size",""+toSend.photo.getPhoto().getFile().length());
        // Year and month come from the question's date; Calendar.MONTH is zero-based, so March
        // gives 2 and is sent as 3.
        Calendar cal = Calendar.getInstance();
        cal.setTime(toSend.questionEntry.getDate());

        params.put("year",""+cal.get(Calendar.YEAR));
        params.put("month",""+(cal.get(Calendar.MONTH)+1));
        String idControlParam = "&idControl=" + toSend.auditEntry.getIdNetresto();
        String idQuestionParam = idControlParam+"&idQuestion="+toSend.questionEntry.getIdModelQuestion();
        String path = PATH_POST_PICTURE + "?" + NetrestoRestClient2.getUrlParams(mContext) + idQuestionParam;

        // Each of the four form fields is repeated in the query string as well.
        for (String key:params.keySet()) {
            path+= "&"+key+"="+params.get(key);
        }
        NetrestoRestClient2.uploadImage(path, toSend.photo.getPhoto().getFile(), params,requestCallBack);
    }

    /**
     * On success the photo is marked uploaded and the audit store is committed, so the next
     * exportPhotos run skips it; errors are only logged and leave the photo pending.
     */
    public static RequestCallBack postPhotoCallBack(final Context context, final String TAG, final CallBack callBack) {
        return new RequestCallBack(context,TAG, "upload audit photo", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse result) {
                Logger.d(AuditRest.TAG, "upload response - doing business process");
                photo2Upload related = ((photo2Upload)relatedObject);
                related.photo.setUploaded(true);
                AuditDbSharedPref.getInstance(context).commit();
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse result) {
                Logger.d(AuditRest.TAG, "upload response - Error");
                Logger.e(AuditRest.TAG, "upload response - Error - " + result.getJson());
            }
        };
    }
}
