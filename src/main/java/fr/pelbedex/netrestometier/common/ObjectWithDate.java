/*
 * Any record carrying one date value that callers can read and replace.
 */
package fr.pelbedex.netrestometier.common;

import java.util.Date;

public interface ObjectWithDate {

    Date getDate();
    void setDate(Date date);

}
