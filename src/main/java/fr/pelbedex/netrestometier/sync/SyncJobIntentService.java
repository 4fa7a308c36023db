/*
 * Runs one sync per enqueued intent. onHandleWork refuses to start when SyncTaskManager already
 * reports a running sync. Otherwise it marks the manager as launched, reads the notification and
 * config-only flags from the intent extras, and runs a SyncTask that reports to the manager's own
 * communicator.
 */
package fr.pelbedex.netrestometier.sync;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

public class SyncJobIntentService extends JobIntentService {

    public static final String EXTRA_SHOW_NOTIFICATION = "showNotification";
    public static final String EXTRA_USER_ACTION = "userAction";

    private static final String TAG = SyncJobIntentService.class.getSimpleName();

    private Context mContext;

    private boolean showNotification = false;
    private boolean configOnly = false;
    private boolean isUserAction;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    public static void enqueueWork(Context context, Intent intent) {
        // The job id comes from the app's launch time, so every enqueue during one app run uses
        // the same id, while a new run gives a different one. The number is the hashCode of the
        // global sync job id followed by those milliseconds as text.
        long jobIdLong = HaccpApplication.getInstance().getLaunchCal().getTime().getTime();

        int uniqueJobId = (GlobalSettings.JOB_ID_GLOBAL_SYNC + "" + jobIdLong).hashCode();
        enqueueWork(context, SyncJobIntentService.class, uniqueJobId, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if (SyncTaskManager.getInstance().isSyncRunning()) {
            Logger.e(TAG, "try to launch twice, service already running");
            return;
        }

        SyncTaskManager.getInstance().setLaunched();

        showNotification = intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, false);
        // Read by the literal key "configOnly"; callers must use that exact string, since no
        // constant is declared for it.
        configOnly = intent.getBooleanExtra("configOnly", false);

        final SyncTaskCommunicator communicator = SyncTaskManager.getInstance().getInnerCommunicator();

        new SyncTask.Builder(mContext)
                .setShowNotification(showNotification)
                .setConfigOnly(configOnly)
                .setCommunicator(communicator)
                .run();
    }
}
