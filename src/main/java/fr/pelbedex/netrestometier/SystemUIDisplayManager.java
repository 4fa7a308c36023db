package fr.pelbedex.netrestometier;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars of an activity (immersive sticky mode).
 */
public class SystemUIDisplayManager {

    private final Activity activity;

    public SystemUIDisplayManager(Activity activity) {
        this.activity = activity;
    }

    public void hideSystemUI() {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
