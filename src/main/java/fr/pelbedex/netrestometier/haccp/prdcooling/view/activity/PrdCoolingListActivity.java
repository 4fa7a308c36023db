/*
 * List screen for the cooling records of the current HACCP period, built on the generic
 * temperature-change list screen. getListItem finds the period for the cooling module, updates the
 * header, loads that period's coolings and wraps each in a list item with its product use and a
 * scaled product photo when one is on disk. The other overrides supply the adapter, delete action,
 * maximum duration, product-use type, detail screen class and the French titles, prompts and icon.
 */
package fr.pelbedex.netrestometier.haccp.prdcooling.view.activity;

import android.graphics.BitmapFactory;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdcooling.view.adapter.PrdCoolingListAdapter;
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

public class PrdCoolingListActivity extends TemperatureChangeProcessListActivity {

    @Override
    protected void initAdapter() {
        // The adapter starts with an empty list.
        adapter = new PrdCoolingListAdapter(this, new ArrayList<TemperatureChangeProcessListItem>());
        //TOP IMG
        ivBackImg.setImageResource(R.drawable.ic_topic_cooling_64_w);
    }

    @Override
    protected void deleteObsoleteItem(TemperatureChangeProcessListItem item) {
        // Removes the record by id from the shared-preference cooling store, passing true as the
        // second flag.
        HaccpPrdCoolingDbSharedPref.getInstance(this).delete(item.obj.getId(),true);
    }

    @Override
    protected int getMaxProcessDurationSeconde(ObjectWithTimer cooling) {
        // Uses getMaxDelaySeconds, while the detail screen uses getProcesDurationTarget.
        return HaccpPrdCoolingUtils.getMaxDelaySeconds().intValue();
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.COOLING;
    }

    @Override
    protected void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUseTemperature) {
        HaccpPrdCoolingUtils.initNewPrdUseTemperature(prdUseTemperature);
    }

    @Override
    protected Class getDetailActivity() {
        return PrdCoolingDetailActivity.class;
    }

    @Override
    protected List<TemperatureChangeProcessListItem> getListItem(){
        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(getApplication());
        List<TemperatureChangeProcessListItem> listCooling = new ArrayList<>();
        // The period is looked up for the current time; the header is updated even when no period
        // is found, and then an empty list is returned.
        HaccpPeriodCalendars pc = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_COOLING, Calendar.getInstance()));
        updateHeaderMessage(pc);
        if (pc==null)return listCooling;
        // Only records between the period's start and end calendars are listed.
        List<HaccpPrdCooling> coolingDbList = coolingDb.getListToDisplay(pc.getCalStart().getTime(), pc.getCalEnd().getTime());

        // fetchPrd is called before the loop reads each cooling's product use.
        coolingDb.fetchPrd();
        // Product photos are files in the prd_photo storage folder, named by product id.
        File prdStorageFolder = new File(GlobalSettings.getStoragePath("prd_photo" + File.separator) + File.separator);
        for (HaccpPrdCooling c:coolingDbList){
            TemperatureChangeProcessListItem item = new TemperatureChangeProcessListItem();
            item.obj = c;
            item.prdUse = c.getPrdUse();
            // Each item gets its id from getUniqueCurrentTimeMS.
            item.id = DateUtils.getUniqueCurrentTimeMS();
            if (item.prdUse !=null && item.prdUse.getPrd() !=null){
                //Init prdImage (HS if not found)
                File prdStoreFile = new File(prdStorageFolder,""+item.prdUse.getPrd().getId());
                // A missing or undecodable photo leaves prdPictureBitmap null, and the item is
                // still added; a decoded one is scaled with 100 as the size.
                if (prdStoreFile.exists()){
                    item.prdPictureBitmap = BitmapFactory.decodeFile(prdStoreFile.getAbsolutePath());
                    if (item.prdPictureBitmap != null) {
                        item.prdPictureBitmap = ImageUtils.getScaledBitmap(item.prdPictureBitmap,100);
                    }
                }
            }
            listCooling.add(item);
        }
        return listCooling;
    }

    @Override
    protected String getHeaderText(HaccpPeriodCalendars pc) {
        // The header is today's day and short month name; for a period that is not a full day, its
        // start and end times in HH:mm are appended with " de … à …".
        SimpleDateFormat sdf = DateUtils.getFormatter("HH:mm");
        //TODO date suffix (st, nd, rd) and long format
        String dayDate = DateUtils.getFormatter("d MMM").format(new Date());
        String headerText = "Liste des refroidissements pour le "+dayDate;
        boolean isFulDayPeriod = HaccpPeriodUtils.isFullDayPeriod(pc);
        if (!isFulDayPeriod){
            headerText+=" de "+sdf.format(pc.getCalStart().getTime())+" à "+sdf.format(pc.getCalEnd().getTime());
        }
        return headerText;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.haccp_cooling_list_title);
    }

    @Override
    protected String getEmptyText() {
        // Reuses the add button label, giving "Cliquez sur [+ Ajouter un refroidissement]".
        return "Cliquez sur [+ "+getAddButtonLabel()+"]";
    }

    @Override
    protected String getAddButtonLabel() {
        return  "Ajouter un refroidissement";
    }

    @Override
    protected String getAddPrdDialogText() {
        return "Sélectionner le produit pour lequel vous voulez effectuer un refroidissement.";
    }

    @Override
    protected String getAddPrdDialogTitle() {
        return "produits à refroidir";
    }

    @Override
    protected String getEmptyTitle() {
        return "Aucun refroidissement";
    }

    @Override
    protected int getIconBackdrop() {
        return R.drawable.ic_topic_cooling_64_w;
    }


}
