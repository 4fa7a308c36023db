/*
 * Runs the alarm screen for the PRD_RDT_FROID module, offering three labelled user actions as
 * callables: postpone and open the product list, postpone only, or record a skip action for the
 * period. Postponing goes through delayAlarm, which looks up the module's alarm manager in the
 * registry and re-arms its alarm. isAlarmObsoleteAdditionnalTests treats the alarm as no longer
 * needed if a record exists for the current period, or if a skip action is dated within the
 * inherited currentPeriodCals. getCurrentPeriodCals supplies the period bounds for this module.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.view;

import android.app.Activity;
import android.content.Intent;

import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.haccp.module.HaccpModule;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class HaccpRdtPrdFroidAlarmActivity extends HaccpAlarmActivity {


    /**
     * TAG is an inherited field, assigned here so the base class uses this screen's own tag.
     */
    public HaccpRdtPrdFroidAlarmActivity() {
        TAG = "HaccpPrdFroidAlarmActivity";
    }

    @Override
    protected List<AlarmAction> getUserActions() {
        // Captured because inside the anonymous Callable below, this refers to the Callable, while
        // HaccpActionDb.getInstance needs the activity.
        final Activity activity = this;

        List<AlarmAction> actions = new ArrayList<>();

        //Ajouter un relevé
        AlarmAction action = new AlarmAction();
        action.label = "Ajouter un contrôle maintenant";
        action.action = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                //just postpone alarm 15min
                delayAlarm();

                Intent intent = new Intent(getApplicationContext(), RdtPrdFroidListActivity.class);
                startActivity(intent);
                // Only this action raises the flag; the postpone and skip actions leave it
                // unchanged.
                need2stayAwakeOnPause = true;
                return true;
            }
        };
        actions.add(action);

        //Reporter
        action = new AlarmAction();
        action.label = "Reporter à plus tard";
        action.action = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                delayAlarm();
                return true;
            }
        };
        actions.add(action);

        //Ne pas faire de relevé
        action = new AlarmAction();
        action.label = "Prendre la responsabilité de ne pas faire de relevé pour cette période";
        action.action = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HaccpActionDb db = HaccpActionDb.getInstance(activity);
                // The skip is stamped with the current time, so isAlarmObsoleteAdditionnalTests
                // finds it inside the current period on later checks; without the commit it would
                // not be persisted.
                db.create(HaccpActionType.RDT_PRD_FROID_SKIP, new Date());
                db.commit();
                return true;
            }
        };
        actions.add(action);

        return actions;
    }

    private void delayAlarm() {
        //just postpone alarm 15min
        Long delaySeconds = new Long(GlobalSettings.FIVETEEN_MIN.intValue());
        HaccpModuleRegistry registry = HaccpModuleRegistry.getInstance(this.getApplicationContext());
        HaccpModule prdRdtFroidModule = registry.getModule(HaccpModuleName.PRD_RDT_FROID);
        // The cast throws ClassCastException if this module's manager does not implement
        // HaccpModuleManagerWithAlarm.
        HaccpModuleManagerWithAlarm prdRdtFroidManager = (HaccpModuleManagerWithAlarm)prdRdtFroidModule.getModuleManager();
        Integer initialAlarmId = prdRdtFroidManager.getAlarmId();
        // Reusing the manager's own alarm id re-arms that alarm, with the manager's alarm activity
        // and the module name passed to setAlarm.
        HaccpPeriodUtils.setAlarm(delaySeconds, prdRdtFroidManager.getAlarmActivity(), initialAlarmId, prdRdtFroidModule.getModuleName().toString());
    }

    @Override
    protected HaccpPeriodCalendars getCurrentPeriodCals() {
        return HaccpPeriodUtils.getCurrentPeriodCals(HaccpModuleName.PRD_RDT_FROID);
    }

    @Override
    protected boolean isAlarmObsoleteAdditionnalTests() {

        Calendar startCal = Calendar.getInstance();
        //check if some Controle are recorded; if one is found, dismiss alarm
        if(HaccpPrdFroidDbSharedPref.getInstance(this.getApplicationContext()).getListInPeriodByDate(startCal.getTime()).size() > 0) {
            return true;
        }

        //is action not to record anything for this period
        HaccpActionDb actDb = HaccpActionDb.getInstance(this);
        List<HaccpAction> actions = actDb.getList();
        // Linear scan of the whole action log; the first skip action inside the period logs an
        // event and stops the scan, so at most one event is logged per check.
        for (HaccpAction mAction :actions){

            // This compares against the inherited currentPeriodCals field, not a fresh
            // getCurrentPeriodCals() result, so it relies on that field being set before this
            // check runs.
            if(mAction.getType().equals(HaccpActionType.RDT_PRD_FROID_SKIP) && HaccpPeriodUtils.isInPeriod(mAction.getDate(), currentPeriodCals)){
                EventLogUtils eventLogUtils = EventLogUtils.getInstance(this.getApplicationContext());
                eventLogUtils.appendLog(EventLogType.HACCP_RDT_PRD_FROID_SKIP_AlREADY_EXISTS);
                return true;
            }
        }
        return false;
    }


    @Override
    protected String getContentTitle() {
        return "Alerte de saisie de produits froids";
    }

}
