/*
 * Shows the history of cooking checks over a date range, in a grid of days and periods built by
 * the base history screen. getData asks the REST client for the range, and its callback reads the
 * history cache singleton to choose between data and no-data. prepareData loads the products of
 * the cached entries and groups the entries by product id into mapEntryByPrd and mapPrd. The
 * remaining overrides format the per-product limits, the list items and the content of each grid
 * cell. The cache is the state that the callback and prepareData share.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.view.activity;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonHistoryCache;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.cuisson.rest.CuissonHistoryRest;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.BaseHistoryActivity;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.prduse.views.PrdUseRelatedEntryHistoryAdapter;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CuissonHistoryActivity extends BaseHistoryActivity {
    @Override
    protected void getData() {
        // Signals the base screen that loading has begun, before the asynchronous request.
        onStartGettingData();

        CuissonHistoryRest cuissonHistoryRest = CuissonHistoryRest.getInstance(this);
        Calendar calDeb = getCalDeb();
        // The end of the range is derived from the start calendar.
        Calendar calFin = getCalFin(calDeb);
        cuissonHistoryRest.getHistory(calDeb.getTime(), calFin.getTime(), new CallBack() {
            @Override
            public void run(Object[] data) {
                CuissonHistoryCache cuissonHistoryCache = CuissonHistoryCache.getInstance(CuissonHistoryActivity.this);
                List<CuissonEntry> list = cuissonHistoryCache.getList();
                // A null list and an empty list both lead to onNoData, so only a non-empty list
                // reaches onDataReceived.
                if (list != null) {
                    Logger.d(BaseActivity.TAG, list.size() + "");
                    if (list.size() > 0)
                        onDataReceived();
                    else
                        onNoData();
                } else {
                    onNoData();
                }
            }
        });
    }

    @Override
    protected void prepareData() {
        CuissonHistoryCache cuissonHistoryCache = CuissonHistoryCache.getInstance(this);

        // chargement des produits liés aux entrées
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(this).fetchPrd(cuissonHistoryCache.getList(), HaccpPrdUseType.CUISSON);
        // fetchPrd runs first so that each entry's product use resolves its product in the loop
        // below.
        List<CuissonEntry> list = cuissonHistoryCache.getList();

        mapEntryByPrd = new HashMap<>();
        mapPrd = new HashMap<>();
        // Groups entries by product: fetch the list, create it if absent, append, and put it back.
        // Entries with product ids 5, 5 and 7 give {5: [e1, e2], 7: [e3]}.
        for (CuissonEntry entry : list) {
            HaccpPrd prd = entry.getPrdUse().getPrd();
            mapPrd.put(prd.getId(), prd);
            List<PrdUseTemperatureRelatedDataObject> entries = mapEntryByPrd.get(prd.getId());
            if (entries == null)
                entries = new ArrayList<>();
            entries.add(entry);
            mapEntryByPrd.put(prd.getId(), entries);
        }
    }

    @Override
    protected String getPrdUseDetails(List<PrdUseTemperatureRelatedDataObject> entries) {
        // The first entry's product use supplies the limits shown for the whole group, and an
        // empty string is returned when it has none.
        HaccpPrdUseTemperature prdUse = entries.get(0).getPrdUse();

        if (prdUse == null) {
            return "";
        }

        String tempStart = "Température de début : " + prdUse.getTempStartMin() + " /  " + prdUse.getTempStartMax();
        String tempEnd = "Température de fin : " + prdUse.getTempMin() + " /  " + prdUse.getTempMax();
        // A missing min or max duration is shown as a dash.
        String duration = "Durée : " + (prdUse.getDurationMin() != null ? TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMin().longValue()) : "-") + " /  " + (prdUse.getDurationMax() != null ? TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMax().longValue()) : "-");
        return tempStart + ", " + tempEnd + ", " + duration;
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.CUISSON;
    }

    @Override
    protected List<PrdUseRelatedEntryHistoryAdapter.Item> getItemList(List<PrdUseTemperatureRelatedDataObject> dataObjects) {
        HaccpPrdUniteDb uniteDb = HaccpPrdUniteDb.getInstance(this);

        List<PrdUseRelatedEntryHistoryAdapter.Item> itemList = new ArrayList<>();

        for (PrdUseTemperatureRelatedDataObject o : dataObjects) {
            CuissonEntry entry = (CuissonEntry) o;
            PrdUseRelatedEntryHistoryAdapter.Item item = new PrdUseRelatedEntryHistoryAdapter.Item();
            // Each item gets its id from DateUtils.getUniqueCurrentTimeMS.
            item.id = DateUtils.getUniqueCurrentTimeMS();
            item.date = DateUtils.getFormatter("HH:mm").format(entry.getDateStart());
            // The duration is computed in seconds by TemperatureChangeProcessUtils.getDuration and
            // then formatted.
            item.duration = TimeUtils.getReadableDurationFromSeconds(TemperatureChangeProcessUtils.getDuration(entry));
            item.temperatures = entry.getTempStart() + "°C -> " + entry.getTempEnd() + "°C";
            // Details combine the quantity with the name of the unit looked up by its id.
            item.details = entry.getQte() + " " + uniteDb.getById(entry.getIdUnite()).getNom();
            // Time and temperature conformity are flagged separately, so each can be shown on its
            // own.
            item.durationConform = CuissonUtils.isTimeOk(entry);
            item.temperatureConform = CuissonUtils.isTempOk(entry);
            item.anoAction = entry.getAnoAction();
            item.anoComment = entry.getAnoComment();

            itemList.add(item);
        }

        return itemList;
    }

    @Override
    protected List<HaccpRdtPeriod> getPeriods() {
        return HaccpPeriodUtils.getPeriods(HaccpModuleName.CUISSON);
    }

    @Override
    protected boolean addCellContent(PrdUseTemperatureRelatedDataObject entry, LinearLayout cellContent, HaccpRdtPeriod period, Calendar currentDate) {
        // Returns true only when the entry starts on currentDate and inside the period window. In
        // that case the cell also receives a temperature line and a duration line.
        boolean isPrdInThisPeriod = false;
        Calendar calEntry = Calendar.getInstance();
        CuissonEntry cuissonEntry = (CuissonEntry) entry;

        calEntry.setTime(cuissonEntry.getDateStart());
        // The period bounds are computed against the entry's start, so they fall on the entry's
        // own day.
        HaccpPeriodCalendars cal = HaccpPeriodUtils.getPeriodCals(period, calEntry);
        if (DateUtils.isSameDay(cuissonEntry.getDateStart(), currentDate.getTime()) &&
                HaccpPeriodUtils.isInPeriod(cuissonEntry.getDateStart(), cal)) {

            isPrdInThisPeriod = true;
            Boolean isOkTime = CuissonUtils.isTimeOk(cuissonEntry);
            Boolean isOkTemp = CuissonUtils.isTempOk(cuissonEntry);

            TextView etTempContent = new TextView(CuissonHistoryActivity.this);
            etTempContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The end temperature is appended only when present. A start of 4.0 with no end shows
            // "4.0°C -> ".
            String content = cuissonEntry.getTempStart().toString() + "°C -> ";
            if (cuissonEntry.getTempEnd() != null)
                content += cuissonEntry.getTempEnd() + "°C";
            etTempContent.setText(content);
            etTempContent.setGravity(Gravity.CENTER);

            if (!isOkTemp)
                etTempContent.setTextColor(getResources().getColor(R.color.red400));

            cellContent.addView(etTempContent);

            TextView tvDurationContent = new TextView(CuissonHistoryActivity.this);
            tvDurationContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tvDurationContent.setGravity(Gravity.CENTER);
            // Duration is stop minus start in milliseconds divided by 1000, so 90000 ms gives 90
            // seconds. Without a stop date, the cell shows "non terminé" and skips the
            // time-conformity colouring.
            if (cuissonEntry.getDateStop() != null) {
                tvDurationContent.setText(TimeUtils.getReadableDurationFromSeconds((cuissonEntry.getDateStop().getTime() - cuissonEntry.getDateStart().getTime()) / 1000));

                if (!isOkTime)
                    tvDurationContent.setTextColor(getResources().getColor(R.color.red400));
            } else {
                tvDurationContent.setText("non terminé");
            }

            cellContent.addView(tvDurationContent);
        }
        return isPrdInThisPeriod;
    }

    @Override
    protected String getMultipleEntryLabel(int size) {
        // For example, a size of 3 gives "3 cuissons".
        return size + " cuissons";
    }

    @Override
    protected String getActivityTitle() {
        return "Suivi des cuissons";
    }

    @Override
    protected String getSubTitle() {
        return "Historique des contrôles de cuisson";
    }

}
