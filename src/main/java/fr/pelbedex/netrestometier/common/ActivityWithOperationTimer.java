/*
 * Receives elapsed-time updates from HaccpOperationTimer once per second, on the UI thread.
 */
package fr.pelbedex.netrestometier.common;

import fr.pelbedex.netrestometier.haccp.temperaturechange.ObjectWithTimer;

public interface ActivityWithOperationTimer {

    void updateTimer(ObjectWithTimer object, long elapsedSeconds);

}
