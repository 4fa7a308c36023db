/*
 * Printer manager for a QL-720NW reached over the network. The printer address comes from the
 * app's config preferences. getPrinterMap returns the name and IP, and sets the IP and the W62
 * paper type on the manager. isReachable reloads the IP and checks it with
 * InetAddress.isReachable. getPrinterInfos builds the SDK settings for the NET port with full
 * cuts. getPrinterMap must run before getPrinterInfos, because getPrinterInfos casts and reads the
 * stored paper type.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql720;

import android.content.Context;
import android.os.Bundle;

import com.brother.ptouch.sdk.LabelInfo;
import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL720PaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.BrotherPrinterManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class HaccpStickerBrotherQL720NWPrinterManager extends BrotherPrinterManager {
    private static final String TAG = HaccpStickerBrotherQL720NWPrinterManager.class.getSimpleName();
    public static final String _PRINTER_NAME = "printer";
    public static final String _IP_ADDRESS = "ipAddress";
    public static final String _MAC_ADDRESS = "macAddress";

    /**
     * Static and shared by the activity, which shows it as the printer label.
     */
    public static String printerName = "Brother " + PrinterInfo.Model.QL_720NW;
    private String printerIP = "";

    HaccpStickerBrotherQL720NWPrinterManager(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getPrinterFromExtra(Bundle savedInstanceState) {
        // Ignores the bundle; the printer always comes from the saved config.
        return getPrinterMap();
    }

    public Map<String, String> getPrinterMap() {
        String ipAddress = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance()).getConfig().getPrinterIP();
        Map<String, String> printerInfo = new HashMap<>();
        printerInfo.put(_PRINTER_NAME, printerName);
        printerInfo.put(_IP_ADDRESS, ipAddress);
        setPrinterIp(ipAddress);
        setPaperType(BrotherQL720PaperType.W62);
        return printerInfo;
    }

    @Override
    public String getPrinterType() {
        return printerName;
    }

    public void setPrinterIp(String ipAddress) {
        printerIP = ipAddress;
    }

    @Override
    public boolean isReachable(PrinterInfo mPrinterInfo) {

        // Reads the IP from config again, replacing any value set through setPrinterIp.
        printerIP = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getPrinterIP();

        // With no configured address, the error is reported through the job communicator and the
        // ping is skipped.
        if ( printerIP == null ) {
            printJobCommunicator.onError("Aucune adresse configurée pour l'imprimante");
            return false;
        }

        boolean isReachable = false;
        try {
            // Blocks for up to 5000 ms. An IOException leaves isReachable false, so it ends in the
            // same connection error as an unanswered ping.
            isReachable = InetAddress.getByName(printerIP).isReachable(5000);
        } catch (IOException e) {

        }
        if ( isReachable ) {
            return isReachable;
        }
        printJobCommunicator.onError("Impossible de se connecter à l'imprimante");
        return false;
    }

    @Override
    public PrinterInfo getPrinterInfos() {

        mPrinter = new Printer();
        PrinterInfo mPrinterInfo = mPrinter.getPrinterInfo();

        mPrinterInfo.printerModel = PrinterInfo.Model.QL_720NW;
        mPrinterInfo.port = PrinterInfo.Port.NET;
        mPrinterInfo.paperSize = PrinterInfo.PaperSize.CUSTOM;
        mPrinterInfo.orientation = PrinterInfo.Orientation.PORTRAIT;
        mPrinterInfo.printMode = PrinterInfo.PrintMode.ORIGINAL;
        mPrinterInfo.ipAddress = printerIP;
        // This still requires mPaperType to be a BrotherQL720PaperType. The next line then
        // overwrites the index with the W62 ordinal from the SDK's QL700 label list, so the final
        // value is always W62.
        mPrinterInfo.labelNameIndex = ((BrotherQL720PaperType)mPaperType).getType();
        mPrinterInfo.labelNameIndex = (LabelInfo.QL700.W62.ordinal());

        // Cuts after each label and at the end, with no half cut.
        setCutParams(mPrinterInfo);

        mPrinterInfo.isSpecialTape=false;

        return mPrinterInfo;
    }

    @Override
    protected void setCutParams(PrinterInfo mPrinterInfo) {
        mPrinterInfo.isAutoCut = true;
        mPrinterInfo.isCutAtEnd = true;
        mPrinterInfo.isHalfCut = false;
    }
}
