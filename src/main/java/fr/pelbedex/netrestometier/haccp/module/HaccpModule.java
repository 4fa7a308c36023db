/*
 * Plain holder for one HACCP module tile: its name, enabled flag, display order, sub-modules,
 * notification counts, optional manager and warning flag. HaccpModuleListRecyclerViewAdapter reads
 * these values to draw the tile, its badges and its warning icon.
 */
package fr.pelbedex.netrestometier.haccp.module;

import java.util.List;

public class HaccpModule {

    HaccpModuleName moduleName;
    boolean enabled;
    /**
     * The adapter's setItems sorts modules with HaccpModuleRegistry.ModuleOrderComparator.
     */
    int order;
    List<HaccpModule> subModuleList;
    /**
     * When null, the adapter shows no count badges for this module.
     */
    NotificationCount notificationCount;

    /**
     * May be null; the adapter then reads the sub-module list instead to decide on the warning
     * icon.
     */
    HaccpModuleManager moduleManager;

    boolean notificationWarning;

    int notificationNumber;

    public HaccpModuleName getModuleName() {
        return moduleName;
    }

    public void setModuleName(HaccpModuleName moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<HaccpModule> getSubModuleList() {
        return subModuleList;
    }

    public void setSubModuleList(List<HaccpModule> subModuleList) {
        this.subModuleList = subModuleList;
    }

    public NotificationCount getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(NotificationCount notificationCount) {
        this.notificationCount = notificationCount;
    }

    public HaccpModuleManager getModuleManager() {
        return moduleManager;
    }

    public void setModuleManager(HaccpModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    public boolean isNotificationWarning() {
        return notificationWarning;
    }

    public void setNotificationWarning(boolean notificationWarning) {
        this.notificationWarning = notificationWarning;
    }
}
