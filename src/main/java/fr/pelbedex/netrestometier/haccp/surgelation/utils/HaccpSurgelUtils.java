/*
 * Works out the state and checks of freezing entries (started, running, ended, over time,
 * temperature in range) and schedules their end alarm. Timing checks add configured seconds to the
 * entry's start date and compare the result with the current clock. The configured target comes
 * from the shared config through getProcesDurationTarget, which getMaxDelaySeconds, isLimitOver,
 * getLimitCal, isTimeOk and setAlarms all use. setAlarms computes the delay, hands it to the
 * private setAlarm for scheduling, stores the alarm id on the entry and registers it in the alarm
 * registry. stopTimer cancels the alarm through AlarmUtils.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.utils;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarm;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelMethod;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class HaccpSurgelUtils {
    public String TAG = HaccpSurgelUtils.class.getSimpleName();

    /**
     * Lazily created shared instance; after the first call, later calls to getInstance return it
     * and ignore the context they pass.
     */
    private static HaccpSurgelUtils instance;
    /**
     * Context used by setAlarm and stopTimer to reach AlarmUtils.
     */
    private Context mContext;

    public HaccpSurgelUtils(Context context) {
        this.mContext = context;
    }

    public static HaccpSurgelUtils getInstance(Context context)
    {
        if(instance ==null)
        {
            instance = new HaccpSurgelUtils(context);
        }
        return instance;
    }
    /**
     * Builds an empty entry flagged as new, not deleted and unchanged, so isUploadable treats it
     * as pending through isNew.
     */
    public static SurgelEntry getNewTest() {
        SurgelEntry test = new SurgelEntry();
        test.setNew(true);
        test.setDeleted(false);
        test.setChangedSinceLastSync(false);
        return test;
    }

    /**
     * Compares against the entry's own timer in seconds, unlike isLimitOver, which uses the
     * configured target.
     */
    public static boolean isTimerOver(SurgelEntry entry) {
        Calendar calMax = Calendar.getInstance();
        calMax.setTime(entry.getDateStart());
        calMax.add(Calendar.SECOND, entry.getTimer());

        long msLeft = calMax.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        return (msLeft < 0);
    }

    /**
     * True once start plus the configured target lies in the past; for example, a start at 10:00
     * with a 7200 s target is over from 12:00.
     */
    public static boolean isLimitOver(SurgelEntry entry) {
        Date startDate = entry.getDateStart();
        Calendar calLimit = Calendar.getInstance();
        calLimit.setTime(startDate);
        calLimit.add(Calendar.SECOND, getMaxDelaySeconds());

        long msLeft = calLimit.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        return (msLeft < 0);
    }

    public static Integer getMaxDelaySeconds() {
        return getProcesDurationTarget();
    }


    /**
     * Returns the first configured method whose name matches, ignoring case, or null for null
     * input or no match.
     */
    public static SurgelMethod getMethodFromString(String methodString) {
        if (methodString == null) return null;

        for (SurgelMethod method : HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance()).getConfig().getSurgelMethodList()) {
            if (method.getNom().toLowerCase().equals(methodString.toLowerCase())) return method;

        }
        return null;
    }

    /**
     * Schedules one alarm at start plus the configured target; for example, a start at 10:00, a
     * 7200 s target and a current time of 11:00 give 3600 s.
     */
    public void setAlarms(SurgelEntry entry) {
        Date startDate = entry.getDateStart();

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(startDate);

        //set end alarm
        Calendar calEnd = (Calendar) calStart.clone();
        calEnd.add(Calendar.SECOND, getMaxDelaySeconds());
        long msEndLeft = calEnd.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        // Integer division truncates, so a remainder under one second becomes 0; setAlarm then
        // logs it and schedules nothing.
        long secEndLeft = msEndLeft /1000;
        // When the limit has already passed, a fixed delay from GlobalSettings is used instead.
        if (secEndLeft < 0) secEndLeft = GlobalSettings.ALARM_REPORT_DELAY_SECOND;

        String entryUid = entry.getUid();

        String alarmTitle = "ALARM_ID_SURGEL_end_"+entryUid;
        // The id depends only on the uid, so each call for the same entry produces the same id.
        int alarmId =  alarmTitle.hashCode();
        setAlarm(secEndLeft, alarmId,entry.getUid());
        entry.setAlarmEndId(alarmId);

        HaccpAlarmRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext()).registerAlarm(new HaccpAlarm(HaccpAlarmContextName.SURGEL,alarmId,entryUid));

    }

    /**
     * Only strictly positive delays reach AlarmUtils; zero or negative delays are only logged.
     */
    private void setAlarm(Long secondsLeft, int alarmId, String uid) {
        if (secondsLeft > 0) {
            AlarmUtils au = AlarmUtils.getInstance(mContext);
            au.createAlarmIntent(HaccpAlarmActivity.class, secondsLeft.intValue(), alarmId, uid);
            Logger.d(TAG, "setting alarm in " + secondsLeft + "s");
        } else {
            Logger.d(TAG, "erreur, le delais de creation d'alarme est negatif");
        }
    }
    public static boolean isRunning(SurgelEntry entry){
        boolean isStarted = HaccpSurgelUtils.isStarted(entry);
        boolean isEnded= HaccpSurgelUtils.isEnded(entry);
        return(entry!=null && isStarted && !isEnded);
    }

    /**
     * Ended means both a stop date and an end temperature are recorded.
     */
    public static boolean isEnded(SurgelEntry entry){
        return(entry!=null && entry.getDateStop()!=null
                && entry.getTempEnd()!=null);
    }



    /**
     * Sets a new freezing product use to the default range of -30 to -18 degrees and marks it as
     * not a favorite.
     */
    public static void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUseTemp) {
        prdUseTemp.setTempMin(-30.0);
        prdUseTemp.setTempMax(-18.0);
        prdUseTemp.setFavorite(false);
        prdUseTemp.setType(HaccpPrdUseType.SURGEL);
    }
    /**
     * Loads the product use onto the entry first, then checks the end temperature against its
     * bounds, inclusive; with -30 and -18, -20 passes and -15 fails.
     */
    public static boolean isTempOk(SurgelEntry entry){
        Context context = HaccpApplication.getInstance().getApplicationContext();
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(context).fetchPrd(entry);
        Double minT = entry.getPrdUse().getTempMin();
        Double maxT = entry.getPrdUse().getTempMax();
        return ((entry.getTempEnd() >= minT) && (entry.getTempEnd() <= maxT));
    }

    public void stopTimer(SurgelEntry entry) {
        AlarmUtils.getInstance(mContext).cancelAlarm(entry);
    }
    /**
     * Entries still running are held back; otherwise an entry qualifies if it is new or changed
     * since the last sync.
     */
    public static boolean isUploadable(SurgelEntry entry) {
        if (isRunning(entry))return false;
        //et si ce n'est pas encore transmis ou envoyé mais pas encore from reste
        return (entry.isNew() || entry.isChangedSinceLastSync());
    }
    /**
     * Passes only with an end temperature that is in range and a duration within the target.
     */
    public static boolean isTestOk(SurgelEntry entry) {
        if(entry==null|| entry.getTempEnd() == null || entry.getTempEnd().equals("")) return false;
        if(!isTempOk(entry)) return false;
        if(!isTimeOk(entry)) return false;
        return true;
    }
    public static Calendar getLimitCal(SurgelEntry entry){
        Integer targetSeconds = getProcesDurationTarget();

        Calendar calLimit = Calendar.getInstance();
        calLimit.setTime(entry.getDateStart());
        // targetSeconds holds the configured seconds, and they are added as seconds.
        // For example, 7200 puts the limit two hours after the start.
        calLimit.add(Calendar.SECOND, targetSeconds);
        return calLimit;
    }

    public static Integer getProcesDurationTarget() {
        return HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getSurgelTimeSecond();
    }

    /**
     * The target is in seconds and the duration in milliseconds, so a 7200 s target allows up to
     * 7,200,000 ms.
     */
    public static boolean isTimeOk(SurgelEntry entry){
        if(entry.getDateStop()==null) return false;
        long duree = entry.getDateStop().getTime()-entry.getDateStart().getTime();
        return (duree<=getProcesDurationTarget()*1000);
    }

    /**
     * Orders entries by ascending id.
     */
    public static class testIdComparator implements Comparator<SurgelEntry> {
        public int compare(SurgelEntry left, SurgelEntry right) {
            return left.getId().compareTo(right.getId());
        }
    }
    /**
     * Elapsed seconds between the start and stop dates, with partial seconds truncated.
     */
    public static long getDuration(SurgelEntry entry){
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(entry.getDateStart());
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(entry.getDateStop());

        return (calEnd.getTimeInMillis() - calStart.getTimeInMillis()) / 1000;
    }

    /**
     * Started means the start temperature and date are set while the end temperature and stop date
     * are not both set.
     */
    public static boolean isStarted(SurgelEntry entry) {
        if(entry==null) return false;
        boolean hasStarted = (entry.getTempStart()!=null && entry.getDateStart()!=null);
        boolean hasEnded = (entry.getTempEnd()!=null && entry.getDateStop()!=null);
        return (hasStarted == true && hasEnded == false);
    }
}
