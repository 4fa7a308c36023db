/*
 * Drives an elapsed-time display once per second. The constructor starts a java.util.Timer
 * immediately, and each tick passes the record and the whole seconds since its dateStart to
 * HaccpRemiseTempActivity.updateTimer on the UI thread. The given activity must be a
 * HaccpRemiseTempActivity, or the cast fails on every tick.
 */
package fr.pelbedex.netrestometier.haccp.newret.model;

import android.app.Activity;

import fr.pelbedex.netrestometier.haccp.newret.views.HaccpRemiseTempActivity;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class HaccpRemiseTempTimer {

    private Activity activity;
    HaccpRemiseTemp ret;
    private Calendar calStart;

    private Timer timer;

    public HaccpRemiseTempTimer(Activity activity, HaccpRemiseTemp ret) {
        super();
        this.activity = activity;
        this.ret = ret;
        // The start instant is copied into a Calendar once, so later changes to the record's
        // dateStart do not move the count.
        this.calStart = Calendar.getInstance();
        this.calStart.setTime(ret.getDateStart());
        final Runnable updateTimerRunnableUi = new Runnable() {
            @Override
            public void run() {
                Calendar calendarNow = Calendar.getInstance();
                // Integer division truncates: 2 999 ms after the start gives 2 seconds.
                long timer = (calendarNow.getTimeInMillis() - HaccpRemiseTempTimer.this.calStart.getTimeInMillis()) / 1000L; // 1000 milliseconds by second
                ((HaccpRemiseTempActivity) HaccpRemiseTempTimer.this.activity).updateTimer(HaccpRemiseTempTimer.this.ret, timer);
            }
        };

        timer = new Timer();
        // Delay 0 and period 1000 ms: the first tick fires at once, then one tick per second until
        // stop is called.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so the view update is
                // posted to the activity's UI thread.
                HaccpRemiseTempTimer.this.activity.runOnUiThread(updateTimerRunnableUi);
            }
        }, 0, 1000);
    }

    public HaccpRemiseTemp getRet(){
        return this.ret;
    }

    public void stop(){
        // Cancels all future ticks; until this is called, the timer thread keeps calling the
        // activity.
        this.timer.cancel();
    }

}
