package fr.pelbedex.netrestometier;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short user notifications shown at the bottom of the screen.
 */
public class NotificationUtil {

    public static void snack(Context context, View view, String message) {
        if (view == null || message == null) return;
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
