/*
 * Static helpers that read and reset the editable fields of an HDF test entry: status, oil change
 * and filter flags, numeric value and photo file. hasPhoto checks each link from the test down to
 * the file on disk, and hasTestProof, isTestDone and resetEntryData build on it. isNumValueOk
 * compares the value with the filter threshold from the stored HACCP configuration.
 */
package fr.pelbedex.netrestometier.haccp.hdf;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfTestStatus;

public class HaccpHdfUtils {

    private static HaccpHdfUtils instance;
    private Context mContext;

    public static HaccpHdfUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpHdfUtils(context);
        }

        return instance;
    }

    public HaccpHdfUtils(Context context) {
        mContext = context;
    }

    public static String getPhotoFileName(String timestamp) {
        return "IMG_HACCP_HDF_" + timestamp + ".jpg";
    }

    /**
     * Flags become false rather than null. The photo file is deleted from disk before the
     * reference is cleared, because afterwards nothing on the test points to it.
     */
    public static void resetEntryData(HaccpHdfTest test) {
        test.setStatus(null);
        test.setReplacement(false);
        test.setFilter(false);
        test.setNumValue(null);

        if (hasPhoto(test)) {
            test.getPhoto().getPhoto().getFile().delete();
        }

        test.setPhoto(null);
    }

    public static boolean hasPhoto(HaccpHdfTest test) {
        return test != null && test.getPhoto() != null && test.getPhoto().getPhoto() != null && test.getPhoto().getPhoto().getFile() != null && test.getPhoto().getPhoto().getFile().exists();
    }

    public static boolean hasTestProof(HaccpHdfTest test) {
        return hasPhoto(test) || hasNumValue(test);
    }

    private static boolean hasNumValue(HaccpHdfTest test) {
        return test != null && test.getNumValue() != null;
    }

    /**
     * For a threshold of 25.0, a value of 24.9 passes and 25.0 fails; a missing value never
     * passes.
     */
    private static boolean isNumValueOk(HaccpHdfTest test) {
        Double hdfFilterTh = HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig().getHdfFilterThreshold();
        return hasNumValue(test) && test.getNumValue() < hdfFilterTh;
    }

    /**
     * Any status other than null and NOTHING counts, a wider set than the one in
     * HaccpHdfTestUtils.
     */
    public static boolean isStatusTested(HaccpHdfTest test) {
        return test.getStatus() != null && test.getStatus() != HdfTestStatus.NOTHING;
    }

    public static boolean isActionOilFilter(HaccpHdfTest test) {
        return test.getFilter() != null && test.getFilter().equals(Boolean.TRUE);
    }

    public static boolean isActionOilChange(HaccpHdfTest test) {
        return test.getReplacement() != null && test.getReplacement().equals(Boolean.TRUE);
    }

    public static boolean hasAction(HaccpHdfTest test) {
        return isActionOilChange(test) || isActionOilFilter(test);
    }

    public static boolean isCurrentlyNotUsedEntry(HaccpHdfTest test) {
        return test != null && test.getNotUsed() != null && test.getNotUsed();
    }

    /**
     * Done when the equipment is marked not used, an oil change or filter is recorded, or a tested
     * status is backed by a value or a photo. For example, a status with neither value nor photo
     * is not done.
     */
    public static boolean isTestDone(HaccpHdfTest test) {
        // un equipement n'est pas utilisé
        boolean notUsed = isCurrentlyNotUsedEntry(test);
        // un équipmeent a été remplacé ou filtré
        boolean action = isActionOilChange(test) || isActionOilFilter(test);
        // un équipement a été testé
        boolean tested = isStatusTested(test) && (hasNumValue(test) || hasPhoto(test));
        return test != null && (notUsed || action || tested);
    }

    private static boolean isNotUsed(HaccpHdfTest t) {
        // Returns true only for an explicit TRUE; null yields false.
        return t.getNotUsed() != null && t.getNotUsed().booleanValue() ? t.getNotUsed().booleanValue() : false;
    }


}
