/*
 * Handles JAN-8 and JAN-13 barcodes, chosen once by the constructor. checkParameters requires 7 or
 * 12 digits, and fillCheckDigit appends the computed check digit. getLeftMargin and drawHRIText
 * place the printed digits under and beside the bars. drawHRIText uses mHeight and helpers from
 * BarcodeGenerator and takes its positions from getLeftMargin, so the margin and the text layout
 * must change together.
 */
package com.epson.lwprint.sdk.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorJAN extends BarcodeGenerator {
    public enum JANType {
        JAN8,
        JAN13
    }

    /**
     * Set only by the constructor, and selects the 13- or 8-digit path in every method.
     */
    LWPrintBarcode.Type mType;

    public BarcodeGeneratorJAN(JANType janType) {
        // Any value other than JAN13, null included, gives JAN8 without an exception, because the
        // test is a reference comparison.
        if (janType == JANType.JAN13) {
            mType = LWPrintBarcode.Type.JAN13;
        } else {
            mType = LWPrintBarcode.Type.JAN8;
        }
    }

    @Override
    protected boolean checkParameters(byte[] barcode, LWPrintBarcode.Width narrowbarWidth, LWPrintBarcode.Ratio broadbarRatio, boolean showDigit, boolean withHRI, int height, int hri_size) {
        // The length excludes the check digit that fillCheckDigit adds, so 12 digits are needed
        // for JAN13 and 7 for JAN8.
        boolean result = (mType == LWPrintBarcode.Type.JAN13 ? barcode.length == 12 : barcode.length == 7);
        if(result) {
            return checkCompositionOfCode(barcode,"1234567890");

        }
        return result;
    }

    @Override
    protected LWPrintBarcode.Type getType() {
        return mType;
    }

    @Override
    protected byte[] fillCheckDigit(byte[] data, boolean withCheckDigit){
        byte[] dst;
        if (mType == LWPrintBarcode.Type.JAN13) {
            // Copies into a new full-length array, which ignores withCheckDigit. The last slot
            // holds a space placeholder while getCheckDigit runs over the array, and the computed
            // digit then overwrites it.
            dst = Arrays.copyOf(data, 13);
            dst[12] = 0x20;
            dst[12] = getCheckDigit(dst, getTypeIndex(mType));
        } else {
            dst = Arrays.copyOf(data, 8);
            dst[7] = 0x20;
            dst[7] = getCheckDigit(dst, getTypeIndex(mType));
        }
        return dst;
    }

    @Override
    protected float getLeftMargin(float narrowbarWidth) {
        // The quiet zone is 11 narrow bars for JAN13 and 7 for JAN8, so a narrow bar of 2.0 gives
        // 22.0 or 14.0.
        return narrowbarWidth * (mType==LWPrintBarcode.Type.JAN13? 11 : 7) ;
    }

    @Override
    protected void drawHRIText(Canvas canvas, String text, float textSize, float barcodeWidth, float narrowbarWidth) {
        float leftMargin = getLeftMargin(narrowbarWidth);
        float actualTextHeight = getActualTextHeight(textSize);
        String subText;
        float w,h,x,y;

        // Hide separated text
        RectF rect = new RectF(leftMargin, mHeight-actualTextHeight/2, (leftMargin + barcodeWidth), mHeight);
        // White paint covers the lower half of the text height across the whole barcode width,
        // clearing the bar ends so the digit groups drawn next stay readable.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);

        // JAN13: first digit is drawn left of the bars
        x = leftMargin - textSize;
        y = mHeight - actualTextHeight;
        rect = new RectF(x, y, x + textSize, mHeight);
        // For JAN13 the first digit goes in a textSize-wide box ending at the margin and is
        // removed from text, which leaves 12 characters to split.
        if (mType == LWPrintBarcode.Type.JAN13)
        {
            subText = text.substring(0, 1);
            drawTextAtEqualSpaces(canvas,subText,textSize,rect);
            text = text.substring(1);
        }

        // The remaining digits are split in half, and each half is spread over 7 narrow bars per
        // digit. The left box starts 3 narrow bars past the margin and the right box starts 5 bars
        // after the left box ends. For JAN8 with a narrow bar of 2.0: w = 4*7*2 = 56, the left box
        // runs from 20 to 76, and the right box from 86 to 142.
        int idx = text.length() / 2;
        w = idx*7*narrowbarWidth;
        h = mHeight - actualTextHeight;
        x = leftMargin + narrowbarWidth*3;
        y = h;
        rect = new RectF(x, y, x+w, mHeight);
        subText = text.substring(0, idx);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);

        x = rect.right + narrowbarWidth * 5;
        y = h;
        rect = new RectF(x, y, (x + w), mHeight);
        subText = text.substring(idx);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);
    }
}
