/*
 * Runs the first-time setup of the device as a small wizard: a welcome step, then either a local
 * backup restore or a server reinstall attempt, then entry of a six-character code if needed, then
 * download of initial data and optionally photos, ending on a success panel. The steps are four
 * LinearLayout panels (welcome, install, process, success), toggled by initDisplay,
 * displayInstall, displayProcess and showSuccess. Server, import and photo callbacks can arrive on
 * other threads, so view changes go through runOnUiThread or the main-looper mHandler. The field
 * doPhotoDownload is shared by the skip link and a timeout, so whichever decides first starts
 * getPhotos.
 */
package fr.pelbedex.netrestometier.install;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.MainActivity;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.SystemUIDisplayManager;
import fr.pelbedex.netrestometier.common.ActionNowDebouncer;
import fr.pelbedex.netrestometier.common.DrawableUtils;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractActivity;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.prd.ObjectPictureUpdater;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataImporter;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends DaggerAbstractActivity, from which the netrestoClient used in tryReinstall is inherited.
 */
public class InstallActivity extends DaggerAbstractActivity {

    /// LOG SETTINGS
    private String LOG_TAG = "InstallActivity";

    @BindView(R.id.tvErrorText)
    TextView tvErrorText;

    @BindView(R.id.tvProgressText)
    TextView tvProgressText;

    @BindView(R.id.layoutInstall)
    LinearLayout layoutInstall;

    @BindView(R.id.layoutSuccess)
    LinearLayout layoutSuccess;

    @BindView(R.id.layoutWelcome)
    LinearLayout layoutWelcome;

    @BindView(R.id.layoutProcess)
    LinearLayout layoutProcess;

    @BindView(R.id.tvWelcomeErrorText)
    TextView tvWelcomeErrorText;

    @BindView(R.id.input)
    EditText input;

    @BindView(R.id.btnInstall)
    Button btnInstall;

