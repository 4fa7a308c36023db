package fr.pelbedex.netrestometier.haccp.surgelation;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.prduse.ProcessSteps.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.TimePickerDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.views.activity.SurgelDetailActivity;
import fr.pelbedex.netrestometier.haccp.surgelation.views.activity.SurgelListActivity;
import fr.pelbedex.netrestometier.haccp.surgelation.views.activity.SurgelHistoryActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class FreezingJobTest {

    private HaccpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freezingIsTimedClosedSyncedAndShownInHistory() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Refroidissement de produit", "Surgélation");
        SurgelListActivity screen = waitAndFollow(list, SurgelListActivity.class).get();
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Saumon frais");
        ActivityController<SurgelDetailActivity> shown = waitAndFollow(screen, SurgelDetailActivity.class);
        SurgelDetailActivity detail = shown.get();
        assertTrue(shows(detail, "Durée maximum de l'opération 4h"));
        // The tablet turns while the duration of a process typed afterwards is asked: the screen comes back without it.
        tap(detail.findViewById(R.id.rgMethodeChoice), "Congélateur");
        tap(detail.findViewById(R.id.llBtnStartManual));
        typeOnPad(detail, "3");
        dialog(detail, "durationDialog");
        detail = turnWithout(shown, "durationDialog");
        start(detail, "Congélateur", "3");
        assertTrue(shows(detail, "Surgélation en cours"));
        stop(detail, "-20");
        assertTrue(shows(detail, "Réalisé avec succès"));

        syncFromList(list);
        JsonObject posted = server.getStore().list("freezing").get(0).getAsJsonObject();
        assertEquals(4 * 3600, posted.get("timer").getAsInt());
        assertTrue(posted.get("conforme").getAsBoolean());
        assertEquals(2202, posted.get("idFreezingMethod").getAsLong());

        // A process typed afterwards, stopped at minute 59 of this hour (so yesterday when later than now), lasting 3 h.
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Saumon frais");
        SurgelDetailActivity typed = waitAndFollow(screen, SurgelDetailActivity.class).get();
        tap(typed.findViewById(R.id.rgMethodeChoice), "Congélateur");
        tap(typed.findViewById(R.id.llBtnStartManual));
        typeOnPad(typed, "3");
        tap(dialog(typed, "durationDialog").findViewById(R.id.ivTimeSetManual));
        Calendar stop = Calendar.getInstance();
        stop.set(Calendar.MINUTE, 59);
        stop.set(Calendar.SECOND, 0);
        stop.set(Calendar.MILLISECOND, 0);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(stop.get(Calendar.HOUR_OF_DAY), 59);
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        if (stop.after(Calendar.getInstance())) {
            stop.add(Calendar.DAY_OF_MONTH, -1);
        }
        tap(dialog(typed, "durationDialog").findViewById(R.id.llHour));
        typeOnPad(typed, "3");
        typeOnPad(typed, "-20");
        SurgelEntry entry = HaccpSurgelDbSharedPref.getInstance(typed).getList().stream().filter(e -> Boolean.TRUE.equals(e.isManualEntry())).findFirst().get();
        assertEquals(stop.getTime(), entry.getDateStop());
        assertEquals(3 * 3600 * 1000L, entry.getDateStop().getTime() - entry.getDateStart().getTime());

        supervisionMode(list);
        historyShows(list, "Refroidissement de produit", "Surgélation", SurgelHistoryActivity.class, "Saumon frais", "3.0°C -> -20.0°C");
    }
}
