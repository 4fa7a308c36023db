/*
 * Draws pages of form data supplied by an LWPrintDataProvider. beginJob and endJob bracket the
 * provider's startOfPrint and endOfPrint; beginPage asks the provider for the page's property-list
 * stream, parses it and builds an ObjectDataTopFrame that the size, margin and drawContent methods
 * then query. endPage notifies the provider and drops the frame, so those methods return 0 or draw
 * nothing outside a beginPage/endPage pair or after a page fails to parse. setResolution and
 * setTapeWidth must come before beginPage, since their values are copied into the frame only when
 * it is built.
 */
package com.epson.lwprint.sdk;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.epson.lwprint.sdk.formdata.ObjectDataTopFrame;
import com.epson.lwprint.sdk.formdata.PlistParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The derived class to draw form data.
 */
public class LWPrintFormDraw extends LWPrintDraw {
    private LWPrintDataProvider mDataProvider;
    private ObjectDataTopFrame mTopFrame;
    /**
     * Page the frame was last set to by beginPage or drawContent; -1 means none since beginJob.
     */
    private int mCurrentPage = -1;

    private int mResolution;
    private int mTapeWidth;

    /**
     * The superclass constructor for provided data.
     *
     * @param dataProvider The object of provided data.
     */
    public LWPrintFormDraw(LWPrintDataProvider dataProvider) {
        mDataProvider = dataProvider;
        mTopFrame = null;
    }

    /**
     * Gets the resolution value.
     *
     * @return The resolution value.
     */
    public int getResolution() {
        return mResolution;
    }

    /**
     * Sets the resolution value.
     *
     * @param value The resolution value.
     */
    public void setResolution(int value) {
        mResolution = value;
    }

    /**
     * Gets the tape width value.
     *
     * @return The tape width value.
     */
    public int getTapeWidth() {
        return mTapeWidth;
    }

    /**
     * Sets the tape width value.
     *
     * @param value The tape width value.
     */
    public void setTapeWidth(int value) {
        mTapeWidth = value;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#beginJob()
     */
    @Override
    public void beginJob() {
        if (mDataProvider != null) {
            mDataProvider.startOfPrint();
        }

        mCurrentPage = -1;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#endJob()
     */
    @Override
    public void endJob() {
        if (mDataProvider != null) {
            mDataProvider.endOfPrint();
        }
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#beginPage(int)
     */
    @Override
    public void beginPage(int idx) {
        // Without a provider no frame is built and startPage is not called, so later queries for
        // this page return 0.
        if (mDataProvider == null) {
            return;
        }

        mDataProvider.startPage();

        // parsing the form data.
        InputStream plistStream = mDataProvider.getFormDataForPage(idx);
        Object dict = PlistParser.parse(plistStream, false);
        // On a parse failure or a non-map root the method returns without touching mTopFrame, so
        // it stays null if endPage ran before, and mCurrentPage keeps its old value.
        if (dict == null) {
            LWPrintLogger.d("Print SDK error!", "InputStream of the form data is incorrect.");
            return;
        }

        if (!(dict instanceof Map<?, ?>)) {
            LWPrintLogger.d("Print SDK error!", "the root object of the form data is not \"Map\".");
            return;
        }

        // Resolution and tape width passed to the form objects.
        Map<String, Object> option = new HashMap<String, Object>();
        option.put("ObjectParameterResolution", mResolution);
        option.put("ObjectParameterTapeWidth", mTapeWidth);

        // Resolution and tape width are read here, so changing them later does not affect this
        // page's frame.
        mTopFrame = new ObjectDataTopFrame((Map<String,Object>)dict, option, mDataProvider);
        mTopFrame.setPage(idx);

        mCurrentPage = idx;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#endPage()
     */
    @Override
    public void endPage() {
        if (mDataProvider != null) {
            mDataProvider.endPage();
        }

        mTopFrame = null;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#getNumberOfPages()
     */
    @Override
    public int getNumberOfPages() {
        if (mDataProvider != null) {
            return mDataProvider.getNumberOfPages();
        }

        return 0;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#getContentWidthForPage(int)
     */
    @Override
    public int getContentWidthForPage(int idx) {
        int width = 0;

        if (mTopFrame != null) {
            // Switches the frame to idx before reading its bounds, so the size is for the page
            // asked about.
            mTopFrame.setPage(idx);
            RectF r = mTopFrame.getCurrentBounds();
            // The bounds are floats and the cast truncates, so a width of 120.9 gives 120.
            width = (int) r.width();
        }

        return width;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#getContentHeightForPage(int)
     */
    @Override
    public int getContentHeightForPage(int idx) {
        int height = 0;

        if (mTopFrame != null) {
            mTopFrame.setPage(idx);
            RectF r = mTopFrame.getCurrentBounds();
            height = (int) r.height();
        }

        return height;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#getContentMarginForPage(int)
     */
    @Override
    public int getContentMarginForPage(int idx) {
        int margin = 0;

        if (mTopFrame != null) {
            mTopFrame.setPage(idx);
            margin = (int) mTopFrame.getMarginsValue();
        }

        return margin;
    }

    /**
     * @see com.epson.lwprint.sdk.LWPrintDraw#drawContent(android.graphics.Canvas, int)
     */
    @Override
    public void drawContent(Canvas canvas, int idx) {
        if (mTopFrame == null) {
            return;
        }

        // setPage runs only when the page differs from mCurrentPage, so drawing the page just set
        // up by beginPage does not set it again.
        if (idx != mCurrentPage) {
            mTopFrame.setPage(idx);
            mCurrentPage = idx;
        }

        mTopFrame.drawContent(canvas);
    }
}
