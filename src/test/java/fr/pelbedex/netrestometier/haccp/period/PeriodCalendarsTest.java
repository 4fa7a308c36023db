package fr.pelbedex.netrestometier.haccp.period;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import fr.pelbedex.netrestometier.haccp.config.HaccpConfigNetrestoAdapter;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.view.HaccpRdtPrdChaudAlarmActivity;

/** Periods as the site's settings give them, placed on days, and the alarm they schedule. */
@RunWith(RobolectricTestRunner.class)
public class PeriodCalendarsTest {

    private static final String SERVICE_PERIODS =
            "[{\"debut\":\"22:00\",\"fin\":\"06:00\",\"alerte\":\"05:00\"},{\"debut\":\"11:00\",\"fin\":\"15:00\",\"alerte\":null}]";

    private static Calendar at(int day, int hour, int minute) {
        return new GregorianCalendar(2024, Calendar.MARCH, day, hour, minute, 0);
    }

    private static void loadSettings() throws Exception {
        JSONObject prefs = new JSONObject()
                .put("com.netresto.haccp.ALERTES_RUNNING_DAYS", "1;1;1;1;1;1;1")
                .put("com.netresto.haccp.PND_DAY_SWITCH_HOUR", "04:00")
                .put("com.netresto.haccp.PERIODS_TEMP_SERVICE", SERVICE_PERIODS);
        Context app = RuntimeEnvironment.getApplication();
        HaccpConfigDbSharedPref.getInstance(app).setConf(HaccpConfigNetrestoAdapter.fromJson(new JSONObject().put("prefsSite", prefs)));
    }

    @Test
    public void periodsFromSettingsArePlacedOnTheRightDays() throws Exception {
        loadSettings();
        List<HaccpRdtPeriod> periods = HaccpPeriodUtils.getPeriods(HaccpModuleName.PRD_RDT_SERVICE);
        // sorted by start; no alert means no alarm
        assertEquals(11, (int) periods.get(0).gethDebut());
        assertFalse(periods.get(0).isAlarmEnabled());
        HaccpRdtPeriod night = periods.get(1);
        assertTrue(night.isAlarmEnabled());

        // 22:00-06:00 seen at 23:00 on the 5th and at 02:00 on the 6th: the same night
        for (Calendar now : new Calendar[]{at(5, 23, 0), at(6, 2, 0)}) {
            HaccpPeriodCalendars cals = HaccpPeriodUtils.getPeriodCals(night, now);
            assertEquals(at(5, 22, 0).getTime(), cals.getCalStart().getTime());
            assertEquals(at(6, 6, 0).getTime(), cals.getCalEnd().getTime());
            assertEquals(at(6, 5, 0).getTime(), cals.getCalAlarm().getTime());
            assertTrue(HaccpPeriodUtils.isInPeriod(now.getTime(), cals));
            assertTrue(HaccpPeriodUtils.isInPeriod(at(5, 22, 0).getTime(), cals));
            assertFalse(HaccpPeriodUtils.isInPeriod(at(6, 6, 0).getTime(), cals));
        }
        // a module without periods gets a whole day
        HaccpPeriodCalendars day = HaccpPeriodUtils.getPeriodCals(
                HaccpPeriodUtils.getPeriod(HaccpModuleName.HDF, Calendar.getInstance()), at(5, 9, 0));
        assertEquals(at(5, 0, 0).getTime(), day.getCalStart().getTime());
        assertEquals(at(6, 0, 0).getTime(), day.getCalEnd().getTime());
        assertTrue(HaccpPeriodUtils.isFullDayPeriod(day));

        // the cleaning plan's day starts at the site's switch hour
        assertFalse(PndUtils.isDayLimitcrossed(at(6, 3, 59), RuntimeEnvironment.getApplication()));
        assertTrue(PndUtils.isDayLimitcrossed(at(6, 4, 0), RuntimeEnvironment.getApplication()));
    }

    @Test
    public void periodAlarmOpensTheModulesOwnAlarmScreen() throws Exception {
        loadSettings();
        Calendar now = Calendar.getInstance();
        HaccpPeriodCalendars cals = new HaccpPeriodCalendars();
        cals.setPeriod(HaccpPeriodUtils.getPeriods(HaccpModuleName.PRD_RDT_SERVICE).get(1));
        Calendar start = (Calendar) now.clone();
        start.add(Calendar.HOUR_OF_DAY, -1);
        Calendar alarm = (Calendar) now.clone();
        alarm.add(Calendar.HOUR_OF_DAY, 1);
        Calendar end = (Calendar) now.clone();
        end.add(Calendar.HOUR_OF_DAY, 2);
        cals.setCalStart(start);
        cals.setCalAlarm(alarm);
        cals.setCalEnd(end);

        assertNotNull(HaccpPeriodUtils.setAlarmForPeriod(now, HaccpModuleName.PRD_RDT_SERVICE, cals));

        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(am).getNextScheduledAlarm();
        Intent intent = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(HaccpRdtPrdChaudAlarmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3600, (scheduled.triggerAtTime - now.getTimeInMillis()) / 1000, 2);
    }
}
