// Stand-in for the LabelWorks print SDK form data: the base of the objects a form is laid out from.
// An object reads its keys from its form data dictionary (lengths in millimetres) and the job values
// from its fixed parameters ("ObjectParameter..." keys, sizes in pixels).
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.epson.lwprint.sdk.LWPrintDataProvider;

import java.util.Map;

public abstract class ObjectData {

    /**
     * Left and right margins of a label: 1mm, 10mm, 21mm, or LWMarginsValue in mm or inches.
     */
    public enum Margins {
        Minimum, Standard, Large, NumberMM, NumberInch
    }

    /**
     * A frame keeps its given width (Fixed) or takes the width of its contents (Auto).
     */
    public enum SizeMode {
        Fixed, Auto
    }

    static final String KEY_RESOLUTION = "ObjectParameterResolution";
    static final String KEY_TAPE_WIDTH = "ObjectParameterTapeWidth";
    static final String KEY_BASE_WIDTH = "ObjectParameterBaseWidth";
    static final String KEY_BASE_HEIGHT = "ObjectParameterBaseHeight";
    static final String KEY_SIZE_MODE = "ObjectParameterSizeMode";

    private static final int DEFAULT_RESOLUTION = 360;
    private static final int DEFAULT_TAPE_WIDTH = 5;
    /** Longest label, in millimetres. */
    private static final float MAX_TAPE_LENGTH_MM = 1000f;

    protected final Map<String, Object> mParameter;
    protected final Map<String, Object> mFixedParameter;
    protected int drawAreaType;
    private int mParentDrawAreaType;
    private int mPage;
    private final RectF mBounds = new RectF();
    private SizeF mDeterminedSize;
    private LWPrintDataProvider mProvider;

    public ObjectData(Map<String, Object> parameter, Map<String, Object> fixedParameter) {
        mParameter = parameter;
        mFixedParameter = fixedParameter;
        Object type = parameter.get("LWDrawAreaType");
        drawAreaType = type instanceof Integer ? (Integer) type : 0;
    }

    void setDataProvider(LWPrintDataProvider provider) {
        mProvider = provider;
    }

    public void setParentDrawAreaType(int type) {
        mParentDrawAreaType = type;
    }

    /**
     * The object's own draw area type, or its parent's when it has none.
     */
    public int getDrawAreaType() {
        return drawAreaType != 0 ? drawAreaType : mParentDrawAreaType;
    }

    /**
     * Selects the page whose contents are drawn, and works out the object's size for it.
     */
    public void setPage(int page) {
        mPage = page;
        mDeterminedSize = determineContentSize();
    }

    protected int getPage() {
        return mPage;
    }

    public SizeF getDeterminedContentSize() {
        if (mDeterminedSize == null) {
            mDeterminedSize = determineContentSize();
        }
        return mDeterminedSize;
    }

    /**
     * The size the object takes on the current page; its given size unless a subclass grows it.
     */
    protected SizeF determineContentSize() {
        return getContentSize();
    }

    /**
     * The given size of the object in pixels, with its rotation ("LWRotation", degrees).
     */
    protected SizeF getContentSize() {
        SizeF size = new SizeF(getFixedFloat(KEY_BASE_WIDTH), getFixedFloat(KEY_BASE_HEIGHT));
        Object degree = mParameter.get("LWRotation");
        size.degree = degree instanceof Number ? ((Number) degree).floatValue() : 0f;
        return size;
    }

    /**
     * A copy of the bounds set by the parent.
     */
    protected RectF getBounds() {
        return new RectF(mBounds);
    }

    protected void setBounds(RectF bounds) {
        mBounds.set(bounds);
    }

    protected RectF getContentBounds() {
        return getBounds();
    }

    public void drawContent(Canvas canvas) {
    }

    /**
     * The value the data provider gives for "LWContentName" on the current page, else the fixed
     * text "LWString".
     */
    protected String getStringContent() {
        String contentName = (String) mParameter.get("LWContentName");
        String content = null;
        if (mProvider != null && contentName != null) {
            content = mProvider.getStringContentData(contentName, mPage);
        }
        return content != null ? content : (String) mParameter.get("LWString");
    }

    protected int getResolution() {
        Object value = mFixedParameter != null ? mFixedParameter.get(KEY_RESOLUTION) : null;
        return value instanceof Integer && (Integer) value > 0 ? (Integer) value : DEFAULT_RESOLUTION;
    }

    protected int getTapeWidth() {
        Object value = mFixedParameter != null ? mFixedParameter.get(KEY_TAPE_WIDTH) : null;
        return value instanceof Integer ? (Integer) value : DEFAULT_TAPE_WIDTH;
    }

    /**
     * Blank kept around drawn content, in pixels, shared between both sides: 0.2mm on tapes up to
     * 6mm, 0.5mm on wider ones.
     */
    protected float getBorderArea(int tapeWidth) {
        float mm = tapeWidth <= 2 ? 0.2f : 0.5f;
        return mmToPixel(mm);
    }

    protected float getMaxTapeLength() {
        return mmToPixel(MAX_TAPE_LENGTH_MM);
    }

    protected SizeMode getFrameSizeMode() {
        return Boolean.TRUE.equals(mParameter.get("LWTapeLengthAuto")) ? SizeMode.Auto : SizeMode.Fixed;
    }

    protected float mmToPixel(float mm) {
        return mm / 25.4f * getResolution();
    }

    private float getFixedFloat(String key) {
        Object value = mFixedParameter != null ? mFixedParameter.get(key) : null;
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }
}
