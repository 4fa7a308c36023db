/*
 * Sends traceability photos to the server in two steps: uploadFile posts the image file, and
 * uploadFileData posts the photo's data as JSON. The static factories build the RequestCallBack
 * for each step, and these callbacks update the photo's sync flags from the server reply or its
 * error codes. The upload callback sets the uploaded flag. uploadFileData checks that flag, so the
 * file step must succeed first. Both callbacks read relatedObject as a HaccpTracPhoto, so the
 * caller must set it to the photo being sent.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoSharedPref;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.JsonRequestError;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpTracRest {

    private static String TAG = "HaccpTracRest - ";

    private Context mContext;
    private static HaccpTracRest instance;

    // UPLOAD
    private String PATH_POST_FILE = "/rest/haccp/device/tracabilite/picture";
    private String PATH_POST_FILE_DATA = "/rest/haccp/device/tracabilite";

    public HaccpTracRest(Context c) {
        mContext = c;
    }

    /**
     * This lazy singleton keeps the Context passed on the first call; Contexts passed on later
     * calls are ignored.
     */
    public static HaccpTracRest getInstance(Context c) {
        if (instance == null)
            instance = new HaccpTracRest(c);
        return instance;
    }

    /**
     * Builds the query string as the path, then the common client params, then one "&key=value"
     * pair per map entry. The same map is also passed to uploadImage. Pairs come out in HashMap
     * iteration order, not insertion order.
     */
    public void uploadFile(HaccpTracPhoto photo, RequestCallBack callback) {
        String uploadUrl = PATH_POST_FILE + "?" + NetrestoRestClient2.getUrlParams(mContext);

        Map<String, String> mMapParams = new HashMap<>();

        Calendar calFile = Calendar.getInstance();
        // Year and month are taken from the creation date getDateC, not from the photo date.
        calFile.setTime(photo.getDateC());

        int i = calFile.get(Calendar.YEAR);
        mMapParams.put("year", "" + i);

        i = calFile.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so a March date gives 2 and is sent as month=3.
        mMapParams.put("month", "" + (i + 1));

        mMapParams.put("fileName", "" + photo.getPhoto().getFile().getName());
        // The size is the file length in bytes, read at the time of the call.
        mMapParams.put("size", "" + photo.getPhoto().getFile().length());

        for (String key : mMapParams.keySet()) {
            uploadUrl = uploadUrl + "&" + key + "=" + mMapParams.get(key);
        }

        NetrestoRestClient2.uploadImage(uploadUrl, photo.getPhoto().getFile(), mMapParams, callback);
    }

    public static RequestCallBack getTracImageUploadCallBack(final Context c, String callerTag, CallBack callBack) {


        return new RequestCallBack(c, callerTag, "Upload tracabilite photo", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {

                try {
                    // The server echoes the uploaded fileName, and the photo is found by that name
                    // through HaccpTracUtils rather than through relatedObject. If the JSON cannot
                    // be parsed, the error is only logged and isBusinessSuccess is left unchanged.
                    JSONObject responseJson = requestResponse.getJsonBody();

                    HaccpTracPhoto p = HaccpTracUtils.getInstance(c).getPhotoByName(responseJson.getString("fileName"));
                    if (p != null) {
                        p.setUploaded(true);
                        isBusinessSuccess = true;
                    } else {
                        isBusinessSuccess = false;
                    }
                } catch (JSONException e) {
                    Log.e("NetrestoHACCP", TAG + e.getMessage(), e);
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {

                // A file the server already holds is treated as a success: the photo is marked
                // uploaded in both the HaccpTracUtils cache and the database.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_TRACABILITE_PICTURE_ALREADY_UPLOADED")) {
                    final HaccpTracPhoto p = (HaccpTracPhoto) this.relatedObject;
                    p.setUploaded(true);

                    HaccpTracUtils.getInstance(c).updatePhotoInCache(p);
                    HaccpTracPhotoDb.getInstance(c).update(p);
                }

                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_TRACABILITE_PICTURE_NOT_UPLOADED")) {
                    final HaccpTracPhoto p = (HaccpTracPhoto) this.relatedObject;

                    Logger.e(TAG, "unable to upload file for trac " + p.getPhoto().getFile().getName());
                    // The file name is recorded as a sync error under the "TRAC_PHOTO" key, and
                    // the photo's flags are not changed.
                    SyncTaskManager.getInstance().addDataSyncErrorObjectId("TRAC_PHOTO", p.getPhoto().getFile().getName());
                }
            }
        };
    }


    /**
     * If the photo is not marked uploaded, the method logs, returns and never sends the request or
     * calls the callback. Otherwise the photo is serialized in "rest" form into a one-element JSON
     * array and posted as the "tracabilites" form field.
     */
    public void uploadFileData(HaccpTracPhoto photo, RequestCallBack callback) {

        if (!photo.isUploaded()) {
            Log.e("NetrestoHACCP", TAG + "photo not uploaded before sending file data: " + photo.getPhoto().getFile().toString());
            return;
        }

        JSONArray array = new JSONArray();
        array.put(HaccpTracPhotoSharedPref.getInstance(mContext).object2Json(photo, "rest"));

        Log.d("NetrestoHACCP", TAG + "request export trac photo data : " + array.toString());

        Map<String, String> mMapParams = new HashMap<>();
        mMapParams.put("tracabilites", array.toString());

        NetrestoRestClient2.post(PATH_POST_FILE_DATA + "?" + NetrestoRestClient2.getUrlParams(mContext), mMapParams, callback);
    }


    public static RequestCallBack getTracImageUploadDataCallBack(final Context c, final String callerTag, CallBack callBack) {
        return new RequestCallBack(c, callerTag, "Upload tracabilite photo data", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                try {
                    // The server id and pictureName come from the first array element. The photo
                    // is looked up by that name and falls back to relatedObject if the lookup
                    // finds nothing. If the array is empty, relatedObject keeps its current server
                    // id.
                    JSONArray tracArray = requestResponse.getJsonBody().getJSONArray("tracabilites");
                    Long idServer;
                    HaccpTracPhoto tracPhoto;
                    if (tracArray.length() > 0) {
                        JSONObject trac = tracArray.getJSONObject(0);
                        String fileName = trac.getString("pictureName");
                        idServer = trac.getLong("id");
                        tracPhoto = HaccpTracUtils.getInstance(c).getPhotoByName(fileName);

                        if (tracPhoto == null){
                            Logger.e(TAG, "UploadData doBusinessProcess - trac photo not found by filename, getting relatedObject");
                            tracPhoto = (HaccpTracPhoto) this.relatedObject;
                        }
                    } else {
                        tracPhoto = (HaccpTracPhoto) this.relatedObject;
                        idServer = tracPhoto.getIdServer();
                    }

                    // These flags mark the photo as known to the server, with no pending changes;
                    // the changes are made only on the object here.
                    tracPhoto.setIdServer(idServer);
                    tracPhoto.setNew(false);
                    tracPhoto.setIsDataSync(true);
                    tracPhoto.setChangedSinceLastSync(false);
                } catch (JSONException e) {
                    Log.e("NetrestoHACCP", TAG + e.getMessage(), e);
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {

                HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(c);

                Logger.d(TAG, "Export tracabilite data response - Error");
                Logger.d(TAG, requestResponse.getJson());

                // The missing unit id comes as the error's first argument. Every photo in the
                // database that refers to that unit has both its unit id and its unit cleared. The
                // result is committed, and needDoAgain is set.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_TRACABILITE_UNITE_DOES_NOT_EXIST")) {
                    JsonRequestError jError = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_TRACABILITE_UNITE_DOES_NOT_EXIST");
                    String uniteId = (String) jError.getArgs()[0];

                    if (uniteId != null) {
                        final Long idUnite = new Long(uniteId);
                        for (HaccpTracPhoto p : db.getList()) {
                            if (idUnite.equals(p.getIdUnite())) {
                                p.setIdUnite(null);
                                p.setUnite(null);
                            }
                        }
                    }

                    db.commit();
                    needDoAgain = true;
                }

                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_TRACABILITE_SIGNATAIRE_IS_MANDATORY")) {
                    JsonRequestError jError = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_TRACABILITE_SIGNATAIRE_IS_MANDATORY");
                    // Fixing photos that have no signatory is handed to HaccpProblemFixer; jError
                    // is not used in this branch.
                    HaccpProblemFixer.getInstance(c).fixTracNoSign();
                }

                JsonRequestError jError = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_TRACABILITE_NOT_FOUND");

                // The photo is reset to a new, unsent state, with uploaded and data-sync both
                // false. It is then saved and committed, so the next sync starts again with the
                // file upload.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_TRACABILITE_NOT_FOUND")) {
                    final HaccpTracPhoto p = (HaccpTracPhoto) this.relatedObject;

                    if (p.isDeleted() == false){
                        p.setUploaded(false);
                        p.setIsDataSync(false);
                        p.setNew(true);
                        p.setChangedSinceLastSync(false);
                    } else {
                        p.setUploaded(false);
                        p.setIsDataSync(false);
                        p.setNew(true);
                        p.setChangedSinceLastSync(false);
                    }
                    db.update(p);
                    db.commit();
                }

                // This branch runs whenever the errors include this code, checked through getError
                // rather than hasError.
                jError = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_TRACABILITE_FOU_FOURNISSEUR_DOES_NOT_EXIST");
                if (jError != null) {
                    HaccpTracPhoto p = (HaccpTracPhoto) this.relatedObject;
                    String fournisseurId = (String) jError.getArgs()[0];

                    List<HaccpFou> newList = new ArrayList<>();
                    for (HaccpFou f : p.getListFou()) {
                        // Ids are compared as strings, and null entries are dropped as well. For
                        // example, with argument "12" and supplier ids 5 and 12, only the supplier
                        // with id 5 is kept.
                        if (f != null && !fournisseurId.equals("" + f.getId())) {
                            newList.add(f);
                        }
                    }
                    p.setListFou(newList);
                    db.update(p);
                    db.commit();
                }

                // A picture name the server already holds is treated as synced. The photo is
                // marked not new, not deleted, data-synced and unchanged. It is updated without a
                // commit, and needDoAgain is cleared.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_TRACABILITE_PICTURE_NAME_ALREADY_EXISTS")) {
                    jError = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_TRACABILITE_PICTURE_NAME_ALREADY_EXISTS");
                    if (jError != null) {
                        HaccpTracPhoto p = (HaccpTracPhoto) this.relatedObject;

                        p.setNew(false);
                        p.setChangedSinceLastSync(false);
                        p.setDeleted(false);

                        p.setIsDataSync(true);

                        db.update(p);
                        needDoAgain = false;
                    }
                }
            }
        };
    }


}
