package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served
 * here). Nothing is sent anywhere: log lines, custom keys and the user id are written to the
 * Android log under the tag "Crashlytics", and the keys are kept in memory for the process.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message + " " + customKeys + (userId != null ? " user=" + userId : ""));
    }

    public void setCustomKey(String key, String value) {
        if (value == null) {
            customKeys.remove(key);
        } else {
            customKeys.put(key, value);
        }
        Log.d(TAG, "key " + key + " = " + value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.d(TAG, "user = " + identifier);
    }
}
