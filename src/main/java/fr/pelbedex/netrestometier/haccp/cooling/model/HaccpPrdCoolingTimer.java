/*
 * Shows the elapsed time of a running cooling once per second: a background java.util.Timer ticks,
 * and each tick posts the elapsed seconds to HaccpPrdCoolingActivity.updateTimer on the UI thread
 * until stop() is called.
 */
package fr.pelbedex.netrestometier.haccp.cooling.model;

import android.app.Activity;

import fr.pelbedex.netrestometier.haccp.cooling.views.HaccpPrdCoolingActivity;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class HaccpPrdCoolingTimer {

	HaccpPrdCooling cooling;
	private Timer timer;
	private Activity activity;
	private Calendar calStart;

	public HaccpPrdCoolingTimer(final Activity activity, final HaccpPrdCooling cooling){
		this.activity = activity;
		this.cooling = cooling;
		calStart = Calendar.getInstance();
		// getDateStart() must not be null, and its value is copied, so later changes to the
		// record's start date are ignored.
		calStart.setTime(this.cooling.getDateStart());

		final Runnable updateTimer = new Runnable() {
			@Override
			public void run() {
				long elapsedSeconds = Calendar.getInstance().getTimeInMillis();
				elapsedSeconds -= calStart.getTimeInMillis();
				// Integer division truncates, so 2500 ms gives 2 s.
				elapsedSeconds /= 1000; //ms -> s
				((HaccpPrdCoolingActivity)HaccpPrdCoolingTimer.this.activity).updateTimer(HaccpPrdCoolingTimer.this.cooling, elapsedSeconds);
			}
		};

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(updateTimer);
			}
		}, 0, 1000);//updates each 1000ms

	}
	public HaccpPrdCooling getCooling(){
		return cooling;
	}
	public void stop(){
		// A cancelled Timer cannot be rescheduled, and without this call the timer keeps ticking
		// and holds the activity.
		timer.cancel();
	}
}
