package fr.pelbedex.netrestometier.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;

import java.io.IOException;

/**
 * Live preview of a camera. The camera is opened on creation (isReady tells if that worked) and
 * released by stop(). A click on the action button takes a picture, which goes to the picture
 * callback; the button stays disabled until the caller enables it again.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private Camera camera;
    private final int cameraIdx;
    private final int rotation;
    private Camera.PictureCallback pictureCallback;
    private CallBack shotActionCb;

    /**
     * @param cameraIdx the camera to open, see getCarmeraIdx()
     * @param rotation  the rotation of the display, as a Surface.ROTATION_* value
     */
    public CameraPreview(Context context, int cameraIdx, int rotation) {
        super(context);
        this.cameraIdx = cameraIdx;
        this.rotation = rotation;
        try {
            camera = Camera.open(cameraIdx);
        } catch (RuntimeException e) {
            Logger.e(TAG, "unable to open camera " + cameraIdx, e);
            camera = null;
        }
        getHolder().addCallback(this);
    }

    /**
     * Index of the back camera, or of the first camera when there is none.
     */
    public static int getCarmeraIdx() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    public static Bitmap getPhotoBitmap(CameraPhoto photo, Integer width) {
        return CameraUtils.getPhotoBitmap(photo, width);
    }

    public boolean isReady() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * Called when a shot starts.
     */
    public void setShotActionCb(CallBack shotActionCb) {
        this.shotActionCb = shotActionCb;
    }

    public void setActionButton(final View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null) {
                    return;
                }
                button.setEnabled(false);
                if (shotActionCb != null) {
                    shotActionCb.run();
                }
                camera.takePicture(null, null, pictureCallback);
            }
        });
    }

    /**
     * Stops the preview and releases the camera.
     */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(getDisplayOrientation());
            camera.startPreview();
        } catch (IOException e) {
            Logger.e(TAG, "unable to start preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Logger.e(TAG, "unable to restart preview", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The owner releases the camera with stop().
    }

    /**
     * Turns the preview so that it is upright for the given display rotation.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIdx, info);
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
