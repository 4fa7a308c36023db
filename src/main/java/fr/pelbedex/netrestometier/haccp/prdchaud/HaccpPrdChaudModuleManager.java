/*
 * Reports the hot-product checks module's status by counting the stored records whose date falls
 * in the current period. A count of zero raises a warning, and the count also feeds the warning
 * text. The alarm screen class and the alarm identifier are exposed for the alarm machinery. Both
 * isWarning and getWarningText recompute the count through getNotificationCount, which reads the
 * shared record store.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDb;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prdchaud.view.HaccpRdtPrdChaudAlarmActivity;

import java.util.Calendar;
import java.util.List;

public class HaccpPrdChaudModuleManager extends ModuleManagerBase implements HaccpModuleManager, HaccpModuleManagerWithAlarm {


    @Override
    public String getWarningTitle() {
        return "Produits chauds";
    }

    @Override
    public NotificationCount getNotificationCount(Context context)
    {
        HaccpPrdChaudDb db = HaccpPrdChaudDbSharedPref.getInstance(context);
        // only the number of records in the current period is counted
        List<HaccpPrdChaud> listPrdChaud = db.getListInPeriodByDate(Calendar.getInstance().getTime());
        NotificationCount nc = NotificationCount.getNew();
        // Only the OK count is set here, so the warning count stays as NotificationCount.getNew
        // leaves it, and getWarningText treats a null warning count as 0.
        nc.setNbOk(listPrdChaud.size());
        return nc;
    }

    @Override
    public boolean isWarning(Context context) {
        NotificationCount nc = getNotificationCount(context);
        // Warns only when no check has been recorded in the current period; for example, 0 records
        // gives true and 1 record gives false.
        return nc.getNbOk() < 1;
    }

    @Override
    public String[] getWarningText(Context context) {

        NotificationCount nc = getNotificationCount(context);
        int nbOk = (nc != null && nc.getNbOk() != null) ? nc.getNbOk() : 0;
        int nbNo = (nc != null && nc.getNbWarning() != null) ? nc.getNbWarning() : 0;

        // Slots 0 and 2 hold the texts, for example "3 contrôles effectués" and "0 anomalies";
        // slots 1 and 3 are left null.
        String[] tabStr = new String[]{nbOk+" contrôles effectués",null,nbNo+" anomalies",null};
        return  tabStr;
    }

    @Override
    public Class getAlarmActivity() {
        return HaccpRdtPrdChaudAlarmActivity.class;
    }

    @Override
    public Integer getAlarmId()
    {
        return -382899045;
    }
}
