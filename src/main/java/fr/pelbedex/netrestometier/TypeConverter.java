package fr.pelbedex.netrestometier;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;

import org.json.JSONException;

import java.text.ParseException;
import java.util.Date;

/**
 * Date to string conversions: the local store format (db) and the server format (json).
 * A null date gives a null string, and a null, empty or "null" string gives a null date.
 */
public class TypeConverter {
    public static final String DB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String JSON_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

    private static TypeConverter instance;

    public static synchronized TypeConverter getInstance(Context context) {
        if (instance == null) {
            instance = new TypeConverter();
        }
        return instance;
    }

    public static String dateToDbString(Date date) {
        return format(date, DB_DATE_FORMAT);
    }

    public static String dateToJsonString(Date date) {
        return format(date, JSON_DATE_FORMAT);
    }

    /** Throws a JSONException when the string is not in the db format. */
    public static Date dbStringToDate(String s) throws JSONException {
        return parse(s, DB_DATE_FORMAT);
    }

    /** Throws a JSONException when the string is not in the server format. */
    public static Date jsonStringToDate(String s) throws JSONException {
        return parse(s, JSON_DATE_FORMAT);
    }

    private static String format(Date date, String pattern) {
        return date == null ? null : DateUtils.getFormatter(pattern).format(date);
    }

    private static Date parse(String s, String pattern) throws JSONException {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return null;
        }
        try {
            return DateUtils.getFormatter(pattern).parse(s);
        } catch (ParseException e) {
            throw new JSONException("unparseable date \"" + s + "\" (expected " + pattern + ")");
        }
    }
}
