/*
 * Shows a full-screen alarm when a RemiseTemp timer ends or its time limit is passed. onCreate
 * loads the record named by the "relatedId" extra and shows either the limit message or the
 * timer-end message with the product name. It also hides the system UI, takes a bright-screen wake
 * lock and sets up the button that opens HaccpRemiseTempActivity. onStart starts the flashing
 * background and the looping sound. onPause stops the sound and releases the wake lock, and onStop
 * releases the player, so each onStart builds a new MediaPlayer.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class HaccpRemiseTempAlarmActivity extends BaseActivity {
    private static final String TAG = HaccpRemiseTempAlarmActivity.class.getSimpleName();
    /**
     * Created in each onStart and released in onStop.
     */
    MediaPlayer mp;
    TextView tvTimerEnd;
    TextView tvTimeLimit;
    Button btnDoIt;
    PowerManager.WakeLock wakelock;
    LinearLayout llContainer;

    SystemUIDisplayManager systemUIDisplayManager;

    /**
     * When true, onPause keeps the wake lock held.
     */
    boolean need2stayAwakeOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.haccp_remise_temp_alarm_activity);

        tvTimerEnd = (TextView) findViewById(R.id.tvTimerEnd);
        tvTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);


        Intent intent = getIntent();
        final String relatedId = intent.getStringExtra("relatedId");
        // "isDebug" forces the time-limit message with a test product name and skips the product
        // lookup.
        boolean isDebug = intent.getBooleanExtra("isDebug", false);
        HaccpRemiseTemp ret = null;
        if (relatedId != null) {
            Long retId = new Long(relatedId);
            ret = HaccpRemiseTempDbSharedPref.getInstance(this).getById(retId);
        }


        // A missing or unknown id is logged, and the screen keeps its empty layout with no wake
        // lock and no button handler. onStart still runs afterwards.
        if (ret == null) {
            EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RET_END_ALARM_RET_NOT_FOUND);
            return;

        }

        String prdName = "inconnu";
        boolean isLimitOver;
        if (isDebug) {
            isLimitOver = true;
            prdName = "prdTest";
        } else if (ret != null) {
            isLimitOver = HaccpRemiseTempUtils.isLimitOver(ret);

            HaccpPrdUseTemperatureDb db = HaccpPrdUseTemperatureDbSharedPref.getInstance(this);
            // Products are fetched so that prdUse.getPrd() can supply the name. If the usage or
            // its product is not found, the name stays "inconnu".
            db.fetchPrd();

            HaccpPrdUseTemperature prdUse = db.getById(ret.getIdPrdUse());
            if (prdUse != null && prdUse.getPrd() != null){
                prdName = prdUse.getPrd().getNom();
            }
        } else {
            isLimitOver = false;
        }

        if (isLimitOver) {
            tvTimeLimit.setText(String.format(getString(R.string.haccp_ret_alarm_time_limit_text), prdName));
            tvTimeLimit.setVisibility(View.VISIBLE);

        } else {
            // The stored timer value is read as seconds and formatted as hours, minutes and
            // seconds for the timer-end message.
            String retTimeStrImpl = DateUtils.getSecondToHourMinSec(ret.getTimer().intValue());

            tvTimerEnd.setText(String.format(getString(R.string.haccp_ret_alarm_timer_end_text), retTimeStrImpl, prdName));
            tvTimerEnd.setVisibility(View.VISIBLE);
        }


        systemUIDisplayManager = new SystemUIDisplayManager(this);
        systemUIDisplayManager.hideSystemUI();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
        // keep the screen on and bright while the alarm is shown
        wakelock.acquire();
        // Lets the window show over the lock screen and turn the screen on.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        final Activity activity = this;

        btnDoIt = (Button) findViewById(R.id.btnDoIt);
        btnDoIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the sound, logs the event and opens the list screen with the record id as
                // "idRet". This alarm activity is not finished here.
                mp.stop();

                EventLogUtils.getInstance(activity).appendLog(EventLogType.HACCP_RDT_ALARM_STOP_DO_NOW);
                Intent i = new Intent(activity, HaccpRemiseTempActivity.class);
                i.putExtra("idRet", relatedId);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already in place when the base class runs its
        // resume logic.
        forceSignOnCreate = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mp.stop();
        if (wakelock != null && wakelock.isHeld() && need2stayAwakeOnPause == false) {
            wakelock.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mp.release();
    }

    @Override
    protected void onStart() {
        super.onStart();

        llContainer = (LinearLayout) findViewById(R.id.llContainer);

        // The background fades between red800 and grey900 every 500 ms, reverses direction each
        // cycle and repeats with no end.
        ObjectAnimator anim = ObjectAnimator.ofObject(llContainer,
                "backgroundColor",
                new ArgbEvaluator(),
                getResources().getColor(R.color.red800),
                getResources().getColor(R.color.grey900));

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                animation.setInterpolator(new LinearInterpolator());
            }
        });

        anim.setDuration(500);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();

        mp =new MediaPlayer();

        // Sound plays only when there is at least one active user and the alarm stream volume is
        // not zero; otherwise the alarm is visual only.
        if (UserDbSharedPref.getInstance(this).getListActive().size() > 0) {
            try {
                AssetFileDescriptor afd = this.getAssets().openFd("Loud-alarm-clock-sound.wav");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mp.setLooping(true);

                    // Maps the app setting to a logarithmic player volume of 1 − ln(100 −
                    // v)/ln(100). For example, v = 0 gives 0, v = 90 gives 1 − ln10/ln100 = 0.5,
                    // and v = 99 gives 1.
                    float volumeLog = (float) (Math.log(100 - HaccpApplication.getInstance().getAlarmVolume()) / Math.log(100));
                    mp.setVolume((1 - volumeLog), (1 - volumeLog));
                    mp.prepare();
                    mp.start();
                }
            } catch (Exception e) {
                Logger.e(TAG, "unable to play sound for alarm", e);
                e.printStackTrace();
            }
        } else {
            Log.d("NetrestoHACCP", TAG + "no user to unlock app, mutting alarm sound");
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
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again whenever the window regains focus, on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus && systemUIDisplayManager != null) {
            systemUIDisplayManager.hideSystemUI();
        }
    }

    @Override
    public void onUserInteraction() {
        // Every touch hides the system bars again.
        if (systemUIDisplayManager != null) {
            systemUIDisplayManager.hideSystemUI();
        }
    }
}
