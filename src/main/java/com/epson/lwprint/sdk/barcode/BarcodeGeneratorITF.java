/*
 * Validates and prepares digit-only data for the ITF barcode type. checkParameters accepts 1 to
 * 128 ASCII digits. fillCheckDigit then pads the data to the even length ITF encodes in pairs, and
 * adds a check digit when one is requested.
 */
package com.epson.lwprint.sdk.barcode;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorITF extends BarcodeGenerator {
    @Override
    protected boolean checkParameters(byte[] barcode, LWPrintBarcode.Width narrowbarWidth, LWPrintBarcode.Ratio broadbarRatio, boolean showDigit, boolean withHRI, int height, int hri_size) {
        if (barcode.length > 128 || barcode.length == 0) {
            return false;
        }
        if (!checkCompositionOfCode(barcode, "1234567890")) {
            return false;
        }

        return true;
    }

    @Override
    protected LWPrintBarcode.Type getType() {
        return LWPrintBarcode.Type.ITF;
    }

    @Override
    protected byte[] fillCheckDigit(byte[] data, boolean withCheckDigit){
        // A leading '0' is added when needed so the final length is even. With a check digit,
        // "1234" becomes "01234" and then six characters; without one, "123" becomes "0123".
        if((withCheckDigit && data.length % 2 == 0) || (!withCheckDigit && data.length % 2 == 1)){
            byte[] padded_ITF = new byte[data.length + 1];
            System.arraycopy(data, 0, padded_ITF, 1, data.length);
            padded_ITF[0] = '0';
            data = padded_ITF;
        }
        if(withCheckDigit) {
            data = Arrays.copyOf(data, data.length + 1);
            // A space holds the new last slot while getCheckDigit reads the array, and the
            // computed digit then replaces it.
            data[data.length - 1] = 0x20;
            byte checkdigit = getCheckDigit(data, getTypeIndex(getType()));
            data[data.length - 1] = checkdigit;
        }
        return data;
    }
}
