package fr.pelbedex.netrestometier.haccp.alarm;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Date;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.sync.SyncHost;
import fr.pelbedex.stubs.server.HaccpServer;

/** A cooling left running past its limit raises the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {

    @Test
    public void coolingPastItsLimitRaisesTheAlarmScreen() throws Exception {
        HaccpServer server = startServer();
        try {
            install();
            HaccpModuleListActivity list = startToModuleList();
            SyncHost.runEnqueuedSync();
            signIn(list, "Marie Durand", "1234");
            Context app = HaccpApplication.getInstance();

            // a cooling of "Poulet rôti" started now, as the cooling screen starts one
            HaccpPrdUseTemperature use = HaccpPrdUseTemperatureDbSharedPref.getInstance(app)
                    .getByIdPrd(1001L, HaccpPrdUseType.COOLING).get(0);
            HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(app);
            HaccpPrdCooling cooling = db.getNew();
            Date start = new Date();
            cooling.setDateStart(start);
            cooling.setTimer(HaccpPrdCoolingUtils.getProcesDurationTarget());
            cooling.setIdPrdUse(use.getId());
            cooling.setPrdUse(use);
            db.add(cooling);
            HaccpPrdCoolingUtils.getInstance(app).setAlarms(cooling);
            db.commit();

            // the system holds an alarm at the end of the allowed time (2 h from the server's settings)
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm limit = null;
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent i = shadowOf(a.operation).getSavedIntent();
                if (i.getIntExtra(AlarmUtils.EXTRA_ALARM_ID, 0) == cooling.getAlarmEndId()) limit = a;
            }
            assertNotNull("no alarm for the cooling", limit);
            assertEquals(2 * 3600, (limit.triggerAtTime - start.getTime()) / 1000, 2);

            // two hours pass; the system fires the alarm
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2 * 3600 + 1));
            alarms.fireAlarm(limit);
            Intent fired = shadowOf(HaccpApplication.getInstance()).getNextStartedActivity();
            assertEquals(HaccpAlarmActivity.class.getName(), fired.getComponent().getClassName());
            // the alarm volume is up, but the host knows no sound, so loading the alarm sound fails; a player used in a
            // wrong state throws, as on a device
            ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
            ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
            ShadowMediaPlayer.setCreateListener((player, shadow) -> {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
                sound[0] = shadow;
            });
            ActivityController<HaccpAlarmActivity> alarm = Robolectric.buildActivity(HaccpAlarmActivity.class, fired).setup();
            HaccpAlarmActivity screen = alarm.get();
            assertFalse(screen.isFinishing());
            java.util.List<String> shown = texts(screen.findViewById(android.R.id.content));
            assertTrue(shown.toString(), shown.contains("Alerte de refroidissement"));
            assertTrue(shown.toString(), shown.contains("La durée limite de refroidissement du produit Poulet rôti est dépassée"));
            assertTrue(shown.toString(), shown.contains("S'en occuper maintenant"));
            // the screen pauses: no crash, and the player that couldn't load is released
            alarm.pause();
            assertEquals(ShadowMediaPlayer.State.END, sound[0].getState());
        } finally {
            server.stop();
        }
    }
}
