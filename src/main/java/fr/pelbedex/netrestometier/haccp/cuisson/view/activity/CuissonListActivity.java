/*
 * Shows the cooking (cuisson) records of the current HACCP period in a list, filling the hooks of
 * TemperatureChangeProcessListActivity for the cooking module. getListItem asks HaccpPeriodUtils
 * for the period that covers now, refreshes the header, loads the entries of that period from
 * CuissonDbSharedPref and wraps each one in a list item, with a scaled product picture when one is
 * on disk. The other overrides give the adapter, the detail screen, the header, empty-state and
 * dialog texts, and the timer limit. When a new product use is needed, openPrdUseCreateParams lets
 * the user edit its defaults in a dialog before createNewPrd runs.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.DialogPrdUseCuissonCreateParams;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.cuisson.view.adapter.CuissonListAdapter;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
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

public class CuissonListActivity extends TemperatureChangeProcessListActivity {

    @Override
    protected void initAdapter() {
        // The adapter starts empty; items reach it through getListItem.
        adapter = new CuissonListAdapter(this, new ArrayList<TemperatureChangeProcessListItem>());
    }

    @Override
    protected void deleteObsoleteItem(TemperatureChangeProcessListItem item) {
        CuissonDb cuissonDb = CuissonDbSharedPref.getInstance(this);
        // Removes the cooking entry behind the list item from the shared-preferences store, looked
        // up by the entry's own id.
        cuissonDb.delete(item.obj.getId(),true);
    }

    @Override
    protected int getMaxProcessDurationSeconde(ObjectWithTimer obj) {
        // The cast holds because getListItem only puts CuissonEntry objects into the list items.
        CuissonEntry cuisson = (CuissonEntry) obj;
        if (cuisson.getPrdUse() != null && cuisson.getPrdUse().getDurationMax() != null) {
            // The maximum duration is in minutes and the timer needs seconds, so a 120-minute
            // limit gives 7200; with no product use or no maximum the method returns 0.
            return cuisson.getPrdUse().getDurationMax().intValue() * 60;
        }
        return 0;
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.CUISSON;
    }

    @Override
    protected void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUseTemperature) {
        // Init specific stuff
        CuissonUtils.initNewPrdUseTemperature(prdUseTemperature);
    }

    @Override
    protected Class getDetailActivity() {
        return CuissonDetailActivity.class;
    }

    @Override
    protected List<TemperatureChangeProcessListItem> getListItem() {
        CuissonDb cuissonDb = CuissonDbSharedPref.getInstance(this);

        List<TemperatureChangeProcessListItem> listItem = new ArrayList<>();
        // The period is taken for the cooking module at the current time, and the header is
        // refreshed before the null check; when no period covers now, the list is left empty.
        HaccpPeriodCalendars periodCalendars = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.CUISSON, Calendar.getInstance()));
        updateHeaderMessage(periodCalendars);
        if (periodCalendars == null) {
            return listItem;
        }

        // Get list of cuisson
        List<CuissonEntry> listCuisson = cuissonDb.getListToDisplay(periodCalendars.getCalStart().getTime(), periodCalendars.getCalEnd().getTime());
        cuissonDb.fetchPrd();

        // Product pictures sit in a "prd_photo" folder under the storage path, and each file is
        // named after its product id.
        File picturePath = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File dstFile = new File(picturePath + File.separator);

        for (CuissonEntry cuisson : listCuisson) {
            TemperatureChangeProcessListItem listItemObj = new TemperatureChangeProcessListItem();
            listItemObj.obj = cuisson;
            listItemObj.prdUse = cuisson.getPrdUse();
            // The item id comes from the current-time helper and not from the cooking entry's id.
            listItemObj.id = DateUtils.getUniqueCurrentTimeMS();

            if (listItemObj.prdUse != null && listItemObj.prdUse.getPrd() != null) {
                // Load prd picture
                File imgFile = new File(dstFile, "" + listItemObj.prdUse.getIdPrd());
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // decodeFile returns null for a file it cannot decode, and the item is then
                    // shown without a picture.
                    if (myBitmap != null) {
                        // The bitmap is scaled with a target of 100 before it is stored, so the
                        // list keeps a small image and not the full decoded one.
                        Bitmap myResizedBmp = ImageUtils.getScaledBitmap(myBitmap, 100);
                        listItemObj.prdPictureBitmap = myResizedBmp;
                    }
                }
            }
            listItem.add(listItemObj);
        }

        return listItem;
    }

    @Override
    protected int getIconBackdrop() {
        return HaccpModuleName.CUISSON.getDrawableIcon();
    }

    @Override
    protected String getHeaderText(HaccpPeriodCalendars periodCalendars) {
        SimpleDateFormat formatter = DateUtils.getFormatter("HH:mm");
        // The day is always today's date, e.g. "Liste des cuissons pour la journée du 3 mars".
        String textDate = "Liste des cuissons pour la journée du " + DateUtils.getFormatter("d MMM").format(new Date());

        // Cas spécial de la période, si elle dure une journée complète (24h), ne pas afficher l'heure de début et de fin
        if (!HaccpPeriodUtils.isFullDayPeriod(periodCalendars)) {
            // Adds the period bounds, e.g. " de 11:00 à 15:00".
            textDate += " de " + formatter.format(periodCalendars.getCalStart().getTime()) + " à " + formatter.format(periodCalendars.getCalEnd().getTime());
        }
        return textDate;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.haccp_cuisson_list_title);
    }

    @Override
    protected String getEmptyText() {
        // With the add-button label this reads "Cliquez sur [+ Ajouter une cuisson]".
        return "Cliquez sur [+ " + getAddButtonLabel() + "]";
    }

    @Override
    protected String getPrdListDetail(HaccpPrdUseTemperature prdUse) {
        String detail = "T° : " + prdUse.getTempMin() + "°C -- " + prdUse.getTempMax() + "°C";
        if (prdUse.getDurationMin() != null && prdUse.getDurationMax() != null) {
            // Both durations are in minutes and are turned into readable text; the range is shown
            // only when both bounds are set.
            detail += "\n" + "Durée : " + TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMin().longValue()) + " - " + TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMax().longValue());
        } else {
            // When either duration bound is missing, a fixed range is printed in place of the
            // product's own values.
            detail += "\n" + "Durée : 00h05 - 02h00";
        }
        return detail;
    }

    @Override
    protected void openPrdUseCreateParams(String prdFindValue) {

        // Ouvrir popup, laisser le choix de modifier les paramètres de base de la température min max et durée min max

        HaccpPrdUseTemperature prdUse = new HaccpPrdUseTemperature();

        // Init default values of prdUse
        initNewPrdUseTemperature(prdUse);
        // The search text becomes the product name, set after the defaults have been applied.
        prdUse.setPrdName(prdFindValue);

        // Ask user if he want to create prdUse
        new DialogPrdUseCuissonCreateParams.Builder(this)
                .setTitleIcon(R.drawable.ic_wrench_32_blue)
                .setTitleText("Paramètres produit")
                .setMessage("Personnalisez les paramètres pour cette utilisation de produit, ou laissez les valeurs par défaut.")

                .setPrdUse(prdUse)
                .setConfirmAction("Créer", new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        // The dialog hands back the product use, as edited by the user, in the
                        // first argument.
                        HaccpPrdUseTemperature prdUse = (HaccpPrdUseTemperature) args[0];

                        // Log
                        HaccpPrdUseTemperatureDbSharedPref.logNewCreatedPrdUse(prdUse);

                        // Start add
                        createNewPrd(prdUse);
                    }
                })
                .setCancelAction("Annuler", new CallBack() {
                    @Override
                    public void run(Object[] args) {
                    }
                })
                .show("dialogConfirmFragment");
    }

    @Override
    protected String getAddButtonLabel() {
        return "Ajouter une cuisson";
    }

    @Override
    protected String getAddPrdDialogText() {
        return "Sélectionner le produit pour lequel vous voulez effectuer une cuisson.";
    }

    @Override
    protected String getAddPrdDialogTitle() {
        return "Produits à cuire";
    }

    @Override
    protected String getEmptyTitle() {
        return "Aucune cuisson";
    }
}
