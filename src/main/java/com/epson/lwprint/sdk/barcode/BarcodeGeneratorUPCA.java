/*
 * Validates and lays out UPC-A barcodes. checkParameters takes exactly 11 digits, and
 * fillCheckDigit always appends a twelfth, the check digit. drawHRIText prints the digits in four
 * groups: the first digit left of the bars, two five-digit groups under them, and the check digit
 * to the right. The layout uses mHeight and helpers from BarcodeGenerator, with every position
 * measured from getLeftMargin.
 */
package com.epson.lwprint.sdk.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.util.Arrays;

public class BarcodeGeneratorUPCA extends BarcodeGenerator {
    @Override
    protected boolean checkParameters(byte[] barcode, LWPrintBarcode.Width narrowbarWidth, LWPrintBarcode.Ratio broadbarRatio, boolean showDigit, boolean withHRI, int height, int hri_size) {
        if (barcode.length != 11) {
            return false;
        }
        if(!checkCompositionOfCode(barcode,"1234567890")) {
            return false;
        }
        return true;
    }

    @Override
    protected LWPrintBarcode.Type getType() {
        return LWPrintBarcode.Type.UPCA;
    }

    @Override
    protected byte[] fillCheckDigit(byte[] data, boolean withCheckDigit){
        // withCheckDigit is ignored, so the output is always 12 bytes. Slot 11 briefly holds a
        // space placeholder while getCheckDigit runs.
        byte[] dst = Arrays.copyOf(data, 12);
        dst[11] = 0x20;
        dst[11] = getCheckDigit(dst, getTypeIndex(getType()));
        return dst;
    }

    @Override
    protected float getLeftMargin(float narrowbarWidth){
        // Leaves 11 narrow bars before the first bar, for example 22.0 for a narrow bar of 2.0.
        // The first digit is drawn in a textSize-wide box that ends here.
        return  narrowbarWidth * 11;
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

        // text must hold at least 11 characters or a substring call throws. The 12-character
        // output of fillCheckDigit splits into groups of 1, 5, 5 and 1.
        String subText = text.substring(0, 1);
        x = leftMargin - textSize;
        y = mHeight - actualTextHeight;
        rect = new RectF(x, y, x + textSize, mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);

        subText = text.substring(1, 6);
        // Each five-digit group spans 35 narrow bars (5 × 7). With a narrow bar of 2.0 the margin
        // is 22, the left group runs from 42 to 112, and the right group from 122 to 192.
        x = leftMargin + narrowbarWidth * 10;
        y = mHeight - actualTextHeight;
        w = narrowbarWidth * 35;
        rect = new RectF(x, y, (x+w), mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);

        subText = text.substring(6,  11);
        x = rect.right + narrowbarWidth * 5;
        y = mHeight - actualTextHeight;
        rect = new RectF(x, y, (x + w), mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);

        subText = text.substring(11);
        // The check digit sits in a textSize-wide box directly after the barcode width.
        x = leftMargin + barcodeWidth;
        y = mHeight - actualTextHeight;
        rect = new RectF(x, y, (x + textSize), mHeight);
        drawTextAtEqualSpaces(canvas,subText,textSize,rect);
    }

}
