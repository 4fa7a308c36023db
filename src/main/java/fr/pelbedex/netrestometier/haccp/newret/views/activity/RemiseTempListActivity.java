/*
 * Lists the reheating records for the current service period, as the reheating variant of the
 * generic temperature-change list screen. getListItem finds the period for the reheating module at
 * the current time, updates the header, loads the records in that period and turns each into a
 * list item with its product use and, when a photo file exists, a scaled product picture. The
 * remaining overrides supply the adapter, detail screen, product-use type, texts and icon that the
 * base list uses. The reheating store is shared with the detail screen through its singleton.
 */
package fr.pelbedex.netrestometier.haccp.newret.views.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.views.adapter.RemiseTempListAdapter;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.ObjectWithTimer;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListItem;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemiseTempListActivity extends TemperatureChangeProcessListActivity {

    private HaccpRemiseTempDb retDb;

    @Override
    protected void initAdapter() {
        // The adapter starts empty; the base class fills it with the items from getListItem.
        adapter = new RemiseTempListAdapter(this, new ArrayList<TemperatureChangeProcessListItem>());
    }

    @Override
    protected void deleteObsoleteItem(TemperatureChangeProcessListItem i) {
        // Obsolete items are deleted by id with a true flag through the store singleton, without a
        // commit here.
        HaccpRemiseTempDbSharedPref.getInstance(this).delete(i.obj.getId(), true);
    }

    @Override
    protected int getMaxProcessDurationSeconde(ObjectWithTimer obj) {
        // The limit is taken from the reheating utilities and narrowed from Long to int.
        return HaccpRemiseTempUtils.getMaxDelaySeconds().intValue();
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        // Only product uses of type RET are offered when adding a reheating.
        return HaccpPrdUseType.RET;
    }

    @Override
    protected void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUse) {
        HaccpRemiseTempUtils.initNewPrdUseTemperature(prdUse);
    }

    @Override
    protected Class getDetailActivity() {
        return RemiseTempDetailActivity.class;
    }

    @Override
    protected String getHeaderText(HaccpPeriodCalendars periodCals) {

        SimpleDateFormat hmFormatter = DateUtils.getFormatter("HH:mm");
        SimpleDateFormat dateFormatter = DateUtils.getFormatter("d MMM");

        String headerSubMessage = "Liste des remises en température pour la journée du "+dateFormatter.format(new Date());

        // The time range is added only for a partial-day period; a full-day period shows the date
        // alone.
        if (!HaccpPeriodUtils.isFullDayPeriod(periodCals)) {
            headerSubMessage = headerSubMessage + " de "+hmFormatter.format(periodCals.getCalStart().getTime())+" à "+hmFormatter.format(periodCals.getCalEnd().getTime());
        }

        return headerSubMessage;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.haccp_remise_temp_list_title);
    }

    @Override
    protected String getEmptyText() {
        // The empty-list hint reuses the add button label, so both texts stay in step.
        return "Cliquez sur [+ "+getAddButtonLabel()+"]";
    }

    @Override
    protected List< TemperatureChangeProcessListItem > getListItem() {

        List< TemperatureChangeProcessListItem > list = new ArrayList<>();

        // The period is the one configured for the reheating module at the current time.
        HaccpPeriodCalendars periodCals = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RET, Calendar.getInstance()));

        // The header is updated before the null check, so it is set even when there is no period.
        updateHeaderMessage(periodCals);

        // With no matching period, an empty list is returned and no record is loaded.
        if (periodCals == null) {
            return list;
        }

        retDb = HaccpRemiseTempDbSharedPref.getInstance(getApplicationContext());

        // Only records between the period's start and end are listed.
        List< HaccpRemiseTemp > listObj = retDb.getListToDisplay(periodCals.getCalStart().getTime(), periodCals.getCalEnd().getTime() );

        // Update prd of prduse of all list items at once
        retDb.fetchPrd();

        // Product photos live in the prd_photo storage folder, each file named by the product id.
        File storageDir = GlobalSettings.getStoragePath("prd_photo"+ File.separator);
        File storageDirFile = new File(storageDir+File.separator);

        for (HaccpRemiseTemp obj: listObj) {
            TemperatureChangeProcessListItem t = new TemperatureChangeProcessListItem();

            t.obj = obj;
            t.prdUse = obj.getPrdUse();
            // Each item gets a fresh id from the current-time helper rather than the record's own
            // id.
            t.id = DateUtils.getUniqueCurrentTimeMS();

            // Items without a product use or product keep no picture.
            if (t.prdUse != null && t.prdUse.getPrd() != null) {

                File imgFile = new File(storageDirFile, ""+t.prdUse.getPrd().getId());

                if (imgFile.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // A file that does not decode into a bitmap is skipped; otherwise it is scaled
                    // with a size of 100 for the list row.
                    if (b != null) t.prdPictureBitmap = ImageUtils.getScaledBitmap(b, 100);
                }
            }

            list.add( t );
        }

        return list;
    }

    @Override
    protected String getAddButtonLabel() {
        return "Ajouter une remise en T°";
    }

    @Override
    protected String getAddPrdDialogText() {
        return "Sélectionner le produit pour lequel vous voulez effectuer une remise en température.";
    }

    @Override
    protected String getAddPrdDialogTitle() {
        return "produits à remettre en température";
    }

    @Override
    protected String getEmptyTitle() {
        return "Aucune remise en température";
    }

    @Override
    protected int getIconBackdrop() {
        return R.drawable.ic_topic_prd_ret_64_w;
    }
}
