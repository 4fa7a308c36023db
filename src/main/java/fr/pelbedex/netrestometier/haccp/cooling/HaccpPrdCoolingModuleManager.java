/*
 * Summarises the product coolings of the current cooling period for notifications.
 * getNotificationCount finds the period that contains now, loads the coolings within that period's
 * calendars, and sorts each one into running, ended and passed, or ended and failed. isWarning and
 * getWarningText each recompute this count and turn it into a flag or into French text lines.
 */
package fr.pelbedex.netrestometier.haccp.cooling;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HaccpPrdCoolingModuleManager extends ModuleManagerBase implements HaccpModuleManager {

    @Override
    public NotificationCount getNotificationCount(Context context) {
        HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(context);
        Calendar today = Calendar.getInstance();
        HaccpModuleName m = HaccpModuleName.PRD_COOLING;
        HaccpRdtPeriod p = HaccpPeriodUtils.getPeriod(m, today);
        HaccpPeriodCalendars cals = HaccpPeriodUtils.getPeriodCals(p);
        List<HaccpPrdCooling> list = new ArrayList<>();
        // When no calendars are found for the period, the list stays empty and every count is
        // zero.
        if (cals != null) {
            list = db.getList(cals);
        }

        int running = 0;
        int ok = 0;
        int ko = 0;
        for (HaccpPrdCooling cooling : list) {

            // An unfinished cooling counts as running whatever its test result; only ended ones
            // are tested. For example, one running, one passed and one failed give running=1,
            // ok=1, warning=1.
            if (!HaccpPrdCoolingUtils.isEnded(cooling)) {
                running++;
            } else {
                if (HaccpPrdCoolingUtils.isTestOk(cooling)) {
                    ok++;
                } else {
                    ko++;
                }
            }

        }


        NotificationCount res = NotificationCount.getNew();
        res.setNbOk(ok);
        res.setNbRunning(running);
        // Failed tests are reported as warnings, and the error count is always zero.
        res.setNbWarning(ko);
        res.setNbError(0);

        return res;
    }


    @Override
    public boolean isWarning(Context context) {
        NotificationCount nbTrt = getNotificationCount(context);
        // Raises a warning whenever no ended, passing cooling exists yet; for example two running
        // coolings and zero passed still give true.
        boolean res = nbTrt.getNbOk() < 1;
        return res;
    }

    @Override
    public String[] getWarningText(Context context) {
        NotificationCount nbTrt = getNotificationCount(context);
        // Each count falls back to 0 when null, and the array orders the lines as done, running,
        // anomalies, then the error slot.
        String warningTextNbOk = (nbTrt != null && nbTrt.getNbOk() != null ? nbTrt.getNbOk() : 0) + " contrôles effectués";
        String warningTextNbWarning = (nbTrt != null && nbTrt.getNbWarning() != null ? nbTrt.getNbWarning() : 0) + " anomalies";
        String warningTextNbRunning = (nbTrt != null && nbTrt.getNbRunning() != null ? nbTrt.getNbRunning() : 0) + " opérations en cours";
        // The fourth entry of the returned array is always null.
        String warningTextNbError = null;

        String[] warningText = {
                warningTextNbOk
                , warningTextNbRunning
                , warningTextNbWarning
                , warningTextNbError

        };
        return warningText;
    }


    @Override
    public String getWarningTitle() {
        return "Refroidissements de produits";
    }

}
