package fr.pelbedex.netrestometier.haccp.prdfroid;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import java.util.Calendar;

/**
 * trois valeurs ont une importance dans l'objet HaccpPrdFroid
 * la température et les dates de création et de modification
 *
 * si nodata, pas de température
 *
 */

public class HaccpPrdFroidUtils {

    /**
     * est-ce qu'un QCU contient assez de données pour être habilement sauvegardé ?
     */
    public static boolean isComplete(HaccpPrdFroid e, boolean outOfPeriod) {

        // l'utilisateur a renseigné les infos de sortie ou c'est un sans donnée
        if (
                !e.getNoData()
                &&
                outOfPeriod
                &&
                e.getQte() == null && e.getIdUnite() == null
                )
        {
            // Out of period, a record with data also needs a quantity or a unit.
            return false;
        }

        // on a une estimation de la température OU on a une donnée
        return (e.getNoData() || e.getTemperature() != null);
    }


    /**
     * controle lors de l'affichage de la liste
     * si "pas de données", retourne true
     */
    public static boolean isTestOk(HaccpPrdFroid e)
    {
        // getNoData is null-checked here, while isComplete, isUploadable and canBeHistoryDeleted
        // unbox it directly and throw on null.
        if (e.getNoData() != null && e.getNoData())
            return true;
        else
            return isTempOk(e, e.getPrdUse());
    }

    /**
     * controle lors de la saisie d'une température
     */
    public static boolean isTempOk(HaccpPrdFroid e, HaccpPrdUseTemperature pu)
    {
        if (e    == null ||
            e.getTemperature() == null ||
            e.getTemperature().equals(""))
        {
            return false;
        }

        // Récupérer les max/min sur l'objet d'utilisation
        if (pu == null)
            return false;

        // Both bounds are inclusive; with the defaults 0 and 4, readings of 0.0 and 4.0 pass.
        Double tempMax = pu.getTempMax();
        Double tempMin = pu.getTempMin();

        if (e.getTemperature() <= tempMax && e.getTemperature() >= tempMin)
            return true;
        else
            return false;
    }

    /**
     * Un QCU est uploadable s'il est nouveau, modifié ou supprimé,
     * et qu'il a une température ou est un "no datas"
     */

    public static boolean isUploadable(HaccpPrdFroid e) {

        // Records already synced and unchanged are never re-sent, whatever their data.
        if (
            !e.isNew()  // le QCU est déjà sur le serveur
             &&
            !e.isChangedSinceLastSync() // ce n'est pas une mise à jour
            &&
            !e.isDeleted() // ce n'est pas une supression
        )
        {
            return false;
        }

        return e.getTemperature() != null // il y a une température
                ||
                e.getNoData(); // c'est un "no datas"
    }

    public static boolean isHistoryKeep(HaccpPrdFroid e) {
        Calendar calThreeDayBefore = Calendar.getInstance();
        calThreeDayBefore.add(Calendar.DAY_OF_MONTH, -3);
        // Keeps everything since midnight three days ago, e.g. on the 10th at 15:00, records from
        // the 7th at 00:00 onward.
        Calendar calThreeDayBeforeStart = DateUtils.getStartDayCal(calThreeDayBefore);
        return !e.getDateC().before(calThreeDayBeforeStart.getTime());
    }

    public static void initNewPrdUseTemperature(HaccpPrdUseTemperature pu) {
        pu.setType(HaccpPrdUseType.CRU);
        pu.setTempMin(0d);
        pu.setTempMax(4d);
    }

    public static boolean canBeHistoryDeleted(HaccpPrdFroid e) {

        boolean isNew              = e.isNew();
        // A record created then deleted before any sync can be purged at once.
        boolean isNewDeleted       = e.isNew() && e.isDeleted();
        boolean isChangedNotDelete = !isNewDeleted && e.isChangedSinceLastSync();

        // Otherwise deletion requires a record that is synced, unchanged and older than the
        // history window.
        return isNewDeleted
                ||
                (
                    !isHistoryKeep(e)
                    &&
                    !isNew
                    &&
                    !isChangedNotDelete
                );
    }

    public static boolean isUploaded(HaccpPrdFroid e) {
        return !e.isNew() && !e.isChangedSinceLastSync();
    }
}
