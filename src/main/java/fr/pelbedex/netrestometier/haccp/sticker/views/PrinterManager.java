/*
 * Base class for printer-specific managers. The constructor takes the PrintPool returned for the
 * context and registers itself with it, so creating any subclass instance sets it as that pool's
 * manager. Subclasses supply the printer type, the printing, reading a printer out of extras, and
 * a status-check thread that reports to a result receiver. The job communicator is set afterwards
 * through its setter and stays null until then.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views;

import android.content.Context;
import android.os.Bundle;

import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrintJob;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrintPool;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrinterStatusResultReceiver;

import java.util.Map;

public abstract class PrinterManager {
    public String TAG = PrinterManager.class.getSimpleName();
    protected final Context mContext;
    protected final PrintPool pool;
    protected PrintPool.printJobCommunicator printJobCommunicator;

    public abstract String getPrinterType();                                                // return type of printer used by this class

    public abstract void print(PrintJob printJob);                                          // pass print job to printManager for treatment

    public abstract Map<String, String> getPrinterFromExtra(Bundle extras);                 // returns the printer described by the given extras

    /**
     * Gives the caller a Thread for the status check; results go to the given receiver.
     */
    public abstract Thread getPrinterStatusThread(PrinterStatusResultReceiver resultReceiver);

    public PrinterManager(Context context) {
        this.mContext = context;
        this.pool = PrintPool.getInstance(this.mContext);
        // This runs inside the constructor, so the pool holds the instance before the subclass
        // constructor has finished.
        this.pool.setPrinterManager(this);
    }

    public void setPrintJobCommunicator(PrintPool.printJobCommunicator printJobCommunicator) {
        this.printJobCommunicator = printJobCommunicator;
    }
}
