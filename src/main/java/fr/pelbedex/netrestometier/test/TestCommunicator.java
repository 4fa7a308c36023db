/*
 * Callback interface with one no-argument onChange method for change notifications.
 */
package fr.pelbedex.netrestometier.test;

public interface TestCommunicator {

	public void onChange();
}
