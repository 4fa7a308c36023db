package fr.pelbedex.netrestometier.haccp.period;

import java.util.Calendar;

/**
 * A configured period placed on actual days: its start (inclusive), end (exclusive) and alarm
 * times, with the period they come from.
 */
public class HaccpPeriodCalendars {
    private Calendar calStart;
    private Calendar calEnd;
    private Calendar calAlarm;
    private HaccpRdtPeriod period;

    public Calendar getCalStart() {
        return calStart;
    }

    public void setCalStart(Calendar calStart) {
        this.calStart = calStart;
    }

    public Calendar getCalEnd() {
        return calEnd;
    }

    public void setCalEnd(Calendar calEnd) {
        this.calEnd = calEnd;
    }

    public Calendar getCalAlarm() {
        return calAlarm;
    }

    public void setCalAlarm(Calendar calAlarm) {
        this.calAlarm = calAlarm;
    }

    public HaccpRdtPeriod getPeriod() {
        return period;
    }

    public void setPeriod(HaccpRdtPeriod period) {
        this.period = period;
    }
}
