/*
 * Screen for the network QL-720NW printer, built on the shared sticker activity. onCreate shows
 * the fixed printer name. getPrinterManager installs a QL-720NW manager into the pool and takes
 * the printer map built from the configured IP. onResume defers the product-list setup and enables
 * printing.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql720;

import android.os.Bundle;

import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;

public class HaccpStickerBrotherQL720NWActivity extends HaccpStickerBaseActivity {

    private static final String TAG = HaccpStickerBrotherQL720NWActivity.class.getSimpleName();

    @Override
    protected String getCurrentPaperTypeStr() {
        // No paper type string is reported here, because the manager fixes the paper to W62
        // itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvPrinter.setText(HaccpStickerBrotherQL720NWPrinterManager.printerName);
    }

    @Override
    public void getPrinterManager() {
        HaccpStickerBrotherQL720NWPrinterManager printerManager = new HaccpStickerBrotherQL720NWPrinterManager(this);
        pool.setPrinterManager(printerManager);
        // getPrinterMap also stores the IP and the W62 paper type on the manager, so the manager
        // is ready to build printer info after this call.
        currentPrinter = printerManager.getPrinterMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post queues the work on the list view's message queue, so it runs after the current
        // resume pass rather than inside it.
        rvPrdList.post(new Runnable() {
            @Override
            public void run() {
                preparePrdListView();
                refreshPoolList();
                updatePrintEnable(true);
                updatePrdList();
            }
        });
    }
}
