/*
 * Summarises the cooking entries of the current CUISSON period as notification counts and warning
 * text. getNotificationCount puts each entry in one bucket. Entries not yet ended count as
 * running, ended entries that pass CuissonUtils.isTestOk count as ok, and the rest count as
 * warnings. The error count is always 0. isWarning and getWarningText each recompute the counts
 * from the store.
 */
package fr.pelbedex.netrestometier.haccp.cuisson;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CuissonModuleManager extends ModuleManagerBase implements HaccpModuleManager {

    @Override
    public NotificationCount getNotificationCount(Context context) {
        CuissonDb db  = CuissonDbSharedPref.getInstance(context);

        HaccpPeriodCalendars cals = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.CUISSON, Calendar.getInstance()));

        // When no period calendars are found the list is empty and every count stays 0.
        List<CuissonEntry> list = (cals != null) ? db.getList(cals) : new ArrayList<CuissonEntry>() ;

        int warning = 0;
        int ok = 0;
        int running = 0;

        // Example: one running entry, one ended entry that passes and one that fails give running
        // 1, ok 1, warning 1.
        for(CuissonEntry entry : list) {
            if(!CuissonUtils.isEnded(entry)) {
                running++;
            } else {
                if (CuissonUtils.isTestOk(entry)) {
                    ok++;
                } else {
                    warning++;
                }
            }
        }
        NotificationCount count =  NotificationCount.getNew();
        count.setNbOk(ok);
        count.setNbRunning(running);
        count.setNbWarning(warning);
        count.setNbError(0);
        return count;
    }


    @Override
    public boolean isWarning(Context context) {
        NotificationCount count = getNotificationCount(context);
        // The module warns whenever no passing control exists in the period, including a period
        // with no entries at all.
        return (count.getNbOk() < 1);
    }

    @Override
    public String[] getWarningText(Context context) {

        NotificationCount count = getNotificationCount(context);

        String warningTextNbOk = ((count != null && count.getNbOk() != null) ? count.getNbOk() : 0) + " contrôles effectués";
        String warningTextNbWarning = ((count != null && count.getNbWarning() != null) ? count.getNbWarning() : 0) + " anomalies";
        String warningTextNbRunning = ((count != null && count.getNbRunning() != null) ? count.getNbRunning() : 0) + " opérations en cours";
        String warningTextNbError = null;

        // The order is ok, running, warning, error; the error text is always null.
        String[] res = {warningTextNbOk, warningTextNbRunning, warningTextNbWarning, warningTextNbError};
        return res;
    }

    @Override
    public String getWarningTitle() {
        return HaccpModuleName.CUISSON.getLabel();
    }
}
