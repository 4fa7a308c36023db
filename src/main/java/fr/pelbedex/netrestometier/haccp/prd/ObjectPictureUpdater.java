/*
 * Downloads the pictures of a list of objects one after another. A subclass of Builder collects
 * the settings and creates the concrete updater. The updater copies the list, then processes only
 * its head: the subclass resolves the URL, downloadObjectPhoto deletes the old file and downloads
 * or skips, and fileProcessDone removes the head, reports the count and moves to the next object.
 * When the list is empty, it closes the optional progress dialog and calls the callback. Only one
 * object is in flight at a time, and mWorkingList and mCountDone carry the state between steps.
 */
package fr.pelbedex.netrestometier.haccp.prd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.DownloadTask;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ObjectPictureUpdater {
    public static String TAG = ObjectPictureUpdater.class.getSimpleName();
    private ArrayList<? extends ObjectWithPicture> mWorkingList;
    private ProgressDialog mPDialog;
    /**
     * Count of processed objects, skipped ones included, used in progress messages.
     */
    private int mCountDone;

    protected Builder mBuilder;

    abstract public static class Builder {
        public Context mContext;
        public List<? extends ObjectWithPicture> mList;
        public boolean mRunInBackground = true;
        public CallBack mCb;
        public ObjectPictureUpdater.Communicator mCommunicator;
        /**
         * Stays empty unless a non-blank detail is set, which is then stored with a " - " prefix;
         * a detail "Cuisine" gives progress text like " - Cuisine : 2/5".
         */
        public String mDialogMessageDetail = "";

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setList(List<? extends ObjectWithPicture> list) {
            mList = list;
            return this;
        }

        public Builder setCb(CallBack cb) {
            mCb = cb;
            return this;
        }

        public Builder setRunInBackground(boolean runInBackground) {
            mRunInBackground = runInBackground;
            return this;
        }

        public Builder setDialogMessageDetail(String message) {
            if (!StringUtils.isBlank(message)) {
                mDialogMessageDetail = " - " + message;
            }
            return this;
        }

        public Builder setCommunicator(ObjectPictureUpdater.Communicator communicator) {
            mCommunicator = communicator;
            return this;
        }

        /**
         * The builder must be attached before run, because run reads every setting from mBuilder.
         */
        public ObjectPictureUpdater run() {
            ObjectPictureUpdater updater = getInstance();
            updater.setBuilder(this);
            updater.run();
            return updater;
        }

        abstract protected ObjectPictureUpdater getInstance();
    }

    public abstract static class Communicator {
        public abstract void onUpdate(String response);
    }

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    abstract protected File getStoragePath();

    abstract protected File getFilePath(ObjectWithPicture object);

    abstract protected File getTargetFile(ObjectWithPicture object);

    /**
     * Must lead to downloadObjectPhoto for this object, because the chain only moves on through
     * fileProcessDone.
     */
    abstract protected void getPictureUrl(ObjectWithPicture object);

    /**
     * Removes the whole storage directory; an IOException is logged, not thrown.
     */
    public void deleteFiles() {
        try {
            File storagePath = getStoragePath();
            if (storagePath != null && storagePath.exists()) {
                FilesUtils.deleteDirectory(storagePath);
            }
        } catch (IOException e) {
            Logger.e(TAG, "unable to delete directory " + getStoragePath(), e);
        }
    }

    private void run() {
        // A dialog is shown only in foreground mode, which needs mContext to be an Activity; a
        // failing cast is caught and logged.
        boolean showDialog = !mBuilder.mRunInBackground;
        if (showDialog) {
            try {
                ((Activity) mBuilder.mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPDialog = new ProgressDialog(mBuilder.mContext);
                        mPDialog.setMessage("Téléchargement des photos" + mBuilder.mDialogMessageDetail);
                        mPDialog.setIndeterminate(true);
                        mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mPDialog.setProgressPercentFormat(null);
                        mPDialog.setCancelable(false);
                        mPDialog.show();
                    }
                });
            } catch (Exception e) {
                Logger.e(TAG, "unable to display progress dialog", e);
            }
        }
        // Works on a copy so removing items leaves the caller's list alone; mList keeps the total.
        mWorkingList = new ArrayList<>(mBuilder.mList);
        mCountDone = 0;
        updateNextPhoto();
    }

    protected void updateNextPhoto() {
        if (mWorkingList.size() > 0) {
            boolean showDialog = !mBuilder.mRunInBackground;
            if (showDialog) {
                try {
                    ((Activity) mBuilder.mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mBuilder.mRunInBackground) {
                                mPDialog.setIndeterminate(false);
                                mPDialog.setMax(mBuilder.mList.size());
                                // Progress is total minus remaining; for example, 5 objects with 3
                                // left gives 2.
                                int progress = mBuilder.mList.size() - mWorkingList.size();
                                Logger.d(TAG, "progress : " + progress);
                                mPDialog.setProgress(progress);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e(TAG, "unable to update progress dialog", e);
                }
            }
            // Always the head; it is removed only once its file is done.
            getPictureUrl(mWorkingList.get(0));
        } else {
            if (!mBuilder.mRunInBackground) {
                mPDialog.dismiss();
            }
            if (mBuilder.mCb != null) {
                // The callback receives a one-element array holding true.
                mBuilder.mCb.run(new Object[]{true});
            }
        }
    }

    protected void downloadObjectPhoto(final ObjectWithPicture object) {
        String url = object.getPictureUrl();

        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                fileProcessDone();
            }
        };

        File directory = getFilePath(object);
        File targetFile = getTargetFile(object);
        // The old file is deleted first, so an object whose picture is gone on the server keeps no
        // stale file.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        // A missing directory, a missing URL or a URL containing "_notfound" skips the download
        // but still counts the object as done.
        if (directory == null || url == null || url.indexOf("_notfound") != -1) {
            Logger.d(TAG, "server replied : no picture available for this object");
            fileProcessDone();
        } else {

            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The download's callback calls fileProcessDone, which continues the chain.
            new DownloadTask.Builder(mBuilder.mContext)
                    .setUrl(url)
                    .setProgressMessage("Téléchargement de la photo")
                    .setQuiet(true)
                    .setTargetFile(targetFile)
                    .setCallBack(callBack)
                    .run();
        }
    }

    /**
     * Removes the head, raises the count, reports "detail : done/total" and then starts the next
     * object.
     */
    private void fileProcessDone() {
        mWorkingList.remove(0);
        mCountDone++;
        if (mBuilder.mCommunicator != null) {
            mBuilder.mCommunicator.onUpdate(mBuilder.mDialogMessageDetail + " : " + mCountDone + "/" + mBuilder.mList.size());
        }
        updateNextPhoto();
    }
}
