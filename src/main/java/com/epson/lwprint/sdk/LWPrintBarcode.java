package com.epson.lwprint.sdk;

import android.graphics.Bitmap;

import com.epson.lwprint.sdk.barcode.BarcodeGenerator;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorCODE128;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorCODE39;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorITF;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorJAN;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorNW7;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorUPCA;
import com.epson.lwprint.sdk.barcode.BarcodeGeneratorUPCE;

/**
 * LWPrintBarcode allows you to create barcodes from text in various 1-D formats.
 *
 */
public class LWPrintBarcode {

	/**
	 * Specifies the type of barcode(1-D) you would like created.
	 */
	public enum Type {
		/**
		 * JAN-13 barcode.
		 */
		JAN13,

		/**
		 * JAN-8 barcode.
		 */
		JAN8,

		/**
		 * NW-7 barcode.
		 */
		NW7,

		/**
		 * UPC-A barcode.
		 */
		UPCA,

		/**
		 * ITF barcode.
		 */
		ITF,

		/**
		 * UPC-E barcode.
		 */
		UPCE,

		/**
		 * CODE39 barcode.
		 */
		CODE39,

		/**
		 * CODE128 barcode.
		 */
		CODE128
	}

	/**
	 * Specifies the width of the barcode. "Small" is the narrowest, "Large" is the widest.
	 */
	public enum Width {
		Small,

		Standard,

		Large
	}

	/**
	 * Specifies the ratio of fine/thick lines of the barcode.
	 */
	public enum Ratio {
		Small,

		Medium,

		Large
	}

	/**
	 * Outputs 1-D barcodes as a Bitmap.
	 * @param data The value to turn into a barcode
	 * @param type Specify the type of barcode to create
	 * @param width A Width describing the width of the barcode lines & spaces
	 * @param ratio The ratio of fine/thick lines
	 * @param bShowText true to show the characters on the barcode
	 * @param bCheckDigit true to add a check digit
	 * @param outLineHeight Value of ratio of all outline height
	 * @param lineHeight Value of bar code length
	 * @return Returns a Bitmap with barcode on success, null on failure
	 */
	public static Bitmap makeCode(byte[] data, Type type, LWPrintBarcode.Width width, LWPrintBarcode.Ratio ratio,
								  boolean bShowText, boolean bCheckDigit, int outLineHeight, int lineHeight) {
		BarcodeGenerator generator;
		// Each barcode type maps to exactly one generator; the JAN generator covers both the 13
		// and 8 digit forms.
		switch (type) {
		case JAN13:
			generator = new BarcodeGeneratorJAN(BarcodeGeneratorJAN.JANType.JAN13);
			break;

		case JAN8:
			generator = new BarcodeGeneratorJAN(BarcodeGeneratorJAN.JANType.JAN8);
			break;

		case NW7:
			generator = new BarcodeGeneratorNW7();
			break;

		case UPCA:
			generator = new BarcodeGeneratorUPCA();
			break;

		case ITF:
			generator = new BarcodeGeneratorITF();
			break;

		case UPCE:
			generator = new BarcodeGeneratorUPCE();
			break;

		case CODE39:
			generator = new BarcodeGeneratorCODE39();
			break;

		case CODE128:
			generator = new BarcodeGeneratorCODE128();
			break;

		// Reached only if a new Type value is added without a case here, or for a null type, which
		// instead throws before the switch.
		default:
			// Failure: unknown
			return null;
		}

		// All validation of the data and sizes is left to the generator; a false result gives null
		// rather than a partial image.
		if (!generator.setParameters(data, width, ratio, bShowText, bCheckDigit, outLineHeight, lineHeight)) {
			// Failure: setParameters failed
			return null;
		}

		return generator.makeImage();
	}
}
