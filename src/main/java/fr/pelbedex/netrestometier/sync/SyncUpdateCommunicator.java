/*
 * Receives each sync update, already turned into display data, for the UI.
 */
package fr.pelbedex.netrestometier.sync;

public interface SyncUpdateCommunicator {
    void onUpdate(SyncTaskUpdateInfo info);
}
