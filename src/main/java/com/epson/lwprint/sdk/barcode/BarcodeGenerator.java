/*
 * Turns a barcode string into a black-and-white bitmap. setParameters lets the subclass validate
 * the input and add its check digit or framing, derives module width and caption size from the
 * resolution and width choice, and gets the bar pattern as packed bits from native code.
 * makeImage, which needs a successful setParameters first, draws each run of set bits as one black
 * bar between quiet-zone margins and, if asked, the human-readable text under the bars. Subclasses
 * supply the type, validation and check-digit step, and may replace the native calls, margins or
 * caption drawing.
 */
package com.epson.lwprint.sdk.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintBarcode;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class BarcodeGenerator {

    /**
     * Caption text: the input after fillCheckDigit, decoded with the platform default charset.
     */
    private String mHRIText;
    /**
     * Bar pattern from native code, one module per bit, most significant bit first; null until
     * setParameters runs, or when native code returned null.
     */
    private byte[] mBarcodeData;
    /**
     * Width of one module in pixels.
     */
    private float mWidthRatio;
    protected int mHeight;
    private boolean mShowHRI;
    private float mTextSize;
    private int mBarcodeSize;//number of bits of barcode
    /**
     * Dots per inch, going by the 72-points-per-inch conversion in setParameters.
     */
    private int mResolution;

    protected abstract LWPrintBarcode.Type getType();

    protected abstract byte[] fillCheckDigit(byte[] str, boolean withCheckDigit);

    protected abstract boolean checkParameters(byte[] str, LWPrintBarcode.Width widthRatio, LWPrintBarcode.Ratio ratio, boolean showHRI, boolean withCheckDigit, int height, int resolution);

    /**
     * Returns false, leaving earlier state unchanged, when the subclass rejects the input.
     * Otherwise it stores everything makeImage needs and returns true even if native code produced
     * no pattern; makeImage then returns null.
     */
    public final boolean setParameters(byte[] str, LWPrintBarcode.Width widthRatio, LWPrintBarcode.Ratio ratio, boolean showHRI, boolean withCheckDigit, int height, int resolution) {
        if (!checkParameters(str, widthRatio, ratio, showHRI, withCheckDigit, height, resolution))
            return false;
        byte[] codeWithCheckDigit = fillCheckDigit(str, withCheckDigit);
        mHRIText = new String(codeWithCheckDigit);
        mHeight = height;
        mShowHRI = showHRI;
        mResolution = resolution;

        // Base module width is resolution / 400, scaled by width: Small x1, Standard x1.5, Large
        // x2. At 360 dpi, Standard gives 0.9 * 1.5 = 1.35 px per module.
        mWidthRatio = mResolution / 400.0f;

        if (widthRatio == LWPrintBarcode.Width.Standard) {
            mWidthRatio = (float) (mWidthRatio * 1.5);
            mTextSize = mHeight * 0.2f;
        } else if (widthRatio == LWPrintBarcode.Width.Large) {
            mWidthRatio *= 2;
            mTextSize = mHeight * 0.2f;
        } else if (widthRatio == LWPrintBarcode.Width.Small) {
            mTextSize = mHeight * 0.15f;
        }
        // Caps the caption at 12 pt, which is resolution / 6 pixels: height 400 at 180 dpi gives
        // 80 px, and 80 / 180 * 72 = 32 pt, so it drops to 30 px.
        if (mTextSize / mResolution * 72 > 12) {
            mTextSize = mResolution * (1.0f / 6);//12 pt
        }
        int ratioIndex = getRatioIndex(ratio);

        mBarcodeData = getBarcodeData(codeWithCheckDigit, getTypeIndex(getType()), ratioIndex, withCheckDigit);
        // Each pattern byte holds 8 modules, so a 12-byte pattern is 96 modules wide.
        mBarcodeSize = (null == mBarcodeData) ? 0 : mBarcodeData.length * 8;

        return true;
    }

    static {
        // Loads, once with the class, the native library behind the native check-digit and pattern
        // methods.
        System.loadLibrary("LWPrint");
    }

    public final Bitmap makeImage() {
        if (null == mBarcodeData) return null;

        // Quiet-zone unit of 4 modules; getLeftMargin widens it to 40 modules or resolution / 10
        // pixels, whichever is larger.
        float margin = mWidthRatio * 4;
        float moduleLength = mBarcodeSize * mWidthRatio;
        // At 1.35 px per module and 360 dpi, margin is 5.4 and each side is max(54, 36) = 54 px,
        // so 96 modules give 129.6 + 108 = 237.6 px, rounded to 238 by the + 0.5 below.
        float barcodeLength = moduleLength + getLeftMargin(margin) + getRightMargin(margin);

        // バーコード画像作成
        Bitmap bitmap = Bitmap.createBitmap((int) (barcodeLength + 0.5), mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);

        float x = getLeftMargin(margin);
        int blackLength = 0;
        float NARROW_LINE_WIDTH = mWidthRatio;
        // Runs one step past the last bit. i == mBarcodeSize is tested first, so that step never
        // indexes past the array, and it draws a bar that reaches the end.
        for (int i = 0; i < mBarcodeSize + 1; i++) {
            int byteIndex = i / 8;//in byte
            // Bits are read most significant first: i = 0 tests mask 0x80 and i = 7 tests 0x01.
            int bit = 8 - i % 8;
            // mBarcodeSize is set in setParameters from the length of the encoded data.
            if (i == mBarcodeSize || (mBarcodeData[byteIndex] & (1 << (bit - 1))) == 0) {
                // A clear bit ends the current run of set bits, which is drawn as one rectangle
                // starting blackLength modules back. For byte 0xE6 (11100110) this draws bars over
                // modules 0-2 and 5-6.
                if (blackLength != 0) {
                    RectF rect = new RectF(x + (i - blackLength) * NARROW_LINE_WIDTH, 0, x + (i - blackLength) * NARROW_LINE_WIDTH + blackLength * NARROW_LINE_WIDTH, mHeight);
                    canvas.drawRect(rect, paint);
                    blackLength = 0;
                }
            } else {
                blackLength++;
            }
        }
        if (mShowHRI) {
            drawHRIText(canvas, mHRIText, mTextSize, moduleLength, margin);
        }
        return bitmap;
    }

    /**
     * Position of type in the enum's declaration order; native code receives this index, so
     * reordering the enum changes what it is told.
     */
    protected final int getTypeIndex(LWPrintBarcode.Type type) {
        return Arrays.asList(LWPrintBarcode.Type.values()).indexOf(type);
    }

    /**
     * Maps to native ratio codes Medium 0, Small 1, Large 2; a null ratio throws
     * NullPointerException at the switch.
     */
    protected final int getRatioIndex(LWPrintBarcode.Ratio ratio) {
        int rationIndex = 0;
        switch (ratio) {
            case Small:
                rationIndex = 1;
                break;
            case Medium:
                rationIndex = 0;
                break;
            case Large:
                rationIndex = 2;
                break;
        }
        return rationIndex;
    }

    /**
     * Paints rect white first, covering the bars under it, then gives each character an equal slot
     * of rect.width() / length and centres it there. The baseline sits descent above the bottom,
     * so descenders stay inside rect.
     */
    protected final void drawTextAtEqualSpaces(Canvas canvas, String text, float textSize, RectF rect) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        int textLength = text.length();
        float width = rect.width() / textLength;
        for (int i = 0; i < textLength; i++) {
            canvas.drawText(text.substring(i, i + 1),
                    rect.left + width * i + width / 2,
                    rect.bottom - paint.descent(), paint);
        }
    }

    protected final float getTextSize() {
        return mTextSize;
    }

    /**
     * ascent is negative, so descent - ascent is the full line height for the size.
     */
    protected final float getActualTextHeight(float textSize) {
        Paint pa = new Paint();
        pa.setTextSize(textSize);
        return pa.descent() - pa.ascent();
    }

    protected float getLeftMargin(float margin) {
        // resolution / 10 is integer division, so 365 dpi gives 36 px; the right margin equals
        // this unless a subclass overrides either method.
        return Math.max(margin * 10, mResolution / 10);
    }

    protected float getRightMargin(float margin) {
        return getLeftMargin(margin);
    }

    protected void drawHRIText(Canvas canvas, final String text, float textSize, float moduleLength, float margin) {
        float actualTextHeight = getActualTextHeight(textSize);
        // The caption band spans only the bar area between the margins and is one text line high
        // at the bottom of the image, so it covers the lower part of the bars.
        RectF textRect = new RectF(getLeftMargin(margin), mHeight - actualTextHeight, getLeftMargin(margin) + moduleLength, mHeight);
        drawTextAtEqualSpaces(canvas, text, textSize, textRect);
    }

    /**
     * The default path sends the type index to one shared native routine; subclasses may override
     * it.
     */
    protected byte getCheckDigit(byte[] data, int typeIndex) {
        return nativeGetCheckDigit(data, typeIndex);
    }

    protected native byte nativeGetCheckDigit(byte[] data, int typeIndex);

    protected byte[] getBarcodeData(byte[] data, int typeIndex, int ratioIndex, boolean withCheckDigit) {
        return nativeGetBarcodeData(data, typeIndex, ratioIndex, withCheckDigit);
    }

    private native byte[] nativeGetBarcodeData(byte[] data, int typeIndex, int ratioIndex, boolean withCheckDigit);

    /**
     * Decodes data as UTF-8 and accepts it only if each char appears in oraclePattern; an
     * exception from the charset lookup yields false.
     */
    protected boolean checkCompositionOfCode(byte[] data, String oraclePattern) {
        try {
            boolean isValid = true;
            String str = new String(data, "UTF-8");
            for (int i = 0; i < str.length(); i++) {
                int c = str.codePointAt(i);
                if (oraclePattern.indexOf(c) == -1) {
                    isValid = false;
                    break;
                }
            }
            return isValid;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
