/*
 * Reports the status of hot-product checks for the current period. It counts the records that
 * HaccpPrdChaudDbSharedPref holds for the period containing the present moment and wraps that
 * count in a NotificationCount. isWarning and getWarningText each call getNotificationCount again,
 * so every call re-reads the store.
 */
package fr.pelbedex.netrestometier.haccp.ret;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;

import java.util.Calendar;

public class HaccpPrdChaudModuleManager extends ModuleManagerBase implements HaccpModuleManager {
    @Override
    public NotificationCount getNotificationCount(Context context) {
        HaccpPeriodUtils.getCurrentPeriodCals(HaccpModuleName.PRD_RDT_SERVICE);
        HaccpPrdChaudDbSharedPref sp = HaccpPrdChaudDbSharedPref.getInstance(context);

        // Counts records of the period containing "now", read from the HaccpPrdChaudDbSharedPref
        // store.
        int nbOk = sp.getListInPeriodByDate(Calendar.getInstance().getTime()).size();

        NotificationCount notificationCount = NotificationCount.getNew();
        notificationCount.setNbOk(nbOk);
        return notificationCount;
    }

    @Override
    public boolean isWarning(Context context) {
        NotificationCount notificationCount = getNotificationCount(context);
        // A warning is raised only when no record exists for the current period: a count of 0
        // gives true, and a count of 1 or more gives false.
        return notificationCount.getNbOk() < 1;
    }

    @Override
    public String[] getWarningText(Context context) {
        NotificationCount notificationCount = getNotificationCount(context);
        // Both counts are unboxed with a fallback of 0, so a missing object or a null count shows
        // as "0" instead of throwing.
        int nbOk = notificationCount != null && notificationCount.getNbOk() != null ? notificationCount.getNbOk().intValue() : 0;
        int nbWarning = notificationCount != null && notificationCount.getNbWarning() != null ? notificationCount.getNbWarning().intValue() : 0;
        // Returns four slots: the checks-done text, null, the anomalies text, and null again.
        return new String[]{nbOk + " contrôles effectués",
        null, nbWarning + " anomalies", null};
    }

    @Override
    public String getWarningTitle() {
        return "Produits chauds";
    }

}
