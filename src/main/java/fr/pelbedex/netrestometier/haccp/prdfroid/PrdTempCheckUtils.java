package fr.pelbedex.netrestometier.haccp.prdfroid;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.Date;

/**
 * Fonctions communes aux contrôles de température produits
 */
public class PrdTempCheckUtils {

    /**
     * Lors de la création ou de la modification de l'objet, on sauvegarde l'utilisateur qui l'a fait
     */
    public static void setUsersOnSaveAction(ObjectWithUser e) {
        // The creator is set only once; the modifier is overwritten on every save.
        HaccpApplication app = HaccpApplication.getInstance();
        if (e.getUserC() == null)
        {
            UsersUtils.setUserC(app.getLastConnectedUser(), e);
        }

        UsersUtils.setUserM(app.getLastConnectedUser(), e);
    }

    /**
     * Lors de la création ou de la modification de l'objet, on sauvegarde la date
     */
    public static void setDateOnSaveAction(ObjectWithDateLog e) {
        // The same instant is used for both fields, so on the first save dateC equals dateM.
        Date dateNow = new Date();
        if (e.getDateC() == null)
        {
            e.setDateC(dateNow);
        }
        e.setDateM(dateNow);
    }

    public static void updateAnoInfosOnSaveAction(PrdUseTemperatureRelatedDataObject e, AnoAction anoAction) {
        // A null conformity counts as conform and clears the anomaly action and comment.
        if (e.getConform() == null || e.getConform() == true) {
            e.setAnoAction(null);
            e.setAnoComment(null);
        } else { if (e.getAnoAction() == null) {
            // si l'action est déjà renseignée par l'utilisateur, je la conserve
            e.setAnoAction(anoAction.toString());
        }
        }
    }

    public static void updateSyncInfosForChangedObject(PrdUseTemperatureRelatedDataObject e) {
        // New records are uploaded anyway, so only existing ones need the changed flag.
        if (!((ObjectDbEditable) e).isNew()) {
            ((ObjectDbEditable) e).setChangedSinceLastSync(true);
        }
    }
}
