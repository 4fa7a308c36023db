package fr.pelbedex.netrestometier.sync;

import static fr.pelbedex.netrestometier.AppTestSupport.idle;
import static fr.pelbedex.netrestometier.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The system's part of a sync: runs the sync work that the app has queued, until it ends. */
public final class QueuedSync {

    private QueuedSync() {
    }

    public static void run() {
        boolean queued = false;
        for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            queued |= job.getService().getClassName().equals(SyncJobIntentService.class.getName());
        }
        assertTrue("sync work queued", queued);
        Robolectric.buildService(SyncJobIntentService.class).create().get().onHandleWork(new Intent());
        waitUntil("sync done", () -> !SyncTaskManager.getInstance().isSyncRunning());
        idle();
    }
}
