/*
 * Uploads the photos of PND entries that are already synced with the server. exportPhotos collects
 * each entry's signed and checked photos whose file exists on the device and that are neither
 * uploaded nor deleted, and queues each one with its entry and target path. uploadNextPhoto then
 * sends them one at a time, starting each request from the previous one's callback. On success,
 * the response handler marks the photo uploaded and commits HaccpPndDb. A TaskWorkerTicket counts
 * one done() per photo and runs the completion callback, which commits the entry database and
 * reports true.
 */
package fr.pelbedex.netrestometier.haccp.pnd.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndEntryPhotoDb;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndEntryPhotoDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HaccpPndEntryPhotoRest {

    private static final String TAG = HaccpPndEntryPhotoRest.class.getSimpleName();
    private static HaccpPndEntryPhotoRest instance;
    private final Context mContext;

    private final String PATH_POST_ENTRY_SIGN_PHOTO= "/rest/haccp/device/pndentry/sign/photo";
    private final String PATH_POST_ENTRY_CONTROL_PHOTO= "/rest/haccp/device/pndentry/control/photo";

    // CONSTRUCTOR
    public HaccpPndEntryPhotoRest(Context context) {
        mContext = context;
    }

    // SINGLETON
    public static HaccpPndEntryPhotoRest getInstance(Context context) {
        // Later calls return the first instance whatever context they pass, so mContext stays the
        // first caller's context.
        if (instance == null) {
            instance = new HaccpPndEntryPhotoRest(context);
        }
        return instance;
    }

    /**
     * cb receives {true} on each path shown here, whether or not there was anything to send; a
     * failed upload is only logged and is not passed to cb.
     */
    public void exportPhotos(final CallBack cb) {

        new Thread(){
            @Override
            public void run() {
                final HaccpPndDb pndDb = HaccpPndDb.getInstance(mContext);
                List<HaccpPndEntry> entries = pndDb.getListEntry();

                // With no entries at all, completion is reported straight away and the photo store
                // is never read.
                if (new ArrayList<HaccpPndEntry>(entries ).isEmpty()) {
                    cb.run(new Object[] {true});
                    return ;
                }

                final List<PhotoHolder2upload> photoToUpload = new ArrayList<PhotoHolder2upload>();
                // This completion callback is handed to the ticket: it commits the entry database
                // so the photo flags are saved, then tells the caller the export finished.
                CallBack uploadDone = new CallBack() {
                    @Override
                    public void run(Object[] data) {
                        pndDb.commit();//to update photos
                        cb.run(new Object[] {true});
                    }
                };
                final TaskWorkerTicket twt = new TaskWorkerTicket(uploadDone);



                CallBack getPhotoCB = new CallBack() {
                    @Override
                    public void run(Object[] data) {
                        twt.done();
                    }
                };

                // Photos are loaded into each entry from this store just before that entry's photo
                // lists are read.
                HaccpPndEntryPhotoDb photoDb = HaccpPndEntryPhotoDbSharedPref.getInstance(mContext);
                for(HaccpPndEntry entry: entries) {

                    // only entries already synchronized with the server
                    if (entry != null && !entry.isNew() && !entry.isChangedSinceLastSync()) {
                        // Must run before getSignedPhotos and getCheckedPhotos so that the entry's
                        // photo lists are filled.
                        photoDb.fetchPhotoToEntry(entry);


                        List<HaccpPhoto> photos = entry.getSignedPhotos();
                        if (photos != null) {
                            for (HaccpPhoto photo : photos) {
                                // A photo whose file is missing on the device is never queued.
                                if(CameraUtils.existsFile(photo.getPhoto())) {
                                    // The condition reduces to "not uploaded and not deleted". For
                                    // example, uploaded=false and deleted=true gives true &&
                                    // (false || false) = false, so the photo is skipped.
                                    if (!photo.isUploaded() && (photo.isUploaded() || !photo.isDeleted())) {
                                        PhotoHolder2upload upload = new PhotoHolder2upload();

                                        upload.photo = photo;
                                        upload.entry = entry;
                                        // Signature photos go to the sign endpoint; the
                                        // checked-photo loop below sends the same entry's photos
                                        // to the control endpoint.
                                        upload.postUrl = PATH_POST_ENTRY_SIGN_PHOTO;

                                        photoToUpload.add(upload);
                                    }
                                }

                            }
                        }

                        photos = entry.getCheckedPhotos();
                        if (photos != null) {
                            for (HaccpPhoto photo : photos) {
                                if(CameraUtils.existsFile(photo.getPhoto())) {
                                    if (!photo.isUploaded() && (photo.isUploaded() || !photo.isDeleted())) {
                                        PhotoHolder2upload upload = new PhotoHolder2upload();

                                        upload.photo = photo;
                                        upload.entry = entry;
                                        upload.postUrl = PATH_POST_ENTRY_CONTROL_PHOTO;

                                        photoToUpload.add(upload);
                                    }
                                }
                            }
                        }

                    }
                }
                // Each queued photo counts as one task on the ticket, so the final callback fires
                // only after every photo has been attempted.
                int commandsLen = photoToUpload.size();
                // The entries exist but none has a photo to send, so the export finishes before
                // the ticket is started.
                if (commandsLen == 0) {
                    cb.run(new Object[] {true});
                    return ;
                }


                // The ticket is armed for exactly one done() per queued photo before the first
                // request is sent, because each response calls done().
                twt.startFor(commandsLen);
                uploadNextPhoto(photoToUpload, twt);

                twt.terminateIfNotStarted();
            }


        }.run();



    }

    /**
     * Uploads the photos one after another: the next request is only sent from the
     * callback of the previous one, so the list is consumed from the head. Requires a non-empty
     * list.
     */
    private void uploadNextPhoto(final List<PhotoHolder2upload> list, final TaskWorkerTicket wt) {

        // The list is consumed from its head, and a holder is removed only after its response
        // arrives.
        final PhotoHolder2upload current = list.get(0);
        final CallBack nextCallBack = new CallBack() {
            @Override
            public void run(Object[] data) {
                // The upload callback must pass a Boolean as its first element; a null or any
                // other type would throw here.
                boolean isSuccess = (Boolean) data[0];
                if (!isSuccess) {
                    Log.d("NetrestoHACCP", "fail to upload photo " + current.photo);
                }
                // done() runs for success and failure alike, once for each photo.
                wt.done();

                // On failure the photo stays not uploaded and the chain moves on to the next one,
                // so the ticket still reaches its count and the export callback is run.
                list.remove(current);
                // An empty list ends the chain and no further request is sent.
                if (list.isEmpty()) {
                    return;
                }
                // The next upload starts from inside this callback, so two photo requests are
                // never in flight at once.
                uploadNextPhoto(list, wt);
            }
        };

        uploadPhoto(current, current.entry, nextCallBack);

    }
    public void uploadPhoto(PhotoHolder2upload current, HaccpPndEntry aEntry, CallBack aCallBack) {
        // The holder is attached as the related object before sending, because both response
        // handlers cast relatedObject back to PhotoHolder2upload.
        RequestCallBack requestCallBack = this.postPhotoCallBack(mContext, "PND task photo upload", aCallBack);
        requestCallBack.setRelatedObject(current);
        this.postPhoto(requestCallBack, current, aEntry);
    }

    private void postPhoto(RequestCallBack requestCallBack, PhotoHolder2upload current, HaccpPndEntry anEntry) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("fileName", current.photo.getPhoto().getFile().getName() + "");
        parameters.put("size", current.photo.getPhoto().getFile().length() + "");

        // sub folder
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(anEntry.getDate());
        parameters.put("year", calendar.get(Calendar.YEAR) + "");
        // Calendar.MONTH is zero-based, so an entry dated in March gives 2 + 1 = 3.
        parameters.put("month", (calendar.get(Calendar.MONTH) + 1) + "");
        parameters.put("idEntry", anEntry.getId() + "");

        // The query starts with the client's common parameters. Each map entry is then appended as
        // &key=value in HashMap iteration order, not insertion order, and the same map is also
        // passed to uploadImage.
        String postPath = current.postUrl + "?" + NetrestoRestClient2.getUrlParams(mContext);

        for (String key : parameters.keySet()) {
            postPath +=  "&" + key + "=" + parameters.get(key);
        }

        NetrestoRestClient2.uploadImage(postPath, current.photo.getPhoto().getFile(), parameters, requestCallBack);
    }

    /**
     * This factory is static, so it works with the given context rather than mContext. A success
     * marks the holder's photo uploaded and commits HaccpPndDb.
     */
    public static RequestCallBack postPhotoCallBack(final Context c, String action, CallBack callback) {
        return new RequestCallBack(c, action, "upload pnd entry photo", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {
                Logger.d(TAG, "upload response - doing business process");
                PhotoHolder2upload holder = (PhotoHolder2upload) this.relatedObject;
                // Once this flag is set, the photo fails the not-uploaded test in exportPhotos and
                // is not queued again.
                holder.photo.setUploaded(true);
                HaccpPndDb.getInstance(c).commit();
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse lInfo) {
                Logger.d(TAG, "upload response - Error");

                // Reading the holder is wrapped, so a missing or wrong related object only adds a
                // log line and the server error check below still runs.
                try {
                    PhotoHolder2upload holder = (PhotoHolder2upload) this.relatedObject;
                    Logger.e(TAG, "error about file:" + holder.photo.getPhoto().getFile().getName() + " entry:" + holder.entry.getIdServer() + " url:" + holder.postUrl);
                } catch (Exception e) {
                    Logger.e(TAG, "erreur de recuperation du related object", e );
                }

                String json = lInfo.getJson();
                // Only this server error code gets its own log line; either way the photo stays
                // marked not uploaded.
                if (JSONUtils.hasError(json, "com.netresto.haccp.ERROR_HACCP_PND_ENTRY_PHOTO_NOT_UPLOADED")) {
                    JSONUtils.getError(lInfo.getErrors(), "com.netresto.haccp.ERROR_HACCP_PND_ENTRY_PHOTO_NOT_UPLOADED");
                    Logger.e(TAG, "unable to upload photo");
                }

                // TODO error handling
            }
        };
    }

    /**
     * Each holder is one upload job: the photo, its entry (which supplies the date and id for the
     * query) and the endpoint path chosen by photo kind.
     */
    private class PhotoHolder2upload {
        HaccpPhoto photo;
        HaccpPndEntry entry;
        String postUrl;
    }
}
