package com.epson.lwprint.sdk;

import android.graphics.Canvas;

/**
 * The class to draw a printing job.
 */
public class LWPrintDraw {
    /**
     * Default constructor.
     */
    public LWPrintDraw() {
    }

    /**
     * Begins a printing job.
     */
    public void beginJob() {
    }

    /**
     * Ends a printing job.
     */
    public void endJob() {
    }

    /**
     * Begins a page for a printing job.
     *
     * @param idx The page index.
     */
    public void beginPage(int idx) {
    }

    /**
     * Ends a page for a printing page.
     */
    public void endPage() {
    }

    /**
     * Gets the number of pages for a printing job.
     *
     * @return Number of pages.
     */
    public int getNumberOfPages() {
        // Base class returns no pages, so a print job built on it draws nothing until a subclass
        // overrides these methods.
        return 0;
    }

    /**
     * Gets the content width for a page.
     *
     * @param idx The page index.
     * @return Content width.
     */
    public int getContentWidthForPage(int idx) {
        return 0;
    }

    /**
     * Gets the content height for a page.
     *
     * @param idx The page index.
     * @return Content height.
     */
    public int getContentHeightForPage(int idx) {
        return 0;
    }

    /**
     * Gets the content margin for a page.
     *
     * @param idx The page index.
     * @return Content margin.
     */
    public int getContentMarginForPage(int idx) {
        // All page metrics default to zero; subclasses supply real values for each page index.
        return 0;
    }

    /**
     * Draws content.
     *
     * @param canvas Android canvas.
     * @param idx The page index.
     */
    public void drawContent(Canvas canvas, int idx) {
    }
}
