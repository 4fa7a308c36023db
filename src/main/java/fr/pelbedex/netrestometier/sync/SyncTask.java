/*
 * Runs one full data synchronisation between the device and the server as a chain of asynchronous
 * callbacks, and reports progress through an optional communicator held by the Builder. A run
 * checks the install credentials and whether a user is working on screen. It then tests the
 * network and performs a handshake, runs a parallel batch of configuration and reference
 * exchanges, imports and exports products, and runs a second parallel batch of per-module exports.
 * In each batch every task reports to a shared done callback, whose first failure aborts that
 * batch's manager and ends the run through fail(), while per-module outcomes are recorded in a
 * SyncTaskState. Every ending (finish(), fail() or the early not-started path) schedules the next
 * sync and commits the app settings.
 */
package fr.pelbedex.netrestometier.sync;

import android.content.Context;
import android.os.PowerManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NetworkStatus;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.ParallelTaskManager;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.haccp.actionlog.rest.HaccpActionRest;
import fr.pelbedex.netrestometier.haccp.audit2.rest.AuditRest;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfRest;
import fr.pelbedex.netrestometier.haccp.cooling.rest.HaccpPrdCoolingRest;
import fr.pelbedex.netrestometier.haccp.cuisson.rest.CuissonRest;
import fr.pelbedex.netrestometier.haccp.equipementchaud.rest.HaccpEquipementChaudRest;
import fr.pelbedex.netrestometier.haccp.equipementchaud.rest.HaccpRdtEquipementChaudRest;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtSyncUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.rest.RdtEqFroidRest;
import fr.pelbedex.netrestometier.haccp.etalonnage.rest.HaccpEtalonnageRest;
import fr.pelbedex.netrestometier.haccp.fou.rest.HaccpFouRest;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.rest.HaccpHdfRest;
import fr.pelbedex.netrestometier.haccp.messagesite.rest.MessageSiteRest;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.newret.rest.HaccpRemiseTempRest;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.pnd.rest.HaccpPndEntryPhotoRest;
import fr.pelbedex.netrestometier.haccp.pnd.rest.HaccpPndRest;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdFamilleRest;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdRest;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdUniteRest;
import fr.pelbedex.netrestometier.haccp.prdchaud.rest.HaccpPrdChaudRest;
import fr.pelbedex.netrestometier.haccp.prdfroid.rest.HaccpPrdFroidRest;
import fr.pelbedex.netrestometier.haccp.rdm.rest.HaccpRdmRest;
import fr.pelbedex.netrestometier.haccp.ret.rest.HaccpRetEqTestRest;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.rest.HaccpStickerRest;
import fr.pelbedex.netrestometier.haccp.surgelation.rest.SurgelRest;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.rest.HaccpTracClassementRest;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.HaccpFtRest;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.HaccpTracProdRest;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.SyncHandShakeRest;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.rest.UserRest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Each instance drives a single run and keeps its progress in its own SyncTaskState. Instances are
 * created and started through Builder.run, which supplies the builder that start() reads.
 */
public class SyncTask {
    public static final String TAG = SyncTask.class.getSimpleName();

    /**
     * Terminal statuses: DONE ends a run that passed every phase, and ERROR ends one that went
     * through fail(). isAFinishedStatus treats exactly these two as final.
     */
    public static final Integer STATUS_DONE         = 0;
    public static final Integer STATUS_ERROR        = 1;

    /**
     * Intermediate statuses sent through runLauncherCallback. CONNECTING and ALIVE are sent
     * together at connection time, ALIVE is sent again after each successful parallel task, and
     * SYNC when the data exchange begins. NOTSTARTED is only sent from start() when the run is
     * skipped, and it is not a finished status for isAFinishedStatus.
     */
    public static final Integer STATUS_CONNECTING   = 2;
    public static final Integer STATUS_SYNC         = 3;
    public static final Integer STATUS_ALIVE        = 4;
    public static final Integer STATUS_NOTSTARTED   = 5;


    /**
     * Set by Builder.run before start(). Both start() and runLauncherCallback dereference it, so a
     * SyncTask started without a builder fails with a NullPointerException.
     */
    private Builder mBuilder;
    /**
     * Holds whether the network check in startConnect reported its status as OK.
     */
    private boolean networkAvailable;
    /**
     * Default error detail preset by doPeriodicSync. fail() compares the current detail against it
     * by value: if the detail still equals this text when the run fails, no later step replaced
     * it, and the data problem handling (Crashlytics event and HaccpProblemFixer) is triggered.
     */
    private String ERROR_DATA_ERROR = "Problème lors de l'envoi des données";

    /**
     * Filled by the Dagger injection in the constructor, and handed to InstallUtils in start()
     * before the install infos are read.
     */
    @Inject
    NetrestoClient netrestoClient;
    /**
     * Injected service passed to the calibration export task built in doPhase20.
     */
    @Inject
    IEtalonnageService etalonnageService;
    Context mContext;

    /**
     * Per-run state holding the current status, the error detail, the per-module completion and
     * the server errors. It is passed to the communicator with every update.
     */
    private final SyncTaskState syncTaskState;
    /**
     * Connection attempt counter, set to 1 by start(). startConnect gives up once it exceeds
     * connectAttemptLimit.
     */
    private int connectAttempt;
    /**
     * With a limit of 1 and the counter starting at 1, the first attempt passes the check, since 1
     * > 1 is false.
     */
    private final int connectAttemptLimit = 1;

