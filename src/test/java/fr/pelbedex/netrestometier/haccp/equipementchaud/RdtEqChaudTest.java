package fr.pelbedex.netrestometier.haccp.equipementchaud;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity.RdtEqChaudDetailActivity;
import fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity.RdtEqChaudListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.HaccpEqChaudSuperVisionActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/** Hot equipment readings, the action on an anomaly, the sync and the supervision, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RdtEqChaudTest {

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
    public void readingsAreSavedSyncedAndSupervised() {
        HaccpModuleListActivity home = startUnlocked();
        syncFromList(home); // the hot equipment comes with the sync
        openModule(home, "Température matériel", "Équipements chauds");
        RdtEqChaudListActivity list = follow(home, RdtEqChaudListActivity.class).get();

        // In range (63..90 °C): saved as conform.
        ActivityController<RdtEqChaudDetailActivity> screen = newCheck(list, "Bain-marie");
        RdtEqChaudDetailActivity detail = screen.get();
        detail.findViewById(R.id.llTempPrdClick).performClick();
        typeOnPad(detail, "70");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Résultat conforme"));
        assertFalse(detail.findViewById(R.id.llAno).isShown());

        // The screen turns off and on, then the reading is typed again: still one check stored.
        screen.pause().resume();
        detail.findViewById(R.id.llTempPrdClick).performClick();
        tap(topDialog(detail).findViewById(R.id.buttonErase));
        typeOnPad(detail, "70");
        assertEquals(1, HaccpRdtEquipementChaudDbSharedPref.getInstance(detail).getList().size());

        // The tablet turns while the temperature pad is shown: the screen comes back without it.
        detail.findViewById(R.id.llTempPrdClick).performClick();
        dialog(detail, "numPadFragment");
        detail = turnWithout(screen, "numPadFragment");

        // The tablet turns while the delete confirmation is shown: the screen comes back without it.
        tap(detail.findViewById(R.id.llDelete));
        detail = turnWithout(screen, "deleteConfirm");

        // Out of range: the anomaly's action and comment are asked for.
        detail.onBackPressed();
        list = follow(detail, RdtEqChaudListActivity.class).get();
        screen = newCheck(list, "Armoire chaude");
        detail = screen.get();
        detail.findViewById(R.id.llTempPrdClick).performClick();
        typeOnPad(detail, "50");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Température non conforme"));
        assertTrue(detail.findViewById(R.id.llAno).isShown());
        tap(detail.findViewById(R.id.rgAnoAction), "Réparation");
        detail.findViewById(R.id.llComment).performClick();
        View comment = dialog(detail, "commentFragment");
        ((EditText) comment.findViewById(R.id.input)).setText("Thermostat changé");
        comment.findViewById(R.id.button).performClick();
        idle();
        // The tablet turns while the comment is shown again: the screen comes back without it.
        detail.findViewById(R.id.llComment).performClick();
        dialog(detail, "commentFragment");
        detail = turnWithout(screen, "commentFragment");

        // Sync from the module list: the server stand-in stores both readings.
        syncFromList(home);
        JsonArray tests = server.getStore().list("reteqtest");
        assertEquals(2, tests.size());
        assertTrue(tests.get(0).getAsJsonObject().get("conforme").getAsBoolean());
        JsonObject out = tests.get(1).getAsJsonObject();
        assertEquals(502, out.get("idEquipement").getAsInt());
        assertFalse(out.get("conforme").getAsBoolean());
        assertEquals("REPARATION", out.get("anomalieAction").getAsString());
        assertEquals("Thermostat changé", out.get("anomalieCommentaire").getAsString());

        // The manager's supervision of the month shows both readings.
        supervisionMode(home);
        openModule(home, "Température matériel", "Équipements chauds");
        HaccpEqChaudSuperVisionActivity supervision = follow(home, HaccpEqChaudSuperVisionActivity.class).get();
        assertNotNull(row(supervision.findViewById(R.id.rvList), "70.0°C"));
        assertNotNull(row(supervision.findViewById(R.id.rvList), "50.0°C"));
    }

    /** Taps the add button, then the equipment among those the server serves. */
    private static ActivityController<RdtEqChaudDetailActivity> newCheck(RdtEqChaudListActivity list, String equipment) {
        waitUntil("list shown", () -> list.findViewById(R.id.llBtnAdd).isShown());
        list.findViewById(R.id.llBtnAdd).performClick();
        View choice = dialog(list, "choosePrdFragment");
        assertTrue(texts(choice).containsAll(Arrays.asList("Bain-marie", "Armoire chaude", "Vitrine chaude")));
        tap(choice, equipment);
        return follow(list, RdtEqChaudDetailActivity.class);
    }
}
