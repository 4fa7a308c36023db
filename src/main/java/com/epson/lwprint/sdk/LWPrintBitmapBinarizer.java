package com.epson.lwprint.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Map;

/**
 * Static class allowing convenient access to the native calls needed for binarization.
 *
 * Functions for image binarizing.
 *
 */
public class LWPrintBitmapBinarizer {

	/**
	 * Use default table
	 */
	public static Boolean useDefaultTable = true;

	/**
	 * Low speed setting
	 */
	public static Boolean isLowSpeed = false;

	/**
	 * Tape width used to select the lookup table.
	 * Default value is 5.
	 */
	public static int tapeWidth = 5;

	/**
	 * Value according to type of tape<br />
	 * Default value is 0.
	 * @see LWPrintTapeKind
	 */
	public static int tapeKind = 0;

	/**
	 * It's the model number of printer required to select the lookup table.
	 */
	static private int modelNumber = 1001;

	// No lookup table until one is selected
	static private byte[] lookUpTable = null;

	// The table given to setLookupTable, used while the default table is off
	static private byte[] suppliedLookUpTable = null;

	static {
		System.loadLibrary("LWPrint");
	}

	/**
	 * Resize the image and binarize it by threshold
	 */
	static public Bitmap convertByThreshold(Bitmap orgBmp, int width, int height, int targetWidth, int targetHeight) {

		// Resize bitmap
		Bitmap resizedBmp = convertBitmapSize(orgBmp, width, height);

		// Call C++ implementation for binarization
		boolean result = nativeConvertByThreshold(resizedBmp, targetWidth, targetHeight);

		// Return the resized bitmap
		if(!result) return null ;
		// A false native result discards the resized bitmap and returns null.
		return resizedBmp ;

	}

	static private native boolean nativeConvertByThreshold(Bitmap resizedBmp, int width, int height);

	static public Bitmap convertByDither(Bitmap orgBmp, int width, int height, int targetWidth) {
		// The lookup table is chosen again on every call so changes to the static settings take
		// effect on the next conversion.
		setLut();

		// Resize bitmap
		Bitmap resizedBmp = convertBitmapSize(orgBmp, width, height);

		// Call C++ implementation for binarization
		boolean result = nativeConvertByDither(resizedBmp, targetWidth, lookUpTable);

		// Return the resized bitmap
		if(!result) return null ;
		return resizedBmp ;

	}

	static public Bitmap convertByScreen(Bitmap orgBmp, int width, int height, int targetWidth) {
		setLut();

		// Resize bitmap
		Bitmap resizedBmp = convertBitmapSize(orgBmp, width, height);

		// Call C++ implementation for binarization
		boolean result = nativeConvertByScreen(resizedBmp, targetWidth, lookUpTable);

		// Return the resized bitmap
		if(!result) return null ;
		return resizedBmp ;

	}

	static private native boolean nativeConvertByDither(Bitmap resizedBmp, int width, byte[] lut);
	static private native boolean nativeConvertByScreen(Bitmap resizedBmp, int width, byte[] lut);

	/**
	 * Re-size bitmap
	 */
	static private Bitmap convertBitmapSize(Bitmap orgBmp, int mipWidth, int mipHeight) {

		// Don't allow zero dimensions
		if((mipWidth == 0) || (mipHeight == 0))
			return null ;

		// Resize bitmap
		RectF srcRect = new RectF(0, 0, orgBmp.getWidth(), orgBmp.getHeight());
		// The image is stretched to fill the target size without keeping its aspect ratio.
		RectF dstRect = new RectF(0, 0, mipWidth, mipHeight);

		Matrix matrixMipmapping = new Matrix();
		matrixMipmapping.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);

		Bitmap resizedBmp = Bitmap.createBitmap(mipWidth, mipHeight, Bitmap.Config.ARGB_8888);
		Canvas canvasMipmapping = new Canvas(resizedBmp);
		// The canvas is filled white first so transparent parts of the source binarize as white
		// rather than black.
		canvasMipmapping.drawColor(0xffffffff);
		canvasMipmapping.drawBitmap(orgBmp, matrixMipmapping, new Paint());

		return resizedBmp ;
	}

	/**
	 * Set Lut (Lookup table)
	 * Specify lut(lookup table) for binarizing. Ignored while the default table is used.
	 * @param lut Lookup table for bitmap during binarizing.
	 */
	static public void setLookupTable(byte[] lut) {
		// While the default table is in use, a supplied table is ignored, not stored for later.
		if (useDefaultTable == false) {
			suppliedLookUpTable = lut;
		}
	}

	/**
	 * Set the model number of printer required to select the lookup table.
	 */
	public static void setModelNumber(int model) {
		modelNumber = model;
	}

	/**
	 * Set the model number of printer required to select the lookup table from usbmdl.
	 * @param usbmdl model identifier of the printer
	 */
	public static void setModelNumberFromUsbmdl(String usbmdl) {
		String tmp = null;
		Map<String, String> parameterList = null;
		String usbmdlName = usbmdl;
		LWPrintProductInformation info = new LWPrintProductInformation();

		parameterList = info.getInformation(usbmdlName);

		// With no product information the previous model number is kept.
		if (parameterList == null || parameterList.size() == 0) {
			return;
		}
		tmp = parameterList.get("Model Number");
		if (tmp != null) {
			try {
				modelNumber = Integer.parseInt(tmp);
			} catch (NumberFormatException e) {
				// keep the previous model number
			}
		}
	}

	static private void setLut() {
		// With the default table off, a table set through setLookupTable is used, else the table
		// for the tape parameters; with it on, the table by model and speed.
		if (useDefaultTable == false && suppliedLookUpTable != null) {
			lookUpTable = suppliedLookUpTable;
		} else if (useDefaultTable == false) {
            lookUpTable = LWPrintLookUpTable.getLutWithParameters(modelNumber, isLowSpeed, tapeKind, tapeWidth);
		}else {
			lookUpTable = LWPrintLookUpTable.getLut(modelNumber, isLowSpeed);
		}
	}
}
