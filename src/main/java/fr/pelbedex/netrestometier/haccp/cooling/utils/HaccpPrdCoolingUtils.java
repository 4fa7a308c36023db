/*
 * Helpers for cooling entries: configuration lookups for the target duration and the cooling
 * methods, conformity checks on end temperature and duration, and scheduling of the alarms that
 * fire when a cooling should be finished. The static checks read the shared configuration and call
 * fetchPrd to attach each entry's product use before reading its bounds, so they work on entries
 * fresh from storage. The instance methods use the context kept from the first getInstance call.
 * They go through setAlarm, which schedules only positive delays in seconds, and they record the
 * alarm id on the entry.
 */
package fr.pelbedex.netrestometier.haccp.cooling.utils;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarm;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessObject;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HaccpPrdCoolingUtils {

    public String TAG = HaccpPrdCoolingUtils.class.getSimpleName();

    /**
     * Process-wide instance; the context passed on the first getInstance call is the one kept, and
     * later arguments are ignored.
     */
    private static HaccpPrdCoolingUtils instance;

    private Context mContext;

    public HaccpPrdCoolingUtils(Context appContext) {
        this.mContext = appContext;
    }

    public static HaccpPrdCoolingUtils getInstance(Context appContext) {
        if (instance == null)
            instance = new HaccpPrdCoolingUtils(appContext);
        return instance;
    }

    /**
     * Builds an empty entry marked new, not deleted and not changed since the last sync; callers
     * fill in the rest.
     */
    public static HaccpPrdCooling getNewTest() {
        HaccpPrdCooling newPrd = new HaccpPrdCooling();
        newPrd.setNew(true);
        newPrd.setDeleted(false);
        newPrd.setChangedSinceLastSync(false);
        return newPrd;
    }

    @Deprecated
    public static Long getMaxDelaySeconds() {
        // Same value as getProcesDurationTarget, widened to Long.
        return new Long(HaccpPrdCoolingUtils.getProcesDurationTarget().intValue());
    }

    public static Integer getProcesDurationTarget() {
        // Configured cooling target duration in seconds; isTimeOk, setAlarms and the limit alarm
        // in startTimer all measure against it.
        return HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getCoolingTimeSecond();
    }

    public static PrdCoolingMethod getMethodFromString(String methodName) {
        if (methodName == null)
            return null;
        // Names are matched case-insensitively and the first match is returned; the result is null
        // when the name is null or no method matches.
        List<PrdCoolingMethod> list = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance()).getConfig().getPrdCoolingMethodList();
        for (PrdCoolingMethod method : list) {
            if (method.getNom().toLowerCase().equals(methodName.toLowerCase()))
                return method;
        }
        return null;
    }

    public static boolean isEnded(HaccpPrdCooling prd) {
        // An entry counts as ended only when both its stop date and its end temperature are set;
        // either one alone is not enough.
        return (prd != null) && (prd.getDateStop() != null) && (prd.getTempEnd() != null);
    }

    public void startTimer(HaccpPrdCooling prd) {

        // ALARM_ID_RET_END
        Date dateStart = prd.getDateStart();
        Calendar temp = Calendar.getInstance();
        temp.setTime(dateStart);

        // The end alarm is set only when the entry carries its own timer shorter than the target;
        // the limit alarm below is set in every case.
        if (prd.getTimer() != null && prd.getTimer() < getMaxDelaySeconds()) {
            // ALARM_ID_RET_END
            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(dateStart);
            calEnd.add(Calendar.SECOND, prd.getTimer());
            // Seconds from now until start plus timer, e.g. start 10:00, timer 3600 s and now
            // 10:15 give 2700; a time already past gives a negative value that setAlarm refuses.
            long triggerAt = (calEnd.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
            // The id is the hash of a fixed label plus the entry id, so recomputing it for the
            // same entry gives the same id again.
            int ALARM_ID_RET_END = ("ALARM_ID_RET_COOLING_end" + prd.getId()).hashCode();
            setAlarm(triggerAt, ALARM_ID_RET_END, prd.getId().toString());
            prd.setAlarmEndId(ALARM_ID_RET_END);
        }
        // ALARM_ID_RET_LIMIT
        Calendar limit = Calendar.getInstance();
        limit.setTime(dateStart);
        // The limit alarm fires at start plus the configured target duration.
        limit.add(Calendar.SECOND, HaccpPrdCoolingUtils.getMaxDelaySeconds().intValue());
        long triggerAt = (limit.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
        int ALARM_ID_RET_LIMIT = ("ALARM_ID_RET_COOLING_limit" + prd.getId()).hashCode();
        setAlarm(triggerAt, ALARM_ID_RET_LIMIT, prd.getId().toString());
        prd.setAlarmLimitId(ALARM_ID_RET_LIMIT);

    }


    public static void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUse) {
        // New cooling product uses default to an accepted end range of 0 to 10 °C and are not
        // favorite.
        prdUse.setTempMin(0.);
        prdUse.setTempMax(10.);
        prdUse.setFavorite(false);
        prdUse.setType(HaccpPrdUseType.COOLING);
    }

    public void resetAlarms() {
        AlarmUtils alarmUtils = AlarmUtils.getInstance(mContext);
        HaccpPrdCoolingDb mDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        // Cancels the alarm of every stored cooling entry, finished or not.
        List<HaccpPrdCooling> mList = mDb.getList();
        for (HaccpPrdCooling prd : mList) {
            alarmUtils.cancelAlarm(prd);
        }
    }

    public static boolean isTempOk(TemperatureChangeProcessObject tmp) {
        // The cast means only cooling entries may be passed; fetchPrd attaches the product use
        // whose min and max are read next.
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(HaccpApplication.getInstance().getApplicationContext()).fetchPrd((HaccpPrdCooling) tmp);
        Double min = ((HaccpPrdCooling) tmp).getPrdUse().getTempMin();
        Double max = ((HaccpPrdCooling) tmp).getPrdUse().getTempMax();
        // Both bounds are inclusive; a missing end temperature (entry not finished) counts as ok
        // here, isTestOk rejects it first.
        if (tmp.getTempEnd() == null)
            return true;
        // E.g. with min 0 and max 10, an end of 10.0 passes and 10.5 fails.
        return ((tmp.getTempEnd() >= min) && (tmp.getTempEnd() <= max));
    }

    public static class testIdComparator implements Comparator<HaccpPrdCooling> {
        @Override
        public int compare(HaccpPrdCooling a, HaccpPrdCooling b) {
            // Orders entries by ascending id.
            return a.getId().compareTo(b.getId());
        }

    }

    public void stopTimer(HaccpPrdCooling prd) {
        AlarmUtils alarmUtils = AlarmUtils.getInstance(mContext);
        alarmUtils.cancelAlarm(prd);
    }

    public static boolean isUploadable(HaccpPrdCooling tmp) {
        // A running entry is never uploadable, even when new; otherwise it goes up only if it is
        // new or changed since the last sync.
        if (TemperatureChangeProcessUtils.isRunning(tmp))
            return false;
        return tmp.isNew() || tmp.isChangedSinceLastSync();
    }

    public static boolean isTestOk(HaccpPrdCooling prd) {
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(HaccpApplication.getInstance().getApplicationContext()).fetchPrd(prd);
        // The elses bind to the nearest if. With product use, product and end temperature present,
        // the result is false on a bad temperature, else false on a bad duration, else true; when
        // any of these is missing the result is false.
        if ((prd.getPrdUse() != null)
                && (prd.getPrdUse().getPrd() != null)
                && (prd != null)
                && (prd.getTempEnd() != null)
                && !prd.getTempEnd().equals("")
                )
            if (!isTempOk(prd))
                return false;
        else if (!isTimeOk(prd))
                return false;
        else
            return true;
        else
            return false;
    }

    public Calendar getLimitCal(HaccpPrdCooling prd) {
        // LIMIT
        Calendar limit = Calendar.getInstance();
        // The limit is a fixed two hours after start, independent of the configured target.
        limit.setTime(prd.getDateStart());
        limit.add(Calendar.HOUR, 2);
        return limit;
    }

    public static boolean isTimeOk(HaccpPrdCooling prd) {
        // An entry without a stop date is not conforming on time, so unfinished entries report
        // false.
        if (prd.getDateStop() == null)
            return false;
        HaccpPrdCoolingDb mDb = HaccpPrdCoolingDbSharedPref.getInstance(HaccpApplication.getInstance());
        mDb.fetchPrd();
        HaccpPrdUseTemperature prduse = prd.getPrdUse();
        if (prduse == null)
            return false;
        Integer maxDelaySecondes = getProcesDurationTarget();
        long start = prd.getDateStart().getTime();
        long end = prd.getDateStop().getTime();
        // Duration is in whole seconds, e.g. 10:00 to 11:30 gives 5400, which is within a 7200 s
        // target; the bound is inclusive.
        long duration = (end - start) / 1000;
        return (duration <= maxDelaySecondes);
    }

    public void setAlarms(HaccpPrdCooling prd) {
        // ALARM_ID_RET_END
        Date dateStart = prd.getDateStart();
        Calendar temp = Calendar.getInstance();
        temp.setTime(dateStart);
        // ALARM_ID_RET_END
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dateStart);
        calEnd.add(Calendar.SECOND, getProcesDurationTarget());
        // Seconds left until start plus target; the integer division drops any fraction.
        long triggerAt = (calEnd.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
        // Once the target time is already past, the alarm is set a fixed report delay from now
        // instead, so a late entry still raises one. A remainder under one second gives 0, which
        // is not replaced here and is then skipped by setAlarm.
        if (triggerAt < 0)
            triggerAt = Long.valueOf(GlobalSettings.ALARM_REPORT_DELAY_SECOND);
        String alarmName = "end_" + prd.getUid();
        // This id derives from the entry uid, whereas startTimer uses the numeric id, so the two
        // methods schedule under different ids.
        int ALARM_ID_RET_END = ("ALARM_ID_RET_COOLING_" + alarmName).hashCode();
        setAlarm(triggerAt, ALARM_ID_RET_END, prd.getUid());
        prd.setAlarmEndId(ALARM_ID_RET_END);

        // register to HaccpAlarmRegistry
        HaccpAlarmRegistry haccpAlarmRegistry = HaccpAlarmRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext());
        HaccpAlarm savedAlarm = new HaccpAlarm(HaccpAlarmContextName.COOLING, ALARM_ID_RET_END, prd.getUid());
        // The registry keeps the alarm id together with the cooling context and the entry uid.
        haccpAlarmRegistry.registerAlarm(savedAlarm);

    }

    private void setAlarm(Long triggerAt, int alarmId, String id) {
        // check trigger time 
        if (triggerAt > 0) {
            AlarmUtils alarmUtils = AlarmUtils.getInstance(mContext);
            alarmUtils.createAlarmIntent(HaccpAlarmActivity.class, Integer.valueOf(triggerAt.intValue()), alarmId, id);
            Logger.d(TAG, "setting alarm in " + triggerAt + "s");
        } else
            Logger.d(TAG, "erreur, le delais de creation d'alarme est negatif");
    }

}
