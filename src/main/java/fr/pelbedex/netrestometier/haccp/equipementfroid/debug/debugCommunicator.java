/*
 * Callback contract with a single no-argument change notification.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.debug;

public interface debugCommunicator {
    public void onChange();
}
