package fr.pelbedex.netrestometier.haccp.audit2;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.view.AuditDetailActivity;
import fr.pelbedex.netrestometier.haccp.audit2.view.AuditListActivity;
import fr.pelbedex.netrestometier.haccp.audit2.view.history.AuditHistoryActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AuditJobTest {

    private HaccpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view of one question of the checklist. */
    private static View question(AuditDetailActivity detail, String label) {
        View q = withText(detail.findViewById(R.id.llContent), label);
        while (q.findViewById(R.id.llChoicesContainer) == null) {
            q = (View) q.getParent();
        }
        return q;
    }

    private static String text(AuditDetailActivity detail, int id) {
        return String.valueOf(((TextView) detail.findViewById(id)).getText());
    }

    @Test
    public void checklistIsFilledScoredStoredPostedAndShownInHistory() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        HaccpModuleListActivity list = startUnlocked();
        syncFromList(list);
        openModule(list, "Checklists", null);
        AuditListActivity audits = follow(list, AuditListActivity.class).get();
        tap(audits.findViewById(R.id.llBtnAdd));
        tap(topDialog(audits), "Contrôle hygiène cuisine");
        ActivityController<AuditDetailActivity> screen = follow(audits, AuditDetailActivity.class);
        AuditDetailActivity detail = screen.get();

        // each kind of question: yes/no (coeff 1, twice), typed number (coeff 2, ≤ 4), 0 to 5 (≥ 3)
        tap(question(detail, "Tenue propre et complète"), "Oui");
        tap(question(detail, "Lavage des mains affiché"), "Non");
        tap(question(detail, "Température chambre froide (°C)"), "Saisir une valeur");
        typeOnPad(detail, "3");
        View floors = question(detail, "Propreté des sols (note sur 5)");
        tap(floors, "4");
        tap(floors.findViewById(R.id.llPhotoClick));
        View gallery = topDialog(detail);
        waitUntil("camera ready", () -> gallery.findViewById(R.id.llCameraReady).isShown());
        tap(gallery.findViewById(R.id.llShutterBtn));
        waitUntil("photo taken", () -> gallery.findViewById(R.id.tvClose).isEnabled());
        tap(gallery.findViewById(R.id.tvClose));
        tap(detail.findViewById(R.id.llObsClick));
        View obs = topDialog(detail);
        ((EditText) obs.findViewById(R.id.input)).setText("Sols à reprendre sous la plonge");
        tap(obs.findViewById(R.id.button));
        assertEquals("100.0%", text(detail, R.id.tvPercentCompleted));
        assertEquals("80.0%", text(detail, R.id.tvPercentGreen));
        assertEquals("20.0%", text(detail, R.id.tvPercentRed));

        tap(detail.findViewById(R.id.llActionSave));
        AuditEntry stored = AuditDbSharedPref.getInstance(detail).getList().get(0);
        assertTrue(stored.getSuccess());
        assertEquals(4, stored.getListQuestionEntry().size());
        screen.pause().resume();   // e.g. back from another screen: the saved checklist is still the one shown
        assertEquals("Sols à reprendre sous la plonge", text(detail, R.id.tvObs));
        tap(detail.findViewById(R.id.llActionVal));
        tap(topDialog(detail).findViewById(R.id.tvActionConfirm));

        syncFromList(list);
        JsonObject control = server.getStore().list("controles").get(0).getAsJsonObject();
        assertEquals("Sols à reprendre sous la plonge", control.get("observations").getAsString());
        JsonArray answers = control.getAsJsonArray("reponses");
        assertEquals(4, answers.size());
        for (int i = 0; i < 4; i++) {
            JsonObject answer = answers.get(i).getAsJsonObject();
            assertFalse(answer.get("ignoreQuestion").getAsBoolean());
            assertEquals(new int[]{1, 0, 3, 4}[i], answer.get("valeur").getAsInt());
            assertEquals(i == 3, !answer.get("photoUrl").isJsonNull());
        }
        assertEquals(stored.getIdNetresto().longValue(), control.get("id").getAsLong());

        supervisionMode(list);
        openModule(list, "Checklists", null);
        AuditHistoryActivity history = follow(list, AuditHistoryActivity.class).get();
        waitUntil("history", () -> history.findViewById(R.id.llData).isShown());
        List<String> shown = texts(history.findViewById(R.id.llData));
        assertTrue(shown.toString(), shown.containsAll(List.of("Tenue propre et complète", "oui", "non", "3", "4 /5")));
    }
}
