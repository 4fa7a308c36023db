/*
 * Contract for modules with an alarm: the alarm activity class, the alarm context name and the
 * alarm id.
 */
package fr.pelbedex.netrestometier.haccp.module;

import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;

public interface HaccpModuleManagerWithAlarm {

    Class getAlarmActivity();

    HaccpAlarmContextName getContextName();

    Integer getAlarmId();
}
