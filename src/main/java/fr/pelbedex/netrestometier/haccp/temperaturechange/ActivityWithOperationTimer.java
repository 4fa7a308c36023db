/*
 * Lets a screen receive an elapsed duration for a timed object.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

public interface ActivityWithOperationTimer {
    void updateTimer(ObjectWithTimer object, long duration);
}
