package com.epson.lwprint.sdk;

import android.content.Context;
import android.util.Log;

import com.epson.lwprint.sdk.android.androidcore.PrintController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * LWPrint is the entry point for printing to LabelWorks printers. It:
 *
 * 1. Holds the information of the selected printer
 * 2. Gathers status and device information from the printer
 * 3. Creates label print jobs from a data provider
 * 4. Prints, feeds, resumes and cancels
 *
 */
public class LWPrint {

	private final String TAG = getClass().getSimpleName();

	static {
		// The native library must be loaded before any native method of this class runs, so it is
		// loaded once when the class is first used.
		System.loadLibrary("LWPrint");
	}

	// listener functions for LWPrint licensee:
	LWPrintCallback listener = null;

	private LWPrintDataProvider provider = null;

	/**
	 * Returns the SDK version as a String
	 * @return String representation of the SDK version
	 */
	public static final String getVersion() {
		return LWPrintProductInformation.getVersion();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Return the callback
	 * @return LWPrintCallback instance
	 */
	public LWPrintCallback getCallback() {
		return listener;
	}

	/**
	 * Allow the library to call the printcallback interface
	 * @param callback A class to handle callbacks from this library
	 */
	public void setCallback(final LWPrintCallback callback) {
		this.listener = callback;
	}

	/**
	 * The print controller is created and given this instance as its caller before the context is
	 * set, so every public constructor goes through here.
	 */
	private LWPrint() {
		_printController = new PrintController();
		_printController.setCaller(this);

		Log.i("Print SDK", "Copyright (C) Sample Devices Inc. 2013-2015. All rights reserved.");
	}

	/**
	 * Create a LWPrint object
	 * @param context An Android application context
	 */
	public LWPrint(Context context) {
		this();
		this.context = context;
	}

	/**
	 * Gets the printing progress
	 * @return Progress of print
	 */
	public float getProgressOfPrint() {
		return _printController.getProgressOfPrint();
	}

	/**
	 * Get information on the page that is currently printing
	 * @return The page number reported by the print controller
	 */
	public int getPageNumberOfPrinting() {
		// Status and device queries are serialized on this instance so two threads never query the
		// controller at once.
		synchronized (this) {
			return _printController.getPageNumberOfPrinting();
		}
	}

	Map<String, String> _printerInfo;

	/**
	 * Returns the information of LabelWorks printer which is discovered and selected
	 * @return Map of LabelWorks device details
	 */
	public Map<String, String> getPrinterInformation() {
		return _printerInfo;
	}

	/**
	 * Set properties of a printer to allow print.
	 * @param printerInfo Map of printer info
	 */
	public void setPrinterInformation(Map<String, String> printerInfo) {
		_printController.setPrinterInformation(printerInfo);
		// The stored map is read back from the controller rather than kept from the argument, so
		// it reflects whatever the controller accepted, possibly null.
		_printerInfo = _printController.getPrinterInformation();
		if (null != _printerInfo) {
			LWPrintLogger.d(TAG, "setPrinterInformation: " + _printerInfo.toString());
		}
	}

	Context context;

	// initialize properties necessary for using this class:
	Map<String, Integer> mapPrinterStatus = null;

	private boolean _cancelRequest = false;

	PrintController _printController;

	/**
	 * Prints the data provided by the LWPrintDataProvider.  The result of this call will pass through your
	 * callback.  Nothing is done while a print is already in progress.
	 * @param dataProvider A data source for LWPrint
	 * @param parameterList A parameter set for configuring print
	 */
	public void doPrint(LWPrintDataProvider dataProvider, Map<String, Object> parameterList) {
		// A null parameter map ends the call silently, and no callback is made.
		if (parameterList == null) {
			return;
		}

		// A second print while one is running is dropped without a callback.
		if (_printController.isPrinting()) {
			return;
		}

		this.provider = dataProvider;
		LWPrintFormDraw form = new LWPrintFormDraw(dataProvider);

		int width = 0;

		if (parameterList.containsKey("ParameterKeyTapeWidth")) {
			Object val = parameterList.get("ParameterKeyTapeWidth");
			if (val instanceof Integer) {
				// A missing or non-Integer tape width leaves width at 0, which the range check
				// below then replaces with the default.
				width = (Integer) val;
			}
		}

		form.setTapeWidth(width);
		// Fall back to the default tape width when the given one is out of range
        if (form.getTapeWidth() < 1 || form.getTapeWidth() > 7) {
            form.setTapeWidth(5);
        }

		// Resolution comes from the product information of the current printer, so
		// setPrinterInformation should be called before printing.
		form.setResolution(getResolution());

		_printController.setDrawCallback(form);
		// The delegate is set on every call so a callback changed after an earlier call is the one
		// that receives results.
		_printController.setDelegate(listener);

		_printController.doPrint(parameterList);
	}

	/**
	 * Feeds the tape.  The result of this call will pass through your callback.
	 * @param feedAmount Amount of tape to feed
	 */
	public void doTapeFeed(int feedAmount) {
		_printController.setDelegate(listener);
		_printController.doTapeFeed(feedAmount);
	}

	/**
	 * Attempts to resume a print if it was previously suspended.  The result of this call
	 * will pass through your callback.
	 */
	public void resumeOfPrint() {
		_printController.setDelegate(listener);
		_printController.resumeOfPrint();
	}

	/**
	 * Attempts to cancel a print in progress.  The result of this call will pass through your callback.
	 */
	public void cancelPrint() {
		_printController.setDelegate(listener);
		_printController.cancelPrint();
	}

	/**
	 * Returns status information about connected printer
	 * @return Map containing status information
	 */
	public Map<String, Integer> fetchPrinterStatus() {
		synchronized (this) {
			return _printController.fetchPrinterStatus();
		}
	}

	/**
	 * Retrieves static information from the connected printer.
	 * @return Map containing static printer detail information
	 */
	public Map<String, String> getDeviceInformation() {
		synchronized (this) {
			return _printController.getDeviceInformation();
		}
	}

	/**
	 * Return the tape width found in the status, as an integer.  Values outside -1..11 are reported as 0,
	 * a missing value as -2.
	 * @return Integer tape width value
	 */
	public int getTapeWidthFromStatus(Map<String, Integer> status) {
		// Starts at -2 so a null map or a missing or null entry reports -2; only a value read from
		// the map goes through the range check.
		int tapeWidth = -2;

		if (status != null) {
			if (status.containsKey("StatusKeyTapeWidth") && (status.get("StatusKeyTapeWidth") != null)) {
				tapeWidth = status.get("StatusKeyTapeWidth");
				// Only -1 through 11 pass; for example 12 or -5 become 0.
				if ((tapeWidth < -1) || (tapeWidth > 11)) {
					tapeWidth = 0;
				}
			}
		}
		LWPrintLogger.d(TAG, "getTapeWidthFromStatus(): " + tapeWidth);
		return tapeWidth;
	}

	/**
	 * Return the kind of tape found in the status.  Only the value 0 is passed through; any other value
	 * is reported as 0.
	 * @return Integer tape kind
	 */
	public int getTapeKindFromStatus(Map<String, Integer> status) {
		int tapeKind = 0;

		if (status != null) {
			if (status.containsKey("TR") && (status.get("TR") != null)) {
				tapeKind = status.get("TR");
			}
		}
		// Every value becomes 0, so this method always returns 0.
		if (tapeKind != 0) {
			tapeKind = 0;
		}
		LWPrintLogger.d(TAG, "getTapeKindFromStatus(): " + tapeKind);
		return tapeKind;
	}

	/**
	 * Returns the LWPrintDeviceError associated with a status returned from
	 * fetchPrinterStatus()
	 * @param status Map containing status information returned from fetchPrinterStatus()
	 * @return Error code, a value from LWPrintDeviceError.
	 */
	public int getDeviceErrorFromStatus(Map<String, Integer> status) {
		// The controller is asked twice, once for the log and once for the result.
		LWPrintLogger.d(TAG, "getDeviceErrorFromStatus(): " + _printController.getDeviceErrorFromStatus(status));
		return _printController.getDeviceErrorFromStatus(status);
	}

	/**
	 * Gets data from the product information according to usbmdl information.
	 * Gets kind of tape from it and converts it to a list.
	 * @return Kind of tape.
	 */
	public List<Integer> getKindOfTape() {
		String kind = null;
		Map<String, String> parameterList = null;
		// With no usbmdl known, the empty string is used for the product lookup.
		String usbmdl = "";

		if ((_printerInfo != null) && _printerInfo.containsKey("usbmdl") && (_printerInfo.get("usbmdl") != null)) {
			usbmdl = _printerInfo.get("usbmdl");
		}
		LWPrintProductInformation info = new LWPrintProductInformation();

		parameterList = info.getInformation(usbmdl);
		if (parameterList != null) {
			kind = parameterList.get("Kind of Tape");
		}

		List<Integer> list = new ArrayList<Integer>();
		if (kind != null) {
			// A comma separated list like "0,1,x" yields [0, 1]; an entry that does not parse is
			// dropped, and no entry yields an empty list, never null.
			String[] kindArray = kind.split(",");
			for (int i = 0; i < kindArray.length; i++) {
				try {
					list.add(Integer.valueOf(kindArray[i]));
				} catch (NumberFormatException e) {
					// skip entries that are not numbers
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Get label printer model name
	 */
	public String getModelName() {
		if (_printerInfo != null) {
			return _printerInfo.get("usbmdl");
		} else {
			return null;
		}
	}

	// Non-public jni method to get the name of the model
	private static native String getModelNameFromJNI();

	/**
	 * Get resolution of label printer, 360 if unknown
	 */
	public int getResolution() {
		int reso = 360;
		Map<String, String> parameterList = null;
		String usbmdl = "";

		if ((_printerInfo != null) && _printerInfo.containsKey("usbmdl") && (_printerInfo.get("usbmdl") != null)) {
			usbmdl = _printerInfo.get("usbmdl");
		}
		LWPrintProductInformation info = new LWPrintProductInformation();

		parameterList = info.getInformation(usbmdl);

		String reso_str = null;

		if (parameterList != null) {
			reso_str = parameterList.get("Resolution");
			if (reso_str != null) {
				// The parse is protected by try/catch.
				// And use default value if parse fails.
				try {
					// A missing or unparsable Resolution entry keeps 360.
					reso = Integer.parseInt(reso_str);
				} catch (NumberFormatException e) {
					reso = 360;
				}
			}
		}
		LWPrintLogger.d(TAG,"getResolution(): " + reso);
		return reso;
	}

	/**
	 * Check if label printer supports half-cut
	 * @return True if half-cut is supported
	 */
	public boolean isSupportHalfCut() {
		Map<String, String> parameterList = null;
		String usbmdl = "";

		if ((_printerInfo != null) && _printerInfo.containsKey("usbmdl") && (_printerInfo.get("usbmdl") != null)) {
			usbmdl = _printerInfo.get("usbmdl");
		}

		LWPrintProductInformation info = new LWPrintProductInformation();

		parameterList = info.getInformation(usbmdl);

		String support = null;

		boolean ret = false;

		if (null != parameterList) {
			support = parameterList.get("Halfcut");
			if (support != null) {
				// Only a case-insensitive "YES" counts as support; any other value, a missing
				// entry or no product information gives false.
				if ("YES".equalsIgnoreCase(support)) {
					ret = true;
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}
		}
		LWPrintLogger.d(TAG, "isSupportHalfCut(): " + ret);
		return ret;
	}

	/**
	 * Check if the printer supports low speed mode
	 * @return True if LowSpeed is found for the current printer
	 */
	public boolean isPrintSpeedSupport() {
		Map<String, String> parameterList = null;
		String usbmdl = "";

		if ((_printerInfo != null) && _printerInfo.containsKey("usbmdl") && (_printerInfo.get("usbmdl") != null)) {
			usbmdl = _printerInfo.get("usbmdl");
		}

		LWPrintProductInformation info = new LWPrintProductInformation();

		parameterList = info.getInformation(usbmdl);

		String lowSpeed = null;

		boolean ret = false;

		if (parameterList != null) {
			lowSpeed = parameterList.get("LowSpeed");
			if (lowSpeed != null) {
				// Same rule as half-cut: only a case-insensitive "YES" enables low speed.
				if ("YES".equalsIgnoreCase(lowSpeed)) {
					ret = true;
				} else {
					ret = false;
				}
			} else {
				ret = false;
			}
		}
		LWPrintLogger.d(TAG, "isPrintSpeedSupport(): " + ret);
		return ret;
	}

}
