/*
 * Callback type; subclasses implement onResult to receive a PrinterStatusResult.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

public abstract class PrinterStatusResultReceiver {
    public abstract void onResult(PrinterStatusResult statusResult);
}
