/*
 * Callbacks the RemiseTemp fragments use to ask their host to start or stop a record's timer and
 * to report item changes.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;

public interface HaccpRemiseTempCommunicator {

    void onStartTimer(HaccpRemiseTemp haccpRemiseTemp);

    void onStopTimer(HaccpRemiseTemp haccpRemiseTemp);

    void onChange(PrdUseTemperatureRelatedRecyclerListItem item);
}
