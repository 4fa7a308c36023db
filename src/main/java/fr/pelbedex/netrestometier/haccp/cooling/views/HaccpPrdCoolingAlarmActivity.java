/*
 * Full-screen alarm for one cooling record, chosen by the relatedId intent extra. onCreate picks
 * the message: either the time limit has passed, or the timer has ended with its elapsed time. It
 * also keeps the screen on and shows the window over the lock screen. onStart starts a flashing
 * background and a looping alarm sound. The button stops the sound, logs the stop and opens the
 * cooling entry screen for the same record. The MediaPlayer lives from onStart to onStop and the
 * wake lock from onCreate to onPause, and the system bars are hidden again on focus and on each
 * user interaction.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.SystemUIDisplayManager;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class HaccpPrdCoolingAlarmActivity extends BaseActivity {

    private final static String TAG = HaccpPrdCoolingAlarmActivity.class.getSimpleName();
    SystemUIDisplayManager systemUIDisplayManager;
    Button btnDoIt;
    MediaPlayer mp;
    PowerManager.WakeLock wakelock;
    LinearLayout llContainer;
    /**
     * When true, onPause keeps the screen wake lock; with the default false the lock goes as soon
     * as the alarm leaves the foreground.
     */
    boolean need2stayAwakeOnPause = false;
    TextView tvTimerEnd;
    TextView tvCoolingTimeLimit;


    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_prd_cooling_alarm_activity);

        tvTimerEnd = (TextView) findViewById(R.id.tvTimerEnd);
        tvCoolingTimeLimit = (TextView) findViewById(R.id.tvCoolingTimeLimit);

        final Activity activity = this;
        Intent intent = getIntent();

        // Gathering relation info to feed GUI
        String relatedId = intent.getStringExtra("relatedId"); // holds HaccpPrdCooling object id

        // debug mode displays a test product with the time limit message
        boolean isDebug = intent.getBooleanExtra("isDebug",false);
        final HaccpPrdCooling currentCooling;
        boolean isTimeLimitOver = false;
        final String prdName;

        if (relatedId != null) {
            // new Long(String) throws NumberFormatException for text that is not a decimal number,
            // so callers must pass the id as digits.
            Long coolingId = new Long(relatedId);
            currentCooling = HaccpPrdCoolingDbSharedPref.getInstance(this).getById(coolingId);
        } else {
            currentCooling = null;
        }

        if (isDebug) {
            isTimeLimitOver = true;
            prdName = "prdTest";
        } else {
            if(currentCooling != null) {
                // The record is judged against the shared cooling duration target; once past it,
                // the time-limit message is shown instead of the timer-end one.
                isTimeLimitOver = TemperatureChangeProcessUtils.isLimitOver(currentCooling,HaccpPrdCoolingUtils.getProcesDurationTarget());
                HaccpPrdUseTemperatureDb dbPrdUse = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());
                dbPrdUse.fetchPrd();
                HaccpPrdUseTemperature currentPrdUse = dbPrdUse.getById(currentCooling.getIdPrdUse());
                prdName = currentPrdUse.getPrd().getNom();
            } else
                prdName = "inconnu    ";
        }

        // When the limit is not over, currentCooling is dereferenced, so a null cooling (no id,
        // not debug) takes the time-limit branch instead.
        if (isTimeLimitOver || currentCooling == null) {
            tvCoolingTimeLimit.setText(String.format(getString(R.string.haccp_ret_cooling_alarm_time_limit_text),prdName));
            tvCoolingTimeLimit.setVisibility(View.VISIBLE);

        } else {
            // getTimer() is formatted as hours, minutes and seconds, and the format receives that
            // text first and the product name second.
            String secondText = DateUtils.getSecondToHourMinSec(currentCooling.getTimer());
            tvTimerEnd.setText(String.format(getString(R.string.haccp_ret_cooling_alarm_timer_end_text),secondText,prdName));
            tvTimerEnd.setVisibility(View.VISIBLE);

        }


        // hiding SystemUI
        systemUIDisplayManager = new SystemUIDisplayManager(this);
        systemUIDisplayManager.hideSystemUI();

        // acquiring wake lock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on at full brightness while the alarm is in front; onPause releases it.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
        wakelock.acquire();

        // showing over the lockscreen and turning the screen on
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        btnDoIt = (Button) findViewById(R.id.btnDoIt);
        btnDoIt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Silences the alarm before leaving; onPause will also run when the entry screen
                // covers this one.
                mp.stop();

                EventLogUtils.getInstance(activity).appendLog(EventLogType.HACCP_RDT_ALARM_STOP_DO_NOW);

                Intent saisieIntent = new Intent(activity,HaccpPrdCoolingActivity.class);
                // The id is forwarded unchanged as a string under the key idCooling; it is null
                // when the alarm was opened without relatedId.
                saisieIntent.putExtra("idCooling",relatedId);
                startActivity(saisieIntent);
            }
        });
    }


    @Override
    protected void onResume() {
        // Set before super.onResume() so the flag is already in place while the base class
        // resumes.
        forceSignOnCreate = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The sound ends whenever the alarm loses the foreground, even if the button was never
        // pressed.
        mp.stop();
        // isHeld is checked first because Android throws when a wake lock that is no longer held
        // is released.
        if (wakelock.isHeld() && !need2stayAwakeOnPause) {
            wakelock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart builds a fresh player every time, so the one released here is never used again.
        mp.release();


    }

    @Override
    protected void onStart() {
        super.onStart();

        // starting animation on background
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        ObjectAnimator colorAnimation;
        // The background fades from red800 to grey900 in 500 ms and, with REVERSE and INFINITE,
        // back again, giving a one-second red-grey-red cycle.
        colorAnimation = ObjectAnimator.ofObject(
                llContainer,
                "backgroundColor",
                new ArgbEvaluator(),
                getResources().getColor(R.color.red800),
                getResources().getColor(R.color.grey900));

        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The first pass keeps the animator's default accelerate-decelerate timing; from
                // the first repeat on the fade is linear.
                animation.setInterpolator(new LinearInterpolator());
            }
        });
        colorAnimation.setDuration(500);
        colorAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        colorAnimation.setRepeatMode(ObjectAnimator.REVERSE);

        colorAnimation.start();

        // Created unconditionally so onPause and onStop always have a player to stop and release,
        // even when no sound is set up.
        mp = new MediaPlayer();

        // Playing alarm sound only if an active user can unlock the app
        if(UserDbSharedPref.getInstance(this).getListActive().size() > 0) {
            // Any failure opening the asset or preparing the player is logged and leaves the alarm
            // silent while the screen keeps flashing.
            try {

                AssetFileDescriptor afd;
                afd = getAssets().openFd("Loud-alarm-clock-sound.wav");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor is closed once its file, offset and length have been handed to
                // the player.
                afd.close();

                // no sound if the alarm stream is muted
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                // At zero alarm volume the data source is set but the player is never prepared or
                // started, so nothing plays.
                if (volume != 0) {
                    mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mp.setLooping(true);

                    // logarithmic scaling of the user volume percentage
                    float maxPercent = 100;
                    int userChoicePercentVolume = HaccpApplication.getInstance().getAlarmVolume();
                    // The formula is bell = 1 - ln(100 - p) / ln(100). p = 0 gives 0, p = 50 about
                    // 0.15, p = 90 gives 0.5 and p = 99 gives 1, so loudness rises steeply near
                    // the top of the range.
                    float bellPercentVolume = 1 - ((float) (Math.log(maxPercent - userChoicePercentVolume) / Math.log(maxPercent)));
                    mp.setVolume(bellPercentVolume, bellPercentVolume);

                    // prepare reads the local asset synchronously before start, and setLooping
                    // keeps the sound repeating until stop is called.
                    mp.prepare();
                    mp.start();

                }
            } catch (Exception e) {
                Logger.e(TAG,"unable to play sound for alarm",e);
                e.printStackTrace();
            }
        } else {
            Log.d("NetrestoHACCP",TAG + "no user to unlock app, mutting alarm sound");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_haccp_rdt_alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on KitKat and later, and only when focus is gained, are the bars hidden again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {

            systemUIDisplayManager.hideSystemUI();
        }

    }

    @Override
    public void onUserInteraction() {
        // Runs on every touch, key or trackball event, so any contact that brings the system bars
        // back hides them again.
        systemUIDisplayManager.hideSystemUI();
    }
}
