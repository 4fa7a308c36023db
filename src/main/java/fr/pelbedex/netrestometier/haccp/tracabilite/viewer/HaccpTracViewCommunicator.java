package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;

/**
 * Callbacks the viewer fragments use to reach the photo viewer activity.
 */
public interface HaccpTracViewCommunicator {
    void onSelectPhoto(HaccpTracPhoto photo);

    void onDelete(HaccpTracPhoto photo);

    void onSave();

    void onChangeFouSelection();

    void exit();
}
