package fr.pelbedex.netrestometier.haccp.alarm;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.SystemUIDisplayManager;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.io.IOException;

/**
 * Alarm screen opened by AlarmUtils.createAlarmIntent: finds the registered alarm by its id, asks
 * the provider of its context for title, text and actions, wakes the screen and rings.
 */
public class HaccpAlarmActivity extends BaseActivity {

    public static final String TAG = "HaccpAlarmActivity";

    private TextView tvTitle;
    private TextView tvText;
    private LinearLayout llActions;
    private RelativeLayout rlAlarmWaves;

    private MediaPlayer mp;
    private SystemUIDisplayManager systemUIDisplayManager;
    private PowerManager.WakeLock wakelock;
    private String relatedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_alarm_activity);
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_ALARM_WAKE, "");

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvText = (TextView) findViewById(R.id.tvText);
        llActions = (LinearLayout) findViewById(R.id.llActions);
        rlAlarmWaves = (RelativeLayout) findViewById(R.id.rlAlarmWaves);

        Intent intent = getIntent();
        int alarmId = intent.getIntExtra(AlarmUtils.EXTRA_ALARM_ID, 0);
        relatedId = intent.getStringExtra(AlarmUtils.EXTRA_RELATED_ID);

        HaccpAlarmRegistry registry = HaccpAlarmRegistry.getInstance(getApplicationContext());
        HaccpAlarm alarm = registry.findByAlarmId(alarmId);
        final HaccpAlarmActionProvider provider = alarm == null ? null : registry.getActionProvider(alarm.getContextName());
        if (provider == null) {
            Logger.w(TAG, "no registered alarm or provider for alarm id " + alarmId);
            finish();
            return;
        }
        if (provider.isObsolete(this) || provider.isAlarmObsolete(relatedId)) {
            Logger.d(TAG, "alarm " + alarmId + " is obsolete");
            registry.unregisterAlarm(alarm);
            finish();
            return;
        }
        provider.toRunBeforeAlarm(relatedId);

        tvTitle.setText(provider.getTitle());
        tvText.setText(provider.getText(relatedId));

        systemUIDisplayManager = new SystemUIDisplayManager(this);
        systemUIDisplayManager.hideSystemUI();

        PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = powerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "netresto:alarm");
        wakelock.acquire();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        for (final HaccpAlarmAction action : provider.getActions()) {
            Button btnAction = new Button(new ContextThemeWrapper(this, R.style.buttonBase_std), null, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 8, 8, 8);
            btnAction.setLayoutParams(layoutParams);
            btnAction.setPadding(16, 16, 16, 16);
            btnAction.setText(action.getLabel());
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSound();
                    try {
                        action.getCallBack().run(HaccpAlarmActivity.this, relatedId,
                                HaccpApplication.getInstance().getCurrentUser());
                    } catch (Exception e) {
                        Logger.e(TAG, "erreur lors de l'execution de l'action " + action.getKey(), e);
                    }
                }
            });
            llActions.addView(btnAction);
        }
    }

    @Override
    protected void onResume() {
        this.forceSignOnCreate = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFinishing()) return;

        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        rlAlarmWaves.startAnimation(anim);

        // no sound when no user can unlock the app, or when the alarm stream is muted
        if (UserDbSharedPref.getInstance(this).getListActive().size() == 0) return;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) return;
        try {
            mp = new MediaPlayer();
            AssetFileDescriptor afd = getAssets().openFd("Loud-alarm-clock-sound.wav");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setAudioStreamType(AudioManager.STREAM_ALARM);
            mp.setLooping(true);
            int userChoicePercentVolume = HaccpApplication.getInstance().getAlarmVolume();
            float volume = 1.0f - (float) (Math.log(100 - userChoicePercentVolume) / Math.log(100));
            mp.setVolume(volume, volume);
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            // the alarm screen stays up without sound
            Logger.e(TAG, "unable to play alarm sound", e);
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
    }

    private void stopSound() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSound();
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && systemUIDisplayManager != null) {
            systemUIDisplayManager.hideSystemUI();
        }
    }
}
