package fr.pelbedex.netrestometier.haccp.tracabilite;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracTypeLot;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Traceability photos: file names, creation of a photo record for a picture file, lookups in the
 * photo store, deletion, recovery of unreferenced picture files and the upload of photos and their
 * data to the server.
 */
public class HaccpTracUtils {

    private static final String TAG = "HaccpTracUtils";
    private static final String STORAGE_FOLDER = "tracabilite";

    private static HaccpTracUtils instance;
    private final Context mContext;

    public HaccpTracUtils(Context context) {
        mContext = context;
    }

    public static HaccpTracUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpTracUtils(context);
        }
        return instance;
    }

    /**
     * Date part of picture file names, e.g. "20240305_140709".
     */
    public static String getFileNameTimestamp(Date date) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
    }

    /**
     * Name of a traceability picture file for a timestamp.
     */
    public static String getFileName(String timestamp) {
        return "IMG_HACCP_TRAC_" + timestamp + ".jpg";
    }

    /**
     * Builds the record of a new photo taken for the given day (which may be before today), by the
     * current user, not yet sent. It is not added to the store.
     */
    public HaccpTracPhoto createTracPhotoForFile(Calendar photoDate, CameraPhoto cameraPhoto) {
        HaccpTracPhoto photo = new HaccpTracPhoto();
        photo.setId(HaccpTracPhotoDb.getInstance(mContext).generateUniqueId());
        photo.setPhoto(cameraPhoto);
        photo.setDatePhoto(photoDate.getTime());
        photo.setLotType(HaccpTracTypeLot.DEBUT);
        photo.setListIdFou(new ArrayList<Long>());
        photo.setListFou(new ArrayList<HaccpFou>());
        Date now = new Date();
        photo.setDateC(now);
        photo.setDateM(now);
        User user = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();
        UsersUtils.setUserC(user, photo);
        UsersUtils.setUserM(user, photo);
        photo.setNew(true);
        photo.setDeleted(false);
        photo.setChangedSinceLastSync(false);
        photo.setUploaded(false);
        photo.setIsDataSync(false);
        return photo;
    }

    /**
     * The photos of the day of the given date that are not deleted, in stored order. The list is a
     * new one; the photos are the stored objects.
     */
    public List<HaccpTracPhoto> getPhotoListByDateNotDeleted(Date date) {
        List<HaccpTracPhoto> result = new ArrayList<>();
        for (HaccpTracPhoto photo : HaccpTracPhotoDb.getInstance(mContext).getList()) {
            if (photo == null || Boolean.TRUE.equals(photo.isDeleted())) continue;
            if (photo.getDatePhoto() != null && DateUtils.isSameDay(photo.getDatePhoto(), date)) {
                result.add(photo);
            }
        }
        return result;
    }

    /**
     * The stored photo whose picture file has this name, or null.
     */
    public HaccpTracPhoto getPhotoByName(String fileName) {
        for (HaccpTracPhoto photo : HaccpTracPhotoDb.getInstance(mContext).getList()) {
            if (photo != null && photo.getPhoto() != null && photo.getPhoto().getFile() != null
                    && photo.getPhoto().getFile().getName().equals(fileName)) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Copies the sync state of the photo onto the stored photo with the same id.
     */
    public void updatePhotoInCache(HaccpTracPhoto photo) {
        for (HaccpTracPhoto p : HaccpTracPhotoDb.getInstance(mContext).getList()) {
            if (p != null && p.getId() != null && p.getId().equals(photo.getId())) {
                p.setUploaded(photo.isUploaded());
                p.setIsDataSync(photo.isDataSync());
            }
        }
    }

    /**
     * Deletes the photo (a photo not yet on the server loses its file too) and saves the store.
     */
    public void deletePhoto(HaccpTracPhoto photo) {
        HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(mContext);
        db.delete(photo);
        db.commit();
    }

    /**
     * Creates a photo record, dated from the file, for each picture file of the traceability folder
     * that no stored photo refers to. Returns the photos created.
     */
    public List<HaccpTracPhoto> recoverPhotos() {
        List<HaccpTracPhoto> recovered = new ArrayList<>();
        File folder = GlobalSettings.getStoragePath(STORAGE_FOLDER);
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return recovered;
        }
        HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(mContext);
        for (File file : files) {
            if (!file.isFile() || getPhotoByName(file.getName()) != null) continue;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(file.lastModified());
            HaccpTracPhoto photo = createTracPhotoForFile(cal, new CameraPhoto().setFile(file));
            db.add(photo);
            recovered.add(photo);
        }
        if (!recovered.isEmpty()) {
            db.commit();
        }
        Logger.d(TAG, "recovered photos : " + recovered.size());
        return recovered;
    }

    /**
     * Sends each photo not yet on the server (picture first, then its data) and the data of the
     * photos changed or deleted since; the store is saved once every request has answered, then
     * the callback gets {true}.
     */
    public void syncPhotos(final CallBack callBack) {
        final HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(mContext);
        final List<HaccpTracPhoto> list = new ArrayList<>(db.getList());

        final TaskWorkerTicket wt = new TaskWorkerTicket(new CallBack() {
            @Override
            public void run(Object... args) {
                db.commit();
                if (callBack != null) {
                    callBack.run(new Object[]{true});
                }
            }
        });
        wt.startFor(list.size());

        final HaccpTracRest rest = HaccpTracRest.getInstance(mContext);
        for (final HaccpTracPhoto photo : list) {
            if (photo == null) {
                wt.done();
                continue;
            }
            boolean isNew = !Boolean.FALSE.equals(photo.isNew());
            boolean deleted = Boolean.TRUE.equals(photo.isDeleted());
            boolean uploaded = Boolean.TRUE.equals(photo.isUploaded());
            boolean dataToSend = !Boolean.TRUE.equals(photo.isDataSync()) || Boolean.TRUE.equals(photo.isChangedSinceLastSync());

            if (isNew && deleted) {
                wt.done();
            } else if (!uploaded && !deleted && CameraUtils.existsFile(photo.getPhoto())) {
                RequestCallBack fileCallBack = HaccpTracRest.getTracImageUploadCallBack(mContext, "trac photo upload", new CallBack() {
                    @Override
                    public void run(Object... args) {
                        if (Boolean.TRUE.equals(args[0]) && Boolean.TRUE.equals(photo.isUploaded())) {
                            sendData(rest, photo, wt);
                        } else {
                            Logger.e(TAG, "fail to upload trac photo " + photo.getPhoto().getFile().getName());
                            wt.done();
                        }
                    }
                });
                fileCallBack.setRelatedObject(photo);
                rest.uploadFile(photo, fileCallBack);
            } else if (uploaded && dataToSend) {
                sendData(rest, photo, wt);
            } else {
                wt.done();
            }
        }
    }

    private void sendData(HaccpTracRest rest, final HaccpTracPhoto photo, final TaskWorkerTicket wt) {
        RequestCallBack dataCallBack = HaccpTracRest.getTracImageUploadDataCallBack(mContext, "trac photo data upload", new CallBack() {
            @Override
            public void run(Object... args) {
                if (!Boolean.TRUE.equals(args[0])) {
                    Logger.e(TAG, "fail to upload trac photo data " + photo.getId());
                }
                wt.done();
            }
        });
        dataCallBack.setRelatedObject(photo);
        rest.uploadFileData(photo, dataCallBack);
    }

    /**
     * Orders photos by id, photos without id first.
     */
    public static class idComparator implements Comparator<HaccpTracPhoto> {
        @Override
        public int compare(HaccpTracPhoto p1, HaccpTracPhoto p2) {
            if (p1.getId() == null) return p2.getId() == null ? 0 : -1;
            if (p2.getId() == null) return 1;
            return p1.getId().compareTo(p2.getId());
        }
    }
}
