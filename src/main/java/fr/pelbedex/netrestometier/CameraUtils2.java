package fr.pelbedex.netrestometier;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import fr.pelbedex.netrestometier.views.CameraPreview;

/**
 * Camera helpers that need a context: focusing the preview on a touch.
 */
public class CameraUtils2 {

    private static CameraUtils2 instance;

    public static CameraUtils2 getInstance(Context context) {
        if (instance == null) {
            instance = new CameraUtils2();
        }
        return instance;
    }

    /**
     * A touch on the preview starts an auto focus, when the camera supports it.
     */
    public void focusOnTap(final CameraPreview preview) {
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                Camera camera = preview.getCamera();
                if (camera == null) {
                    return false;
                }
                try {
                    camera.cancelAutoFocus();
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera cam) {
                            Logger.d("CameraUtils2", "focus " + (success ? "done" : "failed"));
                        }
                    });
                } catch (RuntimeException e) {
                    Logger.e("CameraUtils2", "unable to focus", e);
                }
                return true;
            }
        });
    }
}
