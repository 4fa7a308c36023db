/*
 * Converts between Date and epoch-millisecond Long values, mapping null to null both ways, so
 * dates can be stored as numbers.
 */
package fr.pelbedex.netrestometier.persistence.database.converter;

import java.util.Date;

public class DateConverter {

    /**
     * Example: 86400000L gives the Date one day after 1970-01-01 UTC.
     */
    public static Date toDate(Long timestamp) {
        if (timestamp != null) {
            Date d = new Date();
            d.setTime(timestamp);
            return d;
        } else {
            return null;
        }
    }

    public static Long toString(Date value) {
        if (value != null) {
            return value.getTime();
        } else {
            return null;
        }
    }

}
