/*
 * Callback that the form fragment uses to report that an item was edited or deleted.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

public interface PrdUseTemperatureRelatedCommunicator {
    void onChange(PrdUseTemperatureRelatedRecyclerListItem prdUseTemperatureRelated);
    void onDelete(PrdUseTemperatureRelatedRecyclerListItem prdUseTemperatureRelated);
}
