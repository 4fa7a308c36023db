package fr.pelbedex.netrestometier.haccp.tracprod;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.PhotoCamera;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtAttachmentSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFtAttachment;
import fr.pelbedex.netrestometier.haccp.tracprod.views.main.HaccpTracProdMainActivity;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.stubs.server.HaccpServer;
import fr.pelbedex.stubs.server.ServerRefusal;

/**
 * TRAC_PROD: a production of a technical sheet from the server, its lot number and a photo of a
 * component; the sheet's document downloads and opens; the sync posts the production and photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoCamera.class)
public class TracProdJobTest {

    @Test
    public void productionIsRecordedAgainstASheetAndSynced() throws Exception {
        deviceStorage();
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            syncFromList(list);
            openModule(list, "Traçabilité", "Traçabilité des productions");
            ActivityController<HaccpTracProdMainActivity> prodShown = follow(list, HaccpTracProdMainActivity.class);
            HaccpTracProdMainActivity prod = prodShown.get();
            tap(prod, "Hachis parmentier");
            // a press on the new production button, slid off it before the finger lifts, adds nothing
            slideOff(prod, view(prod, R.id.btnAdd));
            assertNull(find(prod, "1 production aujourd'hui"));
            tap(prod, R.id.btnAdd);
            assertNotNull(find(prod, "1 production aujourd'hui"));
            tap(prod, R.id.tvNumLot);
            type(prod, R.id.input, "HP-1412");
            tap(prod, R.id.button);
            String warning = "La DLC diffère de celle de la fiche technique";
            assertNull(find(prod, warning));
            tap(prod, R.id.ivEdit);
            tap(prod, R.id.ivDayPlus);
            tap(prod, R.id.btnSave);
            assertNotNull("DLC warning shown", find(prod, warning));
            tap(prod, "Steak haché");
            // A system screen covers the gallery as its camera opens, then goes: one preview, one camera open.
            prodShown.pause();
            pause(1000);
            prodShown.resume();
            pause(1000);
            pause(100); // the preview is built on the main thread, after a worker thread's hop
            assertEquals(1, ((ViewGroup) view(prod, R.id.rlCameraPreview)).getChildCount());
            // Covered and uncovered twice within half a second: still one preview, one camera open.
            prodShown.pause();
            prodShown.resume();
            prodShown.pause();
            prodShown.resume();
            pause(1000);
            pause(100);
            assertEquals(1, ((ViewGroup) view(prod, R.id.rlCameraPreview)).getChildCount());
            tap(prod, R.id.llShutterBtn);
            waitUntil("photo in the strip", () -> ((RecyclerView) view(prod, R.id.rvPhotoGallery)).getAdapter().getItemCount() == 1);
            tap(prod, R.id.tvClose);

            prod.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertNotNull("production of the day listed", find(prod, "HP-1412"));
            tap(prod, R.id.btnPdf);
            tap(prod, "fiche-hachis-parmentier.pdf");
            Intent[] viewer = new Intent[1];
            waitUntil("document opened", () -> (viewer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
            assertEquals("application/pdf", viewer[0].getType());
            File local = new File(GlobalSettings.getStoragePath("ftattachment" + File.separator + 1401), "fiche-hachis-parmentier.pdf");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/fr/pelbedex/stubs/server/files/fiche-hachis-parmentier.pdf")),
                    Files.readAllBytes(local.toPath()));
            // the sheet's document, saved with a date, reads back as the app starts again
            HaccpFtAttachment document = (HaccpFtAttachment) HaccpFtDb.getInstance(prod).getAttachment(1401L).get(0);
            document.setLastModified(new Date(1600000000000L));
            HaccpFtDb.getInstance(prod).commit();
            assertEquals(document.getLastModified(), ((HaccpFtAttachment) new HaccpFtAttachmentSharedPref(prod).getList().get(0)).getLastModified());

            // The tablet turns while the DLC of the production is being changed: the screen comes back without the dialog.
            tap(prod, R.id.tvDialogTitleIconClose);
            tap(prod, "HP-1412");
            tap(prod, R.id.ivEdit);
            dialog(prod, "dlcDialog");
            HaccpTracProdMainActivity turned = turnWithout(prodShown, "dlcDialog");
            // The tablet turns while the sheet's documents are listed: the screen comes back without the list.
            tap(turned, "Hachis parmentier");
            tap(turned, R.id.btnPdf);
            dialog(turned, "attachmentDialog");
            turned = turnWithout(prodShown, "attachmentDialog");
            // The tablet turns while the lot number is being typed: the screen comes back without the dialog.
            tap(turned, "Hachis parmentier");
            tap(turned, "HP-1412"); // the production, then its lot number
            tap(turned, "HP-1412");
            dialog(turned, "numLotDialogFragment");
            turned = turnWithout(prodShown, "numLotDialogFragment");
            // The tablet turns while a component's photos are shown: the screen comes back without the gallery.
            tap(turned, "Hachis parmentier");
            tap(turned, "HP-1412");
            tap(turned, "Steak haché");
            dialog(turned, "galleryFragment");
            turned = turnWithout(prodShown, "galleryFragment");
            pause(1000);
            turned.finish();
            prod.finish();
            // the server refuses the production once: the sync still ends, and posts nothing
            Runnable accept = ServerRefusal.refuse(server, "POST", "/rest/haccp/device/tracaproduction",
                    "com.netresto.haccp.ERROR_TRACAPRODUCTION_CANNOT_SYNC", "Production refusée");
            syncFromList(list);
            assertEquals(0, server.getStore().list("productions").size());
            assertEquals(0, server.getStore().list("uploads").size());
            accept.run();
            syncFromList(list);
            assertEquals(1, server.getStore().list("productions").size());
            JsonObject production = server.getStore().list("productions").get(0).getAsJsonObject();
            assertEquals(1401, production.get("idFt").getAsLong());
            assertEquals("HP-1412", production.get("numLot").getAsString());
            Long steakComponent = null;
            for (JsonElement c : production.getAsJsonArray("composants")) {
                if (c.getAsJsonObject().get("idPrd").getAsLong() == 1006) steakComponent = c.getAsJsonObject().get("id").getAsLong();
            }
            assertEquals(2, production.getAsJsonArray("composants").size());
            JsonObject photo = server.getStore().list("uploads").get(0).getAsJsonObject();
            assertEquals("tracaproduction", photo.get("kind").getAsString());
            assertEquals(String.valueOf(steakComponent), photo.get("idComposant").getAsString());
        } finally {
            server.stop();
        }
    }
}