    @BindView(R.id.btnExit)
    Button btnExit;

    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.tvDomainName)
    TextView tvDomainName;

    @BindView(R.id.tvSiteName)
    TextView tvSiteName;

    @BindView(R.id.errorText)
    TextView errorText;

    @BindView(R.id.errorInfoText)
    TextView errorInfoText;

    @BindView(R.id.tvPhotoDlSkip)
    TextView tvPhotoDlSkip;

    @BindView(R.id.tvProgressUpdate)
    TextView tvProgressUpdate;

    /**
     * Singletons fetched in onCreate after binding; installUtils carries every install, reinstall,
     * data and photo request.
     */
    InstallUtils installUtils;
    JSONUtils jsonUtils;
    /**
     * Bound to the main looper, so each delayed runnable posted here (1500, 3000 and 1000 ms) runs
     * on the UI thread.
     */
    Handler mHandler;
    FragmentManager fragmentManager;

    /**
     * Three states: null means undecided, false means skip photos, true means download them. Only
     * the first runnable to find it null sets it and calls getPhotos.
     */
    private Boolean doPhotoDownload;
    /**
     * Reference to this activity for use inside the anonymous callbacks.
     */
    InstallActivity activity;
    private SystemUIDisplayManager systemUIDisplayManager;
    /**
     * Created lazily on the first btnNext click with a 500 ms value and the backup-lookup
     * callback. Later clicks reuse the same instance, so its state carries over between clicks.
     */
    private ActionNowDebouncer btnNextDebouncer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        // Must follow setContentView, because the generated binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);

        activity = this;
        mHandler = new Handler(Looper.getMainLooper());
        EventLogUtils.getInstance(this).appendLog(EventLogType.DISPLAY_INSTALL_ACTIVITY);

        installUtils = InstallUtils.getInstance(this);

        jsonUtils = JSONUtils.getInstance(this);

        fragmentManager = getSupportFragmentManager();

        layoutProcess.setVisibility(View.GONE);

        // An already installed device goes straight to MainActivity and returns before any
        // listener is wired or panel is set up.
        if (installUtils.getInstallInfos().getInstalled()) {
            goToHome();
            return;
        }

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clears the placeholder as soon as the field gains focus.
                    input.setHint("");
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnNextDebouncer == null) {
                    CallBack cb = new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            // Hides any earlier network error before the backup check starts.
                            displayPreInstallError(false);
                            lookForBackup();
                        }
                    };

                    btnNextDebouncer = new ActionNowDebouncer(500, cb);
                }

                btnNextDebouncer.onAction();
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChangeCodeValue();
            }
        });

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter on key-down with exactly six characters submits. Any other key, or
                // Enter with another length, returns false so the EditText handles it normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    int inputLength = input.getText().length();
                    if(inputLength == 6) {
                        submitCode();
                        return true;
                    }
                }
                return false;
            }
        });

        // Stays disabled until onChangeCodeValue counts exactly six characters.
        btnInstall.setEnabled(false);

        // method to handle click
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        // method to handle click
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        // Hides the system bars first, then resets the screen to the welcome panel.
        goFullScreen();
        initDisplay();
    }

    /**
     * Shows the server-connection message, then checks connectivity on the calling thread. With no
     * network it returns to the welcome panel with the network error visible. Otherwise it goes on
     * to tryReinstall.
     */
    private void installNew() {
        displayProcess("Connexion au server Netresto");
        displayPreInstallError(false);
        if (NetworkUtils.getInstance(this.activity).isNetworkAvailable().isStatusOk) {
            tryReinstall();
        } else {
            initDisplay();
            displayPreInstallError(true);
        }
    }

    /**
     * If getFileToImport finds a backup, a non-cancelable dialog offers a restore (id 1) or a new
     * install (id 2). Without a backup it goes straight to installNew.
     */
    private void lookForBackup() {
        File backup = getFileToImport();
        if (backup != null) {

            List<DialogChoicesItem> dialogChoicesItemList = new ArrayList<>();

            CallBack selectAction = new CallBack() {
                @Override
                public void run(Object[] args) {
                    // args[0] is the chosen item's id as a Long. Id 1 restores, and every other
                    // id, here only 2, runs installNew.
                    if (((Long) args[0]).equals(1L)) {
                        restoreBackup();
                    } else {
                        installNew();
                    }
                }
            };

            DialogChoicesItem choiceItem = new DialogChoicesItem();
            choiceItem.setId(1L);
            choiceItem.setLabel("Restaurer la sauvegarde");
            choiceItem.setDetails("A utiliser si l'application a été désinstallée ou réinitialisé par erreur");
            choiceItem.setDrawableIcon(DrawableUtils.getDrawable(this, R.drawable.ic_backup_restore_48_lightblue800));
            dialogChoicesItemList.add(choiceItem);

            DialogChoicesItem finalDialogChoicesItem = new DialogChoicesItem();
            finalDialogChoicesItem.setId(2L);
            finalDialogChoicesItem.setLabel("Nouvelle installation");
            finalDialogChoicesItem.setDrawableIcon(DrawableUtils.getDrawable(this, R.drawable.ic_file_48dp_lightblue800));
            dialogChoicesItemList.add(finalDialogChoicesItem);

            new DialogChoiceFragment.Builder()
                    .setTitleIcon(R.drawable.ic_backup_restore_24_white).setTitleText(R.string.haccp_install_backup_found_title).setText(getResources().getString(R.string.haccp_install_backup_found_text)).setSelectAction(selectAction)
                    .setActivity(this).setCancelable(false).setChoices(dialogChoicesItemList).show("choiceFragment");


        } else {
            installNew();
        }
    }

    /**
     * Runs HaccpDataImporter on a new thread so the UI stays responsive. The boolean result goes
     * to importCb, which switches back to the UI thread. True shows the success panel. False
     * leaves the process panel with a restore-error message.
     */
    private void restoreBackup() {
        displayProcess("Restauration des données \n (peut prendre quelques minutes)");

        CallBack importCb = new CallBack() {
            @Override
            public void run(Object[] args) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((boolean) args[0]) {
                            showSuccess();
                        } else {
                            displayProcess("Erreur lors de la restauration des données \n Reinstallez l'application ou contactez le support technique");
                        }
                    }
                });

            }
        };


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HaccpDataImporter importer = HaccpDataImporter.getInstance(InstallActivity.this);
                // The backup file is looked up again on the worker thread instead of reusing the
                // file found when the dialog was shown.
                boolean importResult = importer.importData(getFileToImport(), false);
                importCb.run(new Object[]{importResult});
            }
        });

        t.start();
    }

    /**
     * Returns the file named exactly haccp_data_backup.json in the top level of the common storage
     * folder. Returns null when the folder is null or missing, when listFiles gives null or an
     * empty array, or when no name matches. Subfolders are not searched.
     */
    public static File getFileToImport() {
        File backupFolder = GlobalSettings.getGlobalStoragePath("netrestohaccpcommondata");
        if (backupFolder != null && backupFolder.exists()) {

            File[] backups = backupFolder.listFiles();
            if (backups != null && backups.length > 0) {
                for (File backup : backups) {
                    if (backup.getName().equals("haccp_data_backup.json")) {
                        return backup;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the fullscreen window flag and hides the system UI. The SystemUIDisplayManager is
     * created once and then reused. submitCode calls this again after hiding the keyboard.
     */
    private void goFullScreen() {
        // Hide the status bar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (systemUIDisplayManager == null) {
            systemUIDisplayManager = new SystemUIDisplayManager(this);
        }
        systemUIDisplayManager.hideSystemUI();
    }

    /**
     * The install button is enabled only at exactly six characters. For example, five or seven
     * characters leave it disabled.
     */
    private void onChangeCodeValue() {
        int inputLength = input.getText().length();
        if (inputLength == 6) {
            btnInstall.setEnabled(true);
        } else {
            btnInstall.setEnabled(false);
        }
    }

    /**
     * Shows the process panel with the given message and hides the install panel, the welcome
     * panel and the photo skip link. The success panel's visibility is not changed here.
     */
    private void displayProcess(String state) {
        layoutProcess.setVisibility(View.VISIBLE);
        layoutInstall.setVisibility(View.GONE);
        layoutWelcome.setVisibility(View.GONE);
        tvProgressText.setText(state);

        tvPhotoDlSkip.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Disables the install button right away so a second tap cannot send the code twice. Only the
     * cannot-activate branch re-enables it, by running onChangeCodeValue. An empty code returns
     * with the button still disabled.
     */
    private void submitCode() {

        goFullScreen();

        btnInstall.setEnabled(false);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

        String code = input.getText().toString();
        if (code == null || code.equals("")) {
            return;
        }

        // On réinitialise le texte d'erreur
        errorText.setText("");
        errorText.setVisibility(View.GONE);


        installUtils.install(code, new CallBack() {
            @Override
            public void run(Object[] args) {
                // The callback's args are: [0] a status flag, [2] a message (read in
                // tryReinstall), [3] the process result code, and [4] the list of server
                // error-code strings.
                boolean status = (boolean) args[0];
                int processResultCode = (int) args[3];
                final List<String> errorCodeList = (ArrayList<String>) args[4];

                if (processResultCode == RequestCallBack.PROCESS_RETURN_CODE_SUCCESS) {
                    CrashlyticsManager.logEven("App install done");
                    // On success getInitialData runs on the callback's thread; it posts its own
                    // panel change to the UI thread.
                    getInitialData();

                } else if (processResultCode == RequestCallBack.PROCESS_RETURN_CODE_ERROR_BUSINESS) {
                    // The refusal arrives on a network thread: the views change on the UI thread.
                    runOnUiThread(() -> {
                    // A refused app channel sends the user back to the welcome panel and then
                    // shows the version-mismatch text.
                    if (errorCodeList.contains("com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CHANNEL_NOT_AUTHORIZED")) {
                        initDisplay();
                        displayBadVersionError();
                    }
                    // Activation refused: shows an alert, returns to the code-entry panel and
                    // recomputes the button state from the text still in the field, so the same
                    // code can be sent again.
                    if (errorCodeList.contains("com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CANNOT_ACTIVATE")) {
                        Logger.d(LOG_TAG, "install failed, processing to to install");
                        new DialogAlertFragment.Builder(activity)
                                .setTitleIcon(R.drawable.icon_warning_white).setTitleText(R.string.install_request_fail_title).setMessage(R.string.install_request_fail_text)
                                .show("alertDialog");
                        displayInstall();
                        onChangeCodeValue();
                    }
                    });
                }
            }
        });
    }

    /**
     * Only the visibility depends on serverError. The text is always set to the network-error
     * string.
     */
    private void displayPreInstallError(boolean serverError) {
        if (serverError) {
            tvWelcomeErrorText.setVisibility(View.VISIBLE);
        } else {
            tvWelcomeErrorText.setVisibility(View.GONE);
        }

        tvWelcomeErrorText.setText(getResources().getString(R.string.install_step1_network_error));
    }

    /**
     * Hides the welcome panel and fills tvErrorText. The wording depends on whether the running
     * build reports itself as beta, and a support contact sentence is appended in both cases.
     */
    private void displayBadVersionError() {
        layoutWelcome.setVisibility(View.GONE);

        String errorText = "";

        boolean isBetaMode = HaccpApplication.getInstance().isBetaAppVersion();

        if (isBetaMode) {
            errorText = "Vous ne pouvez pas installer la version Beta de Netresto HACCP.\nSupprimer cette application et téléchargez la version stable.\n";
        } else {
            errorText = "Vous essayez d'installer la version stable de Netresto HACCP.\nNetresto est configuré pour que vous utilisiez la version Beta.\nDésinstallez cette version et téléchargez la version Beta.\n";
        }

        errorText += "Si vous avez besoin d'aide à ce propos, vous pouvez contacter le support au 01 02 03 04 05 ou par mail support@helpdesk.example";

        tvErrorText.setVisibility(View.VISIBLE);
        tvErrorText.setText(errorText);
    }

    /**
     * Linear scan with String.equals, so it returns true only on an exact, case-sensitive match.
     * An empty list returns false.
     */
    private boolean hasErrorCode(String errorCode, List<String> errorCodeList) {
        for (String code : errorCodeList) {
            if (errorCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attempts a reinstall with the inherited client. The outcome is handled on the UI thread:
     * success logs the event and calls getInitialData; a network error shows the welcome panel
     * with its error; a business error resets to welcome, then shows the version text for a
     * refused channel or the code-entry panel when reactivation is refused. Any other business
     * code leaves the plain welcome panel.
     */
    private void tryReinstall() {
        installUtils.setNetrestoClient(netrestoClient);
        installUtils.reinstall(new CallBack() {
            @Override
            public void run(Object[] args) {
                Logger.d(LOG_TAG, args.toString());
                boolean status = (boolean) args[0];
                String message = (String) args[2];
                int processResultCode = (int) args[3];

                final List<String> errorCodeList = (ArrayList<String>) args[4];

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (processResultCode == RequestCallBack.PROCESS_RETURN_CODE_SUCCESS) {
                            EventLogUtils.getInstance(activity).appendLog(EventLogType.REINSTALL_SUCCESS);
                            CrashlyticsManager.logEven("App reinstall done");
                            getInitialData();
                        } else if (processResultCode == RequestCallBack.PROCESS_RETURN_CODE_ERROR_NETWORK) {
                            Logger.d(LOG_TAG, "reinstall failed, processing to to install");
                            initDisplay();
                            displayPreInstallError(true);
                        } else if (processResultCode == RequestCallBack.PROCESS_RETURN_CODE_ERROR_BUSINESS) {
                            initDisplay();
                            if (hasErrorCode("com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CHANNEL_NOT_AUTHORIZED", errorCodeList)) {
                                displayBadVersionError();
                            } else if (hasErrorCode("com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CANNOT_REACTIVATE", errorCodeList)) {
                                Logger.d(LOG_TAG, "reinstall failed, processing to install");
                                displayInstall();
                            }
                        }

                    }
                });


            }
        });
    }

    /**
     * Starts MainActivity without finishing this activity.
     */
    public void goToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Toolbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_install, menu);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setTitle(R.string.install_acitivy_title);
        ab.setSubtitle(R.string.app_name);
        ab.show();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Nothing is handled here; every item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }


    private void showError(String error) {
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Resets to the welcome step: every other panel, error view and the welcome error are hidden,
     * and the progress message is cleared.
     */
    private void initDisplay() {
        layoutWelcome.setVisibility(View.VISIBLE);
        tvWelcomeErrorText.setVisibility(View.GONE);
        layoutInstall.setVisibility(View.GONE);
        layoutSuccess.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        layoutProcess.setVisibility(View.GONE);
        tvProgressText.setText("");
    }

    /**
     * Code-entry step: only layoutInstall is left visible among the panels managed here.
     */
    private void displayInstall() {
        layoutWelcome.setVisibility(View.GONE);
        layoutInstall.setVisibility(View.VISIBLE);
        layoutSuccess.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        layoutProcess.setVisibility(View.GONE);
    }

    /**
     * Logs INSTALL_SUCCESS on each call, so every path that reaches it logs once. It then shows
     * only the success panel, filled with the domain and site names read from InstallUtils.
     */
    private void showSuccess() {
        EventLogUtils.getInstance(activity).appendLog(EventLogType.INSTALL_SUCCESS);
        layoutWelcome.setVisibility(View.GONE);
        layoutInstall.setVisibility(View.GONE);
        layoutSuccess.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        layoutProcess.setVisibility(View.GONE);

        InstallInfos infos = installUtils.getInstallInfos();

        String domainName = infos.getNomDomain();
        String siteName = infos.getNomSite();

        tvDomainName.setText(domainName);
        tvSiteName.setText(siteName);
    }


    /**
     * May be called from a network callback thread, so only the panel change is posted to the UI
     * thread. The event log, tmp cleanup and data request run on the caller's thread. The contents
     * of tmp are deleted first, then mkdirs makes sure the folder exists before the download.
     */
    public void getInitialData() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayProcess("Téléchargement des données initiales");
            }
        });

        EventLogUtils.getInstance(this.activity).appendLog(EventLogType.INSTALL_GETTTING_INITIAL_DATA);

        File tmpDir = GlobalSettings.getStoragePath("tmp");
        deleteDir(tmpDir);
        tmpDir.mkdirs();

        final InstallActivity activity = this;

        CallBack dataCallBack = new CallBack() {
            @Override
            public void run(Object[] args) {
                // Once the initial data call completes, the reinstall-with-unsynced-data flag is
                // cleared before moving to the photo step.
                InstallUtils.getInstance(activity).setReinstallFlagWithUnsyncData(false);

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        displayPhotoDlBypass();
                    }
                };

                // Waits 1.5 s on the main looper before showing the photo choice, so it runs on
                // the UI thread whichever thread delivered the callback.
                mHandler.postDelayed(r, 1500);
            }
        };

        installUtils.getDataOnceInstalled(dataCallBack);
    }

    /**
     * Gives the user a 3 s window to skip photos. A tap marks the link "Interrompu", hides the
     * progress text and decides false 1 s later. The timeout decides true. For example, a tap at 1
     * s decides false at 2 s, so the 3 s runnable finds a value and does nothing. A tap at 2.5 s
     * acts at 3.5 s, too late, because the timeout already chose to download.
     */
    private void displayPhotoDlBypass() {

        displayProcess("Préparation du téléchargement des photos");

        tvPhotoDlSkip.setVisibility(View.VISIBLE);

        tvPhotoDlSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPhotoDlSkip.setText("Interrompu");
                tvProgressText.setVisibility(View.INVISIBLE);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (doPhotoDownload == null) {
                            doPhotoDownload = false;
                            getPhotos();
                        }
                    }
                };
                mHandler.postDelayed(r, 1000);
            }
        });

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (doPhotoDownload == null) {
                    doPhotoDownload = true;
                    getPhotos();
                }
            }
        };
        mHandler.postDelayed(r, 3000);
    }

    /**
     * Runs on the UI thread through mHandler. When photos are skipped it goes straight to the
     * success panel. Otherwise the download runs on a new thread, each progress message is posted
     * to tvProgressUpdate, and completion posts showSuccess.
     */
    private void getPhotos() {
        // Auto-unboxes the Boolean; callers set it to true or false before calling.
        if (!doPhotoDownload) {
            showSuccess();
            return;
        } else {
            displayProcess("Téléchargement des photos \n (peut prendre quelques minutes)");
        }

        CallBack cb = new CallBack() {
            @Override
            public void run(Object[] args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSuccess();
                    }
                });
            }
        };

        Runnable photoDlRunnable = new Runnable() {
            @Override
            public void run() {
                installUtils.getObjectsPhotos(cb, new ObjectPictureUpdater.Communicator() {
                    @Override
                    public void onUpdate(final String msg) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvProgressUpdate.setText(msg);
                            }
                        });
                    }
                });
            }
        };

        Thread thread = new Thread(photoDlRunnable);
        thread.start();
    }

    /**
     * Recursively deletes the files under dir but leaves the directories themselves in place. A
     * null dir, or a listFiles result of null (missing or not a directory), does nothing. Results
     * of delete are ignored.
     */
    private void deleteDir(File dir) {
        if (dir == null) return;

        File[] files = dir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
    }

}
