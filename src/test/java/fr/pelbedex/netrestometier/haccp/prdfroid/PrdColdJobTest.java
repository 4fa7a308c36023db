package fr.pelbedex.netrestometier.haccp.prdfroid;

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
import fr.pelbedex.netrestometier.haccp.prdfroid.view.RdtPrdFroidDetailActivity;
import fr.pelbedex.netrestometier.haccp.prdfroid.view.RdtPrdFroidListActivity;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdcru.HaccpRetProduitCruSuperVisionActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class PrdColdJobTest {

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
    public void coldTemperatureIsSavedSyncedAndSupervised() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Température produit", "Température froid");
        RdtPrdFroidListActivity screen = waitAndFollow(list, RdtPrdFroidListActivity.class).get();
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Salade composée");
        ActivityController<RdtPrdFroidDetailActivity> shown = waitAndFollow(screen, RdtPrdFroidDetailActivity.class);
        RdtPrdFroidDetailActivity detail = shown.get();
        assertTrue(shows(detail, "Produit attendu entre 0.0°C et 4.0°C"));
        detail.findViewById(R.id.llTempPrdClick).performClick();
        typeOnPad(detail, "3");
        assertTrue(shows(detail, "Résultat conforme"));
        // The screen turns off and on: the check just saved is shown, not a blank new one.
        shown.pause().resume();
        assertTrue(shows(detail, "Résultat conforme"));

        syncFromList(list);
        JsonObject posted = server.getStore().list("retcru").get(0).getAsJsonObject();
        assertEquals(3, posted.get("temp").getAsDouble(), 0);
        assertTrue(posted.get("conforme").getAsBoolean());
        assertEquals(1002, posted.get("idProduit").getAsLong());

        supervisionMode(list);
        openModule(list, "Température produit", "Température froid");
        HaccpRetProduitCruSuperVisionActivity history = waitAndFollow(list, HaccpRetProduitCruSuperVisionActivity.class).get();
        waitUntil("the month's products", () -> shows(history, "Saumon frais") && menuItem(history, 99) != null);
        tapMenu(history, 99);
        waitUntil("only the product checked this month", () -> shows(history, "Salade composée") && !shows(history, "Saumon frais"));
    }
}
