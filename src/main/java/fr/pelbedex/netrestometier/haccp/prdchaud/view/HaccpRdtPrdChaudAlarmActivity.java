/*
 * Alarm screen for the PRD_RDT_SERVICE module, built on HaccpAlarmActivity, which supplies the
 * user choices, the module's period calendars and extra obsolescence checks. Two choices re-arm
 * the alarm through delayAlarm, one of them also opening RdtPrdChaudListActivity, while the third
 * stores an RDT_PRD_CHAUD_SKIP action in HaccpActionDb. isAlarmObsoleteAdditionnalTests reads that
 * same action store, plus HaccpPrdChaudDbSharedPref, so an entry or a skip already made in the
 * current period makes the alarm obsolete.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.view;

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
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign.RdtPrdChaudListActivity;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class HaccpRdtPrdChaudAlarmActivity extends HaccpAlarmActivity {

    public HaccpRdtPrdChaudAlarmActivity() {
        super();
        // Replaces the inherited TAG value so that it names this subclass.
        TAG = "HaccpRdtPrdChaudAlarmActivity";
    }

    @Override
    protected List<AlarmAction> getUserActions() {
        List<AlarmAction> actionList = new ArrayList<HaccpAlarmActivity.AlarmAction>();
        AlarmAction action = new AlarmAction();
        action.label = "Ajouter un contrôle maintenant";
        action.action = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The alarm is re-armed before the list screen opens, so it fires again if the
                // user leaves without entering a check.
                delayAlarm();
                Intent intent = new Intent(getApplicationContext(), RdtPrdChaudListActivity.class);
                startActivity(intent);
                // Set only for this choice, because it is the only one that moves the user to
                // another activity.
                need2stayAwakeOnPause = true;
                return true;
            }
        };
        actionList.add(action);

        AlarmAction delay = new AlarmAction();
        delay.label = "Reporter à plus tard";
        delay.action = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                delayAlarm();
                return true;
            }
        };
        actionList.add(delay);

        AlarmAction skip = new AlarmAction();
        skip.label = "Prendre la responsabilité de ne pas faire de relevé";
        final Activity activity = this;
        skip.action = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HaccpActionDb db = HaccpActionDb.getInstance(activity);
                // Timestamped now, so isAlarmObsoleteAdditionnalTests finds it while that date
                // falls in the current period; this choice does not re-arm the alarm.
                db.create(HaccpActionType.RDT_PRD_CHAUD_SKIP, new Date());
                db.commit();

                return true;
            }
        };
        actionList.add(skip);

        return actionList;
    }

    private void delayAlarm() {
        // The GlobalSettings.FIVETEEN_MIN constant, boxed, is the delay passed to setAlarm.
        Long delaySeconds = new Long(GlobalSettings.FIVETEEN_MIN);

        HaccpModuleRegistry registry = HaccpModuleRegistry.getInstance(getApplicationContext());
        HaccpModule m = registry.getModule(HaccpModuleName.PRD_RDT_SERVICE);

        // The cast requires that the PRD_RDT_SERVICE manager implements
        // HaccpModuleManagerWithAlarm; any other manager throws ClassCastException.
        HaccpModuleManagerWithAlarm mManager = (HaccpModuleManagerWithAlarm) m.getModuleManager();
        Integer alarmId = mManager.getAlarmId();
        // Reuses the module's own alarm id, alarm activity and name, so the delayed alarm brings
        // back this same alarm screen.
        HaccpPeriodUtils.setAlarm(delaySeconds, mManager.getAlarmActivity(), alarmId, m.getModuleName().toString());
    }

    @Override
    protected HaccpPeriodCalendars getCurrentPeriodCals() {
        return HaccpPeriodUtils.getCurrentPeriodCals(HaccpModuleName.PRD_RDT_SERVICE);
    }

    @Override
    protected boolean isAlarmObsoleteAdditionnalTests() {
        Calendar calendar = Calendar.getInstance();

        HaccpPrdChaudDbSharedPref dbShared = HaccpPrdChaudDbSharedPref.getInstance(getApplicationContext());
        // One entry dated within the period that contains the current time is enough to make the
        // alarm obsolete.
        List<?> listPrdChaud = dbShared.getListInPeriodByDate(calendar.getTime());
        if (listPrdChaud.size() > 0) {
            return true;
        }

        HaccpActionDb actionDb = HaccpActionDb.getInstance(this);
        List<HaccpAction> actions = actionDb.getList();
        // Scans every stored action and stops at the first skip whose date lies in
        // currentPeriodCals, logging that a skip already exists.
        for (HaccpAction action : actions) {
            if (action.getType().equals(HaccpActionType.RDT_PRD_CHAUD_SKIP)) {
                if (HaccpPeriodUtils.isInPeriod(action.getDate(), currentPeriodCals)) {
                    EventLogUtils.getInstance(this.getApplicationContext()).appendLog(EventLogType.HACCP_RDT_PRD_CHAUD_SKIP_AlREADY_EXISTS);
                    return true;
                }
            }
        }
        // Neither an entry nor a skip was found, so the alarm is still due.
        return false;
    }

    @Override
    protected String getContentTitle() {
        return "Alerte de saisie de produits chauds";
    }
}
