/*
 * Reports the hot-equipment module's status: getNotificationCount counts the temperature readings
 * recorded in the period that contains now. isWarning and getWarningText both build on that count,
 * and each call queries the store again. The class also names the activity and the fixed id used
 * for this module's alarm.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.views.HaccpRdtEquipementChaudAlarmActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;

import java.util.Calendar;
import java.util.List;

public class HaccpRdtEquipementChaudModuleManager extends ModuleManagerBase implements HaccpModuleManager, HaccpModuleManagerWithAlarm {

    @Override
    public NotificationCount getNotificationCount(Context context) {
        HaccpRdtEquipementChaudDbSharedPref equipementChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(context);
        // Readings are looked up by the period that contains the current time.
        List<HaccpRdtEquipementChaud> listHaccpRdtEquipementChauds = equipementChaudDb.getListInPeriodByDate(Calendar.getInstance().getTime());

        // Every reading in the period counts as ok, whatever its temperature result.
        int nbOk = listHaccpRdtEquipementChauds.size();

        NotificationCount notifCount = NotificationCount.getNew();
        notifCount.setNbOk(nbOk);
        return notifCount;
    }

    @Override
    public boolean isWarning(Context context) {
        // Warns as soon as no reading has been recorded in the current period.
        return getNotificationCount(context).getNbOk() < 1;
    }

    @Override
    public String[] getWarningText(Context context) {

        // Four slots: index 0 holds the number of checks done and index 2 the number of anomalies,
        // while indexes 1 and 3 stay null.
        String[] warningValues = new String[4];
        NotificationCount notificationCount = getNotificationCount(context);

        // Nb okValue
        warningValues[0] = (notificationCount != null && notificationCount.getNbOk() != null ? notificationCount.getNbOk() : 0) + " contrôles effectués";
        warningValues[1] = null;

        // Nb warningValue
        warningValues[2] = (notificationCount != null && notificationCount.getNbWarning() != null ? notificationCount.getNbWarning() : 0) + " anomalies";
        warningValues[3] = null;

        return warningValues;
    }

    @Override
    public Class getAlarmActivity() {
        return HaccpRdtEquipementChaudAlarmActivity.class;
    }

    @Override
    public Integer getAlarmId() {
        // Fixed alarm id returned for this module.
        return -758155125;
    }

    @Override
    public String getWarningTitle() {
        return "Équipements chauds";
    }
}
