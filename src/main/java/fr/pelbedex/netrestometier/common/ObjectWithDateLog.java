/*
 * Record with two dates, DateC and DateM, each readable and settable.
 */
package fr.pelbedex.netrestometier.common;

import java.util.Date;

public interface ObjectWithDateLog {

    Date getDateC();
    Date getDateM();
    void setDateC(Date date);
    void setDateM(Date date);
}
