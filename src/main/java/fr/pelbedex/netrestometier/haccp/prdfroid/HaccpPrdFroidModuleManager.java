/*
 * Provides the cold-products module's status and alarm wiring. The notification count is the
 * number of records in the period that contains the current time. isWarning and getWarningText
 * each recompute that count from storage. The alarm id and activity class tell the alarm machinery
 * which screen to open.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prdfroid.view.HaccpRdtPrdFroidAlarmActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Manager du module Produits froids
 */

public class HaccpPrdFroidModuleManager extends ModuleManagerBase
        implements HaccpModuleManager, HaccpModuleManagerWithAlarm {

    @Override
    public NotificationCount getNotificationCount(Context ctx) {

        // compter le nombre de contrôles de la période en cours

        HaccpPrdFroidDbSharedPref db = HaccpPrdFroidDbSharedPref.getInstance(ctx);

        // Reads the records for the period that contains the current moment.
        List<HaccpPrdFroid> listE = db.getListInPeriodByDate(Calendar.getInstance().getTime());
        int nbCtrlTemp = 0;

        // Counts every entry without checking it, so the count is just the list size.
        for (HaccpPrdFroid e: listE) {
            nbCtrlTemp++;
        }

        // Only the OK count is set, and the warning count keeps whatever getNew gives it.
        NotificationCount nc = NotificationCount.getNew();
        nc.setNbOk(nbCtrlTemp);

        return nc;
    }

    @Override
    public boolean isWarning(Context ctx) {
        NotificationCount nc = this.getNotificationCount(ctx);
        // Warns when the current period has no control at all.
        return nc.getNbOk() < 1;
    }

    @Override
    public String[] getWarningText(Context ctx) {
        NotificationCount nc = this.getNotificationCount(ctx);

        // Only slots 0 and 2 are filled, and slots 1 and 3 stay null. A null count is shown as 0.
        String[] t = new String[4];

        if (nc != null) {
            t[0] = (nc.getNbOk() != null ? nc.getNbOk() : 0) + " contrôles effectués" ;
            t[2] = (nc.getNbWarning() != null ? nc.getNbWarning() : 0) + " anomalies";
        } else {
            t[0] = 0 + " contrôles effectués" ;
            t[2] = 0 + " anomalies";
        }

        return t;
    }

    @Override
    public Class getAlarmActivity() {
        return HaccpRdtPrdFroidAlarmActivity.class;
    }

    @Override
    public Integer getAlarmId() {
        // Fixed id returned on every call.
        return -379817490;
    }

    @Override
    public String getWarningTitle() {
        return "Produits froids";
    }
}
