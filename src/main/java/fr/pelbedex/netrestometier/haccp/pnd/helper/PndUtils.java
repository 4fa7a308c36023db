/*
 * Static helpers for PND screens. They map Frequency values to localized labels and back, find a
 * day in a month summary, write signature and control data onto an entry, work out the current
 * working day against a configured day limit, and build timestamped file names. The two label
 * mappings read the same seven string resources, so both must change together. signEntry and
 * controlEntry follow one pattern: the user's type chooses which id field is filled, and then the
 * entry is flagged as changed for sync.
 */
package fr.pelbedex.netrestometier.haccp.pnd.helper;

import android.content.Context;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryMonthly;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning.Frequency;
import fr.pelbedex.netrestometier.sign.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PndUtils
{
    private static Calendar currentCalendar;

    /**
     * Compares the text with each localized label in turn and returns the first match. Text that
     * matches no label gives null. value must be non-null, because compareTo is called on it. The
     * match is exact and case-sensitive, so a label from another locale does not map.
     */
    public static Frequency getEnumFrequencyValueWithString(final Context context, final String value) {
        Frequency frequency = null;
        if (value.compareTo(context.getString(R.string.haccp_pnd_label_unique)) == 0) {
            frequency = Frequency.PONCTUEL;
        }
        else if (value.compareTo(context.getString(R.string.haccp_pnd_label_weekly)) == 0) {
            frequency = Frequency.HEBDO;
        }
        else if (value.compareTo(context.getString(R.string.haccp_pnd_label_monthly)) == 0) {
            frequency = Frequency.MENSUEL;
        }
        else if (value.compareTo(context.getString(R.string.haccp_pnd_label_yearly)) == 0) {
            frequency = Frequency.ANNUEL;
        }
        else if (value.compareTo(context.getString(R.string.haccp_pnd_label_daily)) == 0) {
            frequency = Frequency.JOURNALIER;
        }
        else if (value.compareTo(context.getString(R.string.haccp_pnd_label_trimestriel)) == 0) {
            frequency = Frequency.TRIMESTRIEL;
        }
        else if (value.compareTo(context.getString(R.string.haccp_pnd_label_semestriel)) == 0) {
            frequency = Frequency.SEMESTRIEL;
        }
        return frequency;
    }

    /**
     * Reverse of the label lookup. A null value, or one not listed, returns the empty string
     * rather than null.
     */
    public static String getStringWithEnumFrequencyValue(final Context context, final Frequency value) {
        String frequency = "";
        if (value == Frequency.PONCTUEL) {
            frequency = context.getString(R.string.haccp_pnd_label_unique);
        }
        else if (value == Frequency.HEBDO) {
            frequency = context.getString(R.string.haccp_pnd_label_weekly);
        }
        else if (value == Frequency.MENSUEL) {
            frequency = context.getString(R.string.haccp_pnd_label_monthly);
        }
        else if (value == Frequency.ANNUEL) {
            frequency = context.getString(R.string.haccp_pnd_label_yearly);
        }
        else if (value == Frequency.JOURNALIER) {
            frequency = context.getString(R.string.haccp_pnd_label_daily);
        }
        else if (value == Frequency.TRIMESTRIEL) {
            frequency = context.getString(R.string.haccp_pnd_label_trimestriel);
        }
        else if (value == Frequency.SEMESTRIEL) {
            frequency = context.getString(R.string.haccp_pnd_label_semestriel);
        }
        return frequency;
    }

    /**
     * Linear search that returns the first element whose day equals dayNumber, or null if there is
     * none. If two elements share a day, the later one is never returned.
     */
    public static HaccpPndEntryMonthly containsTaskForThisDay(final ArrayList<HaccpPndEntryMonthly> entriesMonth, final int dayNumber) {
        for (int i = 0; i < entriesMonth.size(); ++i) {
            if (entriesMonth.get(i).day == dayNumber) {
                return entriesMonth.get(i);
            }
        }
        return null;
    }

    /**
     * A null user leaves the entry untouched. Otherwise at most one of the three signature id
     * fields is set, chosen by the user's type. A user of any other type still gets the user
     * object, the date and the sync flag set, but no id. Ids written by earlier signatures are not
     * cleared.
     */
    public static void signEntry(final HaccpPndEntry entry, final User userSignature, final Date currentDate) {
        if (userSignature == null) {
            return;
        }
        if (userSignature.getType() == User.UserType.USER) {
            entry.setIdUserSignature(userSignature.getId());
        }
        else if (userSignature.getType() == User.UserType.RH) {
            entry.setIdEmpSignature(userSignature.getId());
        }
        else if (userSignature.getType() == User.UserType.HACCP) {
            entry.setIdHaccpEmpSignature(userSignature.getId());
        }
        entry.setChangedSinceLastSync(true);
        entry.setUserSignature(userSignature);
        entry.setDateSignature(currentDate);
    }

    /**
     * Returns the current time, or the same time one day earlier when the day limit is not
     * crossed. Only DAY_OF_YEAR changes. Calendar.add rolls over month and year, so 1 January
     * becomes 31 December of the year before.
     */
    public static Calendar getCurrentCalendar(final Context context) {
        final Calendar calendar = Calendar.getInstance();
        if (!isDayLimitcrossed(calendar, context)) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return calendar;
    }



    /**
     * Reads the PND day limit, in minutes, from the HACCP configuration on every call and leaves
     * the comparison to DateUtils.
     */
    public static boolean isDayLimitcrossed(final Calendar calendar, final Context context) {
        final HaccpConfigDbSharedPref haccpConfigDb = HaccpConfigDbSharedPref.getInstance(context);
        return DateUtils.isDayLimitcrossed(calendar, haccpConfigDb.getConfig().getPndDayLimitMinutes());
    }

    /**
     * Control-side twin of signEntry that also records whether the control was conform. A null
     * user leaves the entry unchanged, including the conform flag.
     */
    public static void controlEntry(final HaccpPndEntry entry, final User userControl, final Date currentDate, final boolean conform) {
        if (userControl == null) {
            return;
        }
        if (userControl.getType() == User.UserType.USER) {
            entry.setIdUserControl(userControl.getId());
        }
        else if (userControl.getType() == User.UserType.RH) {
            entry.setIdEmpControl(userControl.getId());
        }
        else if (userControl.getType() == User.UserType.HACCP) {
            entry.setIdHaccpEmpControl(userControl.getId());
        }
        entry.setChangedSinceLastSync(true);
        entry.setUserControl(userControl);
        entry.setDateControl(currentDate);
        entry.setControlConform(conform);
    }

    /**
     * Fourteen fixed digits plus milliseconds. The single S prints milliseconds without zero
     * padding, so the result is 15 to 17 characters long. A new formatter in the default locale
     * and time zone is built on each call.
     */
    public static String getFileNameTimestamp(final Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssS").format(date);
    }
}
