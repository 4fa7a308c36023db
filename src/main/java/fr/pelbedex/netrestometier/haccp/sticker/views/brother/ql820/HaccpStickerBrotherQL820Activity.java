/*
 * Screen for the Bluetooth QL-820NWB printer. onCreate logs the display, restores the saved paper
 * type (W62 by default) and picks the current printer: the app-wide map first, then the saved
 * Bluetooth printer. It then wires the paper-type dialog and the printer-search click. Printing
 * starts disabled. Choosing a paper saves it to settings, passes it to the manager and updates the
 * label.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql820;

import android.os.Bundle;
import android.view.View;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL820NWBPaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HaccpStickerBrotherQL820Activity extends HaccpStickerBaseActivity {

    /**
     * Null until preparePaperTypeChoice runs in onCreate. getCurrentPaperTypeStr calls toString on
     * it directly, so it is only valid after that.
     */
    private BrotherQL820NWBPaperType currentPaperType;

    @Override
    protected String getCurrentPaperTypeStr() {
        return currentPaperType.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any use of TAG inside the base onCreate sees the earlier
        // value.
        TAG = HaccpStickerBrotherQL820Activity.class.getSimpleName();
        EventLogUtils.getInstance( this ).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        // The paper setup casts mPrinterManager, so the manager must already be set when this
        // runs.
        preparePaperTypeChoice();
        prepareCurrentPrinter();

        // Printing stays disabled until the base screen enables it.
        updatePrintEnable(false);
    }

    private void prepareCurrentPrinter() {
        AppSettings appSettings = AppSettingsDb.getInstance( this ).getSettings();
        currentPrinter = HaccpApplication.getInstance().getCurrentPrinter();
        // The saved Bluetooth printer is used only when no printer is set app-wide. It is then
        // copied app-wide, so the manager's getPrinterInfos can read its MAC.
        if ( currentPrinter == null ) {
            Map<String, String> btPrinter = appSettings.getBtPrinter();
            if ( btPrinter != null ) {
                currentPrinter = btPrinter;
                HaccpApplication.getInstance().setCurrentPrinter( currentPrinter );
            }
        }

        String currentPrinterName = null;
        if ( currentPrinter != null ) {
            currentPrinterName = currentPrinter.get(BrotherQL820NWBPrinterManager._PRINTER_NAME);
            if ( currentPrinterName != null ) {
                tvPrinter.setText(currentPrinterName);
            }
        }

        // Logs null when there is no printer or it has no name.
        EventLogUtils.getInstance( HaccpStickerBrotherQL820Activity.this ).appendLog(EventLogType.STICKER_CURRENT_PRINTER, currentPrinterName);


        // The click opens the Bluetooth search with the current printer's MAC. The choice comes
        // back under REQUEST_PRINTER_SEARCH.
        llPrinterClick.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrotherQL820NWBPrinterManager) mPrinterManager).discoverPrinter(HaccpStickerBrotherQL820Activity.this, REQUEST_PRINTER_SEARCH);
            }
        });
    }

    @Override
    protected void startPrint() {
        super.startPrint();

        // Writes "null" into the log rather than failing when no paper is chosen yet.
        String paperType = currentPaperType != null ? currentPaperType.toString() : "null";
        EventLogUtils.getInstance(HaccpStickerBrotherQL820Activity.this).appendLog(EventLogType.PRINT_SERVICE_START, "current paper : " + paperType);
    }

    private void preparePaperTypeChoice() {
        List<DialogChoicesItem> dialogChoicesItems = new ArrayList<>();

        final CallBack cb = new CallBack() {
            @Override
            public void run(Object[] args) {
                // The dialog passes the chosen item's id as a Long in args[0]. That id is the
                // paper type's own id, set when the items are built below.
                Long selectedPaperId = (Long)args[0];
                BrotherQL820NWBPaperType bqt = BrotherQL820NWBPaperType.getPaperById( selectedPaperId );
                updateCurrentPaperType( bqt );
            }
        };

        List<BrotherQL820NWBPaperType> list = BrotherQL820NWBPaperType.getList();
        for (BrotherQL820NWBPaperType p : list) {
            DialogChoicesItem dci = new DialogChoicesItem();
            dci.setId(p.getId());
            dci.setLabel(p.getLabel());

            // Details show the paper info, plus a reference line only when the paper has a ref.
            String details = p.getInfos();
            if ( p.getRef() != null ) {
                details += "\nref : " + p.getRef();
            }
            dci.setDetails( details );

            dialogChoicesItems.add( dci );
        }

        // The choice list is built once and reused each time the dialog opens.
        llPaperTypeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogChoiceFragment.Builder()
                        .setTitleIcon(R.drawable.icon_select)
                        .setTitleText("Choisissez le type de papier")
                        .setSelectAction(cb)
                        .setActivity(HaccpStickerBrotherQL820Activity.this)
                        .setCancelable(true)
                        .setChoices(dialogChoicesItems)
                        .show("choiceFragment");
            }
        } );

        BrotherQL820NWBPaperType bpt = null;
        AppSettings appSettings = AppSettingsDb.getInstance( this ).getSettings();
        // A failing lookup of the saved id is logged and treated as no saved paper.
        try {
            if ( appSettings.getPrinterPaperType() != null ) {
                bpt = BrotherQL820NWBPaperType.getPaperById( appSettings.getPrinterPaperType() );
            }
        } catch (Exception e) {
            Logger.e(TAG,"unable to get paper type from config, using defautl", e);
        }

        // Falls back to W62 when nothing is saved or the lookup failed.
        if ( bpt == null ) {
            bpt = BrotherQL820NWBPaperType.W62;
        }
        updateCurrentPaperType( bpt );
    }

    private void updateCurrentPaperType(BrotherQL820NWBPaperType selectedBrotherQL820NWBPaperType) {
        // This is a reference check: picking the current paper again skips the save, the manager
        // update and the log entry.
        if ( currentPaperType == selectedBrotherQL820NWBPaperType ) {
            return;
        }

        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance( this );
        AppSettings appSettings = appSettingsDb.getSettings();
        // The choice is committed to settings first, so the next launch restores it.
        appSettings.setPrinterPaperType( selectedBrotherQL820NWBPaperType.getId() );
        appSettingsDb.commit();

        currentPaperType = selectedBrotherQL820NWBPaperType;
        ((BrotherQL820NWBPrinterManager)mPrinterManager).setPaperType( currentPaperType );
        tvSelectedPaperType.setText( currentPaperType.getLabel() );

        EventLogUtils.getInstance( HaccpStickerBrotherQL820Activity.this ).appendLog( EventLogType.STICKER_CURRENT_PAPERTYPE, ""+currentPaperType);

    }

    @Override
    protected void updatePaperTypeVisible() {
        // Hiding and then showing leaves the paper-type row visible.
        llPaperType.setVisibility(View.GONE);
        llPaperType.setVisibility(View.VISIBLE);
    }

    @Override
    public void getPrinterManager() {
        // Unlike the QL-720NW screen, this sets no printer map here. prepareCurrentPrinter
        // resolves it instead.
        mPrinterManager = new BrotherQL820NWBPrinterManager(this);
        pool.setPrinterManager(mPrinterManager);
    }
}
