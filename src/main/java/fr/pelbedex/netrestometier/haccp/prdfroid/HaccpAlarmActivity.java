/*
 * Full-screen alarm shown when a period's temperature control is overdue. onCreate logs the
 * wake-up, asks the subclass for the period calendars, and closes at once if there are none or the
 * alarm is obsolete. Otherwise it fills the texts, hides system bars, wakes the screen over the
 * lock screen and adds one button per subclass action. onStart starts a blinking background and a
 * looping alarm sound, the button click stops the sound and runs the action, and onPause and
 * onStop stop and free the sound and wake lock. currentPeriodCals must be set before the text and
 * obsolete checks read it.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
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

import butterknife.BindColor;
import butterknife.BindView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.SystemUIDisplayManager;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Activité affichée lors du déclenchement de l'alarme.
 */
public abstract class HaccpAlarmActivity extends BaseActivity {

    public static String TAG = "HaccpAlarmActivity";

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvText) TextView tvText;
    @BindView(R.id.llActions) LinearLayout llActions;
    @BindView(R.id.rlAlarmWaves) RelativeLayout rlAlarmWaves;

    // couleurs
    @BindColor(R.color.grey900) int colorGrey900;
    @BindColor(R.color.red800) int colorRed800;

    /**
     * Filled in onCreate from getCurrentPeriodCals and read by getContentText and isAlarmObsolete.
     */
    protected HaccpPeriodCalendars currentPeriodCals;
    /**
     * A new player is created in each onStart and released in onStop, and onPause and the button
     * clicks stop it.
     */
    private MediaPlayer mp;
    private SystemUIDisplayManager systemUIDisplayManager;
    private PowerManager.WakeLock wakelock;
    /**
     * Set to true only when onCreate drops an obsolete alarm, and while true onPause keeps a held
     * wake lock.
     */
    protected boolean need2stayAwakeOnPause = false;

    protected abstract HaccpPeriodCalendars getCurrentPeriodCals();
    protected abstract List<AlarmAction> getUserActions();
    protected abstract String getContentTitle();

    /**
     * Formats start and end as HH:mm, e.g. 08:00 and 12:00 give the period message, while equal
     * strings such as 00:00 and 00:00 give the whole-day message.
     */
    protected String getContentText() {
        SimpleDateFormat formatter = DateUtils.getFormatter("HH:mm");
        String start = formatter.format(currentPeriodCals.getCalStart().getTime());
        String end = formatter.format(currentPeriodCals.getCalEnd().getTime());
        if (start.equals(end)) {
            return "Aucun contrôle n'a été effectué aujourd'hui";
        }
        return "Aucun contrôle n'a été effectué pour la période de " + start + " à " + end;
    }

    // une alarme est obsolete si sa date est postérieure à maintenant + 5 secondes.
    // des contrôles additionnels doivent etre implémentés dans les classes dérivées
    protected abstract boolean isAlarmObsoleteAdditionnalTests();

    /**
     * An alarm time more than 5 seconds after now counts as obsolete, e.g. at 10:00:00 an alarm at
     * 10:00:04 still rings but one at 10:00:06 is dropped. Subclass tests run only when the time
     * check passes.
     */
    protected boolean isAlarmObsolete() {

        Calendar calNow = Calendar.getInstance();
        calNow.add(Calendar.SECOND, 5);

        if (this.currentPeriodCals.getCalAlarm().after(calNow))
            return true;

        // contrôles additionnels ?
        if (this.isAlarmObsoleteAdditionnalTests())
            return true;

        return false;
    }


    /**
     * The label becomes the button text, and the Boolean the action returns is ignored. The
     * activity closes only if call() returns without throwing.
     */
    public class AlarmAction{
        public String label;
        public Callable<Boolean> action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.haccp_alarm_activity);

        // Logged before the null and obsolete checks, so every wake-up is recorded even when the
        // alarm is then dropped.
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_ALARM_WAKE, "");

        currentPeriodCals = getCurrentPeriodCals();
        if (currentPeriodCals == null) {
            finish();
            return;
        }

        // ignorer l'alarme si elle est obsolète
        if (isAlarmObsolete()) {
            need2stayAwakeOnPause = true;
            finish();
            return;
        }

        // Textes
        tvTitle.setText(this.getContentTitle());
        tvText.setText(this.getContentText());

        // masquer barre et boutons systeme
        systemUIDisplayManager = new SystemUIDisplayManager(this);
        systemUIDisplayManager.hideSystemUI();

        // réveiller l'écran
        PowerManager powerMgr = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Acquired with no timeout, so it stays held until onPause releases it.
        wakelock = powerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
        wakelock.acquire();
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // boutons
        final HaccpAlarmActivity activity = this;

        for (final AlarmAction a: this.getUserActions()) {
            // The theme wrapper gives each button the buttonBase_std style, and margins and
            // padding are in pixels.
            Context contextW = new ContextThemeWrapper(this, R.style.buttonBase_std);
            Button btnAction = new Button(contextW, null, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(8, 8, 8, 8);
            btnAction.setLayoutParams(layoutParams);
            btnAction.setPadding(16, 16, 16, 16);

            btnAction.setText(a.label);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sound stops before the action runs. If the action throws, the error is
                    // logged, the sound stays off and the activity stays open.
                    mp.stop();
                    try {
                        a.action.call();
                        activity.finish();
                    } catch (Exception e) {
                        Logger.e(TAG, "erreur lors de l'excution de l'action");
                    }
                }
            });
            llActions.addView(btnAction);
        }

    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the base class sees it during its resume handling.
        this.forceSignOnCreate = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // couper le son
        mp.stop();

        if (wakelock.isHeld() && !need2stayAwakeOnPause) {
            wakelock.release();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Frees the player from onStart, and the next onStart builds a new one.
        mp.release();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // flash écran
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        rlAlarmWaves.setAnimation(anim);
        rlAlarmWaves.startAnimation(anim);

        // sonnerie d'alarme
        mp = new MediaPlayer();

        // s'il n'y a pas d'utilisateur pour déverrouiller l'app, pas de son
        UserDbSharedPref userDbSharedPref = UserDbSharedPref.getInstance(this);
        // Sound plays only when at least one active user exists.
        if (userDbSharedPref.getListActive().size() > 0) {

            try {
                AssetFileDescriptor afd = getAssets().openFd("Loud-alarm-clock-sound.wav");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

                // Ne pas jouer le son et continuer à afficher l'activité
                // si le stream AudioManager.STREAM_ALARM est à 0
                AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                // A zero alarm-stream volume returns before prepare, so the activity stays on
                // screen with no sound.
                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
                    return;
                }


                mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                mp.setLooping(true);

                // niveau de volume configuré par l'utilisateur, généralement sur 100
                int alarmVolume100 = HaccpApplication.getInstance().getAlarmVolume();
                float alarmVolumeLog;
                // conversion logarithmique du volume
                alarmVolumeLog = 1.0f - (float) (Math.log(100 - alarmVolume100) / Math.log(100));

                mp.setVolume(alarmVolumeLog, alarmVolumeLog);
                mp.prepare();

                mp.start();

            } catch (IOException e) {
                // A failed asset or prepare step is only printed, and the alarm stays silent.
                e.printStackTrace();
            }
        } else {
            Log.d("NetrestoHACCP", TAG + "no user to unlock app, mutting alarm sound");
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again each time the window regains focus on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            systemUIDisplayManager.hideSystemUI();
        }
    }

    @Override
    public void onUserInteraction() {
        // Null when onCreate finished early, before the manager was created.
        if (systemUIDisplayManager != null) {
            systemUIDisplayManager.hideSystemUI();
        }
    }

}
