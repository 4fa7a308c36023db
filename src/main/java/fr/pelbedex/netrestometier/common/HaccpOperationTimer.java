/*
 * Drives a once-per-second elapsed-time display for an object with a start date. The constructor
 * starts a java.util.Timer at once; each tick moves to the activity's UI thread. There it passes
 * the whole seconds since the start to the activity's updateTimer. The timer keeps ticking until
 * stop is called.
 */
package fr.pelbedex.netrestometier.common;

import android.app.Activity;

import fr.pelbedex.netrestometier.haccp.temperaturechange.ObjectWithTimer;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class HaccpOperationTimer {

    private Timer timer;
    private Activity activity;
    private Calendar calStart;
    ObjectWithTimer timedObject;

    public HaccpOperationTimer(final Activity activity, ObjectWithTimer timedObject) {

        this.activity = activity;

        this.timedObject = timedObject;

        calStart = Calendar.getInstance();
        // The start is copied once, so later changes to the object's start date do not move the
        // count.
        calStart.setTime( this.timedObject.getDateStart());

        final Runnable updateTimer = new Runnable() {

            public void run() {

                // The cast requires the activity to implement ActivityWithOperationTimer, or it
                // throws ClassCastException.
                long elapsedSeconds = ( (Calendar.getInstance().getTimeInMillis() - calStart.getTimeInMillis())/1000);

                ((ActivityWithOperationTimer) HaccpOperationTimer.this.activity).updateTimer( HaccpOperationTimer.this.timedObject, elapsedSeconds);
            }
        };


        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {

                HaccpOperationTimer.this.activity.runOnUiThread(updateTimer);
            }
        };


        // Schedule the timer: runs immediately, then every second

        long delay = 0;
        long period = 1000;

        timer.schedule(timerTask, delay, period);

    }

    public ObjectWithTimer getObject()
    {
        return timedObject;
    }

    public void stop(){
        timer.cancel();
    }
}
