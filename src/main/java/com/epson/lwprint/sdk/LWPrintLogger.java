/*
 * Writes log lines through android.util.Log, using the calling class's fully qualified name as the
 * tag and a prefix "at (File.java:N)" taken from the caller's stack frame. The overloads that take
 * a tag put that text into the message after the prefix, separated by a space, rather than using
 * it as the Log tag. Verbose and debug calls, and heap, which goes through v, are switched off by
 * ENABLE_LOGGING, while info, warning and error calls always write.
 */
package com.epson.lwprint.sdk;

import android.os.Debug;
import android.util.Log;

import java.util.Locale;

/**
 * Logger.
 */
public class LWPrintLogger {
	/**
	 * A compile-time false constant, so the body of every v and d overload is skipped; callers
	 * still build their message strings before the call.
	 */
	private static final boolean ENABLE_LOGGING = false;

	public static void v(String message) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.v(getTag(stackTraceElement), getHead(stackTraceElement) + message);
		}
	}

	public static void v(String message, Throwable tr) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.v(getTag(stackTraceElement), getHead(stackTraceElement) + message, tr);
		}
	}

	public static void v(String tag, String message) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.v(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message);
		}
	}

	public static void v(String tag, String message, Throwable tr) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.v(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message, tr);
		}
	}
	public static void d(String message) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.d(getTag(stackTraceElement), getHead(stackTraceElement) + message);
		}
	}

	public static void d(String message, Throwable tr) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.d(getTag(stackTraceElement), getHead(stackTraceElement) + message, tr);
		}
	}

	public static void d(String tag, String message) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.d(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message);
		}
	}

	public static void d(String tag, String message, Throwable tr) {
		if(ENABLE_LOGGING) {
			StackTraceElement stackTraceElement = getStackTrace(2);
			Log.d(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message, tr);
		}
	}
	/**
	 * Unlike v and d, the i, w and e overloads ignore ENABLE_LOGGING and always reach Log.
	 */
	public static void i(String message) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.i(getTag(stackTraceElement), getHead(stackTraceElement) + message);
	}

	public static void i(String message, Throwable tr) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.i(getTag(stackTraceElement), getHead(stackTraceElement) + message, tr);
	}

	public static void i(String tag, String message) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.i(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message);
	}

	public static void i(String tag, String message, Throwable tr) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.i(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message, tr);
	}

	public static void w(String message) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.w(getTag(stackTraceElement), getHead(stackTraceElement) + message);
	}

	public static void w(String message, Throwable tr) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.w(getTag(stackTraceElement), getHead(stackTraceElement) + message, tr);
	}

	public static void w(String tag, String message) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.w(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message);
	}

	public static void w(String tag, String message, Throwable tr) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.w(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message, tr);
	}

	public static void e(String message) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.e(getTag(stackTraceElement), getHead(stackTraceElement) + message);
	}

	public static void e(String message, Throwable tr) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.e(getTag(stackTraceElement), getHead(stackTraceElement) + message, tr);
	}

	public static void e(String tag, String message) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.e(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message);
	}

	public static void e(String tag, String message, Throwable tr) {
		StackTraceElement stackTraceElement = getStackTrace(2);
		Log.e(getTag(stackTraceElement), getHead(stackTraceElement) + tag + " " + message, tr);
	}

	/**
	 * Converts the three native heap sizes from bytes to kilobytes by integer division, so
	 * 1,536,000 bytes gives 1500kb. Because it logs through v, the frame picked is heap's own, and
	 * nothing is written while ENABLE_LOGGING is false.
	 */
	public static void heap() {
		v("heap : Free=" + Long.toString(Debug.getNativeHeapFreeSize()/1024) +
				"kb" + ", Allocated=" + Long.toString(Debug.getNativeHeapAllocatedSize()/1024) +
				"kb" + ", Size=" + Long.toString(Debug.getNativeHeapSize()/1024) +
				"kb");
	}

	/**
	 * get stackTrace.
	 */
	private static StackTraceElement getStackTrace(int depth) {
		// The Throwable is created here, so element 0 is this method, element 1 the public logging
		// method and element 2 the code that called it.
		StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
		return stackTraceElements[depth];
	}

	/**
	 * get TAG.
	 */
	private static String getTag(StackTraceElement stackTraceElement) {
		return stackTraceElement.getClassName();
	}

	/**
	 * get HEAD.
	 */
	private static String getHead(StackTraceElement stackTraceElement) {
		// A fixed locale keeps number formatting independent of the device's default locale.
		return String.format(Locale.JAPANESE, "at (%s:%d)", stackTraceElement.getFileName(),
				stackTraceElement.getLineNumber());
	}

}
