/*
 * Looks up the cold-equipment anomaly action and cause types stored in the shared-preference
 * config, and matches a date to one of the temperature-reading periods of the RDT_EQ_FROID module.
 * getPeriod builds start and end calendars on the reading's own day through getPeriodStart and
 * getPeriodEnd. It shifts one of them by a day when a period crosses midnight, then returns the
 * first period whose window holds the date. getNextPeriod orders periods by start hour only. Each
 * call re-reads config and periods, so nothing is cached beyond the Context kept by the singleton.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCauseType;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HaccpRdtConfigUtils {

    private String TAG = "HaccpRdtConfigUtils";

    /**
     * Created on the first getInstance call; the Context given then is the one every later caller
     * uses.
     */
    private static HaccpRdtConfigUtils instance = null;

    private Context mContext;

    public HaccpRdtConfigUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Lazy singleton: the context argument only matters on the first call and is ignored
     * afterwards.
     */
    public static HaccpRdtConfigUtils getInstance(Context context){
        if (HaccpRdtConfigUtils.instance == null){
            HaccpRdtConfigUtils.instance = new HaccpRdtConfigUtils(context);
        }
        return HaccpRdtConfigUtils.instance;
    }

    /**
     * Re-reads the config on every call, so lookups below always scan the current stored list.
     */
    public List<HaccpRdtAnomalieActionType> getListActionType(){
        return HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getListRdtEqFroidAnoActionType();
    }

    public List<HaccpRdtAnomalieCauseType> getListCauseType(){
        return HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getListRdtEqFroidAnoCauseType();
    }

    /**
     * Linear scan that returns the first type with an equal id, or null when none matches; a null
     * argument matches no entry whose id is set.
     */
    public HaccpRdtAnomalieActionType getActionType(Long idActionType){
        for (HaccpRdtAnomalieActionType actionType: getListActionType()) {
            if (actionType.getId().equals(idActionType)){
                return actionType;
            }
        }
        return null;
    }

    public HaccpRdtAnomalieCauseType getCauseType(Long idCauseType){
        for (HaccpRdtAnomalieCauseType causetype: getListCauseType()) {
            if (causetype.getId().equals(idCauseType)){
                return causetype;
            }
        }
        return null;
    }

    public List<HaccpRdtPeriod> getPeriods(){
        return HaccpPeriodUtils.getPeriods(HaccpModuleName.RDT_EQ_FROID);
    }

    /**
     * Returns the first period, in list order, whose window holds the date; null when there are no
     * periods or none covers the date. For 08:00–12:00 and a reading at 10:30, begin is 08:00 and
     * end 11:59:59.999, so the period is returned; a reading at 07:59 goes on to the next period.
     */
    public HaccpRdtPeriod getPeriod(Date date){
        List<HaccpRdtPeriod> periods = getPeriods();
        if (periods != null){
            for (HaccpRdtPeriod period : periods) {
                // A fresh calendar per period: the helpers below copy its instant rather than
                // changing it, but the day shifts apply to beginPeriod and endPeriod only.
                Calendar currentDate = Calendar.getInstance(Locale.FRENCH);
                currentDate.setTime(date);

                Calendar beginPeriod = getPeriodStart(period, currentDate);
                Calendar endPeriod = getPeriodEnd(period, currentDate);

                // A period whose start hour is after its end hour crosses midnight. A reading
                // before the end time belongs to the period begun the previous day; otherwise the
                // end is moved to the next day. For 22:00 to 06:00 and a reading at 23:00 on day
                // D, the end becomes D+1 05:59:59.999.
                if (period.gethDebut() > period.gethFin()){
                    if (currentDate.before(endPeriod)) {
                        beginPeriod.add(Calendar.DAY_OF_MONTH, -1);
                    } else {
                        endPeriod.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }

                // Begin is inclusive and end is exclusive.
                if (currentDate.before(beginPeriod) || !currentDate.before(endPeriod)) {
                    continue;
                }
                return period;
            }

        }
        return null;
    }

    public Calendar getPeriodStart(HaccpRdtPeriod period){
        return this.getPeriodStart(period, null);
    }

    /**
     * Copies the instant of date into a new calendar, so the caller's calendar is untouched, then
     * sets hour and minute from the period start and zeroes seconds and milliseconds. A null date
     * uses the current time. With hDebut 8 and mDebut 30 the result is that day at 08:30:00.000.
     */
    public Calendar getPeriodStart(HaccpRdtPeriod period, Calendar date){

        Calendar startTime = Calendar.getInstance(Locale.FRENCH);
        if (date != null){
            startTime.setTime(date.getTime());
        }
        startTime.set(Calendar.HOUR_OF_DAY, period.gethDebut());
        startTime.set(Calendar.MINUTE, period.getmDebut());
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);

        return startTime;
    }

    public Calendar getPeriodEnd(HaccpRdtPeriod period){
        return getPeriodEnd(period, null);
    }

    /**
     * Same day handling as getPeriodStart, using the period end. An end of 00:00 becomes
     * 23:59:59.999 of the previous day once the millisecond is removed.
     */
    public Calendar getPeriodEnd(HaccpRdtPeriod period, Calendar date){
        Calendar endTime = Calendar.getInstance(Locale.FRENCH);
        if (date != null){
            endTime.setTime(date.getTime());
        }
        endTime.set(Calendar.HOUR_OF_DAY, period.gethFin());
        endTime.set(Calendar.MINUTE, period.getmFin());
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        // retire 1ms à l'heure de fin afin d'étre di même périod en cas d'entry à la même heur de fin
        endTime.add(Calendar.MILLISECOND, -1);

        return endTime;
    }

    /**
     * Start inclusive, end exclusive, compared as instants.
     */
    public boolean isInPeriod(Date relevéDate, Calendar begin, Calendar end){
        return !relevéDate.before(begin.getTime()) && relevéDate.before(end.getTime());
    }

    /**
     * With no current period, returns the first configured period. Otherwise keeps the periods
     * whose start hour is strictly later, ignoring minutes, and returns the earliest of them, or
     * null after the last period of the day. With starts 6, 12 and 18 and a current start of 12,
     * the result is 18.
     */
    public HaccpRdtPeriod getNextPeriod(HaccpRdtPeriod period){

        if(period == null) {
            return getPeriods().get(0);
        }

        List<HaccpRdtPeriod> nextPeriods = new ArrayList<>();
        for(HaccpRdtPeriod p : getPeriods()){
            if(p.gethDebut() > period.gethDebut()){
                nextPeriods.add(p);
            }
        }
        if(nextPeriods.isEmpty())
            return null;

        // Ascending by start hour, so index 0 is the nearest later period.
        Collections.sort(nextPeriods, new Comparator<HaccpRdtPeriod>() {
            @Override
            public int compare(HaccpRdtPeriod lhs, HaccpRdtPeriod rhs) {
                return lhs.gethDebut().compareTo(rhs.gethDebut());
            }
        });

        return nextPeriods.get(0);
    }
}