    /**
     * Example: isAFinishedStatus(0) and isAFinishedStatus(1) return true, while 2 to 5
     * (connecting, sync, alive, not started) return false. The int argument is compared against
     * the unboxed Integer constants.
     */
    public static boolean isAFinishedStatus(int status) {
        return(status == SyncTask.STATUS_DONE || status == SyncTask.STATUS_ERROR);
    }

    /**
     * Injection must run before any method uses netrestoClient or etalonnageService. A fresh
     * SyncTaskState is created for each instance, so runs do not share progress.
     */
    public SyncTask(Context ctx) {
        mContext = ctx;
        DaggerApplicationWrapper.graphComponent().inject(this);
        this.syncTaskState = new SyncTaskState();
    }

    /**
     * Used by start() to tell an unattended background run from one that would interrupt a user
     * working in the app. PowerManager.isScreenOn reports whether the screen is on and
     * interactive.
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        if (powerManager.isScreenOn()) {
            return(true);
        }
        return(false);
    }

    private EventLogUtils getEventLogUtils() {
        return EventLogUtils.getInstance(mContext);
    }

    /**
     * Entry point of a run. It validates the install credentials, logs the device state, may skip
     * the run while someone is using the app, and otherwise starts the first connection attempt.
     */
    public void start() {
        Logger.d(TAG, "Starting", true);

        InstallUtils installUtils = InstallUtils.getInstance(mContext);
        installUtils.setNetrestoClient(netrestoClient);
        InstallInfos installInfos = installUtils.getInstallInfos();

        String token = installInfos.getToken();
        Long idSite = installInfos.getIdSite();

        // Any of these means the device is not installed, and the run fails at once, before any
        // event is logged: a missing token, the literal text null stored as a token, a missing
        // site id, or a site id of 0.
        if (token == null || token.equals("null") || idSite == null || idSite.equals(0L)) {
            this.fail();
            return;
        }
        // These diagnostic entries (trigger, battery, free space, data directory size) are written
        // for every run that passes the credential check, including runs skipped just below.
        getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_TRIG);
        getEventLogUtils().logBatteryState();
        getEventLogUtils().logSpaceState();
        getEventLogUtils().logHaccpDirSize();

        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        // si on a appelé le service en automatique (background) et que l'utilisateur est
        // actuellement en edition, on n'envoit pas les données tant que l'utilisateur n'est pas logout
        if (currentUser != null && (mBuilder.mCommunicator == null || ! mBuilder.mCommunicator.isLaunchedFromUser()) && isScreenOn()) {
            String message = "application en cours d'utilisation par " + currentUser.getPrenom() + " " + currentUser.getNom();
            getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_SYNC_ABORDED, message);
            // The skipped run still schedules the next sync and commits the settings, so
            // background syncs keep coming back until the user logs out. NOTSTARTED goes straight
            // to the communicator, so the state's current status is not set to it.
            this.doPostSyncTasks();
            if (mBuilder.mCommunicator != null) {
                mBuilder.mCommunicator.onUpdate(STATUS_NOTSTARTED, message, this.syncTaskState);
            }
            return;
        }
        getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_START);

        // The counter must be reset before startConnect, which compares it against
        // connectAttemptLimit.
        this.connectAttempt = 1;
        this.startConnect();
    }

    /**
     * Checks connectivity and, if the network is up, runs the handshake that checks the base
     * version and the token. Only a successful handshake leads to doPeriodicSync.
     */
    private void startConnect() {
        // The network status is fetched before the attempt check because onConnectFailed needs its
        // error message in both failure branches.
        NetworkStatus networkStatus = NetworkUtils.getInstance(mContext).isNetworkAvailable();

        if (this.connectAttempt > this.connectAttemptLimit) {
            this.onConnectFailed(networkStatus);
            return;
        }

        // Both statuses are sent back to back, so a communicator sees the task as alive before the
        // handshake result arrives.
        this.runLauncherCallback(STATUS_CONNECTING, null);
        this.runLauncherCallback(STATUS_ALIVE, null);
        this.networkAvailable = networkStatus.isStatusOk;

        if (! this.networkAvailable) {
            // Erreur de connexion au server
            this.onConnectFailed(networkStatus);
        } else {
            getEventLogUtils().appendLog(EventLogType.NETWORK_AVAILABLE);
            getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_DOING_SYNC);
            // Envoi des requêtes pour check la version de base & le token
            CallBack callback = new CallBack() {
                @Override
                public void run(Object[] args) {
                    // The handshake callback carries success in its first argument and the error
                    // message in its third. The message becomes the error detail, so a failed
                    // handshake never triggers the data problem handling in fail().
                    Boolean success = getResultFromArgs(args);
                    String errorMessage = (String)args[2];

                    if (success) {
                        doPeriodicSync();
                    } else {
                        syncTaskState.setErrorDetail(errorMessage);
                        // A deprecated app version is only logged here; the run still ends through
                        // fail().
                        if (HaccpApplication.getInstance().isVersionDeprecated()) {
                            getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_SKIP_APP_VERSION_DEPRECATED);
                            CrashlyticsManager.logEven("sync service - Version deprecated");
                        }
                        fail();
                    }
                }
            };
            // The handshake reports through callback, and the run continues only from there.
            SyncHandShakeRest.getInstance(mContext).start(callback);
        }
    }

    /**
     * Records a connection error, appending the network error message when there is one. It raises
     * the sync-needed flag when the last successful connection is too old, then fails the run.
     */
    private void onConnectFailed(NetworkStatus networkStatus) {
        this.syncTaskState.setErrorDetail(
                "Erreur de connexion au server"
        );
        getEventLogUtils().appendLog(EventLogType.NETWORK_UNAVAILABLE);
        Logger.e(TAG, EventLogType.NETWORK_UNAVAILABLE.toString());
        if (networkStatus.errorMessage != null && !networkStatus.errorMessage.isEmpty()) {
            this.syncTaskState.setErrorDetail(
                    "Erreur de connexion au server - " + networkStatus.errorMessage
            );
        }

        // Example: with a last connection 50 hours ago, timeBtw2Con is 180,000,000 ms, above the
        // 172,800,000 ms limit, so the app is flagged as needing a sync. With no recorded last
        // connection, nothing is flagged.
        AppSettings appSettings = AppSettingsDb.getInstance(mContext).getSettings();
        Date lastConnect = appSettings.getLastConnect();
        if (lastConnect != null) {
            Date now = new Date();
            long timeBtw2Con = now.getTime() - lastConnect.getTime();
            // The product 1000*60*60*48 = 172,800,000 fits in an int, so computing it in int
            // arithmetic before widening to long does not overflow.
            long timeBtw2Max = 1000 * 60 * 60 * 48; // 48 heures
            if (timeBtw2Con > timeBtw2Max) {
                HaccpApplication.getInstance().setDisplaySyncNeeded(true);
            }
        }

        this.fail();
    }

    private void getStorageFile() {
        // Exemple de téléchargement de fichier
        try {
            File localFile = new File(GlobalSettings.getStoragePath("tmp"), "test.png");
            StorageReference httpsReference = FirebaseStorage.getInstance().getReference();
            httpsReference
                    .child("john_wayne.png")
                    .getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            Logger.d(TAG, "download success");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Logger.d(TAG, "download failed");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First data phase. It sends SYNC, presets the error detail to ERROR_DATA_ERROR, and runs
     * thirteen import and export requests through a ParallelTaskManager on a new thread. When the
     * manager completes, the product import starts and the RDT alarms are refreshed.
     */
    public void doPeriodicSync() {
        this.runLauncherCallback(STATUS_SYNC, null);
        // Any later failure that does not set its own detail leaves this text in place, which is
        // what makes fail() launch the problem fixer.
        this.syncTaskState.setErrorDetail(ERROR_DATA_ERROR);

        // Completion callback of the manager. updateAlarms runs once doImportPrd returns, whether
        // or not the product phases have finished by then.
        CallBack tmCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                // si synchro terminée normalement -> on importe les prod
                doImportPrd();
                Logger.d(TAG, "updating RDT alarms");
                HaccpPeriodUtils.updateAlarms();
            }
        };

        final ParallelTaskManager taskManager = new ParallelTaskManager(tmCb, null,"syncPhase20");
        List<Runnable>tasks;
        tasks = new ArrayList<Runnable>();

        // Shared by all thirteen tasks. The first failure aborts the manager, records the server
        // errors and fails the run, and results arriving after the abort are dropped by the
        // isAborded check. Each success reports ALIVE and counts one completed task.
        CallBack doneCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                if (! taskManager.isAborded()) {
                    if (getResultFromArgs(args)) {
                        runLauncherCallback(STATUS_ALIVE, null);
                        taskManager.onTaskCompleted();
                    } else {
                        taskManager.abord();
                        handleServerErrors(args);
                        fail();
                    }
                }
            }
        };

        tasks.add(new Runnable() {
            public void run() {
                HaccpActionRest.getInstance(mContext).doExport(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpConfRest.getInstance(mContext).getConfig(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                UserRest.getInstance(mContext).getUsers(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                RdtEqFroidRest.getInstance(mContext).getListLieuStock(doneCb);
            }
        });
        // Suppliers are imported before they are exported. The export runs whatever the import
        // result was, since the import callback ignores its arguments, and only the export result
        // reaches doneCb.
        tasks.add(new Runnable() {
            public void run() {
                final HaccpFouRest fouRest = HaccpFouRest.getInstance(mContext);
                fouRest.importFou(new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        fouRest.exportFou(doneCb);
                    }
                });
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpTracClassementRest.getInstance(mContext).get(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpHdfRest.getInstance(mContext).importEquipments(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpPrdFamilleRest.getInstance(mContext).doImport(doneCb);
            }
        });
        // Same pattern as the suppliers: units are fetched, then exported, and only the export
        // result counts for this task.
        tasks.add(new Runnable() {
            public void run() {
                final HaccpPrdUniteRest prdUniteRest = HaccpPrdUniteRest.getInstance(mContext);
                prdUniteRest.get(new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        prdUniteRest.doExport(doneCb);
                    }
                });
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpFtRest.getInstance(mContext).get(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpEquipementChaudRest.getInstance(mContext).importEquipments(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                MessageSiteRest.getInstance(mContext).importMessages(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                AuditRest.getInstance(mContext).getModels(doneCb);
            }
        });

        // The manager is started on a separate thread, so doPeriodicSync returns without waiting
        // for the tasks to be launched.
        new Thread(new Runnable() {
            public void run() {
                taskManager.start(tasks);
            }
        }).start();
    }

    /**
     * Imports the product list. Success moves on to the product export in doPhase11; failure ends
     * the run with the detail preset by doPeriodicSync.
     */
    private void doImportPrd() {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if (success) {
                    doPhase11();
                } else {
                    fail();
                }
            }
        };
        HaccpPrdRest.getInstance(mContext).importPrd(callback);
    }

    /**
     * Delegates rescheduling to the SyncTaskManager singleton. It is reached on every ending path
     * through doPostSyncTasks.
     */
    private void setNextSync() {
        SyncTaskManager syncTaskManager = SyncTaskManager.getInstance();
        syncTaskManager.schedule(mContext);
    }

    /**
     * Exports products. A failure whose second argument is true repeats the export with a new
     * callback, with no retry limit here. A failure with false replaces the error detail, so
     * fail() does not launch the problem fixer.
     */
    private void doPhase11() {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if (success) {
                    doPhase20();
                } else {
                    // On failure the callback is expected to carry the retry flag as its second
                    // argument; it is cast without a length check.
                    Boolean doAgain = (Boolean) args[1];
                    if (doAgain) {
                        doPhase11();
                    } else {
                        syncTaskState.setErrorDetail("erreurs de synchronisation des produits");
                        fail();
                    }
                }
            }
        };
        HaccpPrdRest.getInstance(mContext).exportPrd(callback);
    }

    /**
     * First step of the PND task in doPhase20: export the PND data, then the entry photos, then
     * the parallel list downloads in doPhasePND2. Only doPhasePND2 completes the TaskCompleter;
     * the failure branches here and in doPhasePND11 call fail() directly.
     */
    private void doPhasePND1(final TaskCompleter taskCompleter) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if (success) {
                    doPhasePND11(taskCompleter);
                } else {
                    fail();
                }
            }
        };
        HaccpPndRest.getInstance(mContext).export(callback);
    }

    /**
     * Exports the PND entry photos. Unlike the data export before it, a failure here also records
     * the server errors.
     */
    private void doPhasePND11(final TaskCompleter taskCompleter) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if (success) {
                    doPhasePND2(taskCompleter);
                } else {
                    handleServerErrors(args);
                    fail();
                }
            }
        };
        HaccpPndEntryPhotoRest.getInstance(mContext).exportPhotos(callback);
    }

    /**
     * Downloads the PND tasks, posts, planning and entries in parallel. When this inner manager
     * completes, the PND module is marked DONE or ERROR from the result it passes, and the outer
     * task is completed with true.
     */
    private void doPhasePND2(final TaskCompleter taskCompleter) {
        CallBack tmCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean dataOk = getResultFromArgs(args);
                syncTaskState.updateCompletion(
                    HaccpModuleName.PND.getLabel(),
                    (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                );
                // The outer batch is told the task succeeded whatever dataOk was; the module
                // status recorded just above is where a failed outcome shows.
                taskCompleter.complete(new Object[] {true});
            }
        };

        final ParallelTaskManager taskManager = new ParallelTaskManager(tmCb, null,"syncPhase20");
        List<Runnable>tasks;
        tasks = new ArrayList<Runnable>();

        // Same abort rule as in doPeriodicSync: the first failed download aborts this inner
        // manager and fails the whole run.
        CallBack doneCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                if (! taskManager.isAborded()) {
                    boolean success = getResultFromArgs(args);
                    if (success) {
                        runLauncherCallback(STATUS_ALIVE, null);
                        taskManager.onTaskCompleted();
                    } else {
                        taskManager.abord();
                        handleServerErrors(args);
                        fail();
                    }
                }
            }
        };
        tasks.add(new Runnable() {
            public void run() {
                HaccpPndRest.getInstance(mContext).getListTask(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpPndRest.getInstance(mContext).getListPoste(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpPndRest.getInstance(mContext).getListPlanning(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                HaccpPndRest.getInstance(mContext).getListEntry(doneCb);
            }
        });

        new Thread(new Runnable() {
            public void run() {
                taskManager.start(tasks);
            }
        }).start();
    }

    /**
     * Second data phase, with sixteen module exports run in parallel through one manager. Most
     * tasks wrap doneCb to record a per-module DONE or ERROR before forwarding the raw callback
     * arguments. The rest record their status inside their own sync methods.
     */
    private void doPhase20() {
        // self gives the anonymous completion callback a named reference to this run.
        final SyncTask self = this;
        CallBack tmCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                // Objects skipped by the module syncs are collected in SyncTaskManager by type. If
                // any exist, the run fails even though every task reported success, and the detail
                // becomes the list of types. For example, types A and B give the detail " A B",
                // each type prefixed by a space.
                if (SyncTaskManager.getInstance().hasDataSyncErrorObject()) {
                    String errorMessage = "";
                    for (String objectType : SyncTaskManager.getInstance().getListObjectType()) {
                        Logger.e(TAG, "Sync fail due to error objets skipped in " + objectType);
                        errorMessage += " " + objectType;

                        for (String objectId : SyncTaskManager.getInstance().getDataSyncObjectList(objectType)) {
                            Logger.e(TAG, "sync object error : " + objectType + " : " + objectId);
                            // Each skipped object is also written to the event log as a
                            // SYNC_ERROR_OBJECT entry, with type and id separated by a colon.
                            EventLogUtils.getInstance(mContext).appendError(
                                    EventLogType.SYNC_ERROR_OBJECT, objectType + " : " + objectId
                            );
                        }
                    }
                    self.syncTaskState.setErrorDetail(errorMessage);
                    self.fail();
                } else {
                    // Only reached when every task succeeded and no object was skipped.
                    self.finish();
                }
            }
        };

        final ParallelTaskManager taskManager = new ParallelTaskManager(tmCb, null,"syncPhase20");
        List<Runnable>tasks;
        tasks = new ArrayList<Runnable>();

        // Shared by all sixteen tasks, with the same first-failure abort rule as doPeriodicSync.
        // Forwarded arguments keep the server errors at index 4 for handleServerErrors.
        CallBack doneCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                if (! taskManager.isAborded()) {
                    boolean success = getResultFromArgs(args);
                    if (success) {
                        runLauncherCallback(STATUS_ALIVE, null);
                        taskManager.onTaskCompleted();
                    } else {
                        taskManager.abord();
                        handleServerErrors(args);
                        fail();
                    }
                }
            }
        };

        tasks.add(new Runnable() {
            public void run() {
                // The TaskCompleter wraps doneCb under a name. syncRdtEqFroid completes it either
                // immediately, when no RDT periods are configured, or after its last request.
                syncRdtEqFroid(new TaskCompleter(doneCb, "rdtEqFroid"));
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                // Read the result, record the module status, then hand the original arguments to
                // doneCb, so a failure still aborts the batch and reaches handleServerErrors. The
                // wrappers below follow the same pattern.
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                            HaccpModuleName.TRAC_PICTURE.getLabel(),
                            (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                        );
                        doneCb.run(args);
                    }
                };
                HaccpTracUtils.getInstance(mContext).syncPhotos(nextCallback);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                            HaccpModuleName.HDF.getLabel(),
                            (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                        );
                        doneCb.run(args);
                    }
                };
                HaccpHdfTestUtils.getInstance(mContext).syncOilTests(nextCallback);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                            HaccpModuleName.RDT_EQ_CHAUD.getLabel(),
                            (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                        );
                        doneCb.run(args);
                    }
                };
                HaccpRetEqTestRest.getInstance(mContext).export(nextCallback);
            }
        });

        // syncRdm records the RDM status itself and receives doneCb directly, so no wrapper is
        // needed.
        tasks.add(new Runnable() {
            public void run() {
                syncRdm(doneCb);
            }
        });

        tasks.add(new Runnable() {
            public void run() {
                doPhasePND1(new TaskCompleter(doneCb, "pnd"));
            }
        });

        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                            HaccpModuleName.PRD_COOLING.getLabel(),
                                (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                            );
                        doneCb.run(args);
                    }
                };
                HaccpPrdCoolingRest.getInstance(mContext).export(nextCallback);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                                HaccpModuleName.PRD_RET.getLabel(),
                                (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                        );
                        doneCb.run(args);
                    }
                };
                HaccpRemiseTempRest.getInstance(mContext).export(nextCallback);
            }
        });
        // The next three tasks handle retries and status recording in their own methods and report
        // only a success flag to doneCb.
        tasks.add(new Runnable() {
            public void run() {
                syncPrdFroid(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                syncPrdChaud(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                syncRdtEqChaud(doneCb);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                                HaccpModuleName.PRD_FREEZING.getLabel(),
                                (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                            );
                        doneCb.run(args);
                    }
                };
                SurgelRest.getInstance(mContext).export(nextCallback);
            }
        });
        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                                HaccpModuleName.CUISSON.getLabel(),
                                (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                            );
                        doneCb.run(args);
                    }
                };
                CuissonRest.getInstance(mContext).export(nextCallback);
            }
        });

        tasks.add(new Runnable() {
            public void run() {
                CallBack nextCallback = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Boolean dataOk = getResultFromArgs(args);
                        syncTaskState.updateCompletion(
                                HaccpModuleName.ETALONNAGE.getLabel(),
                                (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                            );
                        doneCb.run(args);
                    }
                };
                // The calibration exporter is built for each run from the injected service,
                // instead of being fetched as a singleton like the other REST helpers.
                HaccpEtalonnageRest haccpEtalonnageRest = new HaccpEtalonnageRest(etalonnageService, mContext);
                haccpEtalonnageRest.exportEtalonnages(nextCallback);
            }
        });

        tasks.add(new Runnable() {
            public void run() {
                syncAudit(doneCb);
            }
        });

        // Stickers are exported only after the production traceability data and photos have gone
        // through.
        tasks.add(new Runnable() {
            public void run() {
                syncPreStickersData(doneCb);
            }
        });

        // Started on its own thread, like the first phase's manager.
        new Thread(new Runnable() {
            public void run() {
                taskManager.start(tasks);
            }
        }).start();
    }

    /**
     * Sticker export waits for the traceability production data. On failure, the server errors
     * are recorded and a failure result is passed to doneCb for this task.
     */
    private void syncPreStickersData(final CallBack doneCb) {
        // Receives the result of the production traceability chain. A success continues with the
        // sticker export, which then reports to doneCb itself.
        CallBack twtCb = new CallBack() {
            @Override
            public void run(Object[] args) {
                if (getResultFromArgs(args)) {
                    syncStickers(doneCb);
                } else {
                    handleServerErrors(args);
                    doneCb.run(new Object[] {false});
                }
            }
        };

        TaskWorkerTicket taskWorker = new TaskWorkerTicket(twtCb);
        taskWorker.startFor(1);

        // The traceability export is launched on a new thread and reports back through twtCb.
        new Thread(new Runnable() {
            public void run() {
                syncTracProdData(twtCb);
            }
        }).start();
    }

    /**
     * Exports stickers and records the STICKER status. Local stickers marked as uploaded are
     * deleted, and the deletion committed, only after a successful export, so a failed export
     * keeps them for the next run. Only the success flag is forwarded, so server errors from this
     * export are not collected.
     */
    private void syncStickers(final CallBack doneCb) {
        CallBack cb = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean dataOk = getResultFromArgs(args);
                syncTaskState.updateCompletion(
                        HaccpModuleName.STICKER.getLabel(),
                        (dataOk ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR)
                );
                if (dataOk) {
                    HaccpStickerDb haccpStickerDb = HaccpStickerDb.getInstance(mContext);
                    haccpStickerDb.deleteUploaded();
                    haccpStickerDb.commit();
                }
                doneCb.run(new Object[]{dataOk});
            }
        };
        HaccpStickerRest.getInstance(mContext).export(cb);
    }

    /**
     * Synchronises cold-equipment temperature readings, then fetches the initial RDT data. With no
     * configured periods, the task completes at once with true and no request is sent; a null
     * period list is treated the same as an empty one.
     */
    private void syncRdtEqFroid(final TaskCompleter taskCompleter) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                RequestCallBack.CallBackResult callBackResult = new RequestCallBack.CallBackResult(args);

                if (! callBackResult.getSuccess()) {
                    // A retryable failure restarts syncAll from the beginning, with no attempt
                    // limit. The TaskCompleter is completed only on the final outcome.
                    if (callBackResult.getDoAgain()) {
                        syncRdtEqFroid(taskCompleter);
                    } else {
                        syncTaskState.updateCompletion(HaccpModuleName.RDT_EQ_FROID.getLabel(),SyncTaskState.CompletionStatus.ERROR);
                        handleServerErrors(args);
                        taskCompleter.complete(args);
                    }
                } else {
                    CallBack nextCallback = new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            if (new RequestCallBack.CallBackResult(args).getSuccess()) {
                                syncTaskState.updateCompletion(HaccpModuleName.RDT_EQ_FROID.getLabel(),SyncTaskState.CompletionStatus.DONE);
                                taskCompleter.complete(args);
                            } else {
                                syncTaskState.updateCompletion(HaccpModuleName.RDT_EQ_FROID.getLabel(),SyncTaskState.CompletionStatus.ERROR);
                                handleServerErrors(args);
                                taskCompleter.complete(args);
                            }
                        }
                    };
                    // The initial data download runs only after a successful syncAll, and its
                    // result decides the final RDT_EQ_FROID status.
                    RdtEqFroidRest.getInstance(mContext).getRdtInitialData(nextCallback);
                }
            }
        };

        List<HaccpRdtPeriod> periods = HaccpRdtConfigUtils.getInstance(mContext).getPeriods();
        if ((periods == null) || (periods.isEmpty())) {
            taskCompleter.complete(new Object[] {true});
            return;
        }

        HaccpRdtSyncUtils.getInstance(mContext).syncAll(callback);
    }

    /**
     * Exports cold product readings. A failure with a true retry flag restarts the export without
     * recording anything, and a failure with false records the server errors. Every outcome that
     * is not retried records PRD_RDT_FROID and forwards only the success flag.
     */
    private void syncPrdFroid(final CallBack doneCb) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                // The length check guards the retry-flag cast: with args {false}, both checks are
                // skipped and the task is simply marked ERROR.
                if ((! success) && (args.length > 1)) {
                    Boolean doAgain = (Boolean) args[1];
                    if (doAgain) {
                        syncPrdFroid(doneCb);
                        return;
                    } else {
                        handleServerErrors(args);
                    }
                }

                syncTaskState.updateCompletion(HaccpModuleName.PRD_RDT_FROID.getLabel(),(success ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR));
                doneCb.run(new Object[] {success});
            }
        };
        HaccpPrdFroidRest.getInstance(mContext).export(callback);
    }

    /**
     * Same retry and recording rules as syncPrdFroid, for hot product readings recorded under
     * PRD_RDT_SERVICE.
     */
    private void syncPrdChaud(final CallBack doneCb) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if ((! success) && (args.length > 1)) {
                    Boolean doAgain = (Boolean) args[1];
                    if (doAgain) {
                        syncPrdChaud(doneCb);
                        return;
                    } else {
                        handleServerErrors(args);
                    }
                }

                syncTaskState.updateCompletion(HaccpModuleName.PRD_RDT_SERVICE.getLabel(),(success ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR));
                doneCb.run(new Object[] {success});
            }
        };
        HaccpPrdChaudRest.getInstance(mContext).export(callback);
    }

    /**
     * Same retry and recording rules as syncPrdFroid, for hot-equipment readings recorded under
     * RDT_EQ_CHAUD.
     */
    private void syncRdtEqChaud(final CallBack doneCb) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if ((! success) && (args.length > 1)) {
                    Boolean doAgain = (Boolean) args[1];
                    if (doAgain) {
                        syncRdtEqChaud(doneCb);
                        return;
                    } else {
                        handleServerErrors(args);
                    }
                }

                syncTaskState.updateCompletion(HaccpModuleName.RDT_EQ_CHAUD.getLabel(),(success ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR));
                doneCb.run(new Object[] {success});
            }
        };
        HaccpRdtEquipementChaudRest.getInstance(mContext).export(callback);
    }

    /**
     * Exports RDM data, then its photos, then cleans deleted photos. A retryable data export
     * failure restarts from the data export; the photo step is not retried.
     */
    private void syncRdm(final CallBack doneCb) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if (success) {
                    CallBack photoCb = new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            if (getResultFromArgs(args)) {
                                HaccpRdmRest haccpRdmRest = HaccpRdmRest.getInstance(mContext);
                                // On this path doneCb is handed to cleanDeletedPhotos, which
                                // reports the task result. The DONE status is recorded right after
                                // that call is made.
                                haccpRdmRest.cleanDeletedPhotos(doneCb);
                                syncTaskState.updateCompletion(HaccpModuleName.RDM.getLabel(),SyncTaskState.CompletionStatus.DONE);
                            } else {
                                handleServerErrors(args);
                                syncTaskState.updateCompletion(HaccpModuleName.RDM.getLabel(),SyncTaskState.CompletionStatus.ERROR);
                                doneCb.run(new Object[] {false});
                            }
                        }
                    };
                    HaccpRdmRest.getInstance(mContext).exportPhotos(photoCb);
                } else if ((Boolean) args[1]) {
                    syncRdm(doneCb);
                } else {
                    handleServerErrors(args);
                    doneCb.run(new Object[] {success});
                    syncTaskState.updateCompletion(HaccpModuleName.RDM.getLabel(),SyncTaskState.CompletionStatus.ERROR);
                }
            }
        };
        HaccpRdmRest.getInstance(mContext).doExport(callback);
    }

    /**
     * Exports audit entries, then audit photos. Entry failures may be retried through the second
     * argument, which defaults to false when absent; photo failures are not retried. The AUDIT
     * status is recorded once, by whichever step ends the chain.
     */
    private void syncAudit(final CallBack doneCb) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                Boolean success = getResultFromArgs(args);

                if (!success) {
                    Boolean doAgain = false;
                    if (args.length > 1) {
                        doAgain = (Boolean) args[1];
                    }
                    if (doAgain) {
                        syncAudit(doneCb);
                    } else {
                        handleServerErrors(args);
                        syncTaskState.updateCompletion(HaccpModuleName.AUDIT.getLabel(),(success ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR));
                        doneCb.run(new Object[] {success});
                    }
                } else {
                    CallBack nextCallback = new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            Boolean success = getResultFromArgs(args);
                            if (! success) {
                                handleServerErrors(args);
                            }
                            syncTaskState.updateCompletion(HaccpModuleName.AUDIT.getLabel(),(success ? SyncTaskState.CompletionStatus.DONE : SyncTaskState.CompletionStatus.ERROR));
                            doneCb.run(new Object[] {success});
                        }
                    };
                    AuditRest.getInstance(mContext).exportPhotos(nextCallback);
                }
            }
        };
        AuditRest.getInstance(mContext).exportEntries(callback);
    }

    /**
     * Exports production traceability data and, on success, its photos. A failure records
     * TRAC_PROD as ERROR, records the server errors and reports false. A callback with no
     * arguments takes neither branch.
     */
    private void syncTracProdData(final CallBack doneCb) {
        CallBack cb = new CallBack() {
            @Override
            public void run(Object[] args) {
                if (args.length > 0) {
                    if (new RequestCallBack.CallBackResult(args).getSuccess()) {
                        syncTracProdPhotos(doneCb);
                    } else {
                        Logger.e(TAG, "Sync Trac prod - data sync error - photo sync not following");
                        syncTaskState.updateCompletion(HaccpModuleName.TRAC_PROD.getLabel(),SyncTaskState.CompletionStatus.ERROR);
                        handleServerErrors(args);
                        doneCb.run(new Object[] {false});
                    }
                }
            }
        };
        HaccpTracProdRest.getInstance(mContext).doExport(cb);
    }

    /**
     * Exports traceability photos, retrying on a true retry flag with no limit, and records
     * TRAC_PROD from the final outcome. The original arguments are forwarded, so a failure reaches
     * twtCb with its server errors intact.
     */
    private void syncTracProdPhotos(final CallBack doneCb) {
        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] args) {
                RequestCallBack.CallBackResult callBackResult = new RequestCallBack.CallBackResult(args);

                if (! callBackResult.getSuccess()) {
                    if (callBackResult.getDoAgain()) {
                        syncTracProdPhotos(doneCb);
                    } else {
                        syncTaskState.updateCompletion(HaccpModuleName.TRAC_PROD.getLabel(),SyncTaskState.CompletionStatus.ERROR);
                        doneCb.run(args);
                    }
                } else {
                    syncTaskState.updateCompletion(HaccpModuleName.TRAC_PROD.getLabel(),SyncTaskState.CompletionStatus.DONE);
                    doneCb.run(args);
                }
            }
        };
        HaccpTracProdRest.getInstance(mContext).exportPhotos(callback);
    }

    /**
     * Example: a callback of length 5 whose fifth element is a non-null list adds that list to the
     * state. A length of 4, or a null fifth element, leaves the state unchanged.
     */
    private void handleServerErrors(Object[] args) {
        // the server error list, when present, is the fifth callback argument
        if (args.length >= 5) {
            ArrayList serverErrors = (ArrayList) args[4];
            if (serverErrors != null) {
                this.syncTaskState.addServerErrors(serverErrors);
            }
        }
    }

    /**
     * Successful end of a run. It stops the handshake session, logs completion, stamps the last
     * sync date unless SyncTaskManager prevents it, persists the settings and reschedules, then
     * sends DONE and clears the sync-needed flag.
     */
    private void finish() {
        Logger.d(TAG, "synchro terminée  ___ DONE ___");
        SyncHandShakeRest.getInstance(mContext).doStop(null);

        getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_DONE, "");

        AppSettings appSettings = AppSettingsDb.getInstance(mContext).getSettings();
        if (!SyncTaskManager.getInstance().isPreventSyncDateUpdate()) {
            // The date is only set on the in-memory settings and is persisted by the commit in
            // doPostSyncTasks, so this step must stay before that call.
            appSettings.setLastSync(new Date());
        }

        this.doPostSyncTasks();
        this.runLauncherCallback(STATUS_DONE, null);
        HaccpApplication.getInstance().setDisplaySyncNeeded(false);
    }

    /**
     * Failure end of a run, reachable from every phase. Scheduling and the settings commit happen
     * first, then the error is logged and ERROR is sent with the current detail.
     */
    private void fail() {
        this.doPostSyncTasks();
        Logger.d(TAG, "synchro abandonnée  ___ ERROR ___");
        getEventLogUtils().appendLog(EventLogType.BACKGROUND_SERVICE_ERROR, "Erreur lors de la synchro - " + this.syncTaskState.getErrorDetail(), true);
        this.runLauncherCallback(STATUS_ERROR, this.syncTaskState.getErrorDetail());

        // The detail equals ERROR_DATA_ERROR when a data phase failed without setting a more
        // specific message, as with a failed task in doPeriodicSync or doPhase20. A failed
        // handshake or product export sets its own text and skips this branch.
        if (this.syncTaskState != null && this.syncTaskState.getErrorDetail() != null && this.syncTaskState.getErrorDetail().equals(ERROR_DATA_ERROR)) {
            CrashlyticsManager.logEven("sync service auto - data problem");
            HaccpProblemFixer.getInstance(HaccpApplication.getInstance()).launch();
        }
    }

    /**
     * Common tail of every ending: finish, fail and the skipped start all schedule the next run
     * and commit the settings database.
     */
    private void doPostSyncTasks() {
        this.setNextSync();
        AppSettingsDb.getInstance(mContext).commit();
    }

    /**
     * Reads the success flag from the first callback argument; a null or empty array counts as
     * failure. Example: {true, false} gives true, and {} gives false.
     */
    private Boolean getResultFromArgs(Object[] args) {
        boolean success = false;

        if (args != null && args.length > 0) {
            success = (Boolean)args[0];
        }
        return(success);
    }

    /**
     * The status is stored in the state before the communicator is called, so the state passed
     * along already holds it. Without a communicator, only the state is updated.
     */
    private void runLauncherCallback(Integer status, String detail) {
        this.syncTaskState.setCurrentStatus(status);
        if (mBuilder.mCommunicator != null) {
            mBuilder.mCommunicator.onUpdate(status, detail, this.syncTaskState);
        }
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Configures and launches a run. Options are set through the chained setters, and run()
     * creates a new SyncTask, attaches this builder and starts it, so each call launches an
     * independent run.
     */
    public static class Builder {

        public Context mContext;
        /**
         * Optional receiver of status updates. Through isLaunchedFromUser it also decides whether
         * start() may skip the run while a user works on screen; when null, the run is treated as
         * a background one.
         */
        public SyncTaskCommunicator mCommunicator;
        public boolean mShowNotification = false;
        public boolean mConfigOnly = false;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The builder must be attached before start(), which reads the communicator from it.
         */
        public void run() {
            SyncTask syncTask = new SyncTask(this.mContext);
            syncTask.setBuilder(this);
            syncTask.start();
        }

        public Builder setShowNotification(boolean showNotification) {
            this.mShowNotification = showNotification;
            return this;
        }

        public Builder setConfigOnly(boolean configOnly) {
            this.mConfigOnly = configOnly;
            return this;
        }

        public Builder setCommunicator(SyncTaskCommunicator communicator) {
            this.mCommunicator = communicator;
            return this;
        }
    }
}
