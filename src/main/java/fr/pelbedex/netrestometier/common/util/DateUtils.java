package fr.pelbedex.netrestometier.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and calendar helpers shared by the modules.
 */
public class DateUtils {
    // Week days, as Calendar.DAY_OF_WEEK gives them.
    public static final int MONDAY = Calendar.MONDAY;
    public static final int TUESDAY = Calendar.TUESDAY;
    public static final int WEDNESDAY = Calendar.WEDNESDAY;
    public static final int THURSDAY = Calendar.THURSDAY;
    public static final int FRIDAY = Calendar.FRIDAY;
    public static final int SATURDAY = Calendar.SATURDAY;
    public static final int SUNDAY = Calendar.SUNDAY;

    private static long lastUniqueTimeMS = 0;

    /** A new formatter on each call (SimpleDateFormat is not thread-safe), with French names. */
    public static SimpleDateFormat getFormatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.FRENCH);
    }

    /** The date formatted with the pattern, or "" for a null date. */
    public static String getDateToCustomString(Date date, String pattern) {
        return date == null ? "" : getFormatter(pattern).format(date);
    }

    /** The current time in ms, raised when needed so that two calls never give the same value. */
    public static synchronized Long getUniqueCurrentTimeMS() {
        long now = System.currentTimeMillis();
        if (now <= lastUniqueTimeMS) {
            now = lastUniqueTimeMS + 1;
        }
        lastUniqueTimeMS = now;
        return now;
    }

    public static Calendar getNewDate() {
        return Calendar.getInstance();
    }

    public static long getTimeStamp(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    /** d1 - d2 in milliseconds. */
    public static long getDiff(Date d1, Date d2) {
        return d1.getTime() - d2.getTime();
    }

    /** A copy of the calendar set to 00:00:00.000 of its day; the given calendar is left as is. */
    public static Calendar getStartDayCal(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The start of today. */
    public static Calendar getStartDayCal() {
        return getStartDayCal(Calendar.getInstance());
    }

    /** False when either date is null. */
    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null) return false;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return isSameDay(c1, c2);
    }

    /** False when either calendar is null. */
    public static boolean isSameDay(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) return false;
        return c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
                && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when the time of day of the calendar has reached the day limit, given in minutes after
     * midnight: with a limit of 120, 01:30 has not crossed it and 02:00 has.
     */
    public static boolean isDayLimitcrossed(Calendar calendar, Integer dayLimitMinutes) {
        int limit = dayLimitMinutes == null ? 0 : dayLimitMinutes;
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minutes >= limit;
    }

    /** 3725 gives "1h02m05s". */
    public static String getSecondToHourMinSec(long seconds) {
        return String.format(Locale.FRENCH, "%dh%02dm%02ds", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** Hours and minutes only: 3725 gives "1h02m". */
    public static String getSecondToHourMin(long seconds) {
        return String.format(Locale.FRENCH, "%dh%02dm", seconds / 3600, (seconds % 3600) / 60);
    }
}
