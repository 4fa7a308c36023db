/*
 * Alarm screen for the hot-equipment temperature module: it offers the user three choices and
 * decides when the alarm no longer applies. "Enter now" and "postpone" both reschedule the
 * module's alarm by GlobalSettings.FIVETEEN_MIN. "Enter now" also opens the entry activity. "Skip"
 * stores a skip action dated now. The alarm counts as obsolete once the current period has a
 * reading or a skip action.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.content.Intent;

import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.module.HaccpModule;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManagerWithAlarm;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class HaccpRdtEquipementChaudAlarmActivity extends HaccpAlarmActivity {



	public HaccpRdtEquipementChaudAlarmActivity() {
		super();
		// TAG is set after super(), so this value replaces any assignment made by the base
		// constructor.
		TAG = "HaccpRdtEquipementChaudAlarmActivity";
	}

	@Override
	protected List<AlarmAction> getUserActions() {
		List<AlarmAction> userActions = new ArrayList<>();

		AlarmAction saisie = new AlarmAction();
		saisie.label = "Ajouter un contrôle maintenant";
		saisie.action = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The alarm is rescheduled before the entry screen opens, so a reminder is already
				// pending while the user enters the reading.
				delayAlarm();
				Intent intent = new Intent(getApplicationContext(), HaccpRdtEquipementChaudActivity.class);
				startActivity(intent);
				// The flag is set right after starting the entry activity, which pauses this one.
				need2stayAwakeOnPause = true;
				return true;
			}
		};
		userActions.add(saisie);
		
		AlarmAction reporter = new AlarmAction();
		reporter.label = "Reporter à plus tard";
		reporter.action = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				delayAlarm();
				return true;
			}
		};
		userActions.add(reporter);
		
		AlarmAction skip = new AlarmAction();
		skip.label = "Prendre la responsabilité de ne pas faire de relevé";
		// The captured reference gives the skip callable a Context for the action store.
		final HaccpRdtEquipementChaudAlarmActivity activity = this;
		skip.action = new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				HaccpActionDb actionDb = HaccpActionDb.getInstance(activity);
				// The skip is stored with the current date; isAlarmObsoleteAdditionnalTests later
				// matches it by type and period.
				actionDb.create(HaccpActionType.RDT_EQ_CHAUD_SKIP, new Date());
				actionDb.commit();
				return true;
			}
		};
		userActions.add(skip);
		
		return userActions;
	}


	/**
	 * Takes the delay, request code and target activity from the RDT_EQ_CHAUD module's manager.
	 * The cast requires that manager to be a HaccpModuleManagerWithAlarm.
	 */
	private void delayAlarm() {
		// The setting is read as an int and widened to Long for setAlarm.
		Long alarmDelay = new Long(GlobalSettings.FIVETEEN_MIN.intValue());
     	HaccpModule module = HaccpModuleRegistry.getInstance(getApplicationContext()).getModule(HaccpModuleName.RDT_EQ_CHAUD);
 		HaccpModuleManagerWithAlarm moduleManager = (HaccpModuleManagerWithAlarm) module.getModuleManager();
     	Integer reqCode = moduleManager.getAlarmId();

		HaccpPeriodUtils.setAlarm(alarmDelay, moduleManager.getAlarmActivity(), reqCode, module.getModuleName().toString());
	}

	@Override
	protected HaccpPeriodCalendars getCurrentPeriodCals() {
		return HaccpPeriodUtils.getCurrentPeriodCals(HaccpModuleName.RDT_EQ_CHAUD);
	}

	@Override
	protected boolean isAlarmObsoleteAdditionnalTests() {
		// Returns true when a reading exists for the period containing now. Otherwise it returns
		// true only if a skip action falls in currentPeriodCals, and false if none does.
		Calendar currDay = Calendar.getInstance();
		HaccpRdtEquipementChaudDb haccpRdtEquipementChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(this);
		List<HaccpRdtEquipementChaud> currentPeriodList = haccpRdtEquipementChaudDb.getListInPeriodByDate(currDay.getTime());
		if (currentPeriodList.size() > 0) {
			return true;
		}

		HaccpActionDb actionDb = HaccpActionDb.getInstance(this);
		List<HaccpAction> actionList = actionDb.getList();
		for (HaccpAction action : actionList) {
			if (action.getType().equals(HaccpActionType.RDT_EQ_CHAUD_SKIP)) {
				// currentPeriodCals comes from the base class. The loop returns at the first
				// matching skip, so the event is logged once even if several skips match.
				if (HaccpPeriodUtils.isInPeriod(action.getDate(), currentPeriodCals)) {
					EventLogUtils.getInstance(getApplicationContext())
							.appendLog(EventLogType.HACCP_RDT_EQ_CHAUD_SKIP_AlREADY_EXISTS);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected String getContentTitle() {
		return "Alerte de saisie de relevés de températures d'équipements chauds";
	}


}
