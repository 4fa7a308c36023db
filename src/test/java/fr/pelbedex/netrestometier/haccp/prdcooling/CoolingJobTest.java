package fr.pelbedex.netrestometier.haccp.prdcooling;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.prduse.ProcessSteps.*;
import static org.junit.Assert.*;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.prdcooling.view.activity.PrdCoolingDetailActivity;
import fr.pelbedex.netrestometier.haccp.prdcooling.view.activity.PrdCoolingListActivity;
import fr.pelbedex.netrestometier.haccp.cooling.views.CoolingHistoryActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class CoolingJobTest {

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
    public void coolingIsTimedClosedSyncedAndShownInHistory() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Refroidissement de produit", "Refroidissement");
        PrdCoolingListActivity screen = waitAndFollow(list, PrdCoolingListActivity.class).get();
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Poulet rôti");
        ActivityController<PrdCoolingDetailActivity> shown = waitAndFollow(screen, PrdCoolingDetailActivity.class);
        PrdCoolingDetailActivity detail = shown.get();
        assertTrue(shows(detail, "Durée maximum de l'opération 2h"));
        tap(detail.findViewById(R.id.rgMethodeChoice), "Bain de glace");
        tap(detail.findViewById(R.id.llBtnStart));
        View pad = dialog(detail, "numPadFragment");
        // "-" typed after the most digits a temperature takes shows on the pad, as OK would send it.
        for (String key : new String[] {"1", "0", "0", "-"}) {
            tap(pad.findViewById(R.id.rvPadButton), key);
        }
        assertNotNull("pad shows " + texts(pad), withText(pad, "-100°C"));
        // The tablet turns while the starting temperature pad is shown: the screen comes back without it.
        detail = turnWithout(shown, "numPadFragment");
        start(detail, "Bain de glace", "70");
        assertTrue(shows(detail, "Refroidissement en cours"));
        stop(detail, "8");
        assertTrue(shows(detail, "Réalisé avec succès"));

        syncFromList(list);
        JsonObject posted = server.getStore().list("retcooling").get(0).getAsJsonObject();
        assertEquals(2 * 3600, posted.get("timer").getAsInt());
        assertTrue(posted.get("conforme").getAsBoolean());
        assertFalse("no anomaly on a compliant cooling", posted.has("anomalieAction"));
        assertEquals("Bain de glace", posted.get("coolingMethod").getAsString());

        supervisionMode(list);
        historyShows(list, "Refroidissement de produit", "Refroidissement", CoolingHistoryActivity.class, "Poulet rôti", "70.0°C -> 8.0°C");
    }
}
