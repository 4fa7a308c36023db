/*
 * Sticker-printing screen for a Bluetooth label printer, built on HaccpStickerBaseActivity, which
 * supplies the views and the print pool. On creation it takes the current printer from the
 * application, falling back to the one saved in AppSettingsDb and passing that back to the
 * application. Tapping the printer label starts discovery; the result returns through
 * onActivityResult, which replaces the current printer, stores it in the application and in
 * settings, and enables printing. getPrinterManager connects the Bluetooth manager to the pool
 * through a DefaultDataProvider whose streams onDestroy closes.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.epson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

import java.util.Map;

public class HaccpStickerEpsonLW600PActivity extends HaccpStickerBaseActivity {

    private static final String TAG = HaccpStickerEpsonLW600PActivity.class.getSimpleName();

    /**
     * Must differ from REQUEST_ENABLE_BT, since both request codes are handled in the same switch
     * in onActivityResult.
     */
    private static final int REQUEST_ACTIVITY_DISCOVER_PRINTER = 2;

    /**
     * Assigned only in getPrinterManager; the click handlers and onDestroy all assume it has
     * already been set.
     */
    HaccpStickerEpsonLW600PBluetoothPrinterManager btpm;

    /**
     * Printer description keyed by strings; the label text is read from its "name" entry.
     */
    private Map<String, String> currentPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentPrinter = HaccpApplication.getInstance().getCurrentPrinter();

        if (currentPrinter == null) {
            AppSettingsDb db = AppSettingsDb.getInstance(HaccpStickerEpsonLW600PActivity.this);
            Map<String, String> savedPrinter = db.getSettings().getBtPrinter();

            // A saved printer is handed back to the application, so its getCurrentPrinter returns
            // it on later calls.
            if (savedPrinter != null) {
                currentPrinter = savedPrinter;
                HaccpApplication.getInstance().setCurrentPrinter(currentPrinter);
            }
        }

        tvPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btpm.discoverPrinter(HaccpStickerEpsonLW600PActivity.this, REQUEST_ACTIVITY_DISCOVER_PRINTER);
            }
        });

        if (currentPrinter != null) {
            String printerName = currentPrinter.get("name");
            // Without a printer or a "name" entry, the label keeps its default text.
            if (printerName != null) {
                tvPrinter.setText(printerName);
            }
        }

        // Posted to the view's queue, so list setup runs after onCreate returns; printing is
        // enabled only when a printer was found.
        rvPrdList.post(new Runnable() {
            @Override
            public void run() {
                preparePrdListView();
                refreshPoolList();
                updatePrintEnable((currentPrinter != null));
            }
        });

        btnStartPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DialogConfirmFragment.Builder(HaccpStickerEpsonLW600PActivity.this)
                        .setTitleIcon(R.drawable.icon_print)
                        .setTitleText(R.string.haccp_sticker_print_launched_title)
                        .setMessage(R.string.haccp_sticker_print_launched_text)
                        .setConfirmAction("Ok", new CallBack() {
                            @Override
                            public void run(Object[] params) {}
                        })
                        .show("confirmLaunchFragment");

                // The dialog's Ok action does nothing, and printing starts right away without
                // waiting for the user to confirm.
                startPrint();
            }
        });

    }

    @Override
    protected String getCurrentPaperTypeStr() {
        // This screen provides no paper type string and returns null to the base class.
        return null;
    }

    /* ============= Gestion de l'imprimante ============= */

    @Override
    public void getPrinterManager() {
        //Get the Bluetooth manager
        btpm = HaccpStickerEpsonLW600PBluetoothPrinterManager.getInstance(HaccpStickerEpsonLW600PActivity.this);
        // A refusal or acceptance comes back in onActivityResult under REQUEST_ENABLE_BT.
        btpm.enableBt(HaccpStickerEpsonLW600PActivity.this);
        pool.setPrinterManager(btpm);
        // On configure le Manager avec les données.
        HaccpStickerEpsonLW600PBluetoothPrinterManager.DefaultDataProvider dp = new HaccpStickerEpsonLW600PBluetoothPrinterManager.DefaultDataProvider(HaccpStickerEpsonLW600PActivity.this);
        // onDestroy casts getDataProvider back to DefaultDataProvider to close its streams, so the
        // provider given to init here must stay of that type.
        btpm.init(dp);
    }

    /**
     * Closes the provider's streams before the base teardown, which requires getPrinterManager to
     * have set btpm.
     */
    @Override
    public void onDestroy() {
        //Close the streams
        ((HaccpStickerEpsonLW600PBluetoothPrinterManager.DefaultDataProvider)btpm.getDataProvider()).closeStreams();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_ACTIVITY_DISCOVER_PRINTER:
                if (resultCode == RESULT_OK) {
                    // pour récupérer la valeur d'extras d'intent dans la méthode onActivityResult
                    Bundle extras = data.getExtras();
                    if(extras != null){
                        // The previous printer map is emptied and dropped before the new one is
                        // read from the extras.
                        if (currentPrinter != null) {
                            currentPrinter.clear();
                            currentPrinter = null;
                        }
                        currentPrinter = btpm.getPrinterFromExtra(extras);

                        // If getPrinterFromExtra yields null, the label keeps its old text, yet
                        // null is still stored in the application and in settings, and printing is
                        // enabled.
                        if (currentPrinter != null) {
                            tvPrinter.setText(currentPrinter.get("name"));
                        }
                        HaccpApplication.getInstance().setCurrentPrinter(currentPrinter);
                        AppSettingsDb db = AppSettingsDb.getInstance(HaccpStickerEpsonLW600PActivity.this);
                        db.getSettings().setBtPrinter(currentPrinter);
                        db.commit();
                        updatePrintEnable(true);
                    }
                }
                break;
            case HaccpStickerEpsonLW600PBluetoothPrinterManager.REQUEST_ENABLE_BT: // Bluetooth activation request
                // A refusal disables printing; on success only a toast is shown and printing stays
                // as it was.
                if (resultCode != RESULT_OK) {
                    Toaster.message(this, "Impossible d'activer le Bluetooth.");
                    updatePrintEnable(false);
                } else {
                    Toaster.message(this, "Bluetooth activé.");
                }
                break;
        }
    }

}
