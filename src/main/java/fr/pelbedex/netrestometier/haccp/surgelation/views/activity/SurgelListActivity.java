/*
 * Supplies the freezing-specific parts of the generic temperature-change list screen: the adapter,
 * deletion through HaccpSurgelDbSharedPref, the maximum duration, the product use type, the detail
 * screen class and the French texts. getListItem takes the current period of the PRD_FREEZING
 * module, refreshes the header for it, reads the entries of that period and wraps each one in a
 * list item. Each wrapped item gets a scaled product photo when a matching file exists in the
 * photo folder. When no period applies, the header is still updated and an empty list is returned.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.views.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.surgelation.views.adapter.SurgelListAdapter;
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

/**
 * Activité pour la liste des surgélations
 */
public class SurgelListActivity extends TemperatureChangeProcessListActivity {
    @Override
    protected void initAdapter() {
        // The adapter starts with an empty list, so the rows it shows must be handed to it later.
        adapter = new SurgelListAdapter(this, new ArrayList<>());
        ivBackImg.setImageResource(R.drawable.ic_topic_surgel_64_w);
    }

    @Override
    protected void deleteObsoleteItem(TemperatureChangeProcessListItem item) {
        // Deletes by the id of the wrapped object, not by the list item's own id, which is only a
        // timestamp.
        HaccpSurgelDbSharedPref.getInstance(this).delete(item.obj.getId(), true);
    }

    @Override
    protected int getMaxProcessDurationSeconde(ObjectWithTimer objectWithTimer) {
        // Every entry gets the same limit, so the objectWithTimer argument is not read.
        return HaccpSurgelUtils.getMaxDelaySeconds();
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.SURGEL;
    }

    @Override
    protected void initNewPrdUseTemperature(HaccpPrdUseTemperature pt) {
        HaccpSurgelUtils.initNewPrdUseTemperature(pt);
    }

    @Override
    protected Class getDetailActivity() {
        return SurgelDetailActivity.class;
    }

    @Override
    protected List<TemperatureChangeProcessListItem> getListItem() {
        HaccpSurgelDb dbRef = HaccpSurgelDbSharedPref.getInstance(getApplicationContext());
        List<TemperatureChangeProcessListItem> list = new ArrayList<>();
        // The period is looked up for the current time, so the result changes as the day moves
        // between periods; pc is null when no period matches now.
        HaccpPeriodCalendars pc = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_FREEZING, Calendar.getInstance()));

        // mise à jour du sous-titre en fonction des périodes disponibles
        updateHeaderMessage(pc);
        if (pc == null) {
            // With no period, the database is not read and the screen gets an empty list.
            return list;
        }
        // récupération des éléments à afficher
        List<SurgelEntry> listSurgel = dbRef.getListToDisplay(pc.getCalStart().getTime(), pc.getCalEnd().getTime());

        dbRef.fetchPrd();
        // Product photos are looked up in the "prd_photo" folder under the storage path given by
        // GlobalSettings.
        File pictureDir = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File pictureDirFile = new File(pictureDir + File.separator);
        // Création de la liste
        for (SurgelEntry item : listSurgel) {
            TemperatureChangeProcessListItem cur = new TemperatureChangeProcessListItem();
            cur.obj = item;
            cur.prdUse = item.getPrdUse();
            // The id comes from the current time and not from the entry, so it is new on every
            // reload and cannot be used to find the same entry again.
            cur.id = DateUtils.getUniqueCurrentTimeMS();
            if (cur.prdUse != null && cur.prdUse.getPrd() != null) {
                // The photo file is named by the product id with no extension, for example product
                // 42 gives prd_photo/42.
                File prdPictureFile = new File(pictureDirFile, cur.prdUse.getPrd().getId() + "");
                if (prdPictureFile.exists()) {

                    // decodeFile returns null when the file cannot be decoded; the item then keeps
                    // no picture.
                    Bitmap pictutreBitmap = BitmapFactory.decodeFile(prdPictureFile.getAbsolutePath());
                    if (pictutreBitmap != null) {
                        cur.prdPictureBitmap = ImageUtils.getScaledBitmap(pictutreBitmap, 100);
                    }
                }
            }
            // Items are added whether or not a picture was found.
            list.add(cur);
        }
        return list;
    }

    @Override
    protected int getIconBackdrop() {
        return HaccpModuleName.PRD_FREEZING.getDrawableIcon();
    }

    @Override
    protected String getHeaderText(HaccpPeriodCalendars pc) {
        SimpleDateFormat sdf = DateUtils.getFormatter("HH:mm");
        String headerText;
        // The day shown is today's date, not the period's start date.
        SimpleDateFormat formatToUse = DateUtils.getFormatter("d MMM");
        headerText = "Liste des surgélations pour le " + formatToUse.format(new Date());
        // For a period that is not a full day, a second line is added, for example "Liste des
        // surgélations pour le 5 mars" followed by " de 08:00 à 14:00"; that branch reads pc, so
        // pc must not be null there.
        if (!HaccpPeriodUtils.isFullDayPeriod(pc)) {
            headerText += "\n de " + sdf.format(pc.getCalStart().getTime()) + " à " + sdf.format(pc.getCalEnd().getTime());
        }
        return headerText;
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.haccp_surgel_list_title);
    }

    @Override
    protected String getEmptyText() {
        // Built from the add button label, so it reads "Cliquez sur [+ Ajouter une surgélation]"
        // and stays in step if the label changes.
        return "Cliquez sur [+ " + getAddButtonLabel() + "]";
    }

    @Override
    protected String getAddButtonLabel() {
        return "Ajouter une surgélation";
    }

    @Override
    protected String getAddPrdDialogText() {
        return "Sélectionner le produit pour lequel vous voulez effectuer une surgélation.";
    }

    @Override
    protected String getAddPrdDialogTitle() {
        return "produits à surgeler";
    }

    @Override
    protected String getEmptyTitle() {
        return "Aucune surgélation";
    }
}
