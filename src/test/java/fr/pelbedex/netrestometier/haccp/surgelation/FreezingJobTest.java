package fr.pelbedex.netrestometier.haccp.surgelation;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.prduse.ProcessSteps.*;
import static org.junit.Assert.*;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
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
        detail = shown.recreate().get();
        assertFalse(detail.isFinishing());
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("durationDialog"));
        start(detail, "Congélateur", "3");
        assertTrue(shows(detail, "Surgélation en cours"));
        stop(detail, "-20");
        assertTrue(shows(detail, "Réalisé avec succès"));

        syncFromList(list);
        JsonObject posted = server.getStore().list("freezing").get(0).getAsJsonObject();
        assertEquals(4 * 3600, posted.get("timer").getAsInt());
        assertTrue(posted.get("conforme").getAsBoolean());
        assertEquals(2202, posted.get("idFreezingMethod").getAsLong());

        supervisionMode(list);
        historyShows(list, "Refroidissement de produit", "Surgélation", SurgelHistoryActivity.class, "Saumon frais", "3.0°C -> -20.0°C");
    }
}
