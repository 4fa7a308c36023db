/*
 * Defines the outermost frame of a label. It works out the tape length, the left and right margins
 * and the printable height, and it owns the inner frame that holds the content. The constructor
 * turns the units into pixels and builds the inner frame with a base size of length minus margins
 * and border. On setPage, the inner frame is refreshed first, then this frame sets its own bounds,
 * and those bounds place the inner frame at its offset. When drawing, the inner content is painted
 * first, and then both margin strips are painted white over it.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>印刷オブジェクトのトップレイヤー用クラス</p>
 *
 * <p>ラベルの長さと左右の余白を管理し、内枠を保持する。</p>
 */
public class ObjectDataTopFrame extends ObjectData {

    private   ObjectDataSecondFrame mSecondFrame;
    private   ObjectData.Margins    mMargins;
    private   float                 mMarginsValue;
    private   boolean               mTapeLengthAuto = false;
    private   float                 mLength = 0.0f;
    private   float                 mPrintableArea;


    public ObjectDataTopFrame(Map<String, Object> parameter, Map<String, Object> fixedParameter, LWPrintDataProvider provider) {
        super(parameter, fixedParameter);

        int resolution = getResolution();

        // 自動幅カットの機能
        Boolean tapeLengthAuto = (Boolean)parameter.get("LWTapeLengthAuto");
        if (tapeLengthAuto != null) {
            mTapeLengthAuto = tapeLengthAuto;
        }
        // ラベル長さ
        Float lengthInch = (Float)parameter.get("LWLengthInch");
        Float lengthMM   = (Float)parameter.get("LWLengthMM");
        // When both units are given, the millimetre value wins because it is applied last. For
        // example, 50mm at a resolution of 180 gives 50 / 25.4 × 180 ≈ 354.3px.
        if (lengthInch != null) {
            mLength = lengthInch * resolution;
        }
        if (lengthMM != null) {
            mLength = (lengthMM / 25.4f) * resolution;
        }
        // 印刷可能領域(高さ)を求める。
        mPrintableArea = LWPrintProductInformation.getPrintableSize(getTapeWidth(), resolution);

        // マージン
        mMargins = Utils.getEnumValue(Margins.class, (String)parameter.get("LWMargins"));
        if (mMargins == null){
            // 未指定は標準
            mMargins = Margins.Standard;
        }
        Float marginNumber = (Float)parameter.get("LWMarginsValue");
        if (marginNumber == null) {
            marginNumber = 0.0f;
        }
        // These are 1mm, 10mm and 21mm expressed in inches and multiplied by the resolution. At
        // 180 they are about 7.1, 70.9 and 148.8px.
        float margin1mm   = (resolution * 0.03937008f);
        float margin10mm  = (resolution * 0.39370078f);
        float margin21mm  = (resolution * 0.8267717f);
        switch (mMargins) {
            case Minimum:
                mMarginsValue = margin1mm;
                break;
            case Large:
                mMarginsValue = margin21mm;
                break;
            case NumberMM:
                mMarginsValue = (marginNumber / 25.4f) * resolution;
                break;
            case NumberInch:
                mMarginsValue = marginNumber * resolution;
                break;
            case Standard:
            default:
                mMarginsValue = margin10mm;
                break;
        }
        // Any margin outside the 1–21mm range, including a NumberMM or NumberInch value of 0,
        // falls back to the standard 10mm.
        if (mMarginsValue < margin1mm || margin21mm < mMarginsValue) {
            // 1mm~21mmの範囲外の値は標準扱い
            mMarginsValue = margin10mm;
        }
        // Makes sure the label is never shorter than one margin.
        if (mLength < mMarginsValue) {
            // 長さがマージンより短い場合は最小の長さをマージン幅とする。
            mLength = mMarginsValue;
        }

        // 内枠用のパラメータ
        Map<String, Object> frameParameter = new HashMap<String, Object>();
        // 固定パラメータを引き継ぐ
        if (fixedParameter != null) {
            frameParameter.putAll(fixedParameter);
        }
        // テープ幅
        int tapeWidth = getTapeWidth();
        float borderArea = getBorderArea(tapeWidth);
        // The inner frame's base width is what is left after both margins and one border area. A
        // negative result is clamped to 0.
        float width = mLength - (mMarginsValue * 2) - borderArea;
        frameParameter.put("ObjectParameterBaseWidth", width < 0 ? 0 : width);
        float height = mPrintableArea - borderArea;
        frameParameter.put("ObjectParameterBaseHeight", height < 0 ? 0 : height);
        frameParameter.put("ObjectParameterSizeMode", getFrameSizeMode());
        frameParameter.put("ObjectParameterShowFrame", true);

        ObjectDataFactory dataFactory = new ObjectDataFactory(provider);
        mSecondFrame = new ObjectDataSecondFrame(parameter, frameParameter, dataFactory);
        // Keep the setPage order: the inner frame must have its page before this frame's size is
        // determined, because that size depends on the inner frame's size.
        mSecondFrame.setParentDrawAreaType(drawAreaType);
    }

    public RectF getCurrentBounds() {
        return getBounds();
    }

    public float getMarginsValue() {
        return mMarginsValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPage(int page) {
        // 親クラスにセットする前に内枠のページを更新する。
        mSecondFrame.setPage(page);
        super.setPage(page);

        SizeF size = getDeterminedContentSize();
        RectF bounds = new RectF(0, 0, size.width, size.height);
        this.setBounds(bounds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SizeF determineContentSize() {
        SizeF frameSize = mSecondFrame.getDeterminedContentSize();
        SizeF size = new SizeF();
        size.height = mPrintableArea;
        // 枠自体が収めるべきサイズ
        float fixedWidth;
        // With auto length, the label grows to the inner frame's width plus the border and both
        // margins. Otherwise the fixed length is used. In both cases the result is capped at the
        // maximum tape length.
        if (mTapeLengthAuto) {
            int tapeWidth = getTapeWidth();
            float borderArea = getBorderArea(tapeWidth);
            float length = borderArea + (mMarginsValue * 2) + frameSize.width;
            fixedWidth = length;
        } else {
            fixedWidth = mLength;
        }
        size.width = Math.min(fixedWidth, getMaxTapeLength());

        return size;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setBounds(RectF bounds) {
        super.setBounds(bounds);

        float x, y;
        x = y = 0.0f;

        int tapeWidth = getTapeWidth();
        float borderArea = getBorderArea(tapeWidth);
        // The inner frame is placed half a border in from the top-left, plus the left margin
        // horizontally, and keeps its own determined size.
        x += borderArea / 2;
        x += mMarginsValue;
        y += borderArea / 2;

        SizeF innerFrameSize = mSecondFrame.getDeterminedContentSize();
        RectF bounds_inner = new RectF(x, y, x + innerFrameSize.width, y + innerFrameSize.height);
        mSecondFrame.setBounds(bounds_inner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawContent(Canvas canvas) {
        if (mSecondFrame != null) {
            mSecondFrame.drawContent(canvas);
        }

        // 左右の余白部分を白で塗りつぶす。
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        RectF bounds = getBounds();
        // These strips are painted after the inner content, so anything that overflowed into the
        // margins is covered with white.
        RectF left  = new RectF(0, 0, mMarginsValue, bounds.height());
        RectF right = new RectF(bounds.width() - mMarginsValue, 0, bounds.width(), bounds.height());

        canvas.drawRect(left, paint);
        canvas.drawRect(right, paint);

    }
}
