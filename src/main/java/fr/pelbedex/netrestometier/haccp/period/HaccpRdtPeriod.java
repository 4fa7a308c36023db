/*
 * Holds one configured daily window: start, end and alarm times as hour of day and minute, plus an
 * alarm switch. HaccpPeriodUtils places these fields on a calendar day to build concrete windows,
 * and only the alarm switch can change after construction.
 */
package fr.pelbedex.netrestometier.haccp.period;

public class HaccpRdtPeriod {
    /**
     * Hours feed Calendar.HOUR_OF_DAY and minutes feed Calendar.MINUTE; equal start and end mean a
     * 24h window.
     */
    private Integer hDebut;
    private Integer mDebut;
    private Integer hFin;
    private Integer mFin;
    private boolean alarmEnabled;
    private Integer hAlarm;
    private Integer mAlarm;


    public HaccpRdtPeriod (Integer hDebut, Integer mDebut, Integer hFin, Integer mFin, boolean alarmEnabled, Integer hAlarm, Integer mAlarm)  {
        this.hDebut = hDebut;
        this.mDebut = mDebut;
        this.hFin = hFin;
        this.mFin = mFin;
        this.alarmEnabled = alarmEnabled;
        this.hAlarm = hAlarm;
        this.mAlarm = mAlarm;
    }    

    public Integer gethDebut() {
        return hDebut;
    }

    public Integer getmDebut() {
        return mDebut;
    }

    public Integer gethFin() {
        return hFin;
    }

    public Integer getmFin() {
        return mFin;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean enabled) {
        alarmEnabled = enabled;
    }

    public Integer gethAlarm() {
        return hAlarm;
    }

    public Integer getmAlarm() {
        return mAlarm;
    }
}
