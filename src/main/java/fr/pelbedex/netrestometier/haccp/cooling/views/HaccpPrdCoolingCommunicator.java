/*
 * Two callbacks taking a cooling record: one starts its timer and the other stops it.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;

public interface HaccpPrdCoolingCommunicator {
    public void onStartTimer(HaccpPrdCooling thePrdCooling);
    public void onStopTimer(HaccpPrdCooling thePrdCooling);
}
