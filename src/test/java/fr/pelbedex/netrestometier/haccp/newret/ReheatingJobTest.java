package fr.pelbedex.netrestometier.haccp.newret;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.prduse.ProcessSteps.*;
import static org.junit.Assert.*;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.RemiseTempDetailActivity;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.RemiseTempListActivity;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.RetHistoryActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class ReheatingJobTest {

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
    public void reheatingIsTimedClosedSyncedAndShownInHistory() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Température produit", "Remise en température");
        RemiseTempListActivity screen = waitAndFollow(list, RemiseTempListActivity.class).get();
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Lasagnes");
        RemiseTempDetailActivity detail = waitAndFollow(screen, RemiseTempDetailActivity.class).get();
        assertTrue(shows(detail, "Durée maximum de l'opération 1h"));
        start(detail, null, "20");
        assertTrue(shows(detail, "Remise en température en cours"));
        stop(detail, "75");
        assertTrue(shows(detail, "Réalisé avec succès"));

        syncFromList(list);
        JsonObject posted = server.getStore().list("ret").get(0).getAsJsonObject();
        assertEquals(3600, posted.get("timer").getAsInt());
        assertTrue(posted.get("conforme").getAsBoolean());

        supervisionMode(list);
        historyShows(list, "Température produit", "Remise en température", RetHistoryActivity.class, "Lasagnes", "20.0°C -> 75.0°C");
    }
}
