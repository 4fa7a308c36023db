/*
 * Receives sync status updates and tells whether a user launched the sync.
 */
package fr.pelbedex.netrestometier.sync;

public interface SyncTaskCommunicator {
    void onUpdate(final int action, final String param, final SyncTaskState state);
    boolean isLaunchedFromUser();
}
