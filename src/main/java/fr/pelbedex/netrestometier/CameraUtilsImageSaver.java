package fr.pelbedex.netrestometier;

import android.os.AsyncTask;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;

/**
 * Writes a picture taken by the camera to its file off the UI thread, then gives the callback the
 * CameraPhoto (index 0) and a new photo id (index 1), on the UI thread.
 */
public class CameraUtilsImageSaver extends AsyncTask<byte[], Void, CameraPhoto> {

    private File file;
    private int orientation;
    private CallBack callBack;

    @Override
    protected CameraPhoto doInBackground(byte[]... params) {
        File tmpDir = GlobalSettings.getStoragePath("tmp");
        File tmpFile = new File(tmpDir, "img_tmp_" + System.currentTimeMillis() + ".jpg");

        CameraUtils.generateFile(params[0], tmpFile, file, orientation);

        CameraPhoto photo = new CameraPhoto();
        photo.setFile(file);
        return photo;
    }

    @Override
    protected void onPostExecute(CameraPhoto photo) {
        Long photoId = DateUtils.getUniqueCurrentTimeMS();
        if (callBack != null) {
            callBack.run(new Object[]{photo, photoId});
        }
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
