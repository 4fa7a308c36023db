/*
 * Wraps android.util.Log under one fixed tag and prefixes each message with the caller's tag and a
 * " - " separator. Error calls, and d when asked to, also prepend the current time formatted by
 * TypeConverter.dateToDbString.
 */
package fr.pelbedex.netrestometier;

import android.util.Log;

import java.util.Date;

public class Logger {


    public static void e(String TAG, String errMsg) {


        Log.e("NetrestoHACCP", getDate() + TAG + getSeparator() + errMsg);
    }

    public static void e(String TAG, String errMsg, Throwable error) {
        Log.e("NetrestoHACCP", getDate() + TAG + getSeparator() + errMsg, error);
    }

    public static void d(String TAG, String msg) {

        Log.d("NetrestoHACCP", TAG + getSeparator() + msg);
    }

    public static void d(String TAG, String msg, boolean addDate) {
        if (addDate) {
            Log.d("NetrestoHACCP", getDate() + TAG + getSeparator() + msg);
        } else {
            d(TAG, msg);
        }
    }

    /**
     * Returns the formatted time already followed by the separator, so callers put it directly
     * before the tag.
     */
    private static String getDate() {
        return TypeConverter.dateToDbString(new Date()) + getSeparator();
    }

    public static void w(String TAG, String errMsg) {

        Log.d("NetrestoHACCP", TAG + getSeparator() + errMsg);
    }

    private static String getSeparator() {
        return " - ";
    }
}
