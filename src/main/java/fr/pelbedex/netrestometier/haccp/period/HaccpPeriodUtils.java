/*
 * Turns each module's configured daily time windows into concrete start, end and alarm calendars,
 * and schedules reminder alarms from them. getPeriodStart, getPeriodEnd and getPeriodAlarm put the
 * configured hour and minute on a reference day. getPeriodCals then shifts those by a day for
 * windows that cross midnight or last 24h. getPeriod, getNextPeriod and getCurrentPeriodCals pick
 * a window from the per-module list held in the shared config map. updateAlarms drives scheduling:
 * for each module it tries the current window through setAlarmForPeriod and falls back to the next
 * one, and a window counts as skipped when the action log holds a matching skip action dated
 * inside it.
 */
package fr.pelbedex.netrestometier.haccp.period;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarm;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HaccpPeriodUtils {

    public static String TAG = "HaccpPeriodUtils";


    public static boolean isInCurrentPeriod(Date pDate, HaccpModuleName module) {
        boolean ret = false;

        HaccpPeriodCalendars periodCal = getCurrentPeriodCals(module);

        // Null when no configured window for the module contains the current time, so the date
        // then counts as outside any period.
        if(periodCal == null) return false;

        ret = isInPeriod(pDate, periodCal);
        return ret;
    }    

    /**
     * The window is half-open: a date equal to the start matches and one equal to the end does
     * not, so 08:00–12:00 matches 08:00 but not 12:00.
     */
    public static boolean isInPeriod(Date pDate, HaccpPeriodCalendars pCalendar) {
        boolean ret = false;

        if(pCalendar == null) return ret ;
        Calendar calDate = Calendar.getInstance(Locale.FRENCH);
        calDate.setTime(pDate);

        if(!calDate.before(pCalendar.getCalStart()) && calDate.before(pCalendar.getCalEnd()))
            ret = true;
        return ret;
    }


    public static HaccpRdtPeriod getPeriod(HaccpModuleName module, Calendar now) {

        List<HaccpRdtPeriod> periods ;
        Map<HaccpModuleName, List<HaccpRdtPeriod>> map = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getMapPeriod();
        periods = map.get(module);
        // A module with no configured windows gets a default 00:00–00:00 window with alarm
        // disabled, written into the shared config map; equal start and end span 24h, so it
        // contains every time.
        if(periods == null) {
            periods = new ArrayList<>();
            periods.add(getDefautPeriod());
            map.put(module, periods);
        }

        for (HaccpRdtPeriod period : periods) {
            HaccpPeriodCalendars pCal = getPeriodCals(period);
            // Returns the first list entry that contains now, so overlapping windows resolve by
            // list order.
            if(!now.before(pCal.getCalStart()) && now.before(pCal.getCalEnd())) return period;
        }
        return null;
    }

    public static List<HaccpRdtPeriod> getPeriods(HaccpModuleName module) {
        Map<HaccpModuleName, List<HaccpRdtPeriod>> map = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getMapPeriod();
        return map.get(module);
    }

    private static HaccpRdtPeriod getDefautPeriod() {
        Integer zero = 0;
        return new HaccpRdtPeriod(zero, zero, zero, zero, false, zero, zero);
    }

    public static HaccpPeriodCalendars getNextPeriod(HaccpModuleName module, Calendar now) {
        HaccpPeriodCalendars ret = null, periodCal = null, firstCal = null;
        List<HaccpRdtPeriod> periods ;
        Map<HaccpModuleName, List<HaccpRdtPeriod>> map = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getMapPeriod();
        periods = map.get(module);
        if(periods == null) {
            periods = new ArrayList<>();
            periods.add(getDefautPeriod());
            map.put(module, periods);
        }

        for (HaccpRdtPeriod period : periods) {
            // Windows are built by the one-argument getPeriodCals, so they are placed relative to
            // the current clock rather than to now.
            periodCal = getPeriodCals(period);
            if(firstCal == null || firstCal.getCalStart().after(periodCal.getCalStart())) {
                firstCal = periodCal;
            }
            // Keeps the period with the earliest start that is still after now.
            if(now.before(periodCal.getCalStart()) && (ret == null || periodCal.getCalStart().before(ret.getCalStart()))) ret = periodCal ;
        }

        // When no window starts after now, this falls back to the window with the earliest start;
        // with windows at 08:00 and 14:00 and now at 20:00, it returns the 08:00 window.
        return ret == null ? firstCal : ret;
    }

    public static HaccpPeriodCalendars getPeriodCals(HaccpRdtPeriod p) {
        return getPeriodCals(p, Calendar.getInstance());
    }


    public static HaccpPeriodCalendars getPeriodCals(HaccpRdtPeriod p, Calendar now) {

        if(p == null) return null;
        Calendar start = getPeriodStart(p, now);
        // All tests below use the unshifted same-day start, end and alarm, and only the clones are
        // moved, so one shift never feeds into another test.
        Calendar start_clone = (Calendar) start.clone();
        Calendar end = getPeriodEnd(p, now);
        Calendar end_clone = (Calendar) end.clone();
        Calendar alarm = getPeriodAlarm(p, now);
        Calendar alarm_clone = (Calendar)alarm.clone();


        // For a window crossing midnight such as 22:00–06:00, at 23:00 dayAfter moves the end to
        // tomorrow 06:00, and at 03:00 dayBefore moves the start to yesterday 22:00. At 10:00
        // neither applies and start stays after end, so isInPeriod matches nothing.
        boolean dayAfter  = (start.after(now) != true) && (end.before(now)) && (start.after(end));
        boolean dayBefore = (now.before(start) == true) && (now.before(end)) && (start.after(end));
        boolean isEqual = start.equals(end);


        if(dayBefore || (isEqual && now.before(start))) start_clone.add(Calendar.DATE, -1);
        // Equal start and end means a full 24h period, so the end moves one day ahead (or the start
        // one day back when now is before it); otherwise start equals end and isInPeriod would
        // never match.
        if(dayAfter || (isEqual && !now.before(start))) end_clone.add(Calendar.DATE, 1);


        // Puts the alarm on the day of the window it belongs to. For 22:00–06:00 with the alarm at
        // 23:00 and now at 03:00, the alarm moves to yesterday 23:00; with the alarm at 01:00 and
        // now at 23:00, it moves to tomorrow 01:00.
        boolean alarmAfter  = (alarm.after(start)) && (alarm.after(end)) && (DateUtils.isSameDay(end_clone, now));
        boolean alarmBefore = (alarm.before(start)) && (alarm.before(end)) && (DateUtils.isSameDay(start_clone, now));

        if(alarmAfter) alarm_clone.add(Calendar.DATE, -1);
        if(alarmBefore) alarm_clone.add(Calendar.DATE, 1);

        HaccpPeriodCalendars ret = new HaccpPeriodCalendars();


        ret.setCalStart(start_clone);
        ret.setCalEnd(end_clone);
        ret.setCalAlarm(alarm_clone);
        ret.setPeriod(p);
        return ret;
    }

    /**
     * Takes now's date with the configured hour and minute, and zeroes seconds and milliseconds;
     * getPeriodEnd and getPeriodAlarm do the same with their own fields.
     */
    public static Calendar getPeriodStart(HaccpRdtPeriod period, Calendar now) {
        Calendar ret = Calendar.getInstance(Locale.FRENCH);
        ret.setTime(now.getTime());
        ret.set(Calendar.HOUR_OF_DAY, period.gethDebut());
        ret.set(Calendar.MINUTE, period.getmDebut());
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret ;
    }

    public static Calendar getPeriodEnd(HaccpRdtPeriod period, Calendar now) {
        Calendar ret = Calendar.getInstance(Locale.FRENCH);
        ret.setTime(now.getTime());
        ret.set(Calendar.HOUR_OF_DAY, period.gethFin());
        ret.set(Calendar.MINUTE, period.getmFin());
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret ;
    }

    public static Calendar getPeriodAlarm(HaccpRdtPeriod period, Calendar now) {
        Calendar ret = Calendar.getInstance(Locale.FRENCH);
        ret.setTime(now.getTime());
        ret.set(Calendar.HOUR_OF_DAY, period.gethAlarm());
        ret.set(Calendar.MINUTE, period.getmAlarm());
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret ;
    }


    public static HaccpPeriodCalendars getCurrentPeriodCals(HaccpModuleName moduleName) {
        HaccpPeriodCalendars ret = null;
        // One now serves both the lookup and the calendars, so the returned window is the one that
        // contains it.
        Calendar now = Calendar.getInstance(Locale.FRENCH);
        HaccpRdtPeriod period = getPeriod(moduleName, now);
        if(period == null) return ret;

        ret = getPeriodCals(period, now);
        return ret;
    }

    public static void updateAlarms() {
        Calendar now = Calendar.getInstance();

        Map<HaccpModuleName, List<HaccpRdtPeriod>> map = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getMapPeriod();

        // Only modules present as keys in the period map are processed.
        for(HaccpModuleName module : map.keySet()) {

            Logger.d(TAG, "updateAlarms : processing module " + module);

            HaccpAlarm alarm = null;
            HaccpPeriodCalendars periodCal = getCurrentPeriodCals(module);
            if(periodCal!= null) {
                if(isOnAlarmEnabledDay(periodCal.getCalStart())) {
                    alarm = setAlarmForPeriod(now, module, periodCal);
                }
            }
            // The fallback runs whenever no alarm came back: no current window, a disabled
            // weekday, alarm switched off, or the window skipped.
            if(alarm == null) {
                Logger.d(TAG, "updateAlarms" +" : try to set alarm for next period");
                setAlarmForNextPeriod(now, module);
            }

        }
    }

    public static HaccpAlarm setAlarmForPeriod(Calendar now, HaccpModuleName moduleName, HaccpPeriodCalendars pCalendar) {
        HaccpAlarm ret = null;

        // Returns null without scheduling when the start's weekday is disabled or the window's
        // alarm is off.
        boolean alarmNeeded = ( isOnAlarmEnabledDay(pCalendar.getCalStart()) && pCalendar.getPeriod().isAlarmEnabled());
        if(!alarmNeeded) return ret;

        HaccpModuleManager mm = HaccpModuleRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext()).getModule(moduleName).getModuleManager();



        // A window already skipped in the action log gets no alarm, and null is returned.
        if(!isPeriodSkip(moduleName, pCalendar)){
            Logger.d(TAG, "Alarm needed");

            // On calcul le délais en seconde jusqu'à l'alarme
            Long seconds = getAlarmDelay(null, pCalendar);
            // The module's manager must be a HaccpModuleManagerWithAlarm or this cast throws
            // ClassCastException; the delay above is measured from the current clock, not from
            // now.
            HaccpModuleManagerWithAlarm mma = (HaccpModuleManagerWithAlarm)mm;
            Class clazz = mma.getAlarmActivity();
            Integer id  = mma.getAlarmId();
            HaccpAlarmContextName contextName = mma.getContextName();

            // Si seconds < 0 alors l'heure de l'alarme est passée
            if (seconds < 0 ) {
                // A passed alarm fires after the report delay instead, unless less time than that
                // remains before the window end, measured from now; in that case it fires after
                // GlobalSettings.ONE_MIN seconds.
                seconds = new Long(GlobalSettings.ALARM_REPORT_DELAY_SECOND);
                Logger.d(TAG, "Alarm hour is in past, starting alarm in "+ seconds +"s" );
                Long diff = (pCalendar.getCalEnd().getTimeInMillis() - now.getTimeInMillis())/1000;
                if(diff.compareTo(seconds) < 0) {
                    Logger.d(TAG,seconds+"s too long,  starting alarm in 1 min");
                    seconds = new Long(GlobalSettings.ONE_MIN);
                }


            } else {
                Logger.d(TAG, "setting alarm for incomming alarm in " + seconds + "s");
            }

            HaccpAlarmRegistry reg = HaccpAlarmRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext());
            ret = new HaccpAlarm(contextName, id, null);
            ret.setDateC(new Date());
            ret.setDelay(seconds);

            // The alarm is registered before scheduling and is returned even when setAlarm
            // declines a non-positive delay.
            reg.registerAlarm(ret);


            setAlarm(ret, clazz);
        }
        return ret;
    }

    public static boolean isOnAlarmEnabledDay(Calendar pCalendar) {
        // Looks up the enabled flag by Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday;
        // a null or empty map disables every day.
        Map<Integer, Boolean> map = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getRunningDaysMap();

        Integer weekday = pCalendar.get(Calendar.DAY_OF_WEEK);

        if(map == null || map.size() == 0) return false;

        return map.get(weekday);
    }

    public static void setAlarm(Long seconds, Class cls, int id, String moduleName) {
        // Cancels any alarm for the same activity class and id first, so repeated calls replace
        // alarms rather than stack them; a non-positive delay only logs an error.
        if(seconds > 0) {
            AlarmUtils au = AlarmUtils.getInstance(HaccpApplication.getInstance().getApplicationContext());
            au.cancelAlarm(cls, id);
            au.createAlarmActivity(cls, seconds.intValue(), id);
            Logger.d(TAG, "setting alarm in " + seconds + "s for " + moduleName);
        } else {
            Logger.e(TAG, "erreur, le delais de creation d'alarme est negatif - " + moduleName);
        }
    }

    private static void setAlarm(HaccpAlarm alarm, Class cls) {
        // Unlike the public overload, this schedules through createAlarmIntent without cancelling
        // first, and skips a non-positive delay with a debug log.
        if(alarm.getDelay() > 0) {
            AlarmUtils.getInstance(HaccpApplication.getInstance().getApplicationContext()).createAlarmIntent(cls, alarm.getDelay().intValue(), alarm.getAlarmId(), null);
            Logger.d(TAG, "setting alarm in " + alarm.getDelay() + "s for" + alarm.getContextName());
        } else {
            Logger.d(TAG, "erreur, le delais de creation d'alarme est negatif" );
        }
    }

    public static Long getAlarmDelay(Calendar now, HaccpPeriodCalendars pCalendar) {
        Long delaySeconds = null;
        Calendar cAlarm = pCalendar.getCalAlarm();


        Calendar nowTemp = null;
        nowTemp = Calendar.getInstance();
        // A null now means the current time. An alarm at 14:30 with now at 14:00 gives 1800, and a
        // past alarm gives a negative value.
        if(now != null) nowTemp.setTime(now.getTime());
        delaySeconds = (cAlarm.getTimeInMillis() - nowTemp.getTimeInMillis())/1000;


        // Si le résultat est négatif, l'heure de l'alarme est passée
        return delaySeconds;
    }

    public static void setAlarmForNextPeriod(Calendar now, HaccpModuleName moduleName) {
        HaccpPeriodCalendars nextPeriodCal = getNextPeriod(moduleName, now);
        // The next window's start is passed as now, so the past-alarm fallback measures the
        // remaining time from that start.
        if(nextPeriodCal != null) setAlarmForPeriod(nextPeriodCal.getCalStart(), moduleName, nextPeriodCal);}




    public static boolean isFullDayPeriod(HaccpPeriodCalendars cal) {
        boolean ret = false;
        boolean sameHour = false, sameMinute = false;
        Calendar deb_cal = cal.getCalStart();
        Calendar fin_cal = cal.getCalEnd();

        // Compares only hour and minute, so the test still holds after getPeriodCals has moved the
        // end a day past the start.
        sameHour = (deb_cal.get(Calendar.HOUR_OF_DAY) == fin_cal.get(Calendar.HOUR_OF_DAY)) ;
        sameMinute = (deb_cal.get(Calendar.MINUTE) == fin_cal.get(Calendar.MINUTE)) ;

        if(sameHour && sameMinute) ret = true;

        return ret;
    }

    public static boolean isPeriodSkip(HaccpModuleName moduleName, HaccpPeriodCalendars cal) {
        if(cal == null) return false;

        boolean ret = false;

        // Scans the whole action log and stops at the first related action dated inside the
        // window.
        List<HaccpAction> hActions = HaccpActionDb.getInstance(HaccpApplication.getInstance()).getList();
        for(HaccpAction action : hActions) {

            if(isActionTypeRelated(action, moduleName)) {

                if(isInPeriod(action.getDate(), cal)) return true;
            }
        }

        return ret;
    }

    public static boolean isCurrentPeriodSkip(HaccpModuleName moduleName) {
        return isPeriodSkip(moduleName, getCurrentPeriodCals(moduleName));
    }


    private static boolean isActionTypeRelated(HaccpAction action, HaccpModuleName moduleName) {
        boolean ret = false;
        HaccpActionType type = action.getType();

        // Only the RDT_EQ_FROID module has skip types, RDT_EQ_FROID_SKIP and RDT_SKIP, so every
        // other module is never skipped.
        if(moduleName.equals(HaccpModuleName.RDT_EQ_FROID))
            if(type.equals(HaccpActionType.RDT_EQ_FROID_SKIP) ||
                    type.equals(HaccpActionType.RDT_SKIP))
                return true;

        return ret;
    }    
    
    public static String getReadablePeriodTimeDeb(HaccpRdtPeriod p) {

        // Pads each part to two digits, so 7 and 5 give 07:05.
        String ret = ""+String.format("%02d", p.gethDebut())+":"+String.format("%02d", p.getmDebut());

        return ret;
    }

    public static String getReadablePeriodTimeFin(HaccpRdtPeriod p) {
        String ret = ""+String.format("%02d", p.gethFin())+":"+String.format("%02d", p.getmFin());

        return ret;
    }

    public static boolean isFullDayPeriod(HaccpRdtPeriod p) {
        boolean ret = false;

        // Same test on the raw configured values, which getPeriodCals turns into a 24h window.
        if(p.gethDebut().equals(p.gethFin()) && p.getmDebut().equals(p.getmFin())) ret = true;

        return ret;
    }
}
