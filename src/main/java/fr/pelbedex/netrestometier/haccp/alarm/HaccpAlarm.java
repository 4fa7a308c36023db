package fr.pelbedex.netrestometier.haccp.alarm;

import fr.pelbedex.netrestometier.db.DataObject;

import java.util.Date;

/**
 * A scheduled alarm as kept in HaccpAlarmRegistry: its id (the request code of its intent), its
 * context, the uid of the object it is about (may be null), its creation date and delay in
 * seconds.
 */
public class HaccpAlarm implements DataObject {

    Integer alarmId;
    HaccpAlarmContextName contextName;
    String relatedObjectUid;
    Date dateC;
    Long delay;

    public HaccpAlarm(HaccpAlarmContextName contextName, Integer alarmId, String relatedObjectUid) {
        this.contextName = contextName;
        this.alarmId = alarmId;
        this.relatedObjectUid = relatedObjectUid;
    }

    public Integer getAlarmId() {
        return alarmId;
    }

    public HaccpAlarmContextName getContextName() {
        return contextName;
    }

    public String getRelatedObjectUid() {
        return relatedObjectUid;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Long getDelay() {
        return delay;
    }

    public void setDelay(Long delay) {
        this.delay = delay;
    }
}
