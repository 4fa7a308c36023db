package fr.pelbedex.netrestometier;

import android.app.IntentService;
import android.content.Intent;

import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.sync.SyncJobIntentService;
import fr.pelbedex.netrestometier.sync.SyncTask;
import fr.pelbedex.netrestometier.sync.SyncTaskCommunicator;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;

import javax.inject.Inject;

/**
 * Runs the global sync in the background before Android O (SyncJobIntentService does it from O
 * on); started by SyncTaskManager directly or by its scheduled alarm.
 */
public class BackgroundIntentService extends IntentService {

    private static final String TAG = BackgroundIntentService.class.getSimpleName();

    @Inject
    IEtalonnageService etalonnageService;

    public BackgroundIntentService() {
        super("BackgroundIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerApplicationWrapper.graphComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (SyncTaskManager.getInstance().isSyncRunning()) {
            Logger.e(TAG, "try to launch twice, service already running");
            return;
        }
        SyncTaskManager.getInstance().setLaunched();

        boolean showNotification = intent != null && intent.getBooleanExtra(SyncJobIntentService.EXTRA_SHOW_NOTIFICATION, false);
        boolean configOnly = intent != null && intent.getBooleanExtra("configOnly", false);
        SyncTaskCommunicator communicator = SyncTaskManager.getInstance().getInnerCommunicator();

        new SyncTask.Builder(this)
                .setShowNotification(showNotification)
                .setConfigOnly(configOnly)
                .setCommunicator(communicator)
                .run();
    }
}
