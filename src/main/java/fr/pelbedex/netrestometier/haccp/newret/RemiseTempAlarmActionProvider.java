/*
 * Connects reheating records to the alarm framework through HaccpAlarmActionProvider. Before an
 * alarm is shown it reschedules the record's deadline alarm, then offers a "remind later" action
 * that closes the alarm screen and a "handle now" action that opens RemiseTempDetailActivity for
 * the record. Both actions first cancel the record's alarm when the record has a stop date.
 * updateAlarms reschedules unfinished records, clears the ids of ended ones and commits the
 * shared-preferences db once.
 */
package fr.pelbedex.netrestometier.haccp.newret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmAction;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.RemiseTempDetailActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.List;

public class RemiseTempAlarmActionProvider implements HaccpAlarmActionProvider {
	public String TAG = RemiseTempAlarmActionProvider.class.getSimpleName();
	@Override
	public void toRunBeforeAlarm(String uid) {
		// Rescheduling here keeps an unhandled record reminding, since setAlarms falls back to the
		// report delay once the limit has passed.
		reportAlarm(uid);		
	}

	@Override
	public List<HaccpAlarmAction> getActions() {
		List<HaccpAlarmAction> l = new ArrayList<HaccpAlarmAction>();
		l.add(new HaccpAlarmAction("DELAY", "Rappel plus tard", new CallBack() {
			@Override
			public void run(Object[] obs) {
				// Both callbacks expect obs[0] to be the alarm Activity and obs[1] the record uid.
				final Activity a = (Activity)obs[0];
				String uid = (String)obs[1];
				// Cancels only when the record already has a stop date; otherwise the alarm
				// rescheduled in toRunBeforeAlarm stays.
				cancelAlarmIfNeeded(uid);
				a.finish();
			}
		}));
		
		l.add(new HaccpAlarmAction("DONOW", "S'en occuper maintenant", new CallBack() {
			@Override
			public void run(Object[] obs) {
				final Activity a = (Activity)obs[0];
				String uid = (String)obs[1];
				cancelAlarmIfNeeded(uid);
                // An optional third element carries the user, forwarded as string extras to the
                // detail screen.
                User u = obs.length > 2 ? (User) obs[2] : null;

				Intent intent = new Intent(getAppContext(), RemiseTempDetailActivity.class);
				intent.putExtra("extra_object_uid", uid);

                if(u != null) {
                    intent.putExtra("extra_user_id", "" + u.getId());
                    intent.putExtra("extra_user_type", "" + u.getType());
                }
                a.startActivity(intent);
			}
		}));
		
		return l;
	}
	
	@Override
	public void updateAlarms() {
		// Only unfinished records already holding an alarm id are rescheduled, so records never
		// given an alarm get none; ended records lose their ids. One commit saves every change.
		HaccpRemiseTempDb db = getDb();
		List<HaccpRemiseTemp> l = db.getList();
		HaccpRemiseTempUtils rtu = HaccpRemiseTempUtils.getInstance(getAppContext());
		for(HaccpRemiseTemp r : l) {
			if(!TemperatureChangeProcessUtils.isEnded(r)) {
				if(r.getAlarmEndId() != null || r.getAlarmLimitId() != null){
					Logger.d(TAG,"setting alarm for obj id:"+r.getId());
					rtu.setAlarms(r);
				}
			}
			else {
				r.setAlarmEndId(null);
				r.setAlarmLimitId(null);
			}
		}		
		db.commit();		
	}
	
	@Override
	public String getKey() {
		return "ALARM_RET_DELAY_EXPIRED";
	}
	
	@Override
	public String getTitle() {
		return "Alerte de remise en température";
	}
	
	@Override
	public String getText(String uid) {
		HaccpRemiseTempDb db = getDb();
		// Loads product uses so the product name can be read; an unknown uid returns null and a
		// missing name gives the generic message.
		db.fetchPrd();
		HaccpRemiseTemp r = db.getByUid(uid);
        String prdName = null;
		if(r != null){
			if(r.getPrdUse() != null && r.getPrdUse().getPrd() != null)
				prdName = r.getPrdUse().getPrd().getNom();
            if(prdName == null)
                return "La durée limite de remise en température est expirée";
			return "La durée limite de remise en température du produit "+prdName+" est expirée";
		}
		return null;
	}

	@Override
	public boolean isObsolete(Context context) {
		return false;
	}
		
	@Override
	public boolean isAlarmObsolete(String uid) {
		HaccpRemiseTempDb db = getDb();
		db.fetchPrd();
		HaccpRemiseTemp r = db.getByUid(uid);
		if(r == null)
			return true;
		// A record whose product use or product is gone makes the alarm obsolete, and its alarm
		// ids are cleared. These changes are not committed here. An unknown uid is obsolete.
		boolean hasActivePrd = r.getPrdUse() != null && r.getPrdUse().getPrd() != null;
		if(!hasActivePrd){
			r.setAlarmEndId(null);
			r.setAlarmLimitId(null);
			return true;
		}		
		return false;
	}
	

	private void reportAlarm(String uid){
		HaccpRemiseTemp r = getByUid(uid);
		if(r !=null)
			HaccpRemiseTempUtils.getInstance( getAppContext() ).setAlarms(r);
	}
	
	/**
	 * Uses the AlarmUtils overload that takes the record, not HaccpRemiseTempUtils.cancelAlarm, so
	 * the record's ids are not cleared here.
	 */
	private void cancelAlarmIfNeeded(String uid){
		HaccpRemiseTemp r = getByUid(uid);
		if(r != null && r.getDateStop() != null){
			AlarmUtils.getInstance( getAppContext() ).cancelAlarm(r);
		}		
	}
	private HaccpRemiseTemp getByUid(String uid){
		HaccpRemiseTemp r = null;
		HaccpRemiseTempDb db = getDb();
		r = db.getByUid(uid);
		return r;
	}
	
	private Context getAppContext(){
		return HaccpApplication.getInstance().getApplicationContext();
	}
	
	/**
	 * Each call asks the shared-preferences db for its instance through the application context,
	 * so all methods here read the same store.
	 */
	private HaccpRemiseTempDb getDb(){
		return HaccpRemiseTempDbSharedPref.getInstance( getAppContext() );
	}	
}
