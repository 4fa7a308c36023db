/*
 * Fills the shared history screen for freezing entries. getData requests the range from getCalDeb
 * and getCalFin through SurgelHistoryRest, and its callback reads the result from
 * SurgelHistoryCache rather than from the callback arguments before choosing onDataReceived or
 * onNoData. prepareData then resolves products for the cached entries and groups them by product
 * id into mapEntryByPrd and mapPrd. The remaining hooks turn one product's entries into list
 * items, a header text or calendar cells, colouring values that fail the HaccpSurgelUtils time or
 * temperature checks.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.views.activity;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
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
import fr.pelbedex.netrestometier.haccp.surgelation.db.SurgelHistoryCache;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.rest.SurgelHistoryRest;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SurgelHistoryActivity extends BaseHistoryActivity {
    @Override
    protected void getData() {
        onStartGettingData();
        SurgelHistoryRest surgelHistoryRest = SurgelHistoryRest.getInstance(this);

        Calendar calDeb = getCalDeb();
        // The end of the range is derived from the start calendar.
        Calendar calFin = getCalFin(calDeb);

        surgelHistoryRest.getHistory(calDeb.getTime(), calFin.getTime(), new CallBack() {
            @Override
            public void run(Object[] args) {
                // The callback ignores its arguments and reads the list from the cache as it
                // stands when the callback runs.
                SurgelHistoryCache cache = SurgelHistoryCache.getInstance(SurgelHistoryActivity.this);

                List<SurgelEntry> list = cache.getList();

                // A null list and an empty list both lead to onNoData.
                if(list != null){
                    Logger.d(BaseActivity.TAG, list.size()+"");

                    if(list.size() > 0){
                        onDataReceived();
                    }else{
                        onNoData();
                    }
                }else{
                    onNoData();
                }
            }
        });
    }

    @Override
    protected void prepareData() {
        SurgelHistoryCache cache = SurgelHistoryCache.getInstance(this);

        // Products are fetched before the loop because it dereferences getPrdUse().getPrd() on
        // every entry.
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(this).fetchPrd(cache.getList(), HaccpPrdUseType.SURGEL);

        List<SurgelEntry> list = cache.getList();

        // Both maps are rebuilt on each call, so earlier groupings are dropped.
        mapEntryByPrd = new HashMap<>();
        mapPrd = new HashMap<>();

        for (SurgelEntry entry : list) {
            HaccpPrd prd = entry.getPrdUse().getPrd();

            mapPrd.put(prd.getId(), prd);
            // Entries are grouped by product id in list order; for example, A and B with product 5
            // and C with product 7 give {5: [A, B], 7: [C]}.
            List<PrdUseTemperatureRelatedDataObject> sublist = mapEntryByPrd.get(prd.getId());
            if (sublist == null) {
                sublist = new ArrayList<>();
            }

            sublist.add(entry);
            mapEntryByPrd.put(prd.getId(), sublist);
        }
    }

    @Override
    protected String getPrdUseDetails(List<PrdUseTemperatureRelatedDataObject> list) {
        String details = "";
        // The first entry's product use describes the whole group, so the list must not be empty.
        PrdUseTemperatureRelatedDataObject dataObject = list.get(0);
        HaccpPrdUseTemperature prdUse = dataObject.getPrdUse();

        // Without a product use, the details text stays empty.
        if (prdUse == null) return details;

        // Duration limits are given in minutes here, whereas entry durations are given in seconds.
        // A missing duration is shown as a dash.
        details = "Température de fin : " + prdUse.getTempMin() + " /  " + prdUse.getTempMax()
                + ", Durée : " + (prdUse.getDurationMin() != null ? TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMin().longValue()) : "-")
                + " /  " + (prdUse.getDurationMax() != null ? TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMax().longValue()) : "-");

        return details;
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.SURGEL;
    }

    @Override
    protected List<PrdUseRelatedEntryHistoryAdapter.Item> getItemList(List<PrdUseTemperatureRelatedDataObject> list) {
        HaccpPrdUniteDb unitDb = HaccpPrdUniteDb.getInstance(this);
        List<PrdUseRelatedEntryHistoryAdapter.Item> itemList = new ArrayList<>();
        PrdUseRelatedEntryHistoryAdapter.Item item;

        for (PrdUseTemperatureRelatedDataObject o : list) {
            SurgelEntry entry = (SurgelEntry) o;

            item = new PrdUseRelatedEntryHistoryAdapter.Item();

            // The item id comes from a unique current-time value, not from the entry, so it
            // changes on every call.
            item.id = DateUtils.getUniqueCurrentTimeMS();
            item.date = DateUtils.getFormatter("HH:mm").format(entry.getDateStart());
            item.duration = TimeUtils.getReadableDurationFromSeconds(TemperatureChangeProcessUtils.getDuration(entry));

            item.temperatures = entry.getTempStart() + "°C -> " + entry.getTempEnd() + "°C";

            // Quantity details appear only when both quantity and unit id are set; otherwise they
            // are null.
            item.details = (entry.getQte() != null && entry.getIdUnite() != null) ?
                    entry.getQte() + " " + unitDb.getById(entry.getIdUnite()).getNom() :
                    null;
            item.durationConform = HaccpSurgelUtils.isTimeOk(entry);
            item.temperatureConform = HaccpSurgelUtils.isTempOk(entry);

            item.anoAction = entry.getAnoAction();

            item.anoComment = entry.getAnoComment();

            itemList.add(item);
        }
        return itemList;
    }

    @Override
    protected List<HaccpRdtPeriod> getPeriods() {
        List<HaccpRdtPeriod> periods = HaccpPeriodUtils.getPeriods(HaccpModuleName.PRD_FREEZING);
        return periods;
    }

    @Override
    protected boolean addCellContent(PrdUseTemperatureRelatedDataObject o, LinearLayout llDayContainer, HaccpRdtPeriod period, Calendar day) {
        // Period bounds are computed around the entry's own start date, then checked against it.
        Calendar calObj = Calendar.getInstance();
        SurgelEntry entry = (SurgelEntry) o;
        calObj.setTime(entry.getDateStart());
        HaccpPeriodCalendars cals = HaccpPeriodUtils.getPeriodCals(period, calObj);

        // An entry fills the cell only if it started on that day and inside the period; the return
        // value tells the caller whether content was added.
        if (
                DateUtils.isSameDay(entry.getDateStart(), day.getTime())
                        && HaccpPeriodUtils.isInPeriod(entry.getDateStart(), cals)
                        ) {
            boolean durationConform = HaccpSurgelUtils.isTimeOk(entry);
            boolean temperatureConform = HaccpSurgelUtils.isTempOk(entry);

            TextView tvValue = new TextView(this);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvValue.setLayoutParams(ll);

            // The start temperature must be non-null; a missing end temperature leaves the text
            // ending in an arrow.
            String temperature = entry.getTempStart().toString() + "°C -> ";

            if(entry.getTempEnd() != null){
                temperature += entry.getTempEnd()+ "°C";
            }

            tvValue.setText(temperature);
            tvValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            if (!temperatureConform) {
                tvValue.setTextColor(getResources().getColor(R.color.red400));
            }
            llDayContainer.addView(tvValue);

            TextView tvDuration = new TextView(this);
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvDuration.setLayoutParams(ll1);
            tvDuration.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Duration is the stop time minus the start time in milliseconds divided by 1000, so
            // 5,400,000 ms shows as 5400 s; unfinished entries show "non terminé" and are never
            // coloured red.
            if(entry.getDateStop() != null) {
                Long durationInSeconds = (entry.getDateStop().getTime() - entry.getDateStart().getTime()) / 1000;
                String textDuration = TimeUtils.getReadableDurationFromSeconds(durationInSeconds);
                tvDuration.setText(textDuration);
                if (!durationConform) {
                    tvDuration.setTextColor(getResources().getColor(R.color.red400));
                }
            }else{
                tvDuration.setText("non terminé");
            }

            llDayContainer.addView(tvDuration);
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected String getMultipleEntryLabel(int count) {
        // The count is placed before the fixed label text.
        return count + " surgel";
    }

    @Override
    protected String getActivityTitle() {
        return "Suivi des surgélations";
    }

    @Override
    protected String getSubTitle() {
        return "Historique des contrôles de surgélation";
    }

}
