/*
 * History screen for cooling entries, built on the shared history base activity. getData asks the
 * REST layer for the span between the computed start and end calendars. Its callback ignores its
 * params, reads the history cache and signals either data or no data. prepareData groups the
 * cached entries by product, and getItemList turns one product's entries into list rows.
 * addCellContent draws one entry into a calendar cell, judging conformity with the cooling
 * duration and temperature checks.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.db.CoolingHistoryCache;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.rest.CoolingHistoryRest;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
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

public class CoolingHistoryActivity extends BaseHistoryActivity {

    public CoolingHistoryActivity() {
        super();
    }

    @Override
    protected void getData() {
        onStartGettingData();
        CoolingHistoryRest mHistoryRest = CoolingHistoryRest.getInstance(this);
        final Calendar calDeb = getCalDeb();
        // The end calendar is derived from the start one.
        final Calendar calFin = getCalFin(calDeb);
        mHistoryRest.getHistory(calDeb.getTime(), calFin.getTime(), new CallBack() {
            @Override
            public void run(Object[] params) {
                // The callback relies on the request having stored its result in the cache rather
                // than passing it in params.
                List<HaccpPrdCooling> list = CoolingHistoryCache.getInstance(CoolingHistoryActivity.this).getList();
                if (list != null) {
                    Logger.d(BaseActivity.TAG, "" + list.size());
                    // A null cache and an empty cache both fall through to onNoData.
                    if (list.size() > 0) {
                        onDataReceived();
                        return;
                    }
                }
                onNoData();
            }
        });
    }

    @Override
    protected void prepareData() {
        HaccpPrdCooling cooling;
        CoolingHistoryCache mHistoryCache = CoolingHistoryCache.getInstance(this);
        // PrdUse
        HaccpPrdUseTemperatureRelatedObjectsUtils prdUseTemperatureRelatedObjectsUtils = HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(this);
        // Product uses must be attached before the loop reads cooling.getPrdUse().getPrd().
        prdUseTemperatureRelatedObjectsUtils.fetchPrd(mHistoryCache.getList(), HaccpPrdUseType.COOLING);
        List list = mHistoryCache.getList();
        List<PrdUseTemperatureRelatedDataObject> entries;
        HaccpPrd prd;
        // Both maps are rebuilt from scratch on each call and are keyed by product id.
        mapEntryByPrd = new HashMap<Long, List<PrdUseTemperatureRelatedDataObject>>();
        mapPrd = new HashMap<Long, HaccpPrd>();
        for (Object o : list) {
            cooling = (HaccpPrdCooling) o;
            prd = cooling.getPrdUse().getPrd();
            // Entries of the same product put their product under the same key, each replacing the
            // last; the entry lists below keep every entry, in cache order.
            mapPrd.put(prd.getId(), prd);
            entries = mapEntryByPrd.get(prd.getId());
            if (entries == null)
                entries = new ArrayList<PrdUseTemperatureRelatedDataObject>();
            entries.add(cooling);
            // Putting the list back matters for a product's first entry, when a new list was just
            // created; for later entries it is the same list.
            mapEntryByPrd.put(prd.getId(), entries);
        }

    }

    @Override
    protected String getPrdUseDetails(List<PrdUseTemperatureRelatedDataObject> prdUseTempRelatedList) {
        PrdUseTemperatureRelatedDataObject ent;
        // Bounds are read from the first entry only, so the list must be non-empty and all its
        // entries are treated as sharing that product use.
        ent = prdUseTempRelatedList.get(0);
        HaccpPrdUseTemperature prdUse = ent.getPrdUse();
        // When no product use is attached, the details string is empty.
        if (prdUse == null)
            return "";
        String details = "";
        // The bounds are shown as min/max temperature and min/max duration, with durations stored
        // in minutes; a missing duration is shown as a dash.
        details += "Température de fin : " + prdUse.getTempMin() + "°C /  " +
                prdUse.getTempMax() + "°C, Durée : " + (prdUse.getDurationMin() != null ? TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMin().longValue()) : "-")
                + " /  " + (prdUse.getDurationMax() != null ? TimeUtils.getReadableDurationFromMinutes(prdUse.getDurationMax().longValue()) : "-");
        return details;
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        return HaccpPrdUseType.COOLING;
    }

    @Override
    protected List<PrdUseRelatedEntryHistoryAdapter.Item> getItemList(List<PrdUseTemperatureRelatedDataObject> objects) {

        HaccpPrdCooling cooling;
        HaccpPrdUniteDb prdUniteDb = HaccpPrdUniteDb.getInstance(this);
        List<PrdUseRelatedEntryHistoryAdapter.Item> resultList = new ArrayList<PrdUseRelatedEntryHistoryAdapter.Item>();
        for (Object o : objects) {
            cooling = (HaccpPrdCooling) o;
            PrdUseRelatedEntryHistoryAdapter.Item tmpItem = new PrdUseRelatedEntryHistoryAdapter.Item();
            // Row ids come from a unique current-time value rather than from the entry, so they
            // differ on every call.
            tmpItem.id = DateUtils.getUniqueCurrentTimeMS();
            tmpItem.date = DateUtils.getFormatter("HH:mm").format(cooling.getDateStart());
            // The duration text comes from the shared temperature-change duration, in seconds.
            tmpItem.duration = TimeUtils.getReadableDurationFromSeconds(TemperatureChangeProcessUtils.getDuration(cooling));
            tmpItem.temperatures = cooling.getTempStart() + "°C -> " + cooling.getTempEnd() + "°C";
            tmpItem.details = null;
            // Quantity and unit are shown only when both are set, e.g. quantity 5 with a unit
            // named kg gives "5 kg"; the unit is looked up by its id.
            if ((cooling.getQte() != null) && (cooling.getIdUnite() != null))
                tmpItem.details = cooling.getQte() + " " + prdUniteDb.getById(cooling.getIdUnite()).getNom();
            // Unfinished entries, which have no stop date, are marked non-conform on duration.
            tmpItem.durationConform = HaccpPrdCoolingUtils.isTimeOk(cooling);
            // An entry with no end temperature (not finished) is not marked as non-conform.
            tmpItem.temperatureConform = HaccpPrdCoolingUtils.isTempOk(cooling);
            tmpItem.anoAction = cooling.getAnoAction();
            tmpItem.anoComment = cooling.getAnoComment();
            resultList.add(tmpItem);
        }
        return resultList;
    }

    @Override
    protected String getSubTitle() {
        return "Historique des contrôles de refroidissements    ";
    }

    @Override
    protected List<HaccpRdtPeriod> getPeriods() {
        return HaccpPeriodUtils.getPeriods(HaccpModuleName.PRD_COOLING);
    }

    @Override
    protected boolean addCellContent(PrdUseTemperatureRelatedDataObject o, LinearLayout cell, HaccpRdtPeriod periodFromDate, Calendar cellDate) {
        boolean modified = false;
        Calendar calEntry = Calendar.getInstance();
        HaccpPrdCooling prd = (HaccpPrdCooling) o;
        calEntry.setTime(prd.getDateStart());
        // Period boundaries are computed around the entry's own start date.
        HaccpPeriodCalendars periodCals = HaccpPeriodUtils.getPeriodCals(periodFromDate, calEntry);
        boolean timeOk = false;
        boolean tempOk = false;
        // An entry fills the cell only when it starts on the cell's day and inside the period;
        // otherwise the cell is left untouched and false is returned.
        if (DateUtils.isSameDay(prd.getDateStart(), cellDate.getTime()) && HaccpPeriodUtils.isInPeriod(prd.getDateStart(), periodCals)) {
            timeOk = HaccpPrdCoolingUtils.isTimeOk(prd);
            tempOk = HaccpPrdCoolingUtils.isTempOk(prd);
            modified = true;
        } else {
            return false;
        }
        TextView temp = new TextView(this);
        temp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The start temperature is always shown and the end is appended only once recorded, e.g.
        // "60.0°C -> 8.0°C" when finished and "60.0°C -> " while running.
        String text = prd.getTempStart().toString() + "°C -> ";
        if (prd.getTempEnd() != null)
            text += prd.getTempEnd() + "°C";
        temp.setText(text);
        temp.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Red marks an end temperature outside the product use bounds; an end that is not yet set
        // is not flagged.
        if (!tempOk)
            temp.setTextColor(getResources().getColor(R.color.red400));
        cell.addView(temp);
        TextView time = new TextView(this);
        time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        time.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if ((prd.getDateStop() != null)) {
            // Elapsed seconds, e.g. 10:00 to 11:45 gives 6300; the text turns red when this is
            // above the configured target.
            Long duration = (prd.getDateStop().getTime() - prd.getDateStart().getTime()) / 1000;
            String readableDuration = TimeUtils.getReadableDurationFromSeconds(duration);
            time.setText(readableDuration);
            if (!timeOk)
                time.setTextColor(getResources().getColor(R.color.red400));
        } else
            time.setText("non terminé");
        cell.addView(time);
        return modified;
    }

    @Override
    protected String getActivityTitle() {
        return "Suivi des refroidissements";
    }

    @Override
    protected String getMultipleEntryLabel(int entryCount) {
        // E.g. 3 entries give "3 cooling".
        return entryCount + " cooling";
    }

}
