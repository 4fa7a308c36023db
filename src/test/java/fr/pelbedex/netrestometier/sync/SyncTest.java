package fr.pelbedex.netrestometier.sync;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidDetailActivity;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidListActivity;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * Sync: the start-up sync imports the server's lists; a sync started from the module list shows
 * its progress, posts the new records and sends the technical report that the server asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void startUpSyncImportsThenAUserSyncPostsANewRecord() throws Exception {
        HaccpServer server = startServer();
        try {
            install();
            HaccpModuleListActivity list = startToModuleList();
            assertEquals(0, HdfEquipmentDbSharedPref.getInstance(list).getList().size());
            SyncHost.runEnqueuedSync();
            assertEquals("fryers", server.getStore().list("friteuses").size(), HdfEquipmentDbSharedPref.getInstance(list).getList().size());
            assertEquals("site messages", server.getStore().list("messages").size(), MessageSiteDbSharedPref.getInstance(list).getList().size());
            assertNotNull(AppSettingsDb.getInstance(list).getSettings().getLastSync());

            // a cold equipment temperature, 3 °C, recorded by Marie Durand
            signIn(list, "Marie Durand", "1234");
            waitUntil("unlocked", () -> !HaccpApplication.getInstance().isLocked());
            openModule(list, "Température matériel", "Équipements froids");
            Activity equipments = waitAndFollow(list, RdtEqFroidListActivity.class).get();
            tap(((ViewGroup) equipments.findViewById(R.id.rvList)).getChildAt(0).findViewById(R.id.rlWrapper));
            RdtEqFroidDetailActivity reading = waitAndFollow(equipments, RdtEqFroidDetailActivity.class).get();
            tap(reading.findViewById(R.id.llTempMercClick));
            typeOnPad(reading, "3");

            // the server asks this device for its technical report, sent after the user's sync
            String request = server.getStore().requestTechReport(InstallUtils.getInstance(list).getInstallInfos().getToken());
            tap(list.findViewById(R.id.llSync));
            View progress = dialog(list, "syncprogress");
            SyncHost.runEnqueuedSync();
            waitUntil("sync done shown", () -> progress.findViewById(R.id.tvDone).isShown());
            assertEquals(1, server.getStore().list("relevesTemps").size());
            JsonObject posted = server.getStore().list("relevesTemps").get(0).getAsJsonObject();
            assertEquals(3, posted.get("tempMercure").getAsInt());
            assertEquals(101, posted.get("idEmp").getAsInt());
            waitUntil("asked report sent", () -> server.getStore().list("bugreports").size() == 4);
            assertEquals(request, AppSettingsDb.getInstance(list).getTechReportPullRequestList().get(0).id);
        } finally {
            server.stop();
        }
    }
}
