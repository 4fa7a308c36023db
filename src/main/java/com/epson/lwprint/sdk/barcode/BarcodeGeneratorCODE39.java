/*
 * CODE39 variant: accepts 1 to 128 of the 43 listed characters and frames them in '*' start and
 * stop characters, with an optional check digit before the stop; the caption shows the whole
 * framed text.
 */
package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

public class BarcodeGeneratorCODE39 extends BarcodeGenerator{
	@Override
	protected LWPrintBarcode.Type getType() {
		return LWPrintBarcode.Type.CODE39;
	}

	@Override
	protected byte[] fillCheckDigit(byte[] str, boolean withCheckDigit) {
		int capacity = str.length + (withCheckDigit ? 3 : 2);
		byte[] result = new byte[capacity];
		System.arraycopy(str, 0, result, 1, str.length);
		result[0] = '*';
		result[result.length-1] = '*';
		if (withCheckDigit){
			// Fills the reserved slot before the native call sees the array: "AB" becomes "*AB *",
			// then the digit replaces the space.
			result[result.length-2] = ' ';
			byte checkDigit = getCheckDigit(result, getTypeIndex(getType()));
			result[result.length-2] = checkDigit;
		}
		return result;
	}

	@Override
	protected boolean checkParameters(byte[] str, LWPrintBarcode.Width widthRatio, LWPrintBarcode.Ratio ratio, boolean showHRI, boolean withCheckDigit, int height, int resolution) {
		if (str.length > 128 || str.length == 0) return false;
		if (!checkCompositionOfCode(str, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%")) return false;
		return true;
	}
}
