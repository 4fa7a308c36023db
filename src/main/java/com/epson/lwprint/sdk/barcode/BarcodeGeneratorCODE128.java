/*
 * CODE128 variant: accepts 1 to 128 characters from a fixed set and always appends a native check
 * digit, whether or not one was asked for. The pattern comes from a CODE128-specific native
 * routine that takes only the ratio, and the check digit is left out of the printed caption.
 */
package com.epson.lwprint.sdk.barcode;

import android.graphics.Canvas;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorCODE128 extends BarcodeGenerator {

    @Override
    protected LWPrintBarcode.Type getType() {
        return LWPrintBarcode.Type.CODE128;
    }

    @Override
    protected byte[] fillCheckDigit(byte[] str, boolean withCheckDigit) {
        byte checkDigit = nativeGetCheckDigitCode128(str);
        // The result is one byte longer than the input, with the check digit last.
        byte[] result = Arrays.copyOf(str, str.length + 1);
        result[result.length - 1] = checkDigit;
        return result;
    }

    private native byte nativeGetCheckDigitCode128(byte[] data);

    @Override
    protected boolean checkParameters(byte[] str, LWPrintBarcode.Width widthRatio, LWPrintBarcode.Ratio ratio, boolean showHRI, boolean withCheckDigit, int height, int resolution) {
        if (str.length > 128 || str.length == 0) return false;
        if (!checkCompositionOfCode(str, " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_abcdefghijklmnopqrstuvwxyz{|}~\uC280\uC281\uC282\uC285\uC287\uC28B"))
            return false;
        return true;
    }

    @Override
    protected byte getCheckDigit(byte[] data, int typeIndex) {
        return nativeGetCheckDigitCode128(data);
    }

    @Override
    protected byte[] getBarcodeData(byte[] data, int typeIndex, int ratioIndex, boolean withCheckDigit) {
        return nativeGetBarcodeDataCode128(data, ratioIndex);
    }

    private native byte[] nativeGetBarcodeDataCode128(byte[] str, int ratioIndex);

    @Override
    protected void drawHRIText(Canvas canvas, String text, float textSize, float moduleLength, float margin) {
        // Drops the last character, the check digit added by fillCheckDigit, so the caption shows
        // only the input.
        super.drawHRIText(canvas, text.substring(0, text.length()-1), textSize, moduleLength, margin);
    }

}
