/*
 * Contract for records that carry two optional alarm ids, an end alarm and a limit alarm.
 */
package fr.pelbedex.netrestometier.haccp.alarm;

public interface ObjectWithAlarm {

    Integer getAlarmEndId();

    Integer getAlarmLimitId();

    void setAlarmEndId(Integer alarmEndId);

    void setAlarmLimitId(Integer alarmLimitId);
}
