package fr.pelbedex.netrestometier.common;

import java.util.Calendar;

/**
 * Duration texts and calendar helpers for the DLC (use-by date) and the timed processes.
 */
public class TimeUtils {

    /** 5400 gives "1h30min", 90 gives "1min30s", 45 gives "45s". */
    public static String getReadableDurationFromSeconds(Long seconds) {
        long s = seconds == null ? 0 : seconds;
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h");
        if (m > 0) sb.append(m).append("min");
        if (sec > 0 || sb.length() == 0) sb.append(sec).append("s");
        return sb.toString();
    }

    /** 90 gives "1h30min", 45 gives "45min". */
    public static String getReadableDurationFromMinutes(Long minutes) {
        long m = minutes == null ? 0 : minutes;
        long h = m / 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h");
        if (m % 60 > 0 || h == 0) sb.append(m % 60).append("min");
        return sb.toString();
    }

    /** Sets the calendar to 23:59:59.999 of its day and returns it. */
    public static Calendar getEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    /** Drops the minutes, seconds and milliseconds of the calendar (10:20 becomes 10:00) and returns it. */
    public static Calendar roundToHour(Calendar calendar) {
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * A new calendar: the reference time rounded to the hour plus the days, then plus the hours
     * when they are positive, or else the end of that day. A null days count counts as 0.
     */
    public static Calendar getCalFromDaysHours(Calendar ref, Integer days, Integer hours) {
        Calendar c = (Calendar) ref.clone();
        roundToHour(c);
        if (days != null) c.add(Calendar.DATE, days);
        if (hours != null && hours > 0) {
            c.add(Calendar.HOUR, hours);
        } else {
            getEndOfDay(c);
        }
        return c;
    }
}
