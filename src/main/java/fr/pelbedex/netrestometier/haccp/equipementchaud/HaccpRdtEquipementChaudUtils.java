/*
 * Holds static checks for hot-equipment temperature readings: whether a reading has a temperature,
 * whether it lies within its equipment's bounds, and whether it should be uploaded.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;

public class HaccpRdtEquipementChaudUtils {

    private Context mContext;
    /**
     * The first context passed to getInstance is kept; later calls return the same instance and
     * ignore their own context.
     */
    private static HaccpRdtEquipementChaudUtils instance = null;

    public static HaccpRdtEquipementChaudUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRdtEquipementChaudUtils(context);
        }
        return instance;
    }

    public HaccpRdtEquipementChaudUtils(Context context) {
        mContext = context;
    }

    public static boolean isComplete(HaccpRdtEquipementChaud item) {
        // A reading counts as complete once it has a temperature, whatever its value.
        return item.getTemperature() != null;
    }

    public static boolean isTempOk(HaccpRdtEquipementChaud item, HaccpEquipementChaud equipement) {
        // The equipment must not be null. Both bounds are inclusive, so with no bounds set 63.0
        // and 100.0 pass while 62.5 fails.
        Double min = equipement.getTempMin();
        Double max = equipement.getTempMax();

        // Default bounds when the equipment has none
        if (min == null) {
            min = 63.0;
        }
        if (max == null) {
            max = 100.0;
        }

        Double temp = item.getTemperature();
        // A reading without a temperature fails the check.
        if (temp == null) {
            return false;
        }

        if (temp >= min && temp <= max) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTestOk(HaccpRdtEquipementChaud item) {
        // Checks against the reading's own equipment, which must be set.
        return isTempOk(item, item.getEquipement());
    }

    public static boolean isTestOk(HaccpRdtEquipementChaud item, HaccpEquipementChaud equipement) {
        return isTempOk(item, equipement);
    }

    public static boolean isUploadable(HaccpRdtEquipementChaud item) {

        // A reading is sent when it has never been synced or has changed since its last sync.
        return item.isNew() || item.isChangedSinceLastSync();
    }
}
