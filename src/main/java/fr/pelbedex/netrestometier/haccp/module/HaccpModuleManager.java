/*
 * Contract through which a module reports whether it has a warning, its warning texts and title,
 * and its notification counts.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.content.Context;

public interface HaccpModuleManager {

    boolean isWarning(Context context);

    String[] getWarningText(Context context);

    String getWarningTitle();

    NotificationCount getNotificationCount(Context context);
}
