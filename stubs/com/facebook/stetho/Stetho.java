package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's Stetho debug bridge (com.facebook.stetho:stetho is not served here).
 * It only records that the dev-context start-up asked for the bridge; nothing is exposed to a
 * desktop browser.
 */
public class Stetho {

    private static final String TAG = "Stetho";

    public static void initializeWithDefaults(Context context) {
        Log.i(TAG, "debug bridge requested for " + context.getPackageName() + " (stand-in: not available)");
    }
}
