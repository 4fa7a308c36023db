package fr.pelbedex.netrestometier;

import android.content.Context;
import android.widget.Toast;

/**
 * Short helpers to show a toast; debug toasts only show when the application runs in debug mode.
 */
public class Toaster {

    public static void message(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void messageLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void debug(Context context, String message) {
        HaccpApplication application = HaccpApplication.getInstance();
        if (application != null && application.isDebug()) {
            message(context, message);
        } else {
            Logger.d("Toaster", message);
        }
    }
}
