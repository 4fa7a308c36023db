package fr.pelbedex.netrestometier.haccp.sticker.views.brother.td2120n;

import android.content.Context;
import android.os.Bundle;

import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL720PaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.BrotherPrinterManager;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * TD-2120N screen: a network printer at the configured address, printing on the 62mm roll.
 */
public class HaccpStickerBrotherTD2120NActivity extends HaccpStickerBaseActivity {

    @Override
    protected String getCurrentPaperTypeStr() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvPrinter.setText(TD2120NPrinterManager.printerName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePrintEnable(true);
    }

    @Override
    public void getPrinterManager() {
        TD2120NPrinterManager printerManager = new TD2120NPrinterManager(this);
        mPrinterManager = printerManager;
        pool.setPrinterManager(printerManager);
        currentPrinter = printerManager.getPrinterMap();
    }

    /**
     * Network manager for the TD-2120N; the address comes from the stored configuration. The
     * printer has no cutter.
     */
    static class TD2120NPrinterManager extends BrotherPrinterManager {
        static final String _PRINTER_NAME = "printer";
        static final String _IP_ADDRESS = "ipAddress";

        static String printerName = "Brother " + PrinterInfo.Model.TD_2120N;
        private String printerIP = "";

        TD2120NPrinterManager(Context context) {
            super(context);
        }

        Map<String, String> getPrinterMap() {
            printerIP = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance()).getConfig().getPrinterIP();
            Map<String, String> printerInfo = new HashMap<>();
            printerInfo.put(_PRINTER_NAME, printerName);
            printerInfo.put(_IP_ADDRESS, printerIP);
            setPaperType(BrotherQL720PaperType.W62);
            return printerInfo;
        }

        @Override
        public String getPrinterType() {
            return printerName;
        }

        @Override
        public Map<String, String> getPrinterFromExtra(Bundle extras) {
            return getPrinterMap();
        }

        @Override
        public boolean isReachable(PrinterInfo printerInfo) {
            printerIP = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getPrinterIP();
            if (printerIP == null) {
                printJobCommunicator.onError("Aucune adresse configurée pour l'imprimante");
                return false;
            }
            printerInfo.ipAddress = printerIP;
            try {
                if (InetAddress.getByName(printerIP).isReachable(5000)) {
                    return true;
                }
            } catch (IOException e) {
                // reported below
            }
            printJobCommunicator.onError("Impossible de se connecter à l'imprimante");
            return false;
        }

        @Override
        public PrinterInfo getPrinterInfos() {
            mPrinter = new Printer();
            PrinterInfo printerInfo = mPrinter.getPrinterInfo();
            printerInfo.printerModel = PrinterInfo.Model.TD_2120N;
            printerInfo.port = PrinterInfo.Port.NET;
            printerInfo.paperSize = PrinterInfo.PaperSize.CUSTOM;
            printerInfo.orientation = PrinterInfo.Orientation.PORTRAIT;
            printerInfo.printMode = PrinterInfo.PrintMode.FIT_TO_PAGE;
            printerInfo.ipAddress = printerIP;
            printerInfo.labelNameIndex = ((BrotherQL720PaperType) mPaperType).getType();
            setCutParams(printerInfo);
            printerInfo.isSpecialTape = false;
            return printerInfo;
        }

        @Override
        protected void setCutParams(PrinterInfo printerInfo) {
            printerInfo.isAutoCut = false;
            printerInfo.isCutAtEnd = false;
            printerInfo.isHalfCut = false;
        }
    }
}
