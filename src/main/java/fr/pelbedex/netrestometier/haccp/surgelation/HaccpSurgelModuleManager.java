/*
 * Computes the product-freezing module's dashboard counters for the current period.
 * getNotificationCount resolves the PRD_FREEZING period for the current time and reads that
 * period's entries from the shared entry store. It then sorts each entry into running, ok or
 * warning. isWarning and getWarningText each rebuild the count on every call; nothing is cached
 * between them.
 */
package fr.pelbedex.netrestometier.haccp.surgelation;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HaccpSurgelModuleManager extends ModuleManagerBase implements HaccpModuleManager {

    @Override
    public NotificationCount getNotificationCount(Context context) {
        HaccpSurgelDb db = HaccpSurgelDbSharedPref.getInstance(context);

        // getPeriodCals may yield null. In that case the list below stays empty and every counter
        // comes out as zero.
        HaccpPeriodCalendars cals = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_FREEZING, Calendar.getInstance()));

        List<SurgelEntry> list = new ArrayList<>();

        if(cals != null) {
            list = db.getList(cals);
        }

        int nbRunning = 0;
        int nbOk = 0;
        int nbWarning = 0;

        // Order matters: any entry not ended counts as running whatever its test result, and only
        // ended entries are split by isTestOk. Example: one running entry, one ended and passing,
        // one ended and failing gives running 1, ok 1, warning 1. The error count is always 0.
        for(SurgelEntry entry : list) {
            if(!HaccpSurgelUtils.isEnded(entry)) nbRunning++;
            else if (HaccpSurgelUtils.isTestOk(entry)) nbOk++;
            else nbWarning++;
        }

        NotificationCount ret = NotificationCount.getNew();
        ret.setNbOk(nbOk);
        ret.setNbRunning(nbRunning);
        ret.setNbWarning(nbWarning);
        ret.setNbError(0);

        return ret;
    }
    @Override
    public boolean isWarning(Context context) {
        NotificationCount nc = getNotificationCount(context);
        int nbOk = nc.getNbOk();

        // The module is flagged whenever the period has no successful control. A period with two
        // running entries and nothing ended therefore returns true, and so does an empty period.
        if (nbOk < 1) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public String[] getWarningText(Context context) {
        NotificationCount nc = getNotificationCount(context);
        int nbOk = 0, nbRunning = 0, nbWarning = 0;
        // Each counter falls back to 0 when the count or one of its fields is null, so the texts
        // always show a number.
        if(nc != null) {
            if (nc.getNbOk() != null) nbOk = nc.getNbOk();
            if (nc.getNbWarning() != null) nbWarning = nc.getNbWarning();
            if (nc.getNbRunning() != null) nbRunning = nc.getNbRunning();
        }

        // The fourth slot is always left null.
        String[] ret = new String[4];
        ret[0] = "" + nbOk + " contrôles effectués";
        ret[1] = "" + nbRunning + " opérations en cours";
        ret[2] = "" + nbWarning + " anomalies";
        ret[3] = null;

        return ret;
    }

    @Override
    public String getWarningTitle() {
        return "Surgélation de produits";
    }
}
