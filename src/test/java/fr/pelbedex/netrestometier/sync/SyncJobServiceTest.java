package fr.pelbedex.netrestometier.sync;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.stubs.server.HaccpServer;

/** The scheduled sync job: when the system starts it, it syncs, then tells the system it has ended. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobServiceTest {

    @Test
    public void scheduledJobSyncsThenFinishes() throws Exception {
        HaccpServer server = startServer();
        try {
            install();
            SyncJobService job = Robolectric.buildService(SyncJobService.class).create().get();
            assertTrue("the work goes on after onStartJob", job.onStartJob(null));
            SyncHost.runEnqueuedSync();
            assertNotNull(AppSettingsDb.getInstance(job).getSettings().getLastSync());
            waitUntil("job finished", () -> shadowOf(job).getIsJobFinished());
        } finally {
            server.stop();
        }
    }
}
