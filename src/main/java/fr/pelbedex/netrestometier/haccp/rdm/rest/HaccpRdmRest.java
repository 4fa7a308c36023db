/*
 * Sends delivery-receipt records, and the photos attached to them, from the device to the REST
 * server, and applies the server's reply to the local HaccpRdmDb store. doExport posts every
 * exportable record in one form request; the success handler rewrites local ids to server ids, and
 * the error handler repairs or deletes records named by known error codes. exportPhotos and
 * cleanDeletedPhotos act only on records the server already knows, meaning records that are not
 * new and not changed since the last sync. exportPhotos uploads up to 50 pending photos one after
 * another. cleanDeletedPhotos sends one delete request per photo flagged as deleted, and both
 * count completions on a TaskWorkerTicket before calling the caller back.
 */
package fr.pelbedex.netrestometier.haccp.rdm.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.JsonRequestError;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdmRest {

    /**
     * Lazily created shared instance; the Context passed on the first getInstance call is kept and
     * later contexts are ignored.
     */
    private static HaccpRdmRest instance;

    private static final String TAG = "HaccpRdmRest";
    /**
     * The same key names the form field that carries the outgoing JSON array and the array read
     * back from the server's response body.
     */
    private static final String JSON_KEY = "livraisons";

    private final String PATH_POST = "/rest/haccp/device/livraison";
    /**
     * Photo upload and photo deletion share this path; uploads go through uploadImage and
     * deletions through an HTTP delete request.
     */
    private final String PATH_POST_PHOTO = "/rest/haccp/device/livraison/picture";

    private Context mContext;

    public HaccpRdmRest(Context ctx) {
        this.mContext = ctx;
    }

    public static HaccpRdmRest getInstance(Context ctx) {
        if (instance == null)
            instance = new HaccpRdmRest(ctx);
        return instance;
    }

    public void doExport(CallBack callBack) {
        // The caller's CallBack is wrapped in a RequestCallBack, so the server response is handled
        // by exportCallBack's hooks before the caller is notified.
        postRdm(exportCallBack(mContext, TAG, callBack));
    }

    // **************************************************
    // region POST RDM
    private void postRdm(RequestCallBack requestCallBack) {
        HaccpRdmSharedPref simpleDb = HaccpRdmSharedPref.getInstance(mContext);

        // get the waiting items
        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> unsyncItems = db.getList();

        if (unsyncItems.isEmpty()) {
            // When there is nothing to send, the wrapped CallBack receives true directly, so the
            // caller continues as after a successful export and no request is made.
            requestCallBack.getCallback().run(new Object[]{true});
            return;
        }

        JSONArray array = new JSONArray();
        try {
            for (HaccpRdm unsyncItem : unsyncItems) {
                if (!HaccpRdmDb.isExportable(unsyncItem)) {
                    continue;
                }
                // The record is serialized through the shared-preference helper in its "rest"
                // form, and the photo count is added on top of that object.
                JSONObject toSync = simpleDb.object2Json(unsyncItem, "rest");

                // count the photos to upload
                int nb = 0;
                List<HaccpPhoto> photos = unsyncItem.getPhotos();
                for (HaccpPhoto p : photos)
                    if (CameraUtils.existsFile(p.getPhoto())
                            && (!p.isUploaded() && !(!p.isUploaded() && p.isDeleted())))
                        nb++;

                toSync.put("nbPhotos", nb);

                array.put(toSync);
            }
        }
        catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
            return;
        }

        // The array can be empty even when the list was not, because records rejected by
        // isExportable are skipped; that case is also reported as success without a request.
        if (array.length() == 0) {
            requestCallBack.getCallback().run(new Object[]{true});
            return;
        }

        // Prepare SendData
        HashMap<String, String> map = new HashMap<>();
        map.put(JSON_KEY, array.toString());

        // Device identification goes in the query string from getUrlParams, and the records travel
        // in the form body under JSON_KEY.
        NetrestoRestClient2.post(PATH_POST + "?" + NetrestoRestClient2.getUrlParams(mContext), map, requestCallBack);
    }

    public static RequestCallBack exportCallBack(final Context context, String tag, CallBack cb) {
        // doBusinessProcess handles a successful reply. doBusinessErrorOperations reacts to
        // specific server error codes. Logging inside both uses the class TAG, while the tag
        // argument is handed to RequestCallBack.
        return new RequestCallBack(context, tag, "Export Rdm", cb) {

            @Override
            public void doBusinessProcess(RequestResponse response) {

                Logger.d(TAG, "Export response - doing business process");

                HaccpRdmDb db = HaccpRdmDb.getInstance(context);

                try {

                    // Response contains processed referential
                    JSONArray processed = response.getJsonBody().getJSONArray(JSON_KEY);

                    List<HaccpRdm> processedRdm = new ArrayList<>();
                    for (int i = 0; i < processed.length(); i++) {
                        JSONObject rdmJson = processed.getJSONObject(i);

                        // old ID field for callback from request
                        Long oldId = rdmJson.has("oldId") && !rdmJson.isNull("oldId") ?
                                rdmJson.getLong("oldId") : null;

                        Long newId = rdmJson.getLong("id");

                        HaccpRdm rdm = null;

                        // A record found by its local id takes the server id as both id and
                        // idServer, and loses its new, deleted and changed flags. Example: oldId
                        // 12 with id 340 turns local record 12 into record 340 with idServer 340.
                        if (oldId != null) {
                            rdm = db.getById(oldId);
                            if (rdm != null) {
                                // update ID
                                rdm.setId(newId);
                                rdm.setIdServer(newId);
                                rdm.setNew(false);
                                rdm.setDeleted(false);
                                rdm.setChangedSinceLastSync(false);
                            } else {
                                // An unmatched oldId is written to the log and to the event log,
                                // and the loop goes on with the next entry.
                                String error = "oldId:" + oldId;
                                Logger.e(TAG, EventLogType.ERROR_RDM_SYNC_CALLBACK_OLDID_NOT_FOUND.toString()
                                        + " " + error);
                                EventLogUtils.getInstance(context)
                                        .appendError(EventLogType.ERROR_RDM_SYNC_CALLBACK_OLDID_NOT_FOUND, error);
                            }
                        } else { //normally useless
                            rdm = db.getById(newId);
                            rdm.setNew(false);
                            rdm.setDeleted(false);
                            rdm.setChangedSinceLastSync(false);
                        }
                        processedRdm.add(rdm);
                    }

                    // All id and flag changes from the response are persisted by a single commit
                    // after the loop.
                    db.commit();

                } catch (JSONException e) {
                    Logger.e(TAG, "Export reponse business process error - unable to convert Json", e);
                    // Clears the inherited success flag when the response body is not the expected
                    // JSON array.
                    isBusinessSuccess = false;
                }
            }

            // Error processing
            public void doBusinessErrorOperations(RequestResponse response) {

                Logger.d(TAG, "Export response - Error");

                // Each known error code is checked separately, so one response that carries
                // several codes triggers several repairs in the order written here. The first
                // error argument is parsed with new Long, which throws NumberFormatException if
                // the text is not numeric.
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_NOT_FOUND")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_NOT_FOUND");
                    String idRdmLocal = (String) error.getArgs()[0];

                    // check if rdm id is local or not. If local, the info in exportable is incorrect
                    HaccpRdmDb db = HaccpRdmDb.getInstance(context);
                    HaccpRdm rdm = db.getById(new Long(idRdmLocal));
                    if (rdm != null) {
                        // The record named by the server is flagged as new again and its changed
                        // flag is cleared.
                        rdm.setNew(true);
                        rdm.setChangedSinceLastSync(false);
                    }
                    db.commit();

                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_FAMILLE_DOES_NOT_EXIST")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_FAMILLE_DOES_NOT_EXIST");
                    String idFam = (String) error.getArgs()[0];

                    // delete them
                    HaccpRdmDb db = HaccpRdmDb.getInstance(context);
                    Long idLong = new Long(idFam);
                    // Every record belonging to the product family the server does not know is
                    // removed by id.
                    List<HaccpRdm> list = db.getByIdPrdFam(idLong);
                    for (HaccpRdm rdm : list) {
                        db.delete(rdm.getId());
                    }

                }

                // signataire obligatoire
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_SIGNATAIRE_IS_MANDATORY")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_SIGNATAIRE_IS_MANDATORY");
                    String idRdmLocal = (String) error.getArgs()[0];

                    // sign with the current or last connected user
                    HaccpRdmDb db = HaccpRdmDb.getInstance(context);
                    Long idRdm = new Long(idRdmLocal);
                    HaccpRdm rdm = db.getById(idRdm);
                    // Records that lack a signer are signed with the current user, or the last
                    // connected user, through both setters before commit.
                    User user = UsersUtils.getInstance(context).getCurrentUserOrLastConnected();
                    UsersUtils.setUserC(user, rdm);
                    UsersUtils.setUserM(user, rdm);
                    db.commit();

                }

                // unité de commande
                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_UNITE_DOES_NOT_EXIST")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_UNITE_DOES_NOT_EXIST");
                    String idUniteLocal = (String) error.getArgs()[0];

                    // attach them to a new "inconnu" unit
                    HaccpRdmDb db = HaccpRdmDb.getInstance(context);
                    Long idRdmUnite = new Long(idUniteLocal);
                    List<HaccpRdm> rdms = db.getByIdUnite(idRdmUnite);

                    HaccpPrdUniteDb haccpPrdUniteDb = HaccpPrdUniteDb.getInstance(context);
                    // A single "inconnu" unit is created per error, and every record pointing at
                    // the unknown unit is moved to it.
                    HaccpPrdUnite unite = haccpPrdUniteDb.create("inconnu");

                    for (HaccpRdm rdm : rdms) {
                        rdm.setIdUnite(unite.getId());
                    }

                    db.commit();

                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_ID_PRD_IS_MANDATORY")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_ID_PRD_IS_MANDATORY");
                    Logger.e(TAG, "processing " + "com.netresto.haccp.ERROR_LIVRAISON_ID_PRD_IS_MANDATORY");
                    // For this code the arguments are read but only logged; no local data is
                    // changed.
                    Object[] args = error.getArgs();

                    Logger.e(TAG, "idPrd mandatory is activated but a non sync rdm has not id prd");

                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_FOURNISSEUR_DOES_NOT_EXIST")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_FOURNISSEUR_DOES_NOT_EXIST");
                    Logger.e(TAG, "processing " + "com.netresto.haccp.ERROR_LIVRAISON_FOURNISSEUR_DOES_NOT_EXIST");
                    String fouIdToUpdate = (String) error.getArgs()[0];

                    HaccpFouDb fouDb = HaccpFouDb.getInstance(context);
                    HaccpRdmDb haccpRdmDb = HaccpRdmDb.getInstance(context);

                    List<HaccpRdm> rdms = haccpRdmDb.getList();
                    for (HaccpRdm rdm : rdms) {
                        // The supplier id is compared as text with the error argument.
                        // fouDb.create("inconnu") is called once for each matching record, so each
                        // of them gets its own new supplier.
                        if (rdm.getIdFou().toString().equals(fouIdToUpdate)) {
                            Logger.e(TAG, "creating missing fou for rdm: "+rdm.getDate());
                            rdm.setIdFou(fouDb.create("inconnu").getId());
                        }
                    }
                    haccpRdmDb.commit();

                    Logger.e(TAG, "idPrd mandatory is activated but a non sync rdm has not id prd");

                }

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_PRODUIT_DOES_NOT_EXIST")) {
                    JsonRequestError error = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_PRODUIT_DOES_NOT_EXIST");
                    Logger.e(TAG, "processing " + "com.netresto.haccp.ERROR_LIVRAISON_PRODUIT_DOES_NOT_EXIST");
                    // unlink the related rdms from the missing product
                    String prdIdToDelete = (String) error.getArgs()[0];
                    Long prdId = new Long(prdIdToDelete);

                    HaccpPrdRdmDbSharedPref haccpPrdRdmDbSharedPref = HaccpPrdRdmDbSharedPref.getInstance(context);
                    // The product id from the error selects product-to-record links, and the
                    // records are then found through each link's own id using getByIdPrdUse, not
                    // through the product id.
                    List<HaccpPrdRdm> prdRdmList = haccpPrdRdmDbSharedPref.getByIdPrd(prdId);

                    HaccpRdmDb haccpRdmDb = HaccpRdmDb.getInstance(context);


                    for (HaccpPrdRdm haccpPrdRdm : prdRdmList) {
                        List<HaccpRdm> rdmList = haccpRdmDb.getByIdPrdUse(haccpPrdRdm.getId());
                        for (HaccpRdm rdm : rdmList) {
                            rdm.setIdPrdUse(null);
                        }
                    }

                    haccpRdmDb.commit();

                    // Sets the inherited needDoAgain flag once the product links have been
                    // cleared.
                    needDoAgain = true;

                }

            }

        };
    }
    // endregion POST RDM


    // *********************************************
    // region POST PHOTO

    public void exportPhotos(final CallBack cb) {
        // Collects up to 50 pending photos from records already known to the server and uploads
        // them one at a time. When the ticket completes, it calls deleteUploaded, commits, and
        // reports true to the caller whether or not each upload succeeded.
        new Thread() {

            public void run() {

                // get the waiting items
                HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
                List<HaccpRdm> items2handle = db.getList();

                List<HaccpRdm> items = new ArrayList<HaccpRdm>(items2handle);

                if (items.isEmpty()) {
                    cb.run(new Object[]{true});
                    return;
                }

                List<Photo2upload> photos2upload = new ArrayList<Photo2upload>();

                // Given to the ticket and run once the ticket counts all of its tasks as done.
                final CallBack finishCallBack = new CallBack() {
                    public void run(Object[] args) {
                        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
                        db.deleteUploaded();
                        db.commit();
                        cb.run(new Object[]{true});
                    }
                };

                final TaskWorkerTicket ticket = new TaskWorkerTicket( finishCallBack );

                CallBack uploadCallBack = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        ticket.done();
                    }
                };

                // LIMITATION DU NOMBRE DE PHOTOS A CHARGER
                boolean limit = false;

                for (HaccpRdm rdm : items2handle) {
                    // Only records that are neither new nor changed are eligible. The upload sends
                    // rdm.getId() as idLivraison, and after a successful export that value equals
                    // the server id.
                    if (!rdm.isNew() && !rdm.isChangedSinceLastSync()) {

                        // The cap is checked before each record and again before each photo.
                        // Example: with 60 qualifying photos, the first 50 are queued, limit
                        // becomes true, and the rest wait for a later call.
                        if (photos2upload.size() >= 50) {
                            limit = true;
                            break;
                        }

                        List<HaccpPhoto> photos = rdm.getPhotos();

                        int count = 0;
                        for (HaccpPhoto p : photos) {

                            if (photos2upload.size() >= 50) {
                                limit = true;
                                break;
                            }

                            if (CameraUtils.existsFile(p.getPhoto())
                                    && (!p.isUploaded() && !(!p.isUploaded() && p.isDeleted()))) {
                                Photo2upload p2u = new Photo2upload();
                                p2u.photo = p;
                                p2u.rdm = rdm;

                                Logger.d(TAG, "file size : " + FilesUtils.humanReadableByteCount( p.getPhoto().getFile().length( ), true));

                                photos2upload.add(p2u);
                                count++;
                            }
                        }
                        Logger.d(TAG, "RDM:" + rdm.getId() + " has " + count + " photos" );
                    }
                }

                int nb = photos2upload.size();

                if (nb == 0) {
                    cb.run(new Object[]{true});
                    return;
                }

                Logger.d( TAG, "RDM photos to upload : " + nb);

                if (limit) {
                    Logger.d(TAG, "remaining files to upload");
                    // When the cap cut the list short, SyncTaskManager is told through
                    // setPreventSyncDateUpdate.
                    SyncTaskManager.getInstance().setPreventSyncDateUpdate();
                }

                // The ticket is given the total count before the first upload starts, so every
                // later done() is counted against nb.
                ticket.startFor(nb);

                uploadNextPhoto(photos2upload, ticket);

                ticket.terminateIfNotStarted();

            }
        }.run();

    }

    /**
     * Uploads the head of the list. Its callback removes that entry and calls this method again,
     * so the list works as a queue until it is empty. The caller must pass a non-empty list, which
     * exportPhotos ensures by returning early when nb is 0.
     */
    private void uploadNextPhoto(final List<Photo2upload> photos, final TaskWorkerTicket tw) {
        final Photo2upload p2u = photos.get(0);

        CallBack cb = new CallBack() {

            @Override
            public void run(Object[] args) {
                // The upload callback must receive a Boolean as its first argument, or this
                // unboxing cast fails.
                boolean success = (boolean) args[0];
                if (!success)
                    Log.d("NetrestoHACCP", "fail to upload photo " + p2u.photo);
                tw.done();
                // Photos are uploaded one at a time. The next upload starts only after this
                // one ends, whether it succeeded or not, so the ticket always reaches nb.
                // A failed photo stays not uploaded and is sent by a later export.
                photos.remove(p2u);

                if (photos.isEmpty())
                    return;

                uploadNextPhoto(photos, tw);
            }
        };

        uploadPhoto(p2u.photo, p2u.rdm, cb);
    }

    public void uploadPhoto(HaccpPhoto photo, HaccpRdm rdm, CallBack cb) {
        // The photo is attached as the related object so that the success handler knows which
        // photo to mark as uploaded.
        RequestCallBack requestCallBack = postPhotoCallBack(mContext, "RDM photo upload", cb);
        requestCallBack.setRelatedObject(photo);
        postPhoto(requestCallBack, photo, rdm);
    }

    /**
     * Sends the file with its name, size, the record's year and month, and the record id, both as
     * form data and appended to the URL.
     */
    private void postPhoto(RequestCallBack requestCallBack, HaccpPhoto photo, HaccpRdm rdm) {
        Map<String, String> data = new HashMap<>();
        data.put("fileName", "" + photo.getPhoto().getFile().getName());
        data.put("size", "" + photo.getPhoto().getFile().length());
        Calendar cal = Calendar.getInstance();
        cal.setTime(rdm.getDate());
        data.put("year", "" + cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added; a record dated in March yields MONTH 2
        // and is sent as month 3.
        data.put("month", "" + (cal.get(Calendar.MONTH) + 1));
        data.put("idLivraison", "" + rdm.getId());

        // also pass the data as URL parameters
        String url = PATH_POST_PHOTO + "?" + NetrestoRestClient2.getUrlParams(mContext);
        // The parameters are appended in HashMap iteration order, which is unspecified, so their
        // order in the URL is not fixed.
        for (String k : data.keySet()) {
            url = url + "&" + k + "=" + data.get(k);
        }

        NetrestoRestClient2.uploadImage(url, photo.getPhoto().getFile(), data, requestCallBack);
    }

    public static RequestCallBack postPhotoCallBack(final Context context, String tag, CallBack cb) {
        // On success, the uploaded flag is set on the photo object taken from the record list, and
        // the record store is then committed to persist it. On error, the response is only logged
        // and inspected.
        return new RequestCallBack(context, tag, "upload Rdm photo", cb) {

            @Override
            public void doBusinessProcess(RequestResponse response) {

                Logger.d(TAG, "upload response - doing business process");

                HaccpPhoto photo = (HaccpPhoto) relatedObject;
                photo.setUploaded(true);

                HaccpRdmDb.getInstance(context).commit();

            }

            // Error processing
            public void doBusinessErrorOperations(RequestResponse response) {

                Logger.d(TAG, "upload response - Error");

                if (JSONUtils.hasError(response.getJson(), "com.netresto.haccp.ERROR_LIVRAISON_PICTURE_NOT_UPLOADED")) {
                    JsonRequestError je = JSONUtils.getError(response.getErrors(), "com.netresto.haccp.ERROR_LIVRAISON_PICTURE_NOT_UPLOADED");
                }

            }

        };
    }

    // **************************************************
    // endregion POST PHOTO


    // region DELETE PHOTO
    public void cleanDeletedPhotos(final CallBack cb) {

        // Sends a delete request for each photo flagged as deleted on records that are already
        // synced. Each response calls ticket.done(), and the caller's CallBack is attached to the
        // ticket.
        new Thread() {
            public void run() {

                // get the waiting items
                HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
                List<HaccpRdm> rdms = db.getList();
                // Requests are collected as Runnables first, so that their total is known and
                // passed to startFor before any of them can finish and call done().
                List<Runnable> requests = new ArrayList<>();
                final TaskWorkerTicket ticket = new TaskWorkerTicket(cb);
                CallBack taskEndCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        ticket.done();
                    }
                };

                for (final HaccpRdm rdm : rdms) {
                    // The same eligibility rule as for uploads applies: only photos of records
                    // that are neither new nor changed are deleted on the server.
                    if (rdm.isNew() || rdm.isChangedSinceLastSync())
                        continue;

                    for (final HaccpPhoto p : rdm.getPhotos()) {
                        if (p.isDeleted()) {
                            requests.add(new Runnable() {
                                @Override
                                public void run() {
                                    RequestCallBack rq = deletePhotoCallBack(mContext, TAG, taskEndCallback);
                                    rq.setRelatedObject(p);
                                    deletePhoto(rq, p.getPhoto().getFile(), rdm);
                                }
                            });
                        }
                    }
                }

                int nb = requests.size();
                // With no deleted photos on eligible records, the caller is told true directly and
                // no ticket is started.
                if (nb == 0) {
                    cb.run(new Object[]{true});
                    return;
                }

                ticket.startFor(nb);
                for ( int i = 0 ; i < nb ; i++ )
                    requests.get( i ).run();
            }
        }.run();

    }

    /**
     * Unlike the upload, this request sends no year or month, and the parameters go only in the
     * request data, not in the URL.
     */
    private void deletePhoto(RequestCallBack requestCallBack, File file, HaccpRdm rdm) {
        Map<String, String> data = new HashMap<>();
        data.put("fileName", "" + file.getName());
        data.put("size", "" + file.length());
        data.put("idLivraison", "" + rdm.getId());

        NetrestoRestClient2.delete(PATH_POST_PHOTO + "?" + NetrestoRestClient2.getUrlParams(mContext), data, requestCallBack);
    }

    public static RequestCallBack deletePhotoCallBack(final Context context, String tag, CallBack cb) {
        return new RequestCallBack(context, tag, "delete Rdm photo", cb) {

            @Override
            public void doBusinessProcess(RequestResponse response) {

                Logger.d(TAG, "delete response - doing business process");

                HaccpPhoto photo = (HaccpPhoto) relatedObject;
                HaccpRdmDb db = HaccpRdmDb.getInstance(context);
                // The local file is deleted only after removeDeletedPhoto has found and removed
                // the photo from its record; otherwise the miss is logged. In both cases the store
                // is committed.
                if (db.removeDeletedPhoto(photo)) {
                    photo.getPhoto().getFile().delete();
                } else {
                    Logger.e(TAG, "unable to find photo to remove from RDM");
                }

                db.commit();
            }

            // Error processing
            public void doBusinessErrorOperations(RequestResponse response) {

                // Delete errors are only logged; the photo stays flagged as deleted, so a later
                // clean pass can select it again.
                Logger.d(TAG, "delete response - Error");

            }

        };
    }
    // endregion DELETE PHOTO





    private class Photo2upload {
        /**
         * Each queued photo is paired with its owning record because postPhoto needs the record's
         * date and id.
         */
        protected HaccpRdm rdm;
        protected HaccpPhoto photo;
    }

}
