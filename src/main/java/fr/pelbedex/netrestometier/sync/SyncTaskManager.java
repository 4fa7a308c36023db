/*
 * Runs and tracks data sync for the app as a lazily created singleton. launchNow starts a run
 * through SyncJobIntentService on Android O and later, or through BackgroundIntentService on older
 * versions, and schedule sets up periodic runs with JobScheduler or AlarmUtils. Progress comes
 * back through the inner communicator, which forwards each update, refreshes a 60 s liveness
 * watch, keeps the latest status and clears the running flag when a run finishes. When a user
 * listener is attached, a finished run also posts a notification, writes a JSON backup with dated
 * copies and may send a technical report. A separate map keeps, per object type, the ids of
 * objects whose sync failed.
 */
package fr.pelbedex.netrestometier.sync;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import fr.pelbedex.netrestometier.BackgroundIntentService;
import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataUtils;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.support.TechReportPullRequestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncTaskManager {
    private static final String TAG = SyncTaskManager.class.getSimpleName();
    /**
     * Static, and overwritten with the application context on each constructor call; the
     * notification and backup code read it.
     */
    private static Context mContext;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SyncTaskManager instance = null;

    /**
     * Set on each progress update of a run. After 60 s with no update, a run still
     * flagged as running is treated as stale and may be relaunched.
     */
    private Date lastTimeAlive = null;
    /**
     * Becomes true only in setLaunched. It is cleared by both launch methods before starting, and
     * by the inner communicator on a not-started or finished status. A launch proceeds only while
     * it is false or the liveness watch has timed out.
     */
    private boolean syncRunning = false;

    /**
     * Tells whether the current run was started by the user or in the background.
     */
    private boolean launchedByUser = false; // lance en mvt forcé, pas en fond

    private int lastUpdateStatus = -1;
    private String lastUpdateDetail = null;
    /**
     * Built once in the constructor; it is the single callback through which a running task
     * reports back here.
     */
    private SyncTaskCommunicator innerCommunicator;

    /**
     * One slot only: addUserSyncCommunicator replaces the previous listener rather than adding
     * one. The end-of-run notification, backup and report happen only while this is non-null.
     */
    private SyncUpdateCommunicator userSyncCommunicator;
    // the scheduled job's listener, told of every update so it can end its job
    private SyncTaskCommunicator jobCommunicator;
    /**
     * Latest non-ALIVE update of the current run. It is reset to null on not-started and finished
     * statuses, so a non-null value means a run is in progress as far as this manager knows.
     */
    private SyncTaskUpdateInfo lastSyncTaskInfo;

    /**
     * Reset to false by every launchNow, and set to true only by setPreventSyncDateUpdate.
     */
    private boolean preventSyncDateUpdate = false;

    private Thread timeOutThread;

    /**
     * Maps an object type key to the ids whose sync failed. Entries are added by
     * addDataSyncErrorObjectId and read by the query methods below.
     */
    private  Map<String, List<String>> mapDataSyncErrorObject = new HashMap<>();


    /**
     * Requires HaccpApplication to be initialised. A direct call builds a manager that getInstance
     * will not return, but it still overwrites the shared static context.
     */
    public SyncTaskManager() {
        mContext = HaccpApplication.getInstance().getApplicationContext();
        initInnerCommunicator();
        this.userSyncCommunicator = null;
        lastSyncTaskInfo = null;
    }

    public static SyncTaskManager getInstance() {
        if (instance == null) instance = new SyncTaskManager();
        return instance;
    }

    public boolean isLaunchedByUser() {
        return launchedByUser;
    }

    public boolean isSyncRunning() {
        return syncRunning;
    }

    /**
     * Skipped entirely while a live run exists, meaning it is flagged running and its last update
     * is under 60 s old. It is also throttled by the persisted launch time: 1,800,000 ms is 30
     * minutes. For example, if the last launch was 20 minutes ago, the difference is 1,200,000 ms,
     * which is below the limit, so nothing starts.
     */
    public void launchNowAuto(Context context) {
        if (!syncRunning || isTimeOut()) {
            AppSettingsDb settingsDb = AppSettingsDb.getInstance(mContext);
            AppSettings settings = settingsDb.getSettings();
            Date lastSyncLaunched = settings.getLastSyncLaunched();
            Calendar today = Calendar.getInstance();
            if (lastSyncLaunched != null) {
                long diffInMillisec = today.getTimeInMillis() - lastSyncLaunched.getTime();
                if (diffInMillisec < 1800000L) { // trop tot
                    Logger.d(TAG, "sync auto lanched less than 5 min ago, skipping");
                    return;
                }
            }
            // The launch time is saved before starting, so a start that then fails still counts
            // against the 30-minute throttle.
            settings.setLastSyncLaunched(new Date());
            settingsDb.commit();
            launchedByUser = false;
            // Clears a stale running flag left by a timed-out run; setLaunched raises it again
            // once the new run begins.
            syncRunning = false;
            launchNow(context);
        }
    }

    /**
     * Returns false without starting when a live run exists. Unlike the automatic path, it has no
     * 30-minute throttle and does not record lastSyncLaunched.
     */
    public boolean launchNowFromUser(Context context) {
        if (syncRunning && !isTimeOut()) return false;
        launchedByUser = true;
        syncRunning = false;
        launchNow(context);
        return true;
    }

    /**
     * Any exception from either scheduling path is logged and swallowed, so the caller carries on
     * unscheduled.
     */
    public void schedule(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                scheduleJob(context);
            } else {
                scheduleOld(context);
            }
        } catch (Exception e) {
            Logger.e(TAG, "unable to schedule job", e);
        }
    }

    public SyncTaskCommunicator getInnerCommunicator() {
        return innerCommunicator;
    }

    /**
     * Pass null to detach; after that, finished runs skip the notification, backup and report.
     */
    public void addUserSyncCommunicator(SyncUpdateCommunicator communicator) {
        userSyncCommunicator = communicator;
    }

    public void setJobCommunicator(SyncTaskCommunicator communicator) {
        jobCommunicator = communicator;
    }


    private void updateTimeOutWatch() {
        lastTimeAlive = new Date();
    }

    /**
     * A null lastTimeAlive, meaning no update has arrived yet, counts as timed out. For example, a
     * last update 61 s ago gives 61000 > 60000, which is true; exactly 60000 is not a timeout.
     */
    private boolean isTimeOut() {
        Date today = new Date();
        if (lastTimeAlive == null) {
            return true;
        }
        return (today.getTime() - lastTimeAlive.getTime() > 60000L);
    }

    private void sendNotification(SyncTaskUpdateInfo info) {
        // crée une notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "sync_channel_service")
                .setSmallIcon(info.geticonInt())
                .setContentTitle(info.getTitle())
                .setContentText(info.isDetailVisible() ? info.getDetail() : "")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_MESSAGE);

        // On Android O and later, the notification appears only if a channel with the id
        // "sync_channel_service" has been registered.
        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);

        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(1, notification);
    }

    private void initInnerCommunicator() {
        innerCommunicator = new SyncTaskCommunicator() {
            @Override
            public void onUpdate(int status, String detail, SyncTaskState syncTaskState) {
                // The job listener is called first and for every status, including ALIVE and
                // NOTSTARTED, before any of the filtering below.
                if (jobCommunicator != null) jobCommunicator.onUpdate(status, detail, syncTaskState);
                SyncTaskUpdateInfo info = new SyncTaskUpdateInfo(status, detail);
                info.setSyncTaskState(syncTaskState);
                // ALIVE updates only feed the liveness watch; they never replace the last
                // meaningful status shown to the UI.
                if (status != SyncTask.STATUS_ALIVE) lastSyncTaskInfo = info;
                // Every status, ALIVE included, restarts the 60 s timeout window.
                updateTimeOutWatch();

                // A run that did not start clears the run state and returns before the user
                // listener, so the UI receives no update for it.
                if (status == SyncTask.STATUS_NOTSTARTED) {
                    lastSyncTaskInfo = null;
                    syncRunning = false;
                    return;
                }
                // Finished statuses are those accepted by SyncTask.isAFinishedStatus; after one,
                // getLastSyncInfos returns null.
                if (SyncTask.isAFinishedStatus(status)) syncRunning = false;

                if (SyncTask.isAFinishedStatus(status)) lastSyncTaskInfo = null;
                // The end-of-run work below runs only when a user listener is attached; a
                // background run with no listener skips the notification, backup and report.
                if (userSyncCommunicator != null) {
                    userSyncCommunicator.onUpdate(info);
                    if (SyncTask.isAFinishedStatus(status)) {
                        // lance une notification
                        sendNotification(info);

                        // dans tout les cas, sauvegarde les donnée en externe
                        backupDataInDocuments();

                        // puis envoie le rapport technique s'il a été demandé
                        TechReportPullRequestUtils techReportUtils = TechReportPullRequestUtils.getInstance(mContext);
                        // The report is sent from the callback, and only when isPullRequest is
                        // true at that moment.
                        techReportUtils.downloadFile(new CallBack() {
                            @Override
                            public void run(Object[] params) {
                                if (techReportUtils.isPullRequest()) techReportUtils.sendQuiteReport();
                            }
                        });
                    }
                }
            }

            @Override
            public boolean isLaunchedFromUser() {
                // Reads the field at call time, so resetLaunchedBy changes what an ongoing run
                // sees.
                return launchedByUser;
            }
        };
    }

    /**
     * Null when no run is in progress, when the last run finished, or when the last run did not
     * start.
     */
    public SyncTaskUpdateInfo getLastSyncInfos() {
        return lastSyncTaskInfo;
    }

    /**
     * The only place the running flag is set, meaning the run has actually begun.
     */
    public void setLaunched() {
        syncRunning = true;
    }

    /**
     * Resets the per-run state, the date-update guard and the application's last sync errors,
     * before starting the service. A failure to start is logged and not rethrown, and the running
     * flag stays false.
     */
    private void launchNow(Context context) {
        preventSyncDateUpdate = false;
        HaccpApplication.getInstance().setLastSyncErrors(null);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SyncJobIntentService.enqueueWork(context, new Intent(context, SyncJobIntentService.class));
            } else {
                context.startService(new Intent(context, BackgroundIntentService.class));
            }
        } catch (Exception e) {
            Logger.e(TAG, "unable to start service " + BackgroundIntentService.class.getSimpleName());
        }
    }

    /**
     * Hands the retry delay and the global sync job id to AlarmUtils, which fires
     * BackgroundIntentService.
     */
    private void scheduleOld(Context context) {
        AlarmUtils.getInstance(context).createAlarmService(
                BackgroundIntentService.class,
                GlobalSettings.JOB_ID_GLOBAL_SYNC_RETRY_DELAY,
                GlobalSettings.JOB_ID_GLOBAL_SYNC
        );
        Log.d("NetrestoHACCP",
                TAG + "setting next global sync in " + GlobalSettings.JOB_ID_GLOBAL_SYNC_RETRY_DELAY + "s");
    }

    /**
     * The job is periodic, runs on any network, does not require charging and does not survive a
     * reboot. JobScheduler replaces any pending job with the same id, and it clamps periods below
     * its minimum, which is 15 minutes on Android N and later.
     */
    private void scheduleJob(Context context) {
        ComponentName serviceComponent = new ComponentName(context, SyncJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(GlobalSettings.JOB_ID_GLOBAL_SYNC, serviceComponent);
        builder.setRequiresCharging(false) // on n'exige pas une charge
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // n'importe quel réseau
                .setPersisted(false) // ne pas survivre au reboot
                .setPeriodic(GlobalSettings.JOB_ID_GLOBAL_SYNC_RETRY_DELAY); // périodicité du job

        JobInfo myJobInfo = builder.build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int resultCode = jobScheduler.schedule(myJobInfo);
        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            Logger.d(TAG, "Job scheduled - setting next global sync in " + GlobalSettings.JOB_ID_GLOBAL_SYNC_RETRY_DELAY + "s");
        } else {
            Logger.e(TAG, "Job scheduling failed");
        }
    }

    /**
     * Cancels by the same job id that scheduleJob uses.
     */
    private void cancelJob(Context context) {
        // pour annuler : utilise le jobscheduler
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(GlobalSettings.JOB_ID_GLOBAL_SYNC);

        Log.d(TAG, "Job cancelled");
    }

    /**
     * Writes the full database JSON to haccp_data_backup.json in the shared storage folder, then
     * keeps dated copies named haccp_data_backup_yyyyMMdd-HHmmss.json. A dated copy is made when
     * none exists yet, or when the size differs from the newest dated copy by more than 1000
     * bytes. For example, 52,300 bytes against 51,200 gives 1,100 and a new copy, while 51,900
     * gives 400 and no copy.
     */
    private void backupDataInDocuments() { // fais une sauvegarde du fichier dans Documents
        File documentsDir = GlobalSettings.getGlobalStoragePath("netrestohaccpcommondata");
        File backupFile = new File(documentsDir, "haccp_data_backup.json");
        if (backupFile.exists()) backupFile.delete();
        try {
            String json = DbDataUtils.getFullDataJson();
            FileOutputStream fos = new FileOutputStream(backupFile);
            fos.write(json.getBytes());
            fos.close();
            Logger.d(TAG, "backup file saved to document dir : " + FilesUtils.humanReadableByteCount(backupFile.length(), false));

            // cherche la dernière copie datée ; si la taille diffère de plus d'1KB, crée une nouvelle copie datée
            File oldBackupFile = null;
            long date = 0;
            // The dated name comes from the fresh file's modification time, not from the moment
            // the copy is made.
            Date fileDate = new Date(backupFile.lastModified());
            File[] files = documentsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The prefix test excludes the undated file itself, because its name has "."
                    // where the dated names have "_".
                    if (file.getName().indexOf("haccp_data_backup_") == 0) {
                        long fileLastModified = file.lastModified();
                        // The newest copy is chosen by modification time, not by name.
                        if (fileLastModified > date) {
                            date = fileLastModified;
                            oldBackupFile = file;
                        }
                    }
                }
            }
            if (oldBackupFile == null) { // crée le premier fichier
                String fileName = DateUtils.getFormatter("yyyyMMdd-HHmmss").format(fileDate);
                fileName = "haccp_data_backup_" + fileName + ".json";
                File newFilename = new File(documentsDir, fileName);
                FilesUtils.copyFileUsingStream(backupFile, newFilename);
            } else if (Math.abs(backupFile.length() - oldBackupFile.length()) > 1000) { // copie le fichier avec sa date
                String fileName = DateUtils.getFormatter("yyyyMMdd-HHmmss").format(fileDate);
                fileName = "haccp_data_backup_" + fileName + ".json";
                File newFilename = new File(documentsDir, fileName);
                FilesUtils.copyFileUsingStream(backupFile, newFilename);
            }
        } catch (IOException e) {
            Logger.e(TAG, "unable to write backup file");
        }
    }

    /**
     * Only clears the flag; it does not touch the running state.
     */
    public void resetLaunchedBy() {
        launchedByUser = false;
    }

    /**
     * Stays true until the next launchNow resets it.
     */
    public void setPreventSyncDateUpdate() {
        preventSyncDateUpdate = true;
    }

    public boolean isPreventSyncDateUpdate() {
        return preventSyncDateUpdate;
    }

    /**
     * Appends the id, keeping duplicates; a new list is created for a key not seen before.
     */
    public void addDataSyncErrorObjectId(String key, String id){
        List<String> listId = getDataSyncObjectList(key);
        if(listId == null) listId = new ArrayList<>();
        listId.add(id);
        mapDataSyncErrorObject.put(key, listId);
    }

    /**
     * Returns null for an unknown key, and returns the stored list itself rather than a copy.
     */
    public List<String> getDataSyncObjectList(String key){
        return mapDataSyncErrorObject.get(key);
    }

    /**
     * True as soon as any key holds at least one id; keys with empty or null lists are ignored.
     */
    public boolean hasDataSyncErrorObject(){
        Set<String> keys = mapDataSyncErrorObject.keySet();
        Iterator<String> it = keys.iterator();
        while(it.hasNext()) {
            List<String> listId =  mapDataSyncErrorObject.get(it.next());
            if(listId != null && listId.size() > 0) return true;
        }
        return false;
    }

    /**
     * Keys that hold at least one id, in HashMap iteration order, which is unspecified.
     */
    public List<String> getListObjectType(){
        Set<String> keys = mapDataSyncErrorObject.keySet();
        List<String> listType = new ArrayList<>();
        for(String key : keys){
            List<String> listId = mapDataSyncErrorObject.get(key);
            if(listId != null && listId.size() > 0) listType.add(key);
        }
        return listType;
    }

}
