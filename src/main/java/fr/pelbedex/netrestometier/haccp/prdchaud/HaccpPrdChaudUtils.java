/*
 * Static rules for a single hot-product record: whether it is filled in, whether its temperature
 * lies within its product use's range, whether it must be sent for sync, and how long it stays in
 * local history. The store's deleteUploaded relies on canBeHistoryDeleted, which combines the
 * three-day keep rule with the sync flags. initNewPrdUseTemperature gives a new product use the
 * type CUIT and a default range.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import java.util.Calendar;

public class HaccpPrdChaudUtils {

    public static boolean isComplete(HaccpPrdChaud prdChaud) {
        // A record counts as complete once it is marked as having no data or once a temperature
        // has been entered.
        boolean res = prdChaud.getNoData() || prdChaud.getTemperature() != null;
        return res;
    }
    public static boolean isTestOk(HaccpPrdChaud prdChaud) {
        return isTempOk(prdChaud, prdChaud.getPrdUse());
    }

    public static boolean isTempOk(HaccpPrdChaud prdChaud, HaccpPrdUseTemperature prdUseTemperature) {
        if (prdChaud != null
                && prdChaud.getTemperature() != null && !prdChaud.getTemperature().equals("")
                && prdUseTemperature != null) {
            Double max = prdUseTemperature.getTempMax();
            Double min = prdUseTemperature.getTempMin();
            // Both bounds are inclusive; with the defaults of 63.0 to 100.0, a reading of 63.0
            // passes and 62.9 fails.
            if (prdChaud.getTemperature() >= min && prdChaud.getTemperature() <= max) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUploadable(HaccpPrdChaud prdChaud)
    {
        if (prdChaud == null) return false;
        // Only records with pending changes (new, edited or flagged deleted) are candidates, and
        // among them only those with a temperature or an explicit no-data flag.
        if (prdChaud.isNew() || prdChaud.isChangedSinceLastSync() || prdChaud.isDeleted())
        {
            if (prdChaud.getTemperature() != null || Boolean.TRUE.equals(prdChaud.getNoData()))
            {
                return true;
            }
        }
        return false;
    }
    public static boolean isHistoryKeep(HaccpPrdChaud prdChaud) {
        Calendar c = Calendar.getInstance();
        // Example: run on the 10th at 15:00, the cutoff is the 7th at 00:00, so a record created
        // on the 7th at 08:00 is kept.
        c.add(Calendar.DAY_OF_MONTH, -3);
        Calendar cutoff = DateUtils.getStartDayCal(c);
        // records created before the start of the day three days ago are not kept
        if (prdChaud.getDateC().before(cutoff.getTime())) return false;
        return true;
    }

    public static void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUseTemperature) {
        prdUseTemperature.setType(HaccpPrdUseType.CUIT);
        prdUseTemperature.setTempMin(63.0);
        prdUseTemperature.setTempMax(100.0);
    }


    public static boolean canBeHistoryDeleted(HaccpPrdChaud prdChaud)
    {
        // A record may be purged only when it is older than the keep window and carries no unsent
        // creation or edit.
        return !isHistoryKeep(prdChaud) && !prdChaud.isNew() && !prdChaud.isChangedSinceLastSync();
    }

    public static boolean isUploaded(HaccpPrdChaud prdChaud) {

        return !prdChaud.isNew() && !prdChaud.isChangedSinceLastSync();
    }
}
