package fr.pelbedex.netrestometier.haccp.pnd;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.touch;
import static org.junit.Assert.*;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Calendar;
import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.HaccpPndSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndViewPlanActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PndJobTest {

    private static final String PND = "Planning de nettoyage et désinfection";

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
    public void planIsSignedControlledReportedSyncedAndSupervised() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        HaccpModuleListActivity list = startUnlocked();
        syncFromList(list);
        openModule(list, PND, null);
        HaccpPndViewPlanActivity plan = follow(list, HaccpPndViewPlanActivity.class).get();

        // the plan by week and by month, from the server's plannings
        tapMenu(plan, R.id.menu_action_plan_weekly);
        List<String> week = texts(follow(plan, HaccpPndViewPlanActivity.class).get().getWindow().getDecorView());
        assertTrue(week.toString(), week.contains("Plan de la semaine") && week.contains("Vidage des poubelles"));
        tapMenu(plan, R.id.menu_action_plan_monthly);
        List<String> month = texts(follow(plan, HaccpPndViewPlanActivity.class).get().getWindow().getDecorView());
        assertTrue(month.toString(), month.contains("Plan du mois") && month.contains("Nettoyage de la hotte") && month.contains("28"));

        // the day: one task signed, one reported to tomorrow
        View signed = row(plan.findViewById(R.id.rvList), "Nettoyage des plans de travail");
        tap(signed, "Signer");
        tap(topDialog(plan).findViewById(R.id.tvActionConfirm), "Signer");
        assertTrue(texts(signed).toString(), texts(signed).contains("Marie Durand"));
        tap(plan.findViewById(R.id.btnReport));
        HaccpPndViewPlanActivity report = follow(plan, HaccpPndViewPlanActivity.class).get();
        touch(report, row(report.findViewById(R.id.rvList), "Nettoyage des sols - Plonge"));
        tap(report.findViewById(R.id.tvActionConfirm));
        plan = follow(report, HaccpPndViewPlanActivity.class).get();
        assertTrue(texts(row(plan.findViewById(R.id.rvList), "Nettoyage des sols")).contains("Reportée"));

        // several at once: the tasks of one poste
        tap(plan.findViewById(R.id.btnMulti));
        HaccpPndViewPlanActivity multi = follow(plan, HaccpPndViewPlanActivity.class).get();
        tap(multi.findViewById(R.id.rvList), "Cuisine chaude");
        assertEquals("(2)", String.valueOf(((android.widget.TextView) multi.findViewById(R.id.tvNbTaskSign)).getText()));
        tap(multi.findViewById(R.id.tvActionSign));
        tap(topDialog(multi).findViewById(R.id.tvActionConfirm));
        ActivityController<HaccpPndViewPlanActivity> dailyShown = follow(multi, HaccpPndViewPlanActivity.class);
        HaccpPndViewPlanActivity daily = dailyShown.get();
        assertTrue(texts(row(daily.findViewById(R.id.rvList), "Vidage des poubelles")).contains("Marie Durand"));

        // The tablet turns while a task's details are shown: the plan comes back without them.
        tap(row(daily.findViewById(R.id.rvList), "Vidage des poubelles"), "Détails");
        dialog(daily, "fragmentDetails");
        daily = turnWithout(dailyShown, "fragmentDetails");

        // The tablet turns while the outcome of a control is asked: the plan comes back without it.
        tap(row(daily.findViewById(R.id.rvList), "Nettoyage des plans de travail"), "Contrôler");
        dialog(daily, "controlStatusDialog");
        daily = turnWithout(dailyShown, "controlStatusDialog");

        // a control, with a photo
        View controlled = row(daily.findViewById(R.id.rvList), "Nettoyage des plans de travail");
        tap(controlled, "Contrôler");
        tap(topDialog(daily), "Conforme");
        tap(controlled.findViewById(R.id.rlCheckedPhoto));
        View gallery = topDialog(daily);
        waitUntil("camera ready", () -> gallery.findViewById(R.id.llCameraReady).isShown());
        tap(gallery.findViewById(R.id.llShutterBtn));
        waitUntil("photo taken", () -> gallery.findViewById(R.id.tvClose).isEnabled());
        tap(gallery.findViewById(R.id.tvClose));

        syncFromList(list);
        JsonObject control = null, copy = null, original = null;
        int signatures = 0;
        for (JsonElement e : server.getStore().list("entries")) {
            JsonObject entry = e.getAsJsonObject();
            signatures += entry.has("dateSignature") ? 1 : 0;
            if (entry.has("dateControl")) control = entry;
            if (entry.has("idReportedEntry")) original = entry;
            if (!entry.has("idPlanning")) copy = entry;
        }
        assertEquals(3, signatures);
        assertTrue(control.get("controlConform").getAsBoolean());
        assertEquals(101, control.get("idEmpControl").getAsLong());
        assertEquals(copy.get("id"), original.get("idReportedEntry"));
        JsonObject photo = server.getStore().list("uploads").get(0).getAsJsonObject();
        assertEquals("pndcontrol", photo.get("kind").getAsString());
        assertEquals(control.get("id").getAsString(), photo.get("idEntry").getAsString());

        // the supervision: the day's case of the controlled task
        supervisionMode(list);
        openModule(list, PND, null);
        ActivityController<HaccpPndSuperVisionActivity> supShown = follow(list, HaccpPndSuperVisionActivity.class);
        HaccpPndSuperVisionActivity sup = supShown.get();
        Calendar day = PndUtils.getCurrentCalendar(sup);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            tap(sup.findViewById(R.id.btnPreviousDate));
        }
        for (int w = 0; w < (day.get(Calendar.DAY_OF_MONTH) - 1) / 11; w++) {
            tap(sup.findViewById(R.id.btnNext));
        }
        View line = row(sup.findViewById(R.id.rvList), "Nettoyage des plans de travail\nCuisine chaude");
        tap(((ViewGroup) line.findViewById(R.id.llContainer)).getChildAt((day.get(Calendar.DAY_OF_MONTH) - 1) % 11));
        List<String> event = texts(topDialog(sup));
        assertTrue(event.toString(), event.contains("Réalisation") && event.contains("Contrôle")
                && event.indexOf("Marie Durand") != event.lastIndexOf("Marie Durand"));
        // The tablet turns while the day's case is shown: the supervision comes back without it.
        sup = turnWithout(supShown, "oneEvent");

        // A stored entry on the month's last day: the month still plans the daily tasks on every day.
        HaccpPndDb pnd = HaccpPndDb.getInstance(sup);
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        pnd.getListEntry().add(pnd.getPlanningById(1302L).createEntry(last.getTime(), "Plonge"));
        pnd.newSync();
        for (int d = 1; d <= last.get(Calendar.DAY_OF_MONTH); d++) {
            assertNotNull("day " + d, PndUtils.containsTaskForThisDay(pnd.getMonthlyEntries().get("Nettoyage de la hotte"), d));
        }
    }
}
