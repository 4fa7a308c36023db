// Stand-in for the Brother printer SDK printer. No printer is reached: a print is accepted when its
// settings name a printer address on the chosen port and a label, and the image it was sent is kept
// (getLastPrintedImage) as the printer would print it.
package com.brother.ptouch.sdk;

import android.graphics.Bitmap;

public class Printer {

    private static Bitmap lastPrintedImage;
    private static int lastCopies;

    private PrinterInfo mPrinterInfo = new PrinterInfo();

    public PrinterInfo getPrinterInfo() {
        return mPrinterInfo;
    }

    public boolean setPrinterInfo(PrinterInfo printerInfo) {
        if (printerInfo == null) {
            return false;
        }
        mPrinterInfo = printerInfo;
        return true;
    }

    /**
     * ERROR_NONE once the image is printed.
     */
    public PrinterStatus printImage(Bitmap image) {
        PrinterStatus status = getPrinterStatus();
        if (status.errorCode != PrinterInfo.ErrorCode.ERROR_NONE) {
            return status;
        }
        if (image == null) {
            status.errorCode = PrinterInfo.ErrorCode.ERROR_FILE_NOT_FOUND;
            return status;
        }
        synchronized (Printer.class) {
            lastPrintedImage = image.copy(Bitmap.Config.ARGB_8888, false);
            lastCopies = Math.max(1, mPrinterInfo.numberOfCopies);
        }
        return status;
    }

    /**
     * A communication error without an address for the port, a wrong label without a label.
     */
    public PrinterStatus getPrinterStatus() {
        PrinterStatus status = new PrinterStatus();
        String address = mPrinterInfo.port == PrinterInfo.Port.BLUETOOTH ? mPrinterInfo.macAddress : mPrinterInfo.ipAddress;
        if (address == null || address.isEmpty()) {
            status.errorCode = PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR;
        } else if (mPrinterInfo.labelNameIndex < 0) {
            status.errorCode = PrinterInfo.ErrorCode.ERROR_WRONG_LABEL;
        }
        return status;
    }

    public static synchronized Bitmap getLastPrintedImage() {
        return lastPrintedImage;
    }

    public static synchronized int getLastCopies() {
        return lastCopies;
    }
}
