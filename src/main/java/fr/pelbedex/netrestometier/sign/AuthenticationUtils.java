/*
 * Lazily created singleton that keeps the first context passed to getInstance, cast to Activity;
 * later calls ignore their argument.
 */
package fr.pelbedex.netrestometier.sign;

import android.app.Activity;
import android.content.Context;

public class AuthenticationUtils {
    private static AuthenticationUtils instance;
    private Context context;
    private Activity activity;

    public static AuthenticationUtils getInstance(Context c) {
        if(instance == null) {
            instance = new AuthenticationUtils(c);
        }
        return instance;
    }
    public AuthenticationUtils(Context c) {
        activity = (Activity) c;
        context = c;
    }
}
