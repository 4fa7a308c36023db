/*
 * Supplies warning data for HaccpRemiseTemp records in the current PRD_RET period.
 * getNotificationCount loads that period's records from HaccpRemiseTempDbSharedPref and sorts each
 * one into a count. isWarning and getWarningText both recompute that count from storage on every
 * call. The text array uses the ok, running, warning, error slot order that the warnings dialog
 * reads. getAlarmActivity names the screen opened for this module's alarm.
 */
package fr.pelbedex.netrestometier.haccp.newret;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.views.HaccpRemiseTempAlarmActivity;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HaccpRemiseTempModuleManager extends ModuleManagerBase implements HaccpModuleManager, HaccpModuleManagerWithAlarm {

    @Override
    public NotificationCount getNotificationCount(Context context) {
        Calendar cal = Calendar.getInstance();
        // The period comes from the current time. When getPeriodCals returns null, the list stays
        // empty and every count is zero.
        HaccpPeriodCalendars pCal = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RET, Calendar.getInstance()));


        HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(context);

        List<HaccpRemiseTemp> listRemises = new ArrayList<>();

        if (pCal != null)
            listRemises = db.getList(pCal);

        int nbOk = 0;
        int nbWarning = 0;
        int nbRunning = 0;

        // Each record counts once: ended and passing goes to ok, ended and failing goes to
        // warning, and not ended goes to running. Example: one passing, one failing and one
        // ongoing record give 1, 1 and 1.
        for (HaccpRemiseTemp remise : listRemises) {
            if (HaccpRemiseTempUtils.isEnded(remise)) {
                if (HaccpRemiseTempUtils.isTestOk(remise))
                    nbOk++;
                else nbWarning++;
            } else {
                nbRunning++;
            }
        }


        NotificationCount nc = NotificationCount.getNew();
        nc.setNbOk(nbOk);
        nc.setNbWarning(nbWarning);
        // This manager always reports zero errors, so the dialog never shows an error row for it.
        nc.setNbError(0);
        nc.setNbRunning(nbRunning);

        return nc;
    }


    @Override
    public boolean isWarning(Context context) {
        NotificationCount nc = getNotificationCount(context);

        // A warning is raised whenever the period has no passing control, even if operations are
        // running. For example, 0 ok with 2 running returns true.
        if (nc.getNbOk() < 1)
            return true;

        return false;
    }


    @Override
    public String[] getWarningText(Context context) {
        NotificationCount nc = getNotificationCount(context);

        int nb = 0;
        // Null results and null counters both read as 0, so the text is never built from a null
        // count.
        nb = nc != null && nc.getNbOk() != null ? nc.getNbOk() : 0;
        String okText = nb + " contrôles effectués";

        nb = nc != null && nc.getNbWarning() != null ? nc.getNbWarning() : 0;
        String nonOkText = nb + " anomalies";

        nb = nc != null && nc.getNbRunning() != null ? nc.getNbRunning() : 0;
        String runningText = nb + " opérations en cours";

        String errorText = null;

        // The warning text sits at index 2 and the running text at index 1, matching the slots the
        // dialog reads. The error slot is null because errors are always zero here.
        return new String[]{okText,  runningText, nonOkText, errorText};
    }


    @Override
    public String getWarningTitle() {
        return "Remise en température de produits";
    }



    @Override
    public Class getAlarmActivity() {
        return HaccpRemiseTempAlarmActivity.class;
    }
}
