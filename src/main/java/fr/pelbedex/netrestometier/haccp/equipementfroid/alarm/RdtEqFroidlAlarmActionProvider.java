/*
 * Supplies the alarm behaviour for the cold-equipment temperature reading module. It reschedules
 * the module's alarm, decides whether a pending alarm no longer applies, and offers the three
 * choices shown on the alarm screen. updateAlarms and both obsolescence checks start from the
 * current time, look up the module's period through HaccpPeriodUtils and ask HaccpRdtUtils whether
 * readings remain. The obsolescence checks also scan every logged HaccpAction for a skip recorded
 * in the period. DELAY and DONOW re-register the alarm after a fixed report delay through
 * setAlarm, while SKIP logs a dated RDT_SKIP action that the obsolescence checks then find.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarm;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmAction;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields, so each call reads the clock, the module registry and the databases afresh, and
 * its answers follow the data at the moment of the call.
 */
public class RdtEqFroidlAlarmActionProvider implements HaccpAlarmActionProvider {
    @Override
    public void updateAlarms() {
        //on met à jour l'alarme avec la période en cours
        Calendar cal = Calendar.getInstance();
        HaccpRdtPeriod haccpPeriod = HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_FROID, cal);
        HaccpPeriodCalendars haccpPeriodCals = HaccpPeriodUtils.getPeriodCals(haccpPeriod);
        // With no period covering the current time, no alarm is set or moved at all.
        if(haccpPeriod != null) {
            HaccpRdtUtils haccpRdtUtils = HaccpRdtUtils.getInstance(HaccpApplication.getInstance());
            int notDoneCount = haccpRdtUtils.getNotDoneCountForPeriod(cal, haccpPeriod);
            //si on a encore des RDT a faire on met a jour sur la même période sinon sur la période suivante
            if (notDoneCount > 0)
                HaccpPeriodUtils.setAlarmForPeriod(cal, HaccpModuleName.RDT_EQ_FROID, haccpPeriodCals);
            else
                HaccpPeriodUtils.setAlarmForNextPeriod(cal, HaccpModuleName.RDT_EQ_FROID);
        }
    }

    @Override
    public boolean isObsolete(Context context) {
        // A disabled module makes the alarm obsolete before any period or database lookup is made.
        if(!HaccpModuleRegistry.getInstance(context).getModule(HaccpModuleName.RDT_EQ_FROID).isEnabled())
            return true;

        Calendar cal = Calendar.getInstance();
        HaccpRdtPeriod haccpPeriod = HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_FROID, cal);
        HaccpPeriodCalendars haccpPeriodCals = HaccpPeriodUtils.getPeriodCals(haccpPeriod, cal);
        // Here the calendars are built from both the period and the current time, and a null
        // result means no period applies now, so the alarm is dropped.
        if(haccpPeriodCals == null)
            return true;
        //recuperer les RDT de la période en cours
        HaccpRdtUtils haccpRdtUtils = HaccpRdtUtils.getInstance(context);
        if (haccpRdtUtils.isAllDoneRdtForPeriod(cal, haccpPeriodCals)) {
            return true;
        }
        //vérifier si un RDT SKIP est registered sur la période
        List<HaccpAction> haccpActionList = HaccpActionDb.getInstance(context).getList();

        // The skip search uses the module's current period calendars, fetched separately from
        // haccpPeriodCals above.
        HaccpPeriodCalendars todayCal = HaccpPeriodUtils.getCurrentPeriodCals(HaccpModuleName.RDT_EQ_FROID);
        for (HaccpAction a : haccpActionList) {
            // Both the general and the cold-equipment skip types count, and the first match found
            // in the period is logged as an event and ends the scan.
            if ((a.getType().equals(HaccpActionType.RDT_SKIP) || a.getType().equals(HaccpActionType.RDT_EQ_FROID_SKIP)) && HaccpPeriodUtils.isInPeriod(a.getDate(), todayCal)) {
                EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_RDT_EQ_FROID_SKIP_AlREADY_EXISTS);
                return true;
            }
        }

        // Reached only when the module is on, a period applies, readings are missing and no skip
        // was logged in the period.
        return false;
    }

    @Override
    public boolean isAlarmObsolete(String key) {
        // The key argument is not read, and the application context is taken because no context is
        // passed in.
        Context context = HaccpApplication.getInstance().getApplicationContext();
        if(!HaccpModuleRegistry.getInstance(context).getModule(HaccpModuleName.RDT_EQ_FROID).isEnabled())
            return true;

        Calendar cal = Calendar.getInstance();
        HaccpRdtPeriod haccpPeriod = HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_FROID, cal);
        HaccpPeriodCalendars haccpPeriodCals = HaccpPeriodUtils.getPeriodCals(haccpPeriod, cal);
        if(haccpPeriodCals == null)
            return true;
        //recuperer les RDT de la période en cours
        HaccpRdtUtils haccpRdtUtils = HaccpRdtUtils.getInstance(context);
        if (haccpRdtUtils.isAllDoneRdtForPeriod(cal, haccpPeriodCals)) {
            return true;
        }
        //vérifier si un RDT SKIP est registered sur la période
        List<HaccpAction> haccpActionList = HaccpActionDb.getInstance(context).getList();
        for (HaccpAction a : haccpActionList) {
            // Only RDT_SKIP is matched here, and the period tested is haccpPeriodCals computed
            // above rather than a separate current-period lookup.
            if (a.getType().equals(HaccpActionType.RDT_SKIP) && HaccpPeriodUtils.isInPeriod(a.getDate(), haccpPeriodCals)) {
                EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_RDT_EQ_FROID_SKIP_AlREADY_EXISTS);
                return true;
            }
        }

        return false;
    }

    /**
     * Reschedules the reminder GlobalSettings.ALARM_REPORT_DELAY_SECOND seconds ahead, and both
     * DELAY and DONOW use it.
     */
    private void reportAlarm() {
        setAlarm(GlobalSettings.ALARM_REPORT_DELAY_SECOND);
    }

    /**
     * Registers a HaccpAlarm stamped with the current date and the delay, then asks AlarmUtils to
     * start HaccpAlarmActivity after that many seconds under the module manager's alarm id.
     */
    private void setAlarm(long delaySecond) {
        //mettre à jour/créer l'alarme
        HaccpModuleName haccpModuleName = HaccpModuleName.RDT_EQ_FROID;
        // The cast throws ClassCastException unless the module's manager implements
        // HaccpModuleManagerWithAlarm.
        HaccpModuleManagerWithAlarm mm = (HaccpModuleManagerWithAlarm) HaccpModuleRegistry
                .getInstance(HaccpApplication.getInstance().getApplicationContext()).getModule(haccpModuleName).getModuleManager();

        Integer alarmId = mm.getAlarmId();
        HaccpAlarmContextName haccpAlarmContextName = mm.getContextName();

        HaccpAlarmRegistry haccpAlarmRegistry = HaccpAlarmRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext());
        // The alarm carries a null key, the same value getKey returns.
        HaccpAlarm haccpAlarm = new HaccpAlarm(haccpAlarmContextName, alarmId, null);
        haccpAlarm.setDateC(new Date());
        haccpAlarm.setDelay(delaySecond);

        haccpAlarmRegistry.registerAlarm(haccpAlarm);
        // The delay is narrowed to int here, so only values up to Integer.MAX_VALUE seconds keep
        // their value.
        AlarmUtils.getInstance(HaccpApplication.getInstance().getApplicationContext()).createAlarmIntent(HaccpAlarmActivity.class, (int) delaySecond, alarmId, null);
    }

    @Override
    public String getTitle() {
        return "Alerte relevé de température";
    }

    @Override
    public String getKey() {
        // No key is returned, and neither getText nor isAlarmObsolete reads its key argument.
        return null;
    }

    @Override
    public String getText(String key) {
        return "Les relevé de température d'équipements froid ne sont pas tous effectué";
    }

    @Override
    public List<HaccpAlarmAction> getActions() {
        // A new list of the three actions DELAY, DONOW and SKIP is built on each call, and each
        // callback casts args[0] to the hosting Activity.
        List<HaccpAlarmAction> haccpAlarmActions = new ArrayList<>();
        haccpAlarmActions.add(new HaccpAlarmAction("DELAY", "Rappel plus tard", new CallBack() {
            @Override
            public void run(Object[] args) {
                Activity context = (Activity) args[0];
                reportAlarm();
                // DELAY reschedules first and then closes the alarm screen.
                context.finish();
            }
        }));

        haccpAlarmActions.add(new HaccpAlarmAction("DONOW", "S'en occuper maintenant", new CallBack() {
            @Override
            public void run(Object[] args) {
                Activity context = (Activity) args[0];
                //remetre a plus tard
                reportAlarm();
                //rediriger vers la liste des relevés de t°
                Intent i = new Intent(context, RdtEqFroidListActivity.class);
                // DONOW also reschedules, so the reminder comes back if readings are still not
                // done, and unlike the other two choices it does not finish the alarm activity.
                context.startActivity(i);
            }
        }));

        haccpAlarmActions.add(new HaccpAlarmAction("SKIP", "Prendre la responsabilité de ne rien faire", new CallBack() {
            @Override
            public void run(Object[] args) {
                Activity context = (Activity) args[0];

                //On enregistre l'action

                HaccpActionDb haccpActionDb = HaccpActionDb.getInstance(context);
                // The skip is dated now, so both obsolescence checks find it in the current
                // period, and it is committed before HaccpPeriodUtils.updateAlarms runs.
                haccpActionDb.create(HaccpActionType.RDT_SKIP, new Date());
                haccpActionDb.commit();
                //mettre a jour les alarmes
                HaccpPeriodUtils.updateAlarms();
                context.finish();

            }
        }));

        return haccpAlarmActions;
    }

    @Override
    public void toRunBeforeAlarm(String key) {

    }
}
