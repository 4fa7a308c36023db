/*
 * Supplies the alarm behaviour for cooling controls: the message text, the two buttons offered
 * when the alarm fires, and the upkeep that re-arms or clears alarms. Each method loads the
 * control by its uid from the store returned by getDb, and leaves scheduling to
 * HaccpPrdCoolingUtils.setAlarms or AlarmUtils.cancelAlarm. Both buttons first cancel the alarm
 * when the cooling already has a stop date. After that, the delay button re-arms the alarm and
 * closes the screen, while the act-now button opens the control's detail screen. updateAlarms
 * re-arms unfinished controls that have an alarm id, clears the ids of finished ones and commits
 * the store.
 */
package fr.pelbedex.netrestometier.haccp.prdcooling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmAction;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prdcooling.view.activity.PrdCoolingDetailActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.List;

public class CoolingAlarmActionProvider implements HaccpAlarmActionProvider {

    public String TAG = CoolingAlarmActionProvider.class.getSimpleName();

    /**
     * Re-arms the control's alarms through setAlarms just before it fires. An unknown uid does
     * nothing.
     */
    @Override
    public void toRunBeforeAlarm(String objUid) {
        // si une alerte et qu'elle est arrêtée, cela va réinitialiser l'alarme
        reportAlarm(objUid);
    }

    @Override
    public List<HaccpAlarmAction> getActions() {
        List<HaccpAlarmAction> actions = new ArrayList<>();
        // The callback expects the alarm screen as params[0] and the control uid as params[1].
        // Cancelling comes before re-arming, so a finished cooling loses its pending alarm before
        // setAlarms runs again. The screen is then closed.
        actions.add(new HaccpAlarmAction("DELAY", "Rappel plus tard", new CallBack() {
            @Override
            public void run(Object... params) {
                Activity activity = (Activity) params[0];
                String objUid = (String) params[1];
                cancelAlarmIfNeeded(objUid);
                reportAlarm(objUid);
                activity.finish();
            }
        }));

        // An optional third parameter carries the signed-in user.
        actions.add(new HaccpAlarmAction("DONOW", "S'en occuper maintenant", new CallBack() {
            @Override
            public void run(Object... params) {
                Activity activity = (Activity) params[0];
                String objUid = (String) params[1];
                User currentUser = null;
                if (params.length > 2)
                    currentUser = (User) params[2];

                cancelAlarmIfNeeded(objUid);

                // Built on the application context and started from the alarm screen, which is
                // left open.
                Intent intent = new Intent(getAppContext(), PrdCoolingDetailActivity.class);

                // on ajoute l'objet en cours
                intent.putExtra("extra_object_uid", objUid);

                // on ajoute l'utilisateur en cours si besoin
                if (currentUser != null) {
                    // Id and type are sent as strings, built by appending an empty string.
                    intent.putExtra("extra_user_id", currentUser.getId() + "");
                    intent.putExtra("extra_user_type", currentUser.getType() + "");
                }

                activity.startActivity(intent);
            }
        }));


        return actions;
    }


    @Override
    public String getText(String objUid) {
        final HaccpPrdCoolingDb coolingDb = getDb();
        // pour récupérer le nom du produit stocké uniquement un demain, il faut le charger
        coolingDb.fetchPrd();
        HaccpPrdCooling coolingControl = coolingDb.getByUid(objUid);

        String prdName = null;

        // Any missing link (unknown uid, no product use or no product) falls back to the generic
        // message.
        if (coolingControl != null && coolingControl.getPrdUse() != null && coolingControl.getPrdUse().getPrd() != null)
            prdName = coolingControl.getPrdUse().getPrd().getNom();

        if (prdName == null) {
            return "La durée limite de refroidissement est dépassée";
        } else {
            return "La durée limite de refroidissement du produit " + prdName + " est dépassée";
        }
    }

    @Override
    public void updateAlarms() {
        // si cette alarme est supprimée, il faut s'assurer que tous les contrôles possèdent une alarme et la créer le cas échéant
        HaccpPrdCoolingDb db = getDb();

        List<HaccpPrdCooling> list = db.getList();

        HaccpPrdCoolingUtils haccpPrdCoolingUtils = HaccpPrdCoolingUtils.getInstance(getAppContext());

        for (HaccpPrdCooling obj : list) {
            // Controls with no alarm id are left as they are. Only unfinished controls that
            // already have a limit or end alarm are re-armed.
            if (!TemperatureChangeProcessUtils.isEnded(obj)) {
                boolean isAlarmLimitDefined = obj.getAlarmLimitId() != null;
                boolean isAlarmEndDefined = obj.getAlarmEndId() != null;

                if (isAlarmLimitDefined || isAlarmEndDefined) {
                    Logger.d(TAG, "setting alarm for obj id:" + obj.getId());
                    haccpPrdCoolingUtils.setAlarms(obj);
                }
            } else {
                // Finished controls lose both alarm ids, and the commit below persists this.
                obj.setAlarmEndId(null);
                obj.setAlarmLimitId(null);
            }
        }

        db.commit();
    }


    @Override
    public boolean isAlarmObsolete(String objUid) {
        final HaccpPrdCoolingDb coolingDb = getDb();

        // pour récupérer le nom du produit stocké uniquement un demain, il faut le charger
        coolingDb.fetchPrd();

        HaccpPrdCooling coolingControl = coolingDb.getByUid(objUid);

        // Returns false only when the control exists and still reaches a product, so an unknown
        // uid counts as obsolete. A control without a product also has both alarm ids cleared.
        if (coolingControl != null) {
            boolean objFinalExists = coolingControl.getPrdUse() != null && coolingControl.getPrdUse().getPrd() != null;

            if (objFinalExists)
                return false;
            else {
                // en plus on supprime les alarmes associés
                coolingControl.setAlarmEndId(null);
                coolingControl.setAlarmLimitId(null);
            }

        }

        return true;
    }


    private void reportAlarm(String objUid) {
        HaccpPrdCooling coolingControl = getDb().getByUid(objUid);

        if (coolingControl != null)
            HaccpPrdCoolingUtils.getInstance(getAppContext()).setAlarms(coolingControl);
    }

    /**
     * Si l'alarme est à l'heure de fin, alors ça cancel ici l'alarme de fin et l'alarme de limite
     */
    private void cancelAlarmIfNeeded(String objUid) {
        // si on lance le rappel avec l'alarme de refroidissement finit alors il faut annuler l'éventuelle alarme de limite de durée
        HaccpPrdCooling coolingControl = getDb().getByUid(objUid);
        if (coolingControl != null) {

            // A stop date means cooling is over. Only then is the alarm cancelled, so a running
            // cooling keeps its alarm.
            if (coolingControl.getDateStop() != null) {
                AlarmUtils.getInstance(getAppContext()).cancelAlarm(coolingControl);
            }
        }
    }

    private Context getAppContext() {
        return HaccpApplication.getInstance().getApplicationContext();
    }

    /**
     * Every method goes through this call with the application context rather than holding a store
     * of its own.
     */
    private HaccpPrdCoolingDb getDb() {
        return HaccpPrdCoolingDbSharedPref.getInstance(getAppContext());
    }

    @Override
    public String getKey() {
        return "ALARM_COOLING_DELAY_EXPIRED";
    }

    @Override
    public String getTitle() {
        return "Alerte de refroidissement";
    }

    /**
     * The provider as a whole never reports itself obsolete. Per-object checks go through
     * isAlarmObsolete.
     */
    @Override
    public boolean isObsolete(Context context) {
        return false;
    }
}
