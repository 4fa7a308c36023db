package fr.pelbedex.netrestometier.haccp.cuisson;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.*;
import static fr.pelbedex.netrestometier.haccp.prduse.ProcessSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.cuisson.view.activity.CuissonDetailActivity;
import fr.pelbedex.netrestometier.haccp.cuisson.view.activity.CuissonListActivity;
import fr.pelbedex.netrestometier.haccp.cuisson.view.activity.CuissonHistoryActivity;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class CookingJobTest {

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
    public void cookingIsTimedClosedSyncedAndShownInHistory() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Cuisson de produits", null);
        ActivityController<CuissonListActivity> listed = waitAndFollow(list, CuissonListActivity.class);
        CuissonListActivity screen = listed.get();
        // The tablet turns while the products to choose from are shown: the list comes back without them.
        screen.findViewById(R.id.llBtnAdd).performClick();
        dialog(screen, "choosePrdFragment");
        screen = turnWithout(listed, "choosePrdFragment");
        // The tablet turns while the name of a new product is asked: the list comes back without it.
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Ajouter un produit");
        dialog(screen, "addPrdFragment");
        screen = turnWithout(listed, "addPrdFragment");
        // The tablet turns while the settings of a new product are asked: the list comes back without them.
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Ajouter un produit");
        View add = dialog(screen, "addPrdFragment");
        ((EditText) add.findViewById(R.id.etName)).setText("Tarte fine");
        tap(add.findViewById(R.id.tvAdd));
        dialog(screen, "dialogConfirmFragment");
        screen = turnWithout(listed, "dialogConfirmFragment");
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Steak haché");
        CuissonDetailActivity detail = waitAndFollow(screen, CuissonDetailActivity.class).get();
        assertTrue(shows(detail, "Durée prévue de l'opération 5min à  30min"));
        start(detail, "Plancha", "4");
        assertTrue(shows(detail, "Cuisson en cours"));
        stop(detail, "72");
        assertTrue(shows(detail, "Cuisson terminée"));

        // a new product added twice by name before any sync (a second apart, as the add button takes one tap a second),
        // the second time past the warning on similar names: it keeps its one cooking use
        pause(1000);
        tap(screen, R.id.llBtnAdd);
        tap(screen, "Ajouter un produit");
        type(screen, R.id.etName, "Gratin dauphinois");
        tap(screen, R.id.tvAdd);
        tap(screen, "Créer");
        pause(1000);
        tap(screen, R.id.llBtnAdd);
        tap(screen, "Ajouter un produit");
        type(screen, R.id.etName, "Gratin dauphinois");
        tap(screen, R.id.tvAdd);
        tap(screen, "Créer");
        tap(screen, "Créer");
        assertEquals(1, HaccpPrdUseTemperatureDbSharedPref.getInstance(screen).getByPrdName("Gratin dauphinois", HaccpPrdUseType.CUISSON).size());

        syncFromList(list);
        JsonObject posted = server.getStore().list("cooking").get(0).getAsJsonObject();
        assertEquals("alarm at the minimum cooking time", 5 * 60, posted.get("timer").getAsInt());
        assertFalse("ended before its 5 minutes", posted.get("conforme").getAsBoolean());
        assertEquals(2102, posted.get("idCookingMethod").getAsLong());

        supervisionMode(list);
        historyShows(list, "Cuisson de produits", null, CuissonHistoryActivity.class, "Steak haché", "4.0°C -> 72.0°C");
    }
}
