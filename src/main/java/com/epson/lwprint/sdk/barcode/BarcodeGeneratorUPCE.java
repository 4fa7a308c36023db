/*
 * Validates and lays out UPC-E barcodes from exactly 6 digits. fillCheckDigit computes a check
 * digit into mCheckDigit but returns the data unchanged. drawHRIText later prints a fixed "0", the
 * six digits, and that stored digit. Because the field is shared, fillCheckDigit must run before
 * drawHRIText on the same instance, and the digit drawn comes from the latest fillCheckDigit call.
 */
package com.epson.lwprint.sdk.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBarcode;

public class BarcodeGeneratorUPCE extends BarcodeGenerator {
    /**
     * Written by fillCheckDigit and read by drawHRIText. It stays 0 until fillCheckDigit runs.
     */
    private byte mCheckDigit;

    @Override
    protected boolean checkParameters(byte[] barcode, LWPrintBarcode.Width narrowbarWidth, LWPrintBarcode.Ratio broadbarRatio, boolean showDigit, boolean withHRI, int height, int hri_size) {
        if (barcode.length != 6) {
            return false;
        }
        if(!checkCompositionOfCode(barcode,"1234567890")) {
            return false;
        }
        return true;
    }

    @Override
    protected LWPrintBarcode.Type getType() {
        return LWPrintBarcode.Type.UPCE;
    }

    @Override
    protected float getLeftMargin(float narrowbarWidth){
        // The margin is the larger of 8 narrow bars and the text size, so the leading "0" box
        // never starts left of zero, because it is textSize wide and ends at the margin. For
        // example, a narrow bar of 2.0 with a text size of 20 gives 20.
        float temp = narrowbarWidth * 8;
        float textSize = getTextSize();
        return  Math.max(temp, textSize);
    }

    @Override
    protected byte[] fillCheckDigit(byte[] data, boolean withCheckDigit){
        // getCheckDigit receives the six digits with no placeholder slot, and withCheckDigit is
        // ignored.
        mCheckDigit = getCheckDigit(data, getTypeIndex(getType()));
        return data;
    }

    @Override
    protected void drawHRIText(Canvas canvas, String text, float textSize, float barcodeWidth, float narrowbarWidth) {
        float leftMargin = getLeftMargin(narrowbarWidth);
        float actualTextHeight = getActualTextHeight(textSize);
        float x,y,w;
        RectF rect = new RectF(leftMargin, mHeight-actualTextHeight/2, leftMargin + barcodeWidth, mHeight);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);

        // The leading digit is always drawn as "0", whatever the input.
        String subText = "0";
        x = leftMargin - textSize;
        y = mHeight - actualTextHeight;
        rect = new RectF(x, y, x + textSize, mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);

        subText = text;
        // The six digits are spread over 42 narrow bars (6 × 7), starting 3 narrow bars past the
        // margin.
        x = leftMargin + narrowbarWidth * 3;
        y = mHeight - actualTextHeight;
        w = narrowbarWidth*42;
        rect = new RectF(x, y, (x+w), mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);

        // The stored check digit is drawn in a textSize-wide box just right of the bars.
        subText = ""+(char)mCheckDigit;
        x = leftMargin + barcodeWidth;
        y = mHeight - actualTextHeight;
        rect = new RectF(x, y, (x + textSize), mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);
    }
}
