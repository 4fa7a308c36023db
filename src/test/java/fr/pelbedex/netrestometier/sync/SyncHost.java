package fr.pelbedex.netrestometier.sync;

import static fr.pelbedex.netrestometier.AppTestSupport.waitUntil;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a sync: the system runs the work that SyncTaskManager enqueues for
 * SyncJobIntentService (Robolectric's job scheduler only records it) on a worker thread.
 */
public final class SyncHost {

    private SyncHost() {
    }

    /** Runs the enqueued sync work, as the system does, and waits for the sync to end. */
    public static void runEnqueuedSync() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo[] job = new JobInfo[1];
        waitUntil("sync work enqueued", () -> (job[0] = enqueued(scheduler)) != null);
        scheduler.cancel(job[0].getId());
        SyncJobIntentService service = Robolectric.buildService(SyncJobIntentService.class).create().get();
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        waitUntil("the sync to end", () -> !worker.isAlive() && !SyncTaskManager.getInstance().isSyncRunning());
    }

    /** The sync work waiting in the job scheduler, or null. */
    public static JobInfo enqueued(JobScheduler scheduler) {
        for (JobInfo pending : scheduler.getAllPendingJobs()) {
            if (pending.getService().getClassName().equals(SyncJobIntentService.class.getName())) return pending;
        }
        return null;
    }
}
