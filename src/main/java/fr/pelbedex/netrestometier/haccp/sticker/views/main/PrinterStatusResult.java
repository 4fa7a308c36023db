/*
 * Plain holder for a printer status outcome: an int status with the STATUS_ constants beside it,
 * an error code and a detail text.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

public class PrinterStatusResult {
    public static int STATUS_OK = 0;
    public static int STATUS_ERROR = 1;
    public static int STATUS_CONFIG_ERROR = 2;


    int status;
    String errorCode;
    String detail;

    public PrinterStatusResult(int status, String errorCode, String detail) {
        this.status = status;
        this.errorCode = errorCode;
        this.detail = detail;
    }
}
