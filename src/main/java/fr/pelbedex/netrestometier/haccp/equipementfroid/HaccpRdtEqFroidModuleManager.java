/*
 * Produces the counts and texts that the HACCP alarm and dashboard show for cold-equipment
 * temperature readings. getNotificationCount sets warnings to the number of open anomalies, errors
 * to the readings not yet done in the current period, and ok to the conforming entries of the
 * current list. isWarning and getWarningText each recompute these counts rather than sharing one
 * result. The remaining overrides return fixed values that identify this module's alarm.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;

import java.util.Calendar;
import java.util.List;

public class HaccpRdtEqFroidModuleManager extends ModuleManagerBase implements HaccpModuleManager, HaccpModuleManagerWithAlarm {

    @Override
    public NotificationCount getNotificationCount(Context context) {

        // If no period covers the current time, ok and error counts stay 0 while the anomaly count
        // is still reported.
        Calendar currentDate = Calendar.getInstance();
        HaccpRdtPeriod period = HaccpRdtConfigUtils.getInstance(context).getPeriod(currentDate.getTime());

        List<RdtEqFroidAnomalie> anos = HaccpRdtUtils.getInstance(context).getOpenAno(false);
        HaccpRdtUtils.getInstance(context).getListLieuStockEnabled();

        NotificationCount nc = NotificationCount.getNew();

        int diff = 0;
        if (period != null) {
            // The current period is resolved again through HaccpPeriodUtils with a new calendar,
            // independently of the lookup above.
            HaccpRdtPeriod current = HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_FROID, Calendar.getInstance());
            diff = HaccpRdtUtils.getInstance(context).getNotDoneCountForPeriod(currentDate, current);
            List<RdtEqFroidEntry> periodRdt = HaccpRdtUtils.getInstance(context).getCurrentList();
            for (RdtEqFroidEntry rdtEqFroidEntry : periodRdt) {
                // on compte le nombre de RDT conformes dans la période courante
                if(rdtEqFroidEntry != null && rdtEqFroidEntry.getConforme() != null && rdtEqFroidEntry.getConforme()){
                    nc.setNbOk(nc.getNbOk() + 1);
                }
            }
        }

        // Warnings count every open anomaly, whatever the period; the running count is always 0.
        nc.setNbWarning(anos.size());
        nc.setNbRunning(0);
        nc.setNbError(diff);

        return nc;
    }

    @Override
    public boolean isWarning(Context context) {
        // A warning only when at least one anomaly is open and the current period is not marked as
        // skipped.
        boolean skiped = HaccpPeriodUtils.isCurrentPeriodSkip(HaccpModuleName.RDT_EQ_FROID);
        return getNotificationCount(context).getNbWarning() > 0 && !skiped;
    }

    @Override
    public String[] getWarningText(Context context) {

        // Builds four lines: readings done, a null second entry, open anomalies and readings
        // missing. Any null count is shown as 0.
        NotificationCount notificationCount = getNotificationCount(context);

        int nbRdtErr = 0;
        if (notificationCount != null && notificationCount.getNbError() != null){
            nbRdtErr = notificationCount.getNbError();
        }

        int nbRdtOk = 0;
        if (notificationCount != null && notificationCount.getNbOk() != null){
            nbRdtOk = notificationCount.getNbOk();
        }

        return new String[] {
                "La température est relevée pour "+nbRdtOk+" equipement(s)",
                null,
                ((notificationCount != null && notificationCount.getNbWarning() != null) ? notificationCount.getNbWarning() : 0) + " anomalies en cours",
                "La température n'est pas relevée pour "+nbRdtErr+" equipement(s)"
        };
    }

    @Override
    public Class getAlarmActivity() {
        return HaccpAlarmActivity.class;
    }

    @Override
    public Integer getAlarmId() {
        // Fixed id under which this module's alarm is registered.
        return -755073570;
    }

    @Override
    public String getWarningTitle() {
        return "Température d'équipements froids";
    }

    @Override
    public HaccpAlarmContextName getContextName() {
        return HaccpAlarmContextName.RDT_EQ_FROID;
    }
}
