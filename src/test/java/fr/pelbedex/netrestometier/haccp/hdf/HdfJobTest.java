package fr.pelbedex.netrestometier.haccp.hdf;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.HaccpHdfSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.hdf.view2.HdfDetailActivity;
import fr.pelbedex.netrestometier.haccp.hdf.view2.HdfListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sync.SyncHost;
import fr.pelbedex.netrestometier.sync.SyncJobService;
import fr.pelbedex.stubs.server.HaccpServer;

/** HDF: frying oil tests by value (compliant under the filter threshold, not at or above it), synced, supervised. */
@RunWith(RobolectricTestRunner.class)
public class HdfJobTest {

    @Test
    public void fryingOilTestsAreRecordedSyncedAndSupervised() throws Exception {
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            syncFromList(list);
            openModule(list, "Huiles de friture", null);
            HdfListActivity hdf = follow(list, HdfListActivity.class).get();

            hdf = testFryer(hdf, "Friteuse droite", "8", () -> { });
            assertNotNull("compliant test listed", find(hdf, "Huile OK (8.0)"));
            // a photo of the test, shown again from its thumbnail and closed at once: the screen carries on
            tap(hdf, "Huile OK (8.0)");
            HdfDetailActivity shot = follow(hdf, HdfDetailActivity.class).get();
            tap(shot, R.id.llPhotoClick);
            tap(shot, R.id.llShutterBtn);
            waitUntil("photo taken", () -> view(shot, R.id.tvClose).isEnabled());
            tap(shot, R.id.tvClose);
            touch(shot, ((RecyclerView) shot.findViewById(R.id.rvPhotoGallery)).getChildAt(0));
            tap(shot, R.id.tvClose);
            pause(1000);
            shot.onBackPressed();
            hdf = follow(shot, HdfListActivity.class).get();

            // the screen goes off on the open test and the periodic sync, half an hour after the startup one, sends it:
            // back on, the test is still shown
            hdf = testFryer(hdf, "Friteuse gauche", "25", () -> {
                PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
                shadowOf(power).setIsScreenOn(false);
                AppSettingsDb.getInstance(RuntimeEnvironment.getApplication()).getSettings()
                        .setLastSyncLaunched(new Date(System.currentTimeMillis() - 1800_000L));
                assertTrue(Robolectric.buildService(SyncJobService.class).create().get().onStartJob(null));
                SyncHost.runEnqueuedSync();
                shadowOf(power).setIsScreenOn(true);
            });
            assertNotNull("non-compliant test listed", find(hdf, "Huile dégradée (25.0)"));

            hdf.onBackPressed();
            list = follow(hdf, HaccpModuleListActivity.class).get();
            syncFromList(list);
            Map<Long, String> posted = new HashMap<>();
            for (JsonElement e : server.getStore().list("huilesfritures")) {
                posted.put(e.getAsJsonObject().get("idFriteuse").getAsLong(), e.getAsJsonObject().get("status").getAsString()
                        + (e.getAsJsonObject().get("replacement").getAsBoolean() ? "+change" : ""));
            }
            assertEquals("OK", posted.get(602L));
            assertEquals("KO+change", posted.get(601L));
            assertEquals("one record per test", 2, server.getStore().list("huilesfritures").size());

            supervisionMode(list);
            openModule(list, "Huiles de friture", null);
            HaccpHdfSuperVisionActivity supervision = follow(list, HaccpHdfSuperVisionActivity.class).get();
            RecyclerView days = supervision.findViewById(R.id.rvList);
            waitUntil("month shown", () -> days.getChildCount() > 0);
            row(days, "25.0");
            View ko = cell(find(supervision, "25.0"));
            assertEquals(R.drawable.hdf_drop_red, pictureOf(ko.findViewById(R.id.hdf_iv_test)));
            assertEquals(R.drawable.hdf_change, pictureOf(ko.findViewById(R.id.hdf_iv_action)));
            assertEquals(R.drawable.hdf_drop_green, pictureOf(cell(find(supervision, "8.0")).findViewById(R.id.hdf_iv_test)));
        } finally {
            server.stop();
        }
    }

    /**
     * Adds a test for the fryer with the tester's value; a degraded oil gets its oil changed. Back on the list.
     * whilePaused runs while the test's screen is paused.
     */
    private static HdfListActivity testFryer(HdfListActivity hdf, String fryer, String value, Runnable whilePaused) {
        tap(hdf, R.id.llBtnAdd);
        tap(hdf, fryer);
        ActivityController<HdfDetailActivity> screen = follow(hdf, HdfDetailActivity.class);
        HdfDetailActivity detail = screen.get();
        tap(detail, R.id.tvNumValue);
        typeOnPad(detail, value);
        screen.pause();
        whilePaused.run();
        screen.resume();
        assertNotNull("saved value still shown after a pause", find(detail, value + ".0"));
        if (find(detail, "D'apres le résultat du test une action est nécessaire") != null) {
            tap(detail, "Changer");
        }
        detail.onBackPressed();
        return follow(detail, HdfListActivity.class).get();
    }

    /** The test and action cell of a fryer's day that holds the view. */
    private static View cell(View inCell) {
        return (View) inCell.getParent().getParent();
    }
}
