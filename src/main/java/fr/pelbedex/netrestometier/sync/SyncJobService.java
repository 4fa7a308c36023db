/*
 * Scheduled job that starts an automatic sync off the main thread and keeps the job open until the
 * sync ends. onStartJob hands the work to a new thread and returns true. That thread registers a
 * communicator with SyncTaskManager and launches the sync, and the communicator calls jobFinished
 * when it sees a done or error status.
 */
package fr.pelbedex.netrestometier.sync;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class SyncJobService extends JobService {

    private static final String TAG = SyncJobService.class.getSimpleName();
    private boolean jobCancelled = false;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "job started");
        doBackgroundWork(params);
        // Returning true tells the system the work goes on after this method returns, so
        // jobFinished must be called later.
        return true;
    }

    private void doBackgroundWork(final JobParameters params) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Handed to the manager, which tells it of each update; the end of the sync ends
                // the job.
                final SyncTaskCommunicator communicator = new SyncTaskCommunicator() {
                    @Override
                    public void onUpdate(final int action, final String param, final SyncTaskState state) {
                        if (action == SyncTask.STATUS_DONE || action == SyncTask.STATUS_ERROR) {
                            Log.d(TAG, "Job finished");
                            // Passing false asks for no reschedule, even when the sync ended in
                            // error.
                            jobFinished(params, false);
                        }
                    }

                    @Override
                    public boolean isLaunchedFromUser() {
                        return false;
                    }
                };
                // Registered before the launch, so the first status update already reaches it.
                SyncTaskManager.getInstance().setJobCommunicator(communicator);
                /*auto launch*/SyncTaskManager.getInstance().launchNowAuto(getApplicationContext());
            }
        }).start();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job that the system stops is not rescheduled.
        return false;
    }

}
