package fr.pelbedex.netrestometier.haccp;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Helpers shared by the supervision screens: month bounds, day labels and grid cells.
 */
public class SuperVisionUtil {

    /**
     * The first day of the month of the calendar, at 00:00:00.000.
     */
    public static Date getFirstDayOfMonth(Calendar calendar) {
        Calendar first = new GregorianCalendar();
        first.setTime(calendar.getTime());
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        return first.getTime();
    }

    /**
     * The last day of the month of the calendar, at 23:59:59.999.
     */
    public static Date getLastDayOfMonth(Calendar calendar) {
        Calendar last = new GregorianCalendar();
        last.setTime(getFirstDayOfMonth(calendar));
        last.add(Calendar.MONTH, 1);
        last.add(Calendar.MILLISECOND, -1);
        return last.getTime();
    }

    /**
     * Day of week and day number of a day of the calendar's month, e.g. "lun. 05".
     */
    public static String getFullDayOfMonth(int dayOfMonth, Calendar calendar) {
        Calendar day = new GregorianCalendar();
        day.setTime(calendar.getTime());
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return new SimpleDateFormat("EEE dd", Locale.FRANCE).format(day.getTime());
    }

    /**
     * A centred grid cell that shares its row equally with the other cells.
     */
    public static TextView getTextView(String text, Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }
}
