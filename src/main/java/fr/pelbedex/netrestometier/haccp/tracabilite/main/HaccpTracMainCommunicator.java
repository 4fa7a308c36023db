/*
 * Callbacks from the camera fragment and the form to the host activity: a photo was taken, it was
 * undone, or its form values were saved; every form value may be null.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import androidx.annotation.Nullable;

import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;

public interface HaccpTracMainCommunicator {
    void onPictureTaken(HaccpTracPhoto photo);
    void onUndo(HaccpTracPhoto photo);
    void savePhotoInformations(@Nullable Long fournisseurId, @Nullable String numeroLot, @Nullable Double quantite, @Nullable HaccpPrdUnite unite, @Nullable Long classementId);
}
