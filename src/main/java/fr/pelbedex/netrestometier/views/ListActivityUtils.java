package fr.pelbedex.netrestometier.views;

import android.content.res.Configuration;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

/**
 * Shared settings of the module list screens.
 */
public class ListActivityUtils {

    /**
     * Number of grid columns of a list screen: 3 in landscape, 2 in portrait, following the
     * orientation saved in the app settings.
     */
    public static int getNbCols() {
        int orientation = AppSettingsDb.getInstance(HaccpApplication.getInstance()).getSettings().getOrientation();
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
    }
}
