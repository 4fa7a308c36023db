/*
 * Shows the history of reheating controls for a date range, grouped by product and drawn into
 * per-period calendar cells. getData asks a REST singleton for the range. Its callback then reads
 * the result back from the RetHistoryCache singleton instead of the callback's response.
 * prepareData and the cell builders read that same cache later, so they depend on a fetch having
 * filled it. The other overrides supply titles, periods, product details, list items and cell
 * views to the BaseHistoryActivity parent.
 */
package fr.pelbedex.netrestometier.haccp.newret.views.activity;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.RetHistoryCache;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.rest.RetHistoryRest;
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

public class RetHistoryActivity extends BaseHistoryActivity {

    @Override
    protected void getData() {
        onStartGettingData();
        RetHistoryRest rest = RetHistoryRest.getInstance(this);

        Calendar calDeb = getCalDeb();
        Calendar calFin = getCalFin(calDeb);

        // The response array is ignored, and only the cache contents decide which branch runs.
        rest.getHistory(calDeb.getTime(), calFin.getTime(), new CallBack() {
            @Override
            public void run(Object[] response) {
                RetHistoryCache cache = RetHistoryCache.getInstance(RetHistoryActivity.this);
                List<HaccpRemiseTemp> list = cache.getList();
                // A null list and an empty list both lead to onNoData, so only a non-empty cache
                // reaches onDataReceived.
                if (list != null) {
                    Logger.d(BaseActivity.TAG, list.size() + "");
                    if (list.size() > 0) {
                        onDataReceived();
                    } else {
                        onNoData();
                    }
                } else {
                    onNoData();
                }

            }
        });
    }

    @Override
    protected String getActivityTitle() {
        return  "Suivi des remises en température";
    }

    @Override
    protected String getSubTitle() {
        return "Historique des contrôles de remise en température";

    }

    @Override
    protected void prepareData() {
        RetHistoryCache cache = RetHistoryCache.getInstance(RetHistoryActivity.this);

        // This runs before the loop, which dereferences getPrdUse().getPrd() on every item.
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(this).fetchPrd(cache.getList(), HaccpPrdUseType.RET);


        // No null check here: this relies on the cache holding a list, which getData only reports
        // as data when it is non-null and non-empty.
        List<HaccpRemiseTemp> list = cache.getList();
        // Both maps are rebuilt on every call and keyed by product id; mapPrd keeps the last
        // product instance seen for an id.
        mapEntryByPrd = new HashMap<>();
        mapPrd = new HashMap<>();
        for (HaccpRemiseTemp item : list ) {
            HaccpPrd prd = item.getPrdUse().getPrd();

            mapPrd.put(item.getPrdUse().getPrd().getId(), prd);

            // Groups records in encounter order: records a, b and c with product ids 5, 5 and 7
            // give {5: [a, b], 7: [c]}.
            List<PrdUseTemperatureRelatedDataObject> entries = mapEntryByPrd.get(prd.getId());
            if (entries == null) {
                entries = new ArrayList<>();
            }
            entries.add(item);
            mapEntryByPrd.put(prd.getId(), entries);
        }

    }

    @Override
    protected String getPrdUseDetails(List<PrdUseTemperatureRelatedDataObject> objects) {
        // Only the first entry's product use is read, so the list must be non-empty, and it
        // assumes the entries share one product, as prepareData's grouping gives.
        HaccpPrdUseTemperature prdUse = objects.get(0).getPrdUse();
        if (prdUse == null) return "";

        // The maximum duration comes from the shared configuration, not from the record, so it is
        // the same for every product.
        int durationS = HaccpConfigDbSharedPref.getInstance(this).getConfig().getRetTimeSecond();
        String durationStr = TimeUtils.getReadableDurationFromSeconds(new Long(durationS));

        return "Température de fin : " + prdUse.getTempMin() + " /  " + prdUse.getTempMax() + ", Durée max : " + durationStr;
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.RET;
    }

