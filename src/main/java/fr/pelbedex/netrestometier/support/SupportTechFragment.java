/*
 * Support screen that shows the install's domain, site, token and device identifiers, checks for
 * an app update and offers maintenance actions: running the problem fixer, clearing stored files,
 * recovering traceability photos, sending a technical report and mailing a chosen backup file.
 * onCreateView fills the identifiers and wires each button to a private method. Report sending is
 * driven by SendTechReportManager, whose communicator callbacks switch a panel of status labels by
 * posting work to the UI thread. logUID is set when a report or backup send begins and ends up in
 * the mail subject. The processDialog field is shared between the backup choice and the mail
 * completion callback.
 */
package fr.pelbedex.netrestometier.support;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.appupdate.AppUpgradeDownloadManager;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogProcessFragment;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SupportTechFragment extends BaseFragment implements SupportActionFragment {

    public static final String TAG = SupportTechFragment.class.getSimpleName();

    /**
     * These bound views are used as soon as super.onCreateView returns, so they must already be
     * bound by then.
     */
    @BindView(R.id.tvUpdateAvailable)
    TextView tvUpdateAvailable;
    @BindView(R.id.tvIdDomain)
    TextView tvIdDomain;
    @BindView(R.id.tvIdSite)
    TextView tvIdSite;
    @BindView(R.id.tvToken)
    TextView tvToken;
    @BindView(R.id.tvDeviceId)
    TextView tvDeviceId;

    @BindView(R.id.tvBackupFileMail)
    TextView tvBackupFileMail;
    @BindView(R.id.btnBackupFileMail)
    Button btnBackupFileMail;

    /**
     * Host view passed to SupportActivity.snack for every snackbar this screen shows.
     */
    private CoordinatorLayout coordinatorLayout;

    private Button btnPbFix;

    private Button btnCleanCache;

    private InstallUtils installUtils;

    private AppUpgradeDownloadManager appUpgradeManager;

    private Button btnRecoverTracPhoto;
    private TextView tvRecoverTracPhoto;

    @BindView(R.id.tvSendMailDone)
    TextView tvSendMailDone;
    @BindView(R.id.tvSendMailError)
    TextView tvSendMailError;
    @BindView(R.id.tvSendMailWIP)
    TextView tvSendMailWIP;
    @BindView(R.id.tvSendMailNetworkCheck)
    TextView tvSendMailNetworkCheck;
    @BindView(R.id.tvSendMailLogCat)
    TextView tvSendMailLogCat;
    @BindView(R.id.tvSendMailJSON)
    TextView tvSendMailJSON;
    @BindView(R.id.tvSendMailData)
    TextView tvSendMailData;
    @BindView(R.id.tvSendMailLogs)
    TextView tvSendMailLogs;
    @BindView(R.id.llMailSendstatus)
    LinearLayout llMailSendstatus;
    @BindView(R.id.btnSendReport)
    Button btnSendReport;
    @BindView(R.id.btnToggle)
    Button btnToggle;
    private TextView tvCleanCacheDone;
    private TextView tvPbFixDone;
    /**
     * Millisecond-based id from DateUtils, renewed by sendReport and chooseSendBackupFileOptions
     * and printed in brackets in mail subjects; it stays null until one of them runs, and
     * getMailSubjet then prints "[null]".
     */
    private Long logUID;
    private Date lastMailSend;
    private NetrestoMailRest netrestoMailRest;
    /**
     * Progress dialog of the backup mail flow: opened when a file is picked, and dismissed by the
     * mail callback or by the file read error path. doPbFix and cleanCache use their own local
     * dialogs instead.
     */
    private DialogProcessFragment processDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below reads views from this inflated layout, so this call must come first.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        installUtils = InstallUtils.getInstance(getActivity());
        InstallInfos infos = installUtils.getInstallInfos();
        String domaineInfo = "Domaine : " + infos.getIdDomain() + " : " + infos.getNomDomain();
        String siteInfo = "Site : " + infos.getIdSite() + " : " + infos.getNomSite();
        String deviceInfo = "device Id  : " + installUtils.getUniqueDeviceIdentifier();

        tvIdDomain.setText(domaineInfo);
        tvIdSite.setText(siteInfo);
        tvToken.setText("Token : " + infos.getToken());
        tvDeviceId.setText(deviceInfo);

        // Starts with every report status label hidden before any report is running.
        resetSendReportInfos();

        appUpgradeManager = AppUpgradeDownloadManager.getInstance(getActivity());
        // The update callback expects result[0] to be a non-null Boolean and result[1] the text to
        // show; the label only becomes visible when an upgrade is reported.
        CallBack checkNewVersionCallBack = new CallBack() {
            @Override
            public void run(Object[] result) {
                Boolean upgradeAvailable = (Boolean) result[0];
                String message = (String) result[1];
                if (upgradeAvailable) {
                    tvUpdateAvailable.setVisibility(View.VISIBLE);
                    tvUpdateAvailable.setText(message);
                }
            }
        };
        appUpgradeManager.checkNewVersionAvailable(checkNewVersionCallBack);

        TextView tvMajWebsiteLink = (TextView) view.findViewById(R.id.tvMajWebsiteLink);
        // Opens the download page in an external browser through an ACTION_VIEW intent.
        tvMajWebsiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/telechargement"));
                startActivity(browserIntent);
            }
        });

        Button btnMaj = (Button) view.findViewById(R.id.btnMaj);
        btnMaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed upgrade is reported here, as a snackbar with result[1]; on success
                // this screen shows nothing.
                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] result) {
                        Boolean success = (Boolean) result[0];
                        if (!success) {
                            String message = (String) result[1];
                            SupportActivity.snack(getActivity(), coordinatorLayout, message);
                        }
                    }
                };
                appUpgradeManager.majPrivate(callBack);
            }
        });

        // Each done label stays hidden until its operation completes during this view's life.
        tvPbFixDone = view.findViewById(R.id.tvPbFixDone);
        tvPbFixDone.setVisibility(View.GONE);
        btnPbFix = (Button) view.findViewById(R.id.btnPbFix);
        btnPbFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPbFix();
            }
        });

        tvCleanCacheDone = view.findViewById(R.id.tvCleanCacheDone);
        tvCleanCacheDone.setVisibility(View.GONE);

        btnCleanCache = (Button) view.findViewById(R.id.btnCleanCache);
        // A DANGER confirmation comes first because cleanFiles may delete old traceability or
        // reception photos that were never synchronized; cancelling runs nothing.
        btnCleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = "Attention aux pertes de données";
                String message = "Vous allez effacer des fichiers présents en mémoire sur la tablette concernant l'application HACCP." +
                        '\n' + "Parmis ces fichiers il peut y avoir d'anciennes des photos de tracabilité ou de reception de marchandises." +
                        '\n' + "Assurez vous d'avoir bien synchronisé toutes vos données avant d'effectuer cette opération.";

                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(title)
                        .setMessage(message)
                        .setConfirmAction("Exécuter", new CallBack() {
                            @Override
                            public void run(Object[] result) {
                                cleanCache();
                            }
                        })
                        .setCancelAction("Annuler", null)
                        .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                        .show("confirmFragment");
            }
        });

        tvRecoverTracPhoto = view.findViewById(R.id.tvRecoverTracPhoto);
        tvRecoverTracPhoto.setVisibility(View.GONE);

        btnRecoverTracPhoto = (Button) view.findViewById(R.id.btnRecoverTracPhoto);
        btnRecoverTracPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverTracPoto();
            }
        });

        // sendReport asks for its own confirmation before anything is sent.
        btnSendReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(TAG, "clicking send report");
                sendReport();
            }
        });

        btnToggle.setVisibility(View.GONE);

        btnBackupFileMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSendBackupFileOptions();
            }
        });

        return view;
    }

    /**
     * Flips the status panel between the network check view and the per-part sending view based on
     * the network check label; INVISIBLE counts as hidden, matching what setViewVisibility
     * produces for GONE.
     */
    private void toggle() {

        if (tvSendMailNetworkCheck.getVisibility() == View.GONE ||
                tvSendMailNetworkCheck.getVisibility() == View.INVISIBLE) {
            showTestNetwork();
        } else if (tvSendMailNetworkCheck.getVisibility() == View.VISIBLE) {
            showMailSendingStatus();
        }

    }

    /**
     * Resets the panel and takes a new logUID, then asks for confirmation; the manager is built
     * and started only when the user confirms, so cancelling leaves just the fresh logUID behind.
     */
    private void sendReport() {

        resetSendReportInfos();

        logUID = DateUtils.getUniqueCurrentTimeMS();

        // The manager is expected to call onStart, then onNetworkOk, then onUpdate once per report
        // part, and finish with onError or onDone.
        SendTechReportManager.SendTechReportCommunicator communicator = new SendTechReportManager.SendTechReportCommunicator() {
            @Override
            void onStart() {
                resetSendReportInfos();
                // set starting info
                showTestNetwork();

            }

            @Override
            void onNetworkOk() {
                showMailSendingStatus();
            }

            @Override
            void onUpdate(String reportType, String message) {
                // Each update is routed to its label by comparing against the four report type
                // constants; a type matching none of them is ignored.
                if (reportType.equals(SendTechReportManager.REPORT_TYPE_EVENT)) {
                    tvSendMailLogs.setText("Evenements : " + message);
                } else if (reportType.equals(SendTechReportManager.REPORT_TYPE_JSON)) {
                    tvSendMailJSON.setText("Json : " + message);
                } else if (reportType.equals(SendTechReportManager.REPORT_TYPE_LOG)) {
                    tvSendMailLogCat.setText("Logs : " + message);
                } else if (reportType.equals(SendTechReportManager.REPORT_TYPE_DATA)) {
                    tvSendMailData.setText("Data : " + message);
                }

            }

            // The error label replaces the whole panel, and the manager's message goes to a
            // snackbar.
            @Override
            void onError(String message) {
                showSendReportError();
                snack(message);
            }

            @Override
            void onDone() {
                sendMailDone();
            }
        };

        new DialogConfirmFragment.Builder(getActivity())
                .setTitleIcon(R.drawable.ic_ladybug_24_w)
                .setTitleText(Integer.valueOf(R.string.support_report_mail_send_question_title))
                .setMessage(Integer.valueOf(R.string.support_report_mail_send_question_text))
                .setConfirmAction("Envoyer", new CallBack() {
                    @Override
                    public void run(Object[] result) {
                        Logger.d(TAG, "clicking send report");
                        // A new manager is built per confirmation, so each confirmed send starts
                        // its own run with this communicator.
                        SendTechReportManager manager = new SendTechReportManager.Builder()
                                .setCommunicator(communicator)
                                .build(getActivity());
                        manager.start();
                    }
                })
                .setCancelAction("Annuler", null)
                .show("confirmMailFragment");

    }

    /**
     * Hides all eight status labels in one posted runnable; through setViewVisibility GONE becomes
     * INVISIBLE, so the rows keep their space.
     */
    private void resetSendReportInfos() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "reset show infos");
                setViewVisibility(tvSendMailError, View.GONE);
                setViewVisibility(tvSendMailWIP, View.GONE);
                setViewVisibility(tvSendMailNetworkCheck, View.GONE);
                setViewVisibility(tvSendMailLogCat, View.GONE);
                setViewVisibility(tvSendMailJSON, View.GONE);
                setViewVisibility(tvSendMailData, View.GONE);
                setViewVisibility(tvSendMailLogs, View.GONE);
                setViewVisibility(tvSendMailDone, View.GONE);
            }
        };
        // Needs an attached activity; getActivity() returning null here would throw.
        getActivity().runOnUiThread(r);

    }

    /**
     * On the UI thread runOnUiThread runs its runnable at once, so the nested reset completes
     * before the error label is shown and does not hide it afterwards.
     */
    private void showSendReportError() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "show sending report");
                resetSendReportInfos();
                setViewVisibility(tvSendMailError, View.VISIBLE);
            }
        };
        getActivity().runOnUiThread(r);
    }


    /**
     * Shows the in-progress and network check labels after clearing the rest of the panel.
     */
    private void showTestNetwork() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "show test network");
                resetSendReportInfos();
                setViewVisibility(tvSendMailWIP, View.VISIBLE);
                setViewVisibility(tvSendMailNetworkCheck, View.VISIBLE);
            }
        };
        getActivity().runOnUiThread(r);
    }

    /**
     * Shows the four part rows with a pending text, which onUpdate later replaces with each part's
     * outcome.
     */
    private void showMailSendingStatus() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                resetSendReportInfos();
                Logger.d(TAG, "showing send status");
                setViewVisibility(tvSendMailLogCat, View.VISIBLE);
                setViewVisibility(tvSendMailJSON, View.VISIBLE);
                setViewVisibility(tvSendMailData, View.VISIBLE);
                setViewVisibility(tvSendMailLogs, View.VISIBLE);

                tvSendMailLogCat.setText("Logs : Envoi en cours ...");
                tvSendMailJSON.setText("Json : Envoi en cours ...");
                tvSendMailData.setText("Data : Envoi en cours ...");
                tvSendMailLogs.setText("Evenements : Envoi en cours ...");
            }
        };
        getActivity().runOnUiThread(r);
    }

    // any visibility other than VISIBLE keeps the view's space (INVISIBLE)
    private void setViewVisibility(View view, int visibility) {
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Ends a successful run: done label, snackbar, then an alert asking the user to also contact
     * support, since the report alone does not describe the problem.
     */
    private void sendMailDone() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                resetSendReportInfos();
                snack("Opération terminée");
                setViewVisibility(tvSendMailDone, View.VISIBLE);

                new DialogAlertFragment.Builder(getActivity())
                        .setTitleText("Encore une petite précision")
                        .setMessage("Contactez également le support par mail ou par téléphone pour préciser votre problème. Nous utiliserons le rapport technique pour analyser la situation")
                        .show("ensendinfoDialog");
            }
        };
        getActivity().runOnUiThread(r);
    }

    /**
     * Posting lets callbacks running off the UI thread show a snackbar.
     */
    private void snack(final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SupportActivity.snack(getActivity(), coordinatorLayout, message);
            }
        };
        getActivity().runOnUiThread(r);
    }


    /**
     * Shows a progress dialog, then runs HaccpProblemFixer on the AsyncTask pool so the UI thread
     * stays free; the report is logged and the done label shown back on the UI thread.
     */
    private void doPbFix() {
        DialogProcessFragment processDialog = new DialogProcessFragment.Builder(getActivity())
                .show("processDialog");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // Gives this pooled thread a Looper for code that needs one; the null check
                // matters because Looper.prepare throws if the thread already has a Looper.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                CrashlyticsManager.logEven("problemFixer - launch manualy");

                HaccpProblemFixer pbFixer = HaccpProblemFixer.getInstance(getActivity());
                pbFixer.launch();
                final String report = pbFixer.getReport();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        // The fixer's report is stored as a PROBLEM_FIXER_REPORT event before the
                        // done label appears.
                        EventLogUtils.getInstance(getActivity())
                                .appendLog(EventLogType.PROBLEM_FIXER_REPORT, report);
                        tvPbFixDone.setVisibility(View.VISIBLE);
                        SupportActivity.snack(getActivity(), coordinatorLayout, "Opération terminée");

                    }
                };
                getActivity().runOnUiThread(r);
                // Dismissal is requested after the UI update is posted; if the fragment state is
                // already saved, the IllegalStateException is caught and logged.
                try {
                    if (processDialog != null)
                        processDialog.dismiss();
                } catch (java.lang.IllegalStateException e) {
                    Logger.e(TAG, "dismissing dialog after onSaveInstanceState", e);
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread. cleanFiles returns the deleted count in returns[0]
     * and the freed bytes in returns[1]; for 3 files and 2048 bytes the label reads "3 fichiers
     * supprimées - espace libéré : " followed by humanReadableByteCount(2048, false).
     */
    private void cleanCache() {

        DialogProcessFragment processDialog = new DialogProcessFragment.Builder(getActivity())
                .show("processDialog");
        Object[] returns = FilesUtils.cleanFiles(getActivity());
        int deleted = (Integer) returns[0];
        int freed = (Integer) returns[1];
        processDialog.dismiss();

        tvCleanCacheDone.setText(deleted + " fichiers supprimées - espace libéré : " + FilesUtils.humanReadableByteCount(freed, false));
        tvCleanCacheDone.setVisibility(View.VISIBLE);
        SupportActivity.snack(getActivity(), coordinatorLayout, "Opération terminée");

    }

    private void recoverTracPoto() {
        // Only the size of the recovered list is shown; the photos still need a synchronization to
        // be sent.
        List recoveredPhotos = HaccpTracUtils.getInstance(getActivity()).recoverPhotos();
        int photos = recoveredPhotos.size();
        tvRecoverTracPhoto.setText(photos + " fichier(s) récupéré(s). Effectuez une synchronisation pour envoyer les photos sur Acmeweb.");
        tvRecoverTracPhoto.setVisibility(View.VISIBLE);
    }


    @Override
    public ActionListItem getActionListItem() {
        // Describes this screen as an entry in the support action list, with its name,
        // description, order value and icon.
        ActionListItem activityItem = new ActionListItem();
        activityItem.name = "Support technique";
        activityItem.desc = "Opérations relatives au support technique";
        activityItem.order = 20;
        activityItem.icon = R.drawable.ic_settings_32_blue;

        return activityItem;
    }

    /**
     * No action runs here; the screen's work is started from its buttons.
     */
    @Override
    public void runAction() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.support_tech_fragment_layout;
    }

    /**
     * Builds a subject of the form app name, " - v" plus version code, type, site and domain
     * names, then logUID in brackets, e.g. "<app_name> - v42 - Rapport de SiteA DomainB [123]".
     */
    public String getMailSubjet(String type) {
        InstallInfos infos = installUtils.getInstallInfos();

        Integer versionCode = HaccpApplication.getInstance().getAppVersionCode();
        // A missing version code is loaded once on demand and then read again.
        if (versionCode == null) {
            HaccpApplication.getInstance().loadVersionNameCode();
            versionCode = HaccpApplication.getInstance().getAppVersionCode();
        }

        String subject = getString(R.string.app_name) +
                " - v" + versionCode +
                " - " + type + " de " + infos.getNomSite() +
                " " + infos.getNomDomain() +
                " [" + logUID + "]";

        return subject;
    }

    /**
     * Lists the backup directory and shows one dialog choice per file, sorted by
     * FilesUtils.lastModifiedComparator(true); each choice is labeled by its modification time and
     * shows the file name and size.
     */
    private void chooseSendBackupFileOptions() {
        logUID = DateUtils.getUniqueCurrentTimeMS();
        List<DialogChoicesItem> choices = new ArrayList<>();

        File dataPath = GlobalSettings.getGlobalStoragePath("netrestohaccpcommondata");
        File[] files = dataPath.listFiles();
        // listFiles returns null when the directory does not exist or cannot be read; that case is
        // treated like an empty directory.
        if (files == null) files = new File[0];

        // With no files, the message is shown and the choice dialog below still opens with an
        // empty list.
        if (files.length == 0) {
            tvBackupFileMail.setVisibility(View.VISIBLE);
            tvBackupFileMail.setText("Aucun fichier disponible pour l'envoi");
        }

        List<File> filesList = new ArrayList<>(Arrays.asList(files));
        Collections.sort(filesList, new FilesUtils.lastModifiedComparator(true));

        for (File file : filesList) {

            DialogChoicesItem choice = new DialogChoicesItem();
            // The id comes from the name's hashCode, so two names can share an id; the select
            // callback uses the File in result[1], not the id.
            choice.setId(new Long(file.getName().hashCode()));
            choice.setLabel(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(new Date(file.lastModified())));
            choice.setDetails(file.getName() + " - " + FilesUtils.humanReadableByteCount(file.length(), false));
            choice.setObject(file);

            choices.add(choice);

        }

        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.ic_file_24_lightblu600)
                .setTitleText("Choisissez le backup à envoyer")
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object[] result) {
                        Long id = (Long) result[0];
                        File file = (File) result[1];

                        // Stored in the field rather than a local so the mail callback and the
                        // read error path in sendBackupViaMail can dismiss it.
                        processDialog = new DialogProcessFragment.Builder(getActivity())
                                .show("processDialog");
                        sendBackupViaMail(file);
                    }
                })
                .setActivity(getActivity())
                .setCancelable(true)
                .setChoices(choices)
                .show("chooseFragment");

    }

    /**
     * Reads the whole file as text, builds a subject from site, domain, file name and logUID, and
     * hands both to NetrestoMailRest.exportLogs; the callback marks the label "Envoyé" whatever
     * result it receives.
     */
    private void sendBackupViaMail(File file) {
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] result) {
                // The fragment may be detached when the mail call ends; returning early avoids
                // using a null activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvBackupFileMail.setVisibility(View.VISIBLE);
                        tvBackupFileMail.setText("Envoyé");
                        // The dialog may already be gone, so a failed dismissal is logged rather
                        // than thrown.
                        try {
                            processDialog.dismiss();
                        } catch (Exception e) {
                            Logger.e(TAG, "error while closing process dialog", e);
                        }
                    }
                });
            }
        };

        StringBuilder text = new StringBuilder();
        // Each line is appended with '\n', so a file without a trailing newline gains one; line
        // terminators other than '\n' are normalized the same way.
        try (BufferedReader br = new BufferedReader(new FileReader(file.getPath()))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            Logger.e(TAG, "erreur d'envoi de backup", e);
            tvBackupFileMail.setVisibility(View.VISIBLE);
            tvBackupFileMail.setText("Erreur lors de l'opération");
            processDialog.dismiss();
            return;
        }

        String content = text.toString();

        InstallInfos infos = installUtils.getInstallInfos();

        // Example subject: "<app_name> - Backup Data de SiteA DomainB [backup.json][123]", with
        // the file name and logUID bracketed so the mail can be matched to the file and the run.
        String subject = getString(R.string.app_name) + " - Backup Data" +
                " de " + infos.getNomSite() +
                " " + infos.getNomDomain() +
                " [" + file.getName() +
                "]" +
                "[" + logUID + "]";
        // The mail client is fetched again for each send and kept in the field.
        netrestoMailRest = NetrestoMailRest.getInstance(getActivity());

        netrestoMailRest.exportLogs(subject, content, callBack);

    }

}
