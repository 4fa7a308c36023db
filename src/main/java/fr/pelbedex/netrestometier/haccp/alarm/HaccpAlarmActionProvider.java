package fr.pelbedex.netrestometier.haccp.alarm;

import android.content.Context;

import java.util.List;

/**
 * Gives the alarm screen of one alarm context its texts and actions, and keeps that context's
 * alarms up to date. The String argument is the uid of the object the alarm is about.
 */
public interface HaccpAlarmActionProvider {

    void updateAlarms();

    /** True when the whole context no longer raises alarms (e.g. its module is disabled). */
    boolean isObsolete(Context context);

    /** True when this one alarm no longer needs to be shown. */
    boolean isAlarmObsolete(String objUid);

    String getKey();

    String getTitle();

    String getText(String objUid);

    List<HaccpAlarmAction> getActions();

    /** Run when the alarm goes off, before the screen shows. */
    void toRunBeforeAlarm(String objUid);
}