    @Override
    protected List<PrdUseRelatedEntryHistoryAdapter.Item> getItemList(List<PrdUseTemperatureRelatedDataObject> objects) {
        List<PrdUseRelatedEntryHistoryAdapter.Item> items = new ArrayList<>();

        HaccpPrdUniteDb db = HaccpPrdUniteDb.getInstance(RetHistoryActivity.this);

        for (PrdUseTemperatureRelatedDataObject obj : objects) {
            HaccpRemiseTemp temp = (HaccpRemiseTemp) obj;

            PrdUseRelatedEntryHistoryAdapter.Item item = new PrdUseRelatedEntryHistoryAdapter.Item();
            // The id comes from a unique current-time value rather than from the record, so it is
            // not stable between refreshes.
            item.id = DateUtils.getUniqueCurrentTimeMS();
            item.date = DateUtils.getFormatter("HH:mm").format(temp.getDateStart());
            // The list duration comes from the shared helper, while addCellContent computes its
            // own from stop minus start.
            Long durationS = TemperatureChangeProcessUtils.getDuration(temp);
            item.duration = TimeUtils.getReadableDurationFromSeconds(durationS);
            item.temperatures = temp.getTempStart() + "°C -> " + temp.getTempEnd() + "°C";
            item.temperatureConform = HaccpRemiseTempUtils.isTempOk(temp);
            item.durationConform = HaccpRemiseTempUtils.isTimeOk(temp);
            item.anoAction = temp.getAnoAction();
            item.anoComment = temp.getAnoComment();
            items.add(item);
        }
        return items;
    }

    @Override
    protected List<HaccpRdtPeriod> getPeriods() {
        return HaccpPeriodUtils.getPeriods(HaccpModuleName.PRD_RET);
    }

    @Override
    protected boolean addCellContent(PrdUseTemperatureRelatedDataObject obj, LinearLayout lin, HaccpRdtPeriod period, Calendar calCell) {

        boolean contentExists = false;

        Calendar processCal = Calendar.getInstance();
        HaccpRemiseTemp remiseTemp = (HaccpRemiseTemp) obj;
        processCal.setTime(remiseTemp.getDateStart());
        // The period window is built around the record's own start date, then tested together with
        // the cell's day.
        HaccpPeriodCalendars periodCals = HaccpPeriodUtils.getPeriodCals(period, processCal);
        if (DateUtils.isSameDay(remiseTemp.getDateStart(), calCell.getTime()) && HaccpPeriodUtils.isInPeriod(remiseTemp.getDateStart(), periodCals)) {

            contentExists = true;

            // The record's overall conformity colors both texts red, and only when it is
            // explicitly false; null keeps the default color.
            Boolean tempConform = remiseTemp.getConform();
            // temperatures
            TextView textViewTemperatures = new TextView(this);
            textViewTemperatures .setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // tempStart must be non-null because toString is called on it, while a missing end
            // temperature just leaves a trailing arrow, e.g. "63.5°C -> ".
            String text = remiseTemp.getTempStart().toString() + "°C -> ";
            if (remiseTemp.getTempEnd() != null) {
                text+= remiseTemp.getTempEnd() + "°C";
            }
            textViewTemperatures.setText(text);
            textViewTemperatures.setGravity(Gravity.CENTER);

            if (tempConform != null && tempConform.equals(false)) {
                textViewTemperatures.setTextColor(getResources().getColor(R.color.red400));
            }

            lin.addView(textViewTemperatures);


            // durées
            TextView textViewDuration = new TextView(this);
            textViewDuration .setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            textViewDuration.setGravity(Gravity.CENTER);
            if (remiseTemp.getDateStop() != null) {
                // Milliseconds are turned into whole seconds with truncation: a start of 10:00:00
                // and a stop of 10:45:30.9 give 2730 s.
                Long durationS = (remiseTemp.getDateStop().getTime() - remiseTemp.getDateStart().getTime()) / 1000;
                String durationStr = TimeUtils.getReadableDurationFromSeconds(durationS);
                textViewDuration.setText(durationStr);

                if (tempConform != null && tempConform.equals(false)) {
                    textViewDuration.setTextColor(getResources().getColor(R.color.red400));
                }

            } else {
                // A record without a stop date is shown as unfinished and is never colored red.
                textViewDuration.setText("non terminé");
            }
            lin.addView(textViewDuration);

        }

        // Returns false when the record falls outside this cell's day or period, so nothing is
        // added to lin.
        return contentExists;
    }

    @Override
    protected String getMultipleEntryLabel(int nb) {
        // Example: nb = 3 gives "3 contrôles".
        return  nb + " contrôles";
    }
}
