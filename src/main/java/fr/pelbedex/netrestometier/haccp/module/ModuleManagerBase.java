/*
 * Default module-manager base: no alarm id and no alarm context name unless a subclass overrides
 * them.
 */
package fr.pelbedex.netrestometier.haccp.module;

import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;

public class ModuleManagerBase {
    public Integer getAlarmId() {
        return null;
    }


    public HaccpAlarmContextName getContextName() {
        return null;
    }

}
