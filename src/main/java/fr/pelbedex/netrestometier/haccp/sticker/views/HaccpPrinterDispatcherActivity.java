/*
 * Reads the printer model from the stored HACCP config and opens the sticker screen for that
 * printer. The Epson LW600P screen is preselected and stays the choice when the model matches none
 * of the four checked models.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.PrinterModel;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql720.HaccpStickerBrotherQL720NWActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql820.HaccpStickerBrotherQL820Activity;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.td2120n.HaccpStickerBrotherTD2120NActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.epson.HaccpStickerEpsonLW600PActivity;

public class HaccpPrinterDispatcherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getApplicationContext()).getConfig();

        // Default target, kept when no branch below matches.
        Class activityClass = HaccpStickerEpsonLW600PActivity.class;

        if (config.getPrinterModel().equals(PrinterModel.EPSON_LW600P)) {
            activityClass = HaccpStickerEpsonLW600PActivity.class;
        }
        else if (config.getPrinterModel().equals(PrinterModel.BROTHERQL720NW)) {
            activityClass = HaccpStickerBrotherQL720NWActivity.class;
        }
        else if (config.getPrinterModel().equals(PrinterModel.BROTHERQL820NWB)) {
            activityClass = HaccpStickerBrotherQL820Activity.class;
        }
        else if (config.getPrinterModel().equals(PrinterModel.BROTHERTD2120N)) {
            activityClass = HaccpStickerBrotherTD2120NActivity.class;
        }

        // This dispatcher is finished after the launch, so it does not stay on the back stack.
        startActivity(new Intent(HaccpPrinterDispatcherActivity.this, activityClass));
        finish();
    }
}
