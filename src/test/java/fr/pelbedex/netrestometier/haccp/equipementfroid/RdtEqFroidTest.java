package fr.pelbedex.netrestometier.haccp.equipementfroid;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidAnoActivity;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidDetailActivity;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.HaccpEqFroidSuperVisionActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/** Cold equipment readings, an anomaly, the sync and the supervision, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RdtEqFroidTest {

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
    public void readingsAndAnomalyAreSavedSyncedAndSupervised() {
        HaccpModuleListActivity home = startUnlocked();
        openModule(home, "Température matériel", "Équipements froids");
        RdtEqFroidListActivity list = follow(home, RdtEqFroidListActivity.class).get();
        RecyclerView places = list.findViewById(R.id.rvList);
        waitUntil("stock places listed", () -> childWithText(places, "Saladette") != null);
        assertNotNull(childWithText(places, "Chambre froide positive"));

        // In range (0..4 °C): saved as conform.
        childWithText(places, "Chambre froide positive").performClick();
        RdtEqFroidDetailActivity detail = follow(list, RdtEqFroidDetailActivity.class).get();
        detail.findViewById(R.id.llTempMercClick).performClick();
        typeOnPad(detail, "3");
        assertTrue(detail.findViewById(R.id.llStatusOK).isShown());
        assertFalse(detail.findViewById(R.id.llAnoAdd).isShown());

        // Out of range: the anomaly is asked for, with cause, action and product fate.
        detail.onBackPressed();
        list = follow(detail, RdtEqFroidListActivity.class).get();
        RecyclerView places2 = list.findViewById(R.id.rvList);
        waitUntil("list again", () -> childWithText(places2, "Saladette") != null);
        childWithText(places2, "Saladette").performClick();
        detail = follow(list, RdtEqFroidDetailActivity.class).get();
        detail.findViewById(R.id.llTempMercClick).performClick();
        typeOnPad(detail, "9");
        assertTrue(detail.findViewById(R.id.llStatusKO).isShown());
        detail.findViewById(R.id.llAnoAdd).performClick();
        ActivityController<RdtEqFroidAnoActivity> screen = follow(detail, RdtEqFroidAnoActivity.class);
        RdtEqFroidAnoActivity ano = screen.get();
        ano.findViewById(R.id.tvTempPrd).performClick();
        typeOnPad(ano, "8");
        ano.findViewById(R.id.llDevenirPrdClick).performClick();
        tap(dialog(ano, "devenirPrdDialog"), "Produits jetés");
        // Not saved while a mandatory part is missing: the screen names it.
        assertFalse(ano.findViewById(R.id.llActionSave).isEnabled());
        assertEquals("cause d'anomalie", ((TextView) ano.findViewById(R.id.tvWarningDetail)).getText().toString());
        ano.findViewById(R.id.ivCauseAdd).performClick();
        tap(dialog(ano, "chooseFamFragment"), "Porte mal fermée");
        ano.findViewById(R.id.ivActionAdd).performClick();
        tap(dialog(ano, "chooseFamFragment"), "Produits déplacés");
        ano.findViewById(R.id.llActionSave).performClick();
        assertFalse(ano.findViewById(R.id.llActionSave).isEnabled());
        // The screen turns off and on: the anomaly just saved is shown, not a blank new one.
        screen.pause().resume();
        assertEquals("8.0°C", ((TextView) ano.findViewById(R.id.tvTempPrd)).getText().toString());
        // The comment is opened and closed with the cross: it can be opened again.
        ano.findViewById(R.id.llCommentClick).performClick();
        tap(dialog(ano, "commentFragment").findViewById(R.id.tvDialogTitleIconClose));
        assertTrue(ano.findViewById(R.id.llCommentClick).isEnabled());
        // The tablet turns while the products' fate is asked: the anomaly comes back without the dialog.
        ano.findViewById(R.id.llDevenirPrdClick).performClick();
        dialog(ano, "devenirPrdDialog");
        ano = turnWithout(screen, "devenirPrdDialog");
        // The tablet turns while the causes to choose from are shown: the anomaly comes back without them.
        ano.findViewById(R.id.ivCauseAdd).performClick();
        dialog(ano, "chooseFamFragment");
        ano = turnWithout(screen, "chooseFamFragment");

        // Sync from the module list: the server stand-in stores the readings and the anomaly.
        syncFromList(home);
        JsonArray readings = server.getStore().list("relevesTemps");
        assertEquals(2, readings.size());
        assertEquals(Arrays.asList(701L, 704L), Arrays.asList(readings.get(0).getAsJsonObject().get("idLieuStock").getAsLong(),
                readings.get(1).getAsJsonObject().get("idLieuStock").getAsLong()));
        assertFalse(readings.get(1).getAsJsonObject().get("conforme").getAsBoolean());
        JsonObject anomaly = server.getStore().list("anomalies").get(0).getAsJsonObject();
        assertEquals(readings.get(1).getAsJsonObject().get("id"), anomaly.get("idReleveTemp"));
        assertEquals("JETE", anomaly.get("devenirProduit").getAsString());
        assertEquals(1901, anomaly.getAsJsonArray("causes").get(0).getAsJsonObject().get("idTypeCause").getAsInt());
        assertEquals(2001, anomaly.getAsJsonArray("actions").get(0).getAsJsonObject().get("idTypeAction").getAsInt());
        // A reply that lacks the stock places keeps the places the tablet holds.
        HaccpRdtLieuStockSharedPref stockPlaces = HaccpRdtLieuStockSharedPref.getInstance(home);
        int held = stockPlaces.getList().size();
        stockPlaces.cacheFromRest(new JSONObject());
        assertEquals(held, stockPlaces.getList().size());

        // The manager's supervision of the month shows both readings.
        supervisionMode(home);
        openModule(home, "Température matériel", "Équipements froids");
        HaccpEqFroidSuperVisionActivity supervision = follow(home, HaccpEqFroidSuperVisionActivity.class).get();
        assertNotNull(row(supervision.findViewById(R.id.rvList), "3.0°C"));
        assertNotNull(row(supervision.findViewById(R.id.rvList), "9.0°C"));
        // The month before holds none.
        supervision.findViewById(R.id.btnPreviousDate).performClick();
        waitUntil("no data for the month before", () -> supervision.findViewById(R.id.rlNoData).isShown());
    }
}
