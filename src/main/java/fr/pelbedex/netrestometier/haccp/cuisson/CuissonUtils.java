/*
 * Helpers for cooking entries: defaults for new entries and product uses, pass or fail checks, and
 * alarm scheduling. isTestOk needs an end temperature and then asks isTempOk and isTimeOk. Those
 * two compare the entry against its product use's temperature and duration limits. setAlarms
 * computes a delay in seconds and schedules it through the private setAlarm. It stores the request
 * code on the entry and records the alarm in HaccpAlarmRegistry. The singleton keeps the Context
 * it was first created with.
 */
package fr.pelbedex.netrestometier.haccp.cuisson;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarm;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonMethod;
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

public class CuissonUtils {
    public String TAG = CuissonUtils.class.getSimpleName();

    /**
	 * Singleton
	 */
    private static CuissonUtils instance;
    private Context mContext;


    public CuissonUtils(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument.
     */
    public static CuissonUtils getInstance(Context context) {
        if(instance == null) {
            instance = new CuissonUtils(context);
        }
        return instance;
    }


    public static CuissonEntry getNewTest() {
        CuissonEntry t = new CuissonEntry();
        t.setNew(true);
        t.setDeleted(false);
        t.setChangedSinceLastSync(false);
        return t;
    }

    public static boolean isEnded(CuissonEntry entry) {
        // An entry counts as ended only when it has both a stop date and an end temperature.
        return entry != null  && entry.getDateStop() != null && entry.getTempEnd() != null;
    }

    public void startTimer(CuissonEntry entry) {

        Calendar cur = Calendar.getInstance();
        cur.setTime(entry.getDateStart());

        /* Create the alarm */
        if (entry.getTimer() != null) {
            Calendar alarmTime = Calendar.getInstance();
            alarmTime.setTime(entry.getDateStart());
            alarmTime.add(Calendar.SECOND, entry.getTimer());
            // Seconds from now until start plus timer: start 10:00, timer 600 s, now 10:04 gives
            // 360; a past time gives a non-positive value and setAlarm schedules nothing.
            long period = (alarmTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
            String requestId = "ALARM_ID_CUISSON_end" + entry.getId();
            // The code comes from hashCode of a string built from the entry id, so the same entry
            // always gives the same code.
            int requestCode = requestId.hashCode();
            setAlarm(period, requestCode, entry.getUid());
            entry.setAlarmEndId(requestCode);
        }
    }


    public static void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUse) {
        // Defaults: start temperature -20 to 20, end temperature 68 to 100, duration 0 to 120,
        // which isTimeOk reads as minutes.
        prdUse.setTempStartMin(-20d);
        prdUse.setTempStartMax(20d);
        prdUse.setTempMin(68d);
        prdUse.setTempMax(100d);
        prdUse.setDurationMin(0d);
        prdUse.setDurationMax(120d);
        prdUse.setFavorite(false);
        prdUse.setDisabled(false);
        prdUse.setType(HaccpPrdUseType.CUISSON);
    }

    public static boolean isTempOk(TemperatureChangeProcessObject processObject) {
        CuissonEntry entry = (CuissonEntry) processObject;
        Double temperatureFin = entry.getTempEnd();
        if(temperatureFin == null) {
            // A missing end temperature passes here; isTestOk rejects that case before calling
            // this.
            return true;
        }
        // The product use is loaded onto the entry before its limits are read.
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(HaccpApplication.getInstance().getApplicationContext()).fetchPrd(entry);
        if(entry.getPrdUse() == null) {
            // Without a product there is nothing to check against, as in isTimeOk.
            return true;
        }
        Double min = entry.getPrdUse().getTempMin();
        Double max = entry.getPrdUse().getTempMax();
        // Both bounds are inclusive, so with the defaults 68 and 100 pass and 67.9 fails.
        return entry.getTempEnd() >= min &&  entry.getTempEnd() <= max;
    }

    public void resetAlarms() {
        AlarmUtils au = AlarmUtils.getInstance(mContext);
        CuissonDb db = CuissonDbSharedPref.getInstance(mContext);
        List<CuissonEntry> list = db.getList();
        for (CuissonEntry test : list) {
            // This cancels every stored entry's alarm but leaves the alarm ids on the entries.
            au.cancelAlarm(test);
        }
    }

    public void stopTimer(CuissonEntry entry) {
        AlarmUtils.getInstance(mContext).cancelAlarm(entry);
    }

    public static boolean isUploadable(CuissonEntry entry) {
        // A running entry is never uploaded; otherwise it must be new or changed since the last
        // sync.
        if(TemperatureChangeProcessUtils.isRunning(entry)) {
            return false;
        }
        return entry.isNew() || entry.isChangedSinceLastSync();
    }

    public static boolean isTestOk(CuissonEntry entry) {
        if(entry == null || entry.getTempEnd() == null || "".equals(entry.getTempEnd())) {
            return false;
        }
        if(!isTempOk(entry)) {
            return false;
        }
        if(!isTimeOk(entry)) {
            return false;
        }
        return true;
    }

    public  Calendar getLimitCal(CuissonEntry entry) {
        Calendar res = Calendar.getInstance();
        res.setTime(entry.getDateStart());
        // The limit is always start plus two hours, whatever the product.
        res.add(Calendar.HOUR, 2);
        return res;
    }

    public static boolean isTimeOk(CuissonEntry entry) {
        if(entry.getDateStop() == null) {
            return false;
        }
        HaccpPrdUseTemperature prdUse = entry.getPrdUse();
        if(prdUse == null) {
            return true;
        }
        long dateStart = entry.getDateStart().getTime();
        // Elapsed time in whole minutes, rounded down: 89 minutes 54 seconds gives 89.
        long durationMin = (entry.getDateStop().getTime() - dateStart) / 1000 / 60;
        // A missing minimum or maximum duration sets no bound on that side.
        Double durationMinRef = prdUse.getDurationMin();
        Double durationMaxRef = prdUse.getDurationMax();
        // Example with limits 0 to 120: 130 minutes fails because it is above the maximum, and 120
        // passes.
        return !((durationMinRef != null && durationMinRef > durationMin) || (durationMaxRef != null && durationMaxRef < durationMin));
    }

    public void setAlarms(CuissonEntry entry) {
        // set alarm for the end of the minimum cooking duration
        Date dateStart = entry.getDateStart();
        Calendar cur = Calendar.getInstance();
        cur.setTime(dateStart);
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTime(dateStart);

        // The minimum duration in minutes becomes seconds; without a product the timer is 0, so
        // the alarm is due at the start time.
        int timer = entry.getPrdUse() != null ? entry.getPrdUse().getDurationMin().intValue() * 60  : 0;
        alarmTime.add(Calendar.SECOND, timer);
        long defaultDelay = (alarmTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
        // With a 30-minute minimum and a 10:00 start, now 10:10 gives 1200 s; now 10:40 gives
        // -600, so the report delay is used instead.
        long delay = (defaultDelay < 0 ) ?  GlobalSettings.ALARM_REPORT_DELAY_SECOND : defaultDelay;

        // Built from the uid, unlike startTimer, so repeated calls for one entry reuse the same
        // request code.
        String requestId = "ALARM_ID_CUISSON_end_" + entry.getUid();
        int requestCode = requestId.hashCode();
        setAlarm(delay, requestCode, entry.getUid());
        entry.setAlarmEndId(requestCode);

        HaccpAlarmRegistry reg = HaccpAlarmRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext());
        HaccpAlarm a = new HaccpAlarm(HaccpAlarmContextName.CUISSON, requestCode, entry.getUid());
        // The registry records the context, request code and entry uid of the alarm.
        reg.registerAlarm(a);
    }

    private void setAlarm(Long period, int requestCode, String objectUid) {
        // Non-positive delays are only logged; a positive delay is passed on as int seconds.
        if(period > 0) {
            AlarmUtils.getInstance(mContext).createAlarmIntent(HaccpAlarmActivity.class,
                    period.intValue(),requestCode, objectUid);
            Logger.d(TAG, "setting alarm in "+period+"s");
        } else {
            Logger.d(TAG, "erreur, le delais de creation d'alarme est negatif");
        }
    }

    public static CuissonMethod getMethod(int id) {
        List<CuissonMethod> list = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance()).getConfig().getPrdCuissonMethodList();
        for (CuissonMethod item : list) {
            // The id is widened to long so it compares with the Long id; null when no method
            // matches.
            if (item.getId().equals((long) id)) {
                return item;
            }
        }
        return null;
    }

    public static class testIdComparator implements Comparator<CuissonEntry> {

        @Override
        public int compare(CuissonEntry obj1, CuissonEntry obj2) {
            // Sorts entries by id in ascending order.
            return obj1.getId().compareTo(obj2.getId());
        }
    }
}
