/*
 * Provides the cooking alarm to the alarm framework: its key, title and text, and two actions the
 * user can pick on the alarm screen. Before an alarm is shown, toRunBeforeAlarm schedules the next
 * alarm for the entry through CuissonUtils.setAlarms. Both actions cancel the alarm only when the
 * entry already has a stop date. "DONOW" also opens CuissonDetailActivity for that entry.
 * updateAlarms re-arms entries that are still running and clears the alarm ids of ended ones.
 * Every lookup goes through the shared CuissonDbSharedPref instance, and getDb reloads product
 * links on each call.
 */
package fr.pelbedex.netrestometier.haccp.cuisson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmAction;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.cuisson.view.activity.CuissonDetailActivity;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.List;

public class CuissonAlarmActionProvider implements HaccpAlarmActionProvider {

    public String TAG = CuissonAlarmActionProvider.class.getSimpleName();

    public CuissonAlarmActionProvider() {
    }

    @Override
    public String getKey() {
        return "ALARM_SURGEL_DELAY_EXPIRED";
    }

    @Override
    public String getTitle() {
        return "Alarme de cuisson";
    }

    @Override
    public void toRunBeforeAlarm(String objectUid) {
        // Once the minimum duration has passed, setAlarms falls back to
        // GlobalSettings.ALARM_REPORT_DELAY_SECOND, so the reminder keeps coming back after each
        // showing.
        reportAlarm(objectUid);

    }

    @Override
    public List<HaccpAlarmAction> getActions() {
        List<HaccpAlarmAction> list = new ArrayList<>();
        list.add(new HaccpAlarmAction("DELAY", "Rappel plus tard", new CallBack() {
            @Override
            public void run(Object[] args) {
                // The callback expects args[0] to be the Activity showing the alarm and args[1]
                // the entry uid; other types make these casts throw.
                Activity activity = (Activity) args[0];
                String objectUid = (String) args[1];
                // An entry that is still running keeps its alarm, so "later" only silences the
                // current showing.
                cancelAlarmIfNeeded(objectUid);
                activity.finish();
            }
        }));

        list.add(new HaccpAlarmAction("DONOW", "S'en occuper maintenant", new CallBack() {
            @Override
            public void run(Object[] args) {
                Activity activity = (Activity) args[0];
                String objectUid = (String) args[1];
                cancelAlarmIfNeeded(objectUid);
                Intent intent = new Intent(getAppContext(), CuissonDetailActivity.class);
                intent.putExtra("extra_object_uid", objectUid);
                User u = null;
                // A third argument is optional; when it is a user, its id and type are passed to
                // the detail screen as strings.
                if (args.length > 2) {
                    u = (User) args[2];
                }
                if (u != null) {
                    intent.putExtra("extra_user_id", u.getId() + "");
                    intent.putExtra("extra_user_type", u.getType() + "");
                }
                activity.startActivity(intent);
            }
        }));
        return list;
    }

    @Override
    public void updateAlarms() {
        // Products are loaded before the loop because setAlarms reads getPrdUse().getDurationMin()
        // on each entry.
        HaccpPrdUseTemperatureDbSharedPref.getInstance(getAppContext()).fetchPrd();
        CuissonDb db = getDb();
        db.fetchPrd();
        List<CuissonEntry> list = db.getList();
        CuissonUtils u = CuissonUtils.getInstance(getAppContext());
        for (CuissonEntry entry : list) {
            if(!TemperatureChangeProcessUtils.isEnded(entry)) {
                // Only entries that already carry an end or limit alarm id are re-armed; running
                // entries without ids are left alone.
                if (entry.getAlarmEndId()!= null || entry.getAlarmLimitId() != null) {
                    Logger.d(TAG, "setting alarm for obj id:" + entry.getId());
                    u.setAlarms(entry);
                }
            } else {
                // Ended entries lose both ids; the commit below saves these changes together with
                // the end ids set by setAlarms.
                entry.setAlarmEndId(null);
                entry.setAlarmLimitId(null);
            }

        }
        db.commit();
    }

    @Override
    public String getText(String objectUid) {
        CuissonEntry entry = getDb().getByUid(objectUid);
        // If the entry, its product use or its product is missing, the generic message without a
        // product name is returned.
        String nom = (entry != null && entry.getPrdUse() != null && entry.getPrdUse().getPrd() != null) ? entry.getPrdUse().getPrd().getNom() : null ;
        if (nom == null) {
            return "La durée limite de cuisson est expirée";
        }
        return  "La durée limite de cuisson du produit "+nom+" est expirée";
    }

    @Override
    public boolean isAlarmObsolete(String objectUid) {
        CuissonDb db = CuissonDbSharedPref.getInstance(getAppContext());
        db.fetchPrd();
        CuissonEntry entry = db.getByUid(objectUid);
        if (entry == null) {
            // An unknown uid means the alarm has nothing left to point to.
            return true;
        }
        boolean hasPrd = entry.getPrdUse() != null && entry.getPrdUse().getPrd() != null;
        if (!hasPrd) {
            // An entry without a product loses its alarm ids and the alarm is reported obsolete.
            entry.setAlarmEndId(null);
            entry.setAlarmLimitId(null);
            return true;
        } else {
            return false;
        }
    }

    private void reportAlarm(String objectUid) {
        CuissonDb db = getDb();
        db.fetchPrd();
        CuissonEntry entry = db.getByUid(objectUid);
        if (entry != null) {
            CuissonUtils.getInstance(getAppContext()).setAlarms(entry);
        }
    }

    private void cancelAlarmIfNeeded(String objectUid) {
        CuissonDb db = getDb();
        CuissonEntry entry = db.getByUid(objectUid);
        // Unlike updateAlarms, this checks only the stop date, not the end temperature.
        if (entry != null && entry.getDateStop() != null) {
            AlarmUtils.getInstance(getAppContext()).cancelAlarm(entry);
        }
    }

    @Override
    public boolean isObsolete(Context context) {
        // The provider itself never reports as obsolete, whatever the context.
        return false;
    }

    private Context getAppContext() {
        return  HaccpApplication.getInstance().getApplicationContext();
    }

    private CuissonDb getDb() {
        CuissonDb res = CuissonDbSharedPref.getInstance(getAppContext());
        res.fetchPrd();
        return res;
    }
}
