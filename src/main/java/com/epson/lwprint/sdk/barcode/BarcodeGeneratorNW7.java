/*
 * Validates and prepares NW-7 data. checkParameters requires 2 to 128 bytes: the first and last
 * byte must each be one of A–D, and the inner bytes must come from the digits and - . $ / + :.
 * fillCheckDigit can insert a check digit just before the final character.
 */
package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorNW7 extends BarcodeGenerator {
    @Override
    protected boolean checkParameters(byte[] barcode, LWPrintBarcode.Width narrowbarWidth, LWPrintBarcode.Ratio broadbarRatio, boolean showDigit, boolean withHRI, int height, int hri_size) {
        if (barcode.length > 128) {
            return false;
        }
        if (barcode.length < 2) {
            return false;
        }

        // The inner part leaves out both end characters, so a 2-byte input gives an empty array
        // here.
        byte[] subCode = new byte[barcode.length - 2];
        System.arraycopy(barcode, 1, subCode, 0, subCode.length);
        if(!checkCompositionOfCode(subCode,"0123456789-.$/+:")) {
            return false;
        }

        if(!checkCompositionOfCode(new byte[]{barcode[0]}, "ABCD")) {
            return false;
        }

        if(!checkCompositionOfCode(new byte[]{barcode[barcode.length-1]}, "ABCD")) {
            return false;
        }

        return true;
    }

    @Override
    protected LWPrintBarcode.Type getType() {
        return LWPrintBarcode.Type.NW7;
    }

    @Override
    protected byte[] fillCheckDigit(byte[] data, boolean withCheckDigit){
        if(withCheckDigit) {
            // The array grows by one and the last character moves to the new end. A space holds
            // the freed slot while getCheckDigit runs, and the digit is then stored there, so
            // "A123B" becomes "A123xB" with x the computed digit.
            data = Arrays.copyOf(data, data.length + 1);
            data[data.length - 1] = data[data.length - 2];
            data[data.length - 2] = 0x20;
            byte checkDigit = getCheckDigit(data, getTypeIndex(getType()));
            data[data.length - 2] = checkDigit;
        }

        return data;
    }
}
