/*
 * Supplies the alarm system with the text, actions and rescheduling rules for freezing entries
 * whose time limit has expired. Entries are looked up by uid in the shared-preference freezing
 * store, and scheduling goes through HaccpSurgelUtils.setAlarms. The two user actions receive the
 * activity at params[0], the uid at params[1] and an optional User at params[2]. Both actions
 * cancel the alarm only once the entry has a stop date.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmAction;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.surgelation.views.activity.SurgelDetailActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.List;

public class SurgelAlarmActionProvider implements HaccpAlarmActionProvider {
    public String TAG = SurgelAlarmActionProvider.class.getSimpleName();

    /**
     * Reschedules the entry's alarm from its start date before the alarm runs; an unknown uid is
     * skipped.
     */
    @Override
    public void toRunBeforeAlarm(String uid) {
        reportAlarm(uid);
    }

    @Override
    public List<HaccpAlarmAction> getActions() {  //TODO replace by string resources
        List<HaccpAlarmAction> actions = new ArrayList<HaccpAlarmAction>();
        // Cancels the alarm only if the entry has stopped, then closes the alarm screen so the
        // alarm stays scheduled for a running entry.
        actions.add(new HaccpAlarmAction("DELAY", "Rappel plus tard", new CallBack() {
            @Override
            public void run(Object[] params) {
                Activity activity = (Activity) params[0];
                String uid = (String) params[1];
                cancelAlarmIfNeeded(uid);
                activity.finish();
            }
        }));
        // Opens the detail screen for the entry and forwards the user id and type as strings when
        // a user is passed.
        actions.add(new HaccpAlarmAction("DONOW", "S'en occuper maintenant", new CallBack() {
            @Override
            public void run(Object[] params) {
                Activity activity = (Activity) params[0];
                String uid = (String) params[1];
                cancelAlarmIfNeeded(uid);
                Intent intent = new Intent(getAppContext(), SurgelDetailActivity.class);
                intent.putExtra("extra_object_uid", uid);
                User user = (params.length > 2) ? (User) params[2] : null;
                if (user != null) {
                    intent.putExtra("extra_user_id", "" + user.getId());
                    intent.putExtra("extra_user_type", "" + user.getType());
                }
                activity.startActivity(intent);
            }
        }));
        return actions;
    }


    /**
     * Reschedules every entry that is not ended and already holds an alarm id, clears both ids on
     * ended entries, then commits the store.
     */
    @Override
    public void updateAlarms() {
        HaccpSurgelDb db = getSurgelDb();
        List<SurgelEntry> list = db.getList();
        HaccpSurgelUtils haccpSurgelUtils = HaccpSurgelUtils.getInstance(getAppContext());
        for (SurgelEntry surgel : list) {
            if (!TemperatureChangeProcessUtils.isEnded(surgel)) {
                if (((surgel.getAlarmEndId() != null)) || (surgel.getAlarmLimitId() != null)) {
                    Logger.d(TAG, "setting alarm for obj id:" + surgel.getId());
                    haccpSurgelUtils.setAlarms(surgel);
                }
            } else {
                surgel.setAlarmEndId(null);
                surgel.setAlarmLimitId(null);
            }
        }
        db.commit();
    }


    @Override
    public String getKey() {
        return "ALARM_SURGEL_DELAY_EXPIRED";
    }

    @Override
    public String getTitle() {
        return "Alerte de surgélation";
    }

    /**
     * Falls back to a message without a product name when the entry has no product use or product.
     */
    @Override
    public String getText(String uid) {
        SurgelEntry surgel = HaccpSurgelDbSharedPref.getInstance(getAppContext()).getByUid(uid);
        String name = (surgel.getPrdUse() != null && surgel.getPrdUse().getPrd() != null) ? surgel.getPrdUse().getPrd().getNom() : null;
        if(name == null) return "La durée limite de surgélation est expirée";
        return "La durée limite de surgélation du produit " + name + " est expirée";
    }


    @Override
    public boolean isObsolete(Context context) {
        return false;
    }

    /**
     * An alarm is obsolete when its entry is gone or has lost its product; in that case both alarm
     * ids are cleared on the entry.
     */
    @Override
    public boolean isAlarmObsolete(String uid) {
        HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(getAppContext());
        // The product must be fetched before the check below reads getPrdUse().getPrd().
        surgelDb.fetchPrd();
        SurgelEntry surgel = surgelDb.getByUid(uid);
        if (surgel == null) return true;

        boolean isAlarmObsolete = !(surgel.getPrdUse() != null && surgel.getPrdUse().getPrd() != null);

        if (isAlarmObsolete) {
            surgel.setAlarmEndId(null);
            surgel.setAlarmLimitId(null);
        }
        return isAlarmObsolete;
    }

    private void reportAlarm(String uid) {
        SurgelEntry surgelEntry = getSurgelDb().getByUid(uid);
        if (surgelEntry != null)
            HaccpSurgelUtils.getInstance(getAppContext()).setAlarms(surgelEntry);
    }

    private void cancelAlarmIfNeeded(String uid) {
        SurgelEntry surgelEntry = getSurgelDb().getByUid(uid);
        if (surgelEntry != null && surgelEntry.getDateStop() != null)
            AlarmUtils.getInstance(getAppContext()).cancelAlarm(surgelEntry);
    }


    private Context getAppContext() {
        return HaccpApplication.getInstance().getApplicationContext();
    }

    private HaccpSurgelDb getSurgelDb() {
        return HaccpSurgelDbSharedPref.getInstance(getAppContext());
    }

}
