package fr.pelbedex.netrestometier.haccp.sticker.views.brother;

import android.content.Context;

import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;
import com.brother.ptouch.sdk.PrinterStatus;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherPaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.PrinterManager;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrintJob;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrinterStatusResult;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrinterStatusResultReceiver;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

/**
 * Base of the Brother printers: a job is printed as the bitmap of its sticker, with the printer
 * settings the model gives in getPrinterInfos. The result goes to the pool's communicator.
 */
public abstract class BrotherPrinterManager extends PrinterManager {
    private static final String TAG = BrotherPrinterManager.class.getSimpleName();

    protected Printer mPrinter;
    protected BrotherPaperType mPaperType;

    public BrotherPrinterManager(Context context) {
        super(context);
    }

    /**
     * Whether the printer can be reached; when it cannot, the error has been reported.
     */
    public abstract boolean isReachable(PrinterInfo printerInfo);

    /**
     * A new printer (mPrinter) and its settings for this model.
     */
    public abstract PrinterInfo getPrinterInfos();

    protected abstract void setCutParams(PrinterInfo printerInfo);

    public boolean isPrintReady() {
        return mPaperType != null;
    }

    public void setPaperType(BrotherPaperType paperType) {
        mPaperType = paperType;
    }

    public BrotherPaperType getPaperType() {
        return mPaperType;
    }

    @Override
    public void print(PrintJob printJob) {
        PrinterInfo printerInfo = getPrinterInfos();
        if (!isReachable(printerInfo)) {
            return;
        }
        if (printJob.sticker.getNbCopy() != null) {
            printerInfo.numberOfCopies = printJob.sticker.getNbCopy();
        }
        mPrinter.setPrinterInfo(printerInfo);
        PrinterStatus status = mPrinter.printImage(printJob.bitmap);

        if (status.errorCode == PrinterInfo.ErrorCode.ERROR_NONE) {
            printJobCommunicator.onSuccess();
        } else {
            Logger.e(TAG, "print error: " + status.errorCode);
            EventLogUtils.getInstance(mContext).appendError(EventLogType.STICKER_PRINT_ERROR, String.valueOf(status.errorCode));
            printJobCommunicator.onError("Erreur d'impression : " + status.errorCode);
        }
    }

    /**
     * Checks, before the queue is printed, that a paper is chosen.
     */
    @Override
    public Thread getPrinterStatusThread(final PrinterStatusResultReceiver resultReceiver) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                if (isPrintReady()) {
                    resultReceiver.onResult(new PrinterStatusResult(PrinterStatusResult.STATUS_OK, null, null));
                } else {
                    resultReceiver.onResult(new PrinterStatusResult(PrinterStatusResult.STATUS_CONFIG_ERROR, "PAPER", "Aucun type de papier choisi"));
                }
            }
        });
    }
}
