package fr.pelbedex.netrestometier.haccp.prdchaud;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.*;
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
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign.RdtPrdChaudDetailActivity;
import fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign.RdtPrdChaudListActivity;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdchaud.HaccpRetProduitChaudSuperVisionActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
public class PrdServiceJobTest {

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
    public void serviceTemperatureIsSavedSyncedAndSupervised() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Température produit", "Température de service");
        ActivityController<RdtPrdChaudListActivity> listed = waitAndFollow(list, RdtPrdChaudListActivity.class);
        RdtPrdChaudListActivity screen = listed.get();
        screen.findViewById(R.id.llBtnAdd).performClick();
        tap(topDialog(screen), "Poulet rôti");
        ActivityController<RdtPrdChaudDetailActivity> controller = waitAndFollow(screen, RdtPrdChaudDetailActivity.class);
        RdtPrdChaudDetailActivity detail = controller.get();
        assertTrue(shows(detail, "Produit attendu entre 63.0°C et 90.0°C"));
        detail.findViewById(R.id.llTempPrdClick).performClick();
        typeOnPad(detail, "72");
        assertTrue(shows(detail, "Résultat conforme"));
        controller.pause().resume();
        assertTrue(shows(detail, "Résultat conforme"));

        // a new product added twice by name before any sync: it keeps its one service use
        tap(screen, R.id.llBtnAdd);
        tap(screen, "Ajouter un nouveau produit");
        type(screen, R.id.etName, "Gratin dauphinois");
        tap(screen, R.id.tvAdd);
        tap(screen, "Créer");
        tap(screen, R.id.llBtnAdd);
        tap(screen, "Ajouter un nouveau produit");
        type(screen, R.id.etName, "Gratin dauphinois");
        tap(screen, R.id.tvAdd);
        tap(screen, "Créer");
        assertEquals(1, HaccpPrdUseTemperatureDbSharedPref.getInstance(screen).getByPrdName("Gratin dauphinois", HaccpPrdUseType.CUIT).size());
        // The tablet turns while the settings of a new product are asked: the list comes back without them.
        tap(screen, R.id.llBtnAdd);
        tap(screen, "Ajouter un nouveau produit");
        type(screen, R.id.etName, "Tarte fine");
        tap(screen, R.id.tvAdd);
        dialog(screen, "dialogConfirmFragment");
        screen = turnWithout(listed, "dialogConfirmFragment");
        // the hot products count of the ret module counts the service temperature taken above
        assertEquals(1, new fr.pelbedex.netrestometier.haccp.ret.HaccpPrdChaudModuleManager().getNotificationCount(screen).getNbOk().intValue());

        syncFromList(list);
        assertEquals(1, server.getStore().list("retchaud").size());
        JsonObject posted = server.getStore().list("retchaud").get(0).getAsJsonObject();
        assertEquals(72, posted.get("temp").getAsDouble(), 0);
        assertTrue(posted.get("conforme").getAsBoolean());
        assertEquals(1001, posted.get("idProduit").getAsLong());

        supervisionMode(list);
        openModule(list, "Température produit", "Température de service");
        HaccpRetProduitChaudSuperVisionActivity history = waitAndFollow(list, HaccpRetProduitChaudSuperVisionActivity.class).get();
        waitUntil("the month's products", () -> shows(history, "Lasagnes") && menuItem(history, 99) != null);
        tapMenu(history, 99);
        waitUntil("only the product checked this month", () -> shows(history, "Poulet rôti") && !shows(history, "Lasagnes"));
    }
}
