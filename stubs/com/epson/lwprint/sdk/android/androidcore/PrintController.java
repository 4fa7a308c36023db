// Stand-in for the LabelWorks print SDK print controller (the device side). It does not talk to a
// printer: it renders each page of the job through the draw callback into a bitmap, as the printer
// would print it, keeps the pages of the last job (getLastPrintedPages) and reports the job phases to
// the delegate. Its printer always has an 18mm tape loaded and no error.
package com.epson.lwprint.sdk.android.androidcore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDraw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintController {

    public static final int PHASE_PREPARE = 1;
    public static final int PHASE_PROCESSING = 2;
    public static final int PHASE_WAITING_FOR_PRINT = 3;
    public static final int PHASE_COMPLETE = 4;

    /** Device error reported when no printer is selected or no status could be read. */
    public static final int DEVICE_ERROR_COMMUNICATION = -16;
    /** Error status of a job that drew no page. */
    public static final int ERROR_STATUS_NO_CONTENT = 1;
    /** Error status of a job cancelled while it ran. */
    public static final int ERROR_STATUS_CANCELLED = 2;

    /** Tape width code of the loaded tape: 18mm. */
    private static final int LOADED_TAPE_WIDTH = 5;

    private static List<Bitmap> lastPrintedPages = new ArrayList<>();
    private static int lastCopies;

    private LWPrint caller;
    private LWPrintDraw drawCallback;
    private LWPrintCallback delegate;
    private Map<String, String> printerInformation;
    private volatile boolean printing;
    private volatile boolean cancelRequested;
    private float progress;
    private int pageNumber;

    public void setCaller(LWPrint caller) {
        this.caller = caller;
    }

    public void setDrawCallback(LWPrintDraw drawCallback) {
        this.drawCallback = drawCallback;
    }

    public void setDelegate(LWPrintCallback delegate) {
        this.delegate = delegate;
    }

    public void setPrinterInformation(Map<String, String> printerInformation) {
        this.printerInformation = printerInformation != null ? new HashMap<>(printerInformation) : null;
    }

    public Map<String, String> getPrinterInformation() {
        return printerInformation;
    }

    public boolean isPrinting() {
        return printing;
    }

    public float getProgressOfPrint() {
        return progress;
    }

    public int getPageNumberOfPrinting() {
        return pageNumber;
    }

    /**
     * Draws every page of the job and "prints" it; "ParameterKeyCopies" copies of each page.
     */
    public void doPrint(Map<String, Object> parameters) {
        printing = true;
        cancelRequested = false;
        progress = 0f;
        pageNumber = 0;
        phase(PHASE_PREPARE);
        if (printerInformation == null || drawCallback == null) {
            abort(0, DEVICE_ERROR_COMMUNICATION);
            return;
        }
        Object copiesValue = parameters.get("ParameterKeyCopies");
        int copies = copiesValue instanceof Integer ? Math.max(1, (Integer) copiesValue) : 1;

        phase(PHASE_PROCESSING);
        drawCallback.beginJob();
        int count = drawCallback.getNumberOfPages();
        List<Bitmap> pages = new ArrayList<>();
        for (int idx = 0; idx < count; idx++) {
            drawCallback.beginPage(idx);
            int width = drawCallback.getContentWidthForPage(idx);
            int height = drawCallback.getContentHeightForPage(idx);
            if (width > 0 && height > 0) {
                Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(page);
                canvas.drawColor(Color.WHITE);
                drawCallback.drawContent(canvas, idx);
                pages.add(page);
            }
            drawCallback.endPage();
            pageNumber = idx + 1;
            progress = (float) pageNumber / count;
            if (cancelRequested) {
                break;
            }
        }
        drawCallback.endJob();

        if (cancelRequested) {
            abort(ERROR_STATUS_CANCELLED, 0);
            return;
        }
        if (pages.isEmpty()) {
            abort(ERROR_STATUS_NO_CONTENT, 0);
            return;
        }
        phase(PHASE_WAITING_FOR_PRINT);
        synchronized (PrintController.class) {
            lastPrintedPages = pages;
            lastCopies = copies;
        }
        // Cleared before the last phase, so the delegate can start the next job from it.
        printing = false;
        phase(PHASE_COMPLETE);
    }

    public void doTapeFeed(int feedAmount) {
        if (delegate != null) {
            delegate.onChangeTapeFeedOperationPhase(caller, PHASE_PREPARE);
            delegate.onChangeTapeFeedOperationPhase(caller, PHASE_COMPLETE);
        }
    }

    /**
     * This printer never suspends a job, so there is nothing to resume.
     */
    public void resumeOfPrint() {
    }

    public void cancelPrint() {
        if (printing) {
            cancelRequested = true;
        }
    }

    /**
     * Empty when no printer is selected, as when a printer does not answer.
     */
    public Map<String, Integer> fetchPrinterStatus() {
        Map<String, Integer> status = new HashMap<>();
        if (printerInformation != null) {
            status.put("StatusKeyTapeWidth", LOADED_TAPE_WIDTH);
            status.put("StatusKeyDeviceError", 0);
        }
        return status;
    }

    public Map<String, String> getDeviceInformation() {
        return printerInformation != null ? new HashMap<>(printerInformation) : null;
    }

    public int getDeviceErrorFromStatus(Map<String, Integer> status) {
        if (status == null || status.isEmpty()) {
            return DEVICE_ERROR_COMMUNICATION;
        }
        Integer error = status.get("StatusKeyDeviceError");
        return error != null ? error : 0;
    }

    /**
     * The pages of the last job printed, in order.
     */
    public static synchronized List<Bitmap> getLastPrintedPages() {
        return Collections.unmodifiableList(lastPrintedPages);
    }

    public static synchronized int getLastCopies() {
        return lastCopies;
    }

    private void phase(int phase) {
        if (delegate != null) {
            delegate.onChangePrintOperationPhase(caller, phase);
        }
    }

    private void abort(int errorStatus, int deviceStatus) {
        printing = false;
        if (delegate != null) {
            delegate.onAbortPrintOperation(caller, errorStatus, deviceStatus);
        }
    }
}
