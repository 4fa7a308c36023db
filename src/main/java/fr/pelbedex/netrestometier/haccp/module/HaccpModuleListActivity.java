/*
 * Runs the home screen: a grid of the top-level modules, a footer that shows sync state and a
 * possible app upgrade, and a toolbar with messages, alert legend, settings and a manager
 * (supervision) toggle. onCreate sets up the views and registers a sync listener whose updates are
 * passed to the UI thread and into updateSyncInfos, while an application callback rebuilds the
 * module list. The modeSupervision flag is shared state: it is read by onItemClick, the adapter
 * and updateAfterUnlock, and the flip animation changes it halfway through. The menu must exist
 * before updateAfterUnlock can adjust the toolbar, and the animators must be loaded before
 * rotateLayout runs.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.MainActivity;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.appupdate.AppUpgradeDownloadManager;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogModuleSubListFragment;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteUserReadDbSharedPref;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.support.SupportActivity;
import fr.pelbedex.netrestometier.sync.SyncProgressDialog;
import fr.pelbedex.netrestometier.sync.SyncTask;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;
import fr.pelbedex.netrestometier.sync.SyncTaskUpdateInfo;
import fr.pelbedex.netrestometier.sync.SyncUpdateCommunicator;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activité de la liste des modules
 */
public class HaccpModuleListActivity extends BaseActivity implements HaccpModuleListRecyclerViewAdapter.OnItemClickListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = HaccpModuleListActivity.class.getSimpleName();
    /**
     * Tag used to show the sub-module dialog in openSubTopicDialog, and to find and dismiss that
     * dialog in onResume when a non-manager is pulled out of supervision mode.
     */
    private static final String TOPIC_ITEM_FRAGMENT_TAG = "topicItemFragment";

    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.rvList) RecyclerView rvList;
    @BindView(R.id.tvVersion) TextView tvVersion;

    @BindView(R.id.tvSyncIcon) TextView tvSyncIcon;
    @BindView(R.id.ivSyncIcon) ImageView ivSyncIcon;
    @BindView(R.id.tvSyncText) TextView tvSyncText;
    @BindView(R.id.tvSyncDate) TextView tvSyncDate;
    @BindView(R.id.tvServerInfo) LinearLayout tvServerInfo;
    @BindView(R.id.llShutdown) LinearLayout llShutdown;
    @BindView(R.id.llSync) LinearLayout llSync;
    @BindView(R.id.llFooterNewVersion) LinearLayout llFooterNewVersion;

    /**
     * Gap in pixels passed to SpacesItemDecoration to space the grid cells.
     */
    @BindDimen(R.dimen.topic_space_between_row) int spacingInPixels;
    @BindColor(R.color.black) int blackColor;
    @BindColor(R.color.grey600) int grey600Color;
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.mainContainer)
    LinearLayout mainContainer;
    @BindView(R.id.llVersion)
    RelativeLayout llVersion;
    /**
     * Unread-count badge inside the messages action view; it stays null until onCreateOptionsMenu
     * runs, which is why updateMessageUnreadCount checks it for null.
     */
    private TextView tvMenuItemMessageCount;
    /**
     * Manager banner found by id in initView; managerTitleSlideAnimator animates its height
     * between 0 and its measured height.
     */
    private LinearLayout llManagerInfo;
    // adapter de la liste des modules
    public HaccpModuleListRecyclerViewAdapter adapter;
    /**
     * Sync manager singleton, set in onCreate before initView, because initView's first
     * updateSyncInfos(null) call already reads the last sync state from it.
     */
    private SyncTaskManager syncTaskManager;
    // rafraichissement de l'état de la synchro dans les header
    private SyncUpdateCommunicator syncUpdateCommunicator;
    /**
     * Progress dialog that updateSyncInfos creates only for a sync the user started; sync()
     * dismisses and clears it before each new manual launch.
     */
    private SyncProgressDialog syncprogressDialog;
    // Mode manager actif ou pas
    private boolean modeSupervision = false;
    // mise à jour de l'apk disponible
    private boolean needAppUpdate = false;
    /**
     * Together with isBackPressedOnce, this makes a second back press within 2 seconds of the
     * first one minimise the app.
     */
    private Snackbar sbDoubleBackMessage;
    private boolean isBackPressedOnce = false;
    /**
     * Toolbar entry added in code with item id 10; it stays null until the menu is built and is
     * hidden until a manager user is known.
     */
    private MenuItem supervisionItem;
    /**
     * Besides holding the settings entry, a non-null value tells updateAfterUnlock that the menu
     * already exists.
     */
    private MenuItem menuItemActionParams;
    private HaccpModuleWarningsFragment fragmentWarnings;
    private MessagesSiteFragment fragmentMessagesSite;
    // Animation mode manager
    private AnimatorSet mAnimatorSetRightOut;
    /**
     * Three animator sets chained by listeners in loadAnimations: right-out, then invisible, then
     * left-in; the mode flips between the second and third.
     */
    private AnimatorSet mAnimatorSetLeftIn;
    private AnimatorSet mAnimatorSetInvisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncTaskManager = SyncTaskManager.getInstance();
        // All layout, list, footer and animation setup happens in initView, after the sync manager
        // is available.
        initView();
    }

    private void initView() {
        // The layout must be set first, because every later step in initView works on its views.
        setContentView(R.layout.haccp_home_activity);
        setSupportActionBar(toolbar);
        llManagerInfo = findViewById(R.id.llManagerInfo);

        initTextViews();
        initRecyclerView();
        initModuleList();
        updateNewVersionAvailable();
        // With null, updateSyncInfos shows the last stored sync info, or an empty info if no sync
        // has run yet.
        updateSyncInfos(null);

        // rotateLayout uses these animator sets directly, so they must be loaded before the
        // supervision item can be clicked.
        loadAnimations();
        changeCameraDistance();
        // Clears the keep-screen-on window flag, so the screen can sleep while this activity is
        // shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sync progress is reported through this communicator; each update is moved onto the UI
        // thread because updateSyncInfos changes views.
        syncUpdateCommunicator = new SyncUpdateCommunicator() {
            @Override
            public void onUpdate(SyncTaskUpdateInfo taskUpdateInfo) {
                // raffraichissement de l'UI à chaque état synchro
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSyncInfos(taskUpdateInfo);
                    }
                });
            }
        };
        // Registered on the singleton so that sync state changes reach this screen's footer and
        // progress dialog.
        SyncTaskManager.getInstance().addUserSyncCommunicator(syncUpdateCommunicator);
        // module preferences imported by a sync refresh the list
        HaccpApplication.getInstance().setUpdateModuleListCallBack(new CallBack() {
            @Override
            public void run(Object[] params) {
                // Runs updateModuleList on the UI thread, so the filtered module list is rebuilt
                // after a sync imports module settings.
                runOnUiThread(() -> updateModuleList());
            }
        });
    }

    /**
     * Initialisation de la RecyclerView
     */
    private void initRecyclerView() {
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(getGridLayoutManager());
        // spacing entre les topics
        rvList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    }

    /**
     * Initialisation des TextViews
     */
    private void initTextViews() {
        // The server info strip is shown only when sync does not target the production server.
        tvServerInfo.setVisibility(ServerInfos.isSyncingOnProd() ? View.GONE : View.VISIBLE);
        // Shows the version name with a "v" prefix in the footer.
        tvVersion.setText("v" + HaccpApplication.getInstance().getVersionName());

    }

    /**
     * Gridlayout portrait = 2 colonnes, paysage = 4 colonnes
     *
     * @return le GridLayoutManager
     */
    private GridLayoutManager getGridLayoutManager() {
        // Uses the orientation stored in app settings, not the current device configuration:
        // portrait gives 2 columns, anything else gives 4.
        if (AppSettingsDb.getInstance(this).getSettings().getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            return new GridLayoutManager(this, 2);
        return new GridLayoutManager(this, 4);
    }

    /**
     * Au click du bouton "mise à jour applicaiton"
     */
    @OnClick({R.id.llFooterNewVersion, R.id.ivUpgrade})
    void majApp() {
        // Fetched before the dialog is built so the confirm callback can capture it; the upgrade
        // starts only if the user presses "Mettre à jour".
        AppUpgradeDownloadManager appUpgradeDownloadManager = AppUpgradeDownloadManager.getInstance(this);
        (new DialogConfirmFragment.Builder(this))
                .setTitleText("Mise à jour de l'application")
                .setMessage("Avant de lancer une mise à jour, assurez-vous d'avoir synchronisé les données avec Netresto.")
                .setConfirmAction("Mettre à jour", new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        appUpgradeDownloadManager.majApp();
                    }
                })
                .show("appUpgradeConfirm");
    }

    /**
     * Au click du bouton synchro
     */
    @OnClick(R.id.llSync)
    void sync() {
        // Clears any previous progress dialog, so that updateSyncInfos can open a new one for this
        // manual launch.
        if (syncprogressDialog != null) { // mémorisation d'une ancienne fenetre de progress
            syncprogressDialog.dismiss();
            syncprogressDialog = null;
        }

        // lancement de la sync
        if (syncTaskManager.launchNowFromUser(this)) {
            // update immédiat de l'UI
            updateSyncInfos(null);
            // On enregistre que la synchro a été lancée manuellement
            EventLogUtils eventLogUtils=EventLogUtils.getInstance(HaccpApplication.getInstance().getApplicationContext());

            // The event log records the user's id and type, or a fallback text when no
            // last-connected user is known.
            User user=HaccpApplication.getInstance().getLastConnectedUser();
            if (user!=null)
                eventLogUtils.appendLog(EventLogType.BACKGROUND_SERVICE_START_MANUALY,"user ["+user.getId()+":"+user.getType()+"]");
            else
                eventLogUtils.appendLog(EventLogType.BACKGROUND_SERVICE_START_MANUALY,"unable to get user infos");
        }
    }

    /**
     * Au click du bouton shutdown
     */
    @OnClick(R.id.llShutdown)
    void shutdown() {
        // Shutdown logs the event, locks the screen, then restarts MainActivity in a fresh task.
        Logger.d(TAG, "app shutdown");
        EventLogUtils eventLogUtils=EventLogUtils.getInstance(HaccpApplication.getInstance().getApplicationContext());

        eventLogUtils.appendLog(EventLogType.APP_SHUTDOWN);
        // On vérouille l'applicaiton
        mSignLockFragment.lockScreen();
        // On revient sur MainActivity avec demande de sortie
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity from the task, so
        // MainActivity starts alone, and it receives EXIT=true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    /**
     * Retourne la liste des modules sans sous modules ou ayant au moins un sous module activé
     *
     * @return liste des modules (sans les sous modules)
     */
    private List<HaccpModule> getRootModuleList() {
        // A root module is kept when it has no sub-modules (null or empty list) or at least one
        // enabled sub-module. For example, children [disabled, enabled] keep it, children
        // [disabled, disabled] drop it, and a module with no children stays whether or not it is
        // itself enabled.
        List<HaccpModule> listRootLevel = HaccpModuleRegistry.getInstance(this).getListRootLevel();
        List<HaccpModule> listRootLevelEnabled = new ArrayList<>();
        // On supprime les topics dont aucun sous module n'est activé
        for (HaccpModule module : listRootLevel) {
            List<HaccpModule> subModuleList = module.getSubModuleList();
            boolean hasEnabledChild = subModuleList == null || subModuleList.isEmpty();
            if (!hasEnabledChild) {
                for (HaccpModule subModule : subModuleList) {
                    if (subModule.isEnabled()) {
                        hasEnabledChild = true;
                        break;
                    }
                }
            }
            if (hasEnabledChild)
                listRootLevelEnabled.add(module);
        }
        return listRootLevelEnabled;
    }

    /**
     * Initialisation de la liste des modules
     */
    private void initModuleList() {
        // The first fill uses the unfiltered root list; onResume replaces it with the filtered
        // getRootModuleList result before the screen is used.
        List<HaccpModule> rootModuleList = HaccpModuleRegistry.getInstance(this).getListRootLevel();
        adapter = new HaccpModuleListRecyclerViewAdapter(this, rootModuleList, R.layout.topic_grid_adapter_listitem_layout, this);
        // The adapter starts in the current mode, which is false on a fresh creation;
        // onRestoreInstanceState may switch it later.
        adapter.setModeManager(modeSupervision);
        rvList.setAdapter(adapter);
    }

    /**
     * Mise à jour de la liste des modules
     */
    private void updateModuleList() {
        Logger.d(TAG, "updating modules list display");
        // Rebuilds the list with the enabled-children filter and redraws the whole grid.
        List<HaccpModule> rootModuleList = getRootModuleList();
        adapter.setItems(rootModuleList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Il y a une nouveille version de l'apk ?
     */
    private void updateNewVersionAvailable() {
        //Cache le bouton update
        llFooterNewVersion.setVisibility(View.GONE);
        // A null latest version leaves the button hidden and needAppUpdate unchanged. Otherwise
        // the button shows only when the remote code is strictly greater, e.g. latest 42 against
        // local 41 shows it, and 41 against 41 hides it.
        Integer latestVersionCode = HaccpApplication.getInstance().getLatestVersionCode();
        if (latestVersionCode != null) {
            int localVersionCode = HaccpApplication.getInstance().getVersionCode();
            // Si la version distante est supérieure à la version locale, on affiche le bouton update
            needAppUpdate = (latestVersionCode > localVersionCode);
            llFooterNewVersion.setVisibility(needAppUpdate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Mise à jour de l'affichage de l'état de la synchro
     *
     * @param taskUpdateInfo - info de mise à jour de la task
     */
    private void updateSyncInfos(SyncTaskUpdateInfo taskUpdateInfo) {
        // si aucune info a été fournie, on cherche le dernier état mémorisé si 1 existe
        if (taskUpdateInfo == null) {
            // Callers pass null to mean "redraw from the stored state", as initView, sync() and
            // the delayed refresh below do.
            taskUpdateInfo = syncTaskManager.getLastSyncInfos();
        }
        // s'il n'y a pas de dernière infos de synchro, on prépare une infos sur une absence de synchro
        if (taskUpdateInfo == null) {
            // A default info object keeps the rest of the method free of null checks.
            taskUpdateInfo = new SyncTaskUpdateInfo();
        }

        Logger.d(TAG, "info : " + taskUpdateInfo.getTitle() + " - " + taskUpdateInfo.getDetail());
        Logger.d(TAG, "syncTaskState : " + (taskUpdateInfo.getSyncTaskState() == null ? "null" : ("" + taskUpdateInfo.getSyncTaskState())));
        Logger.d(TAG, "currentStatus : " + (taskUpdateInfo.getSyncTaskState() == null ? "null" : (taskUpdateInfo.getSyncTaskState().getCurrentStatus())));

        // mise à jour graphique
        if (taskUpdateInfo.getSyncTaskState() == null || (taskUpdateInfo.getSyncTaskState() != null && taskUpdateInfo.getSyncTaskState().getCurrentStatus() != SyncTask.STATUS_ALIVE)) {
            // The footer icon and text are redrawn only when there is no task state or the task is
            // not STATUS_ALIVE; while a task is alive the footer keeps its previous content, and
            // only the progress dialog is updated.
            ivSyncIcon.setImageResource(taskUpdateInfo.geticonInt());
            tvSyncText.setText(taskUpdateInfo.getTitle());
            tvSyncText.setVisibility(View.VISIBLE);
            tvSyncDate.setVisibility(taskUpdateInfo.isDetailVisible() ? View.VISIBLE : View.GONE);
            tvSyncDate.setText(taskUpdateInfo.getDetail());
            // The colour is reset to black before the age rules run, so a colour from an older
            // date does not carry over.
            tvSyncDate.setTextColor(getResources().getColor(R.color.black));
            tvSyncDate.setTypeface(tvSyncDate.getTypeface(), Typeface.NORMAL);


            // Coloration selon l'ancienneté de la dernière synchro
            if (taskUpdateInfo.getSyncTaskState() == null && taskUpdateInfo.getDetail() != null) {
                try {
                    Date dateLastSync = DateUtils.getFormatter("dd/MM/yyyy HH:mm").parse(taskUpdateInfo.getDetail()); //HH pour le format 24h !!;
                    // This runs only when there is no task state, and the detail then holds the
                    // last sync time as "dd/MM/yyyy HH:mm". The calendar moves back cumulatively:
                    // 1 day (orange), then 3 more to 4 days (red), then 8 more to 12 days (red and
                    // bold). For example, a sync 5 days ago passes the first two tests but not the
                    // third, so it shows red in normal weight.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1); // 1 jours => orange
                    if (dateLastSync.before(cal.getTime())) {
                        tvSyncDate.setTextColor(getResources().getColor(R.color.orange800));
                    }
                    cal.add(Calendar.DATE, -3); // 4 jours => rouge
                    if (dateLastSync.before(cal.getTime())) {
                        tvSyncDate.setTextColor(getResources().getColor(R.color.red600));
                    }
                    cal.add(Calendar.DATE, -8); // 12 jours => rouge + gras
                    if (dateLastSync.before(cal.getTime())) {
                        tvSyncDate.setTextColor(getResources().getColor(R.color.red600));
                        tvSyncDate.setTypeface(tvSyncDate.getTypeface(), Typeface.BOLD);

                    }
                } catch (Exception e) {
                    // Any parse or date error is only logged; the date keeps whatever colour was
                    // set before the failure.
                    Logger.e(TAG, "status info color apply error with info : " + taskUpdateInfo.getDetail());
                }
            }
        }

        // dialog box  d'information de progression / affichage
        if (syncprogressDialog == null && syncTaskManager.isLaunchedByUser()) {
            // The progress dialog opens only when none is showing and the manager reports a
            // user-started sync; automatic syncs update only the footer.
            syncprogressDialog = (new SyncProgressDialog.Builder()).setActivity(this).show("syncprogress");
        }
        if (syncprogressDialog != null) {
            // Every update, including the final one, is passed to the open dialog.
            syncprogressDialog.updateInfos(taskUpdateInfo);
        }

        // en fin de synchro, rafraichissement différé de l'affichage
        if (taskUpdateInfo.isFinishedStatus()) {
            // When the sync ends, the footer and the upgrade button are refreshed after the delay
            // given by the info. The user-launch flag is cleared at once, before that delayed
            // refresh runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSyncInfos(null);
                    updateNewVersionAvailable();
                }
            }, taskUpdateInfo.getDelay());
            syncTaskManager.resetLaunchedBy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_haccp_main_list, menu);

        // Ajout des messages
        MenuItem itemMsg = menu.findItem(R.id.menu_action_messages);
        // The messages entry uses a custom action view, so its click is handled on that view and
        // the badge is looked up inside it.
        View messages = MenuItemCompat.getActionView(itemMsg);
        tvMenuItemMessageCount = messages.findViewById(R.id.cart_badge);
        // The badge starts hidden; updateMessageUnreadCount shows it when there are unread
        // messages.
        tvMenuItemMessageCount.setVisibility(View.GONE);
        itemMsg.setVisible(true);
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageDialog();
            }
        });

        // Ajout des alertes
        MenuItem warningItem = menu.findItem(R.id.menu_action_warninglegend);
        View viewWarning = MenuItemCompat.getActionView(warningItem);
        warningItem.setVisible(true);
        // Same pattern as for messages: the click on the alert legend's action view opens the
        // warnings dialog.
        viewWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWarningsDialog();
            }
        });

        // Menu Supervision
        supervisionItem = menu.add(Menu.NONE, 10, Menu.NONE, "Supervision");
        // Added in code and hidden at first; updateAfterUnlock and onUserInteraction make it
        // visible for managers. Its click starts the flip animation, and returning true marks the
        // click as handled.
        supervisionItem.setIcon(R.drawable.ic_assessment_white_48px);
        supervisionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        supervisionItem.setOnMenuItemClickListener((item) -> {
            return rotateLayout();
        });
        supervisionItem.setVisible(false);
        // Menu params
        menuItemActionParams = menu.findItem(R.id.menu_action_params);
        // Install info provides the domain and site names shown as the toolbar subtitle.
        InstallInfos installInfos = InstallUtils.getInstance(this).getInstallInfos();

        // Chemin fil d'Ariane
        ActionBar actionBar = getSupportActionBar();
        // The title reads "<app name> - <home>"; the flip animation switches it to "<app name> -
        // Manager" and back.
        actionBar.setTitle(String.format("%s - %s", getResources().getString(R.string.app_name), getString(R.string.home)));
        actionBar.setSubtitle(installInfos.getNomDomain() + " " + installInfos.getNomSite());
        actionBar.show();
        super.onCreateOptionsMenu(menu);

        // Called at this point because updateAfterUnlock needs the menu items, which exist only
        // after inflation.
        updateAfterUnlock(HaccpApplication.getInstance().getCurrentUser());

        return true;
    }

    @Override
    public void onBackPressed() {
        // While the app is locked, one back press minimises it. Otherwise a first press shows a
        // snackbar and arms the flag for 2000 ms, and a second press inside that window minimises
        // the app.
        if (haccpApplication.isLocked()) {
            minimiseApp();
        } else if (isBackPressedOnce) {
            // The flag is cleared here only if the snackbar exists; otherwise the timer or
            // onResume clears it.
            if (sbDoubleBackMessage != null) {
                sbDoubleBackMessage.dismiss();
                isBackPressedOnce = false;
            }
            minimiseApp();
        } else {
            sbDoubleBackMessage = snack(this, (CoordinatorLayout) findViewById(R.id.cl), "Appuyez une seconde fois pour quitter l'application", Snackbar.LENGTH_SHORT);
            isBackPressedOnce = true;

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressedOnce = false;
                }
            }, 2 * 1000);

        }
    }

    /**
     * Au click sur par icone messages, affichage de la boite de dialogue associée avec la liste des messages.
     */
    private void openMessageDialog() {
        // The fragment is created once and reused on later openings.
        if (fragmentMessagesSite == null)
            fragmentMessagesSite = new MessagesSiteFragment();
        // The badge is recounted 2 seconds after opening, so messages read in the dialog are
        // reflected.
        fragmentMessagesSite.show(getSupportFragmentManager(), "fragmentMsgs");

        //Mise à jour du compteur apres 2s
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMessageUnreadCount();
            }
        }, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button opens MainActivity; super is still called for every item id.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        if (id == R.id.menu_action_params) {
            // The settings entry opens the support screen.
            startActivity(new Intent(this, SupportActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, HaccpModule haccpModule) {

        // activité de consultation en mode supervision, de saisie sinon
        Class<?> targetActivity;
        // Supervision mode opens the module's data-view activity, input mode its entry activity;
        // either may be null.
        if (modeSupervision) {
            targetActivity = haccpModule.getModuleName().getViewDataActivity();
        } else {
            targetActivity = haccpModule.getModuleName().getActivity();
        }

        List<HaccpModule> listOfChildren = haccpModule.getSubModuleList();
        // The value is 1 only in supervision mode with a view activity, which skips the sub-module
        // dialog. In input mode, a module with children always opens the dialog. In supervision, a
        // module with children and a view activity opens that activity directly if it is enabled.
        int hasTargetActivity = (modeSupervision && targetActivity != null) ? 1 : 0;
        if (listOfChildren != null && !listOfChildren.isEmpty() && hasTargetActivity == 0) {
            openSubTopicDialog(haccpModule);
        } else if (targetActivity != null && haccpModule.isEnabled()) {
            Intent intent = new Intent(this, targetActivity);
            intent.putExtras(haccpModule.getModuleName().getIntentBundle());
            startActivity(intent);

            // These two modules open with a fade transition instead of the default one.
            if (haccpModule.getModuleName().compareTo(HaccpModuleName.RDT_EQ_FROID) == 0 || haccpModule.getModuleName().compareTo(HaccpModuleName.RDM) == 0) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.haccp_topic_list_item_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ouvrue la boite de dialogue de liste des items du topic
     *
     * @param haccpModule - module actuel
     */
    private void openSubTopicDialog(HaccpModule haccpModule) {
        // Children come from the registry rather than from the module's own list; if there are
        // none, the dialog is not shown and an error is logged.
        List<HaccpModule> listHaccpModules = HaccpModuleRegistry.getInstance(this).getChildren(haccpModule);
        if(listHaccpModules.size() > 0){
            // affichage du pop up de liste d'item
            (new DialogModuleSubListFragment.Builder())
                    .setModeSupervision(modeSupervision)
                    .setListModules(listHaccpModules)
                    .setTitleIcon(haccpModule.getModuleName().getDrawableIcon())
                    .setTitleText(haccpModule.getModuleName().getLabel())
                    .setActivity(this)
                    .show(TOPIC_ITEM_FRAGMENT_TAG);
        }
        else{
            Logger.e(TAG,"aucun sous module trouvé");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Si l'utilisateur n'est pas Manager, on le passe en vue saisie, peu importe le choix qu'il a fait auparavant
        User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // A non-manager left in supervision mode is flipped back through the normal animation,
        // which resets the flag when it ends, and any open sub-module dialog is closed without
        // saving state.
        if(user != null && !user.getManager() && modeSupervision){
            rotateLayout();
            if (getSupportFragmentManager().findFragmentByTag(TOPIC_ITEM_FRAGMENT_TAG) != null) {
                ((DialogModuleSubListFragment)getSupportFragmentManager().findFragmentByTag(TOPIC_ITEM_FRAGMENT_TAG)).dismissAllowingStateLoss();
            }
        }

        // Notifications are refreshed before the filtered list is set, so every resume redraws the
        // grid with current data.
        HaccpModuleRegistry.getInstance(this).updateNoficiations();
        adapter.setItems(getRootModuleList());
        adapter.notifyDataSetChanged();

        // Rechecks the current user so the supervision item appears for a manager.
        onUserInteraction();

        // The auto-sync flag is cleared before launching, so the startup sync runs on one resume
        // only.
        if (haccpApplication.getLauchAutoStartupSync()) {
            haccpApplication.setLauchAutoStartupSync(false);
            SyncTaskManager.getInstance().launchNowAuto(getApplication());
        }
        isBackPressedOnce = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the mode is saved; the menu and backgrounds are rebuilt from it after recreation.
        savedInstanceState.putBoolean("modeSupervision", modeSupervision);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the adapter already exists; both backgrounds turn dark blue
        // only when the mode was on.
        modeSupervision = savedInstanceState.getBoolean("modeSupervision", false);
        adapter.setModeManager(modeSupervision);
        if (modeSupervision) {
            mainContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.blue800));
            llContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.blue800));
        }
    }

    /****
     * Affichage de la boite de dialogue de la légende des alertes.
     */
    public void openWarningsDialog() {
        // The legend fragment is created once and reused.
        if (fragmentWarnings == null)
            fragmentWarnings = new HaccpModuleWarningsFragment();
        fragmentWarnings.show(getSupportFragmentManager(), "fragmentWarnings");
    }

    /**
     * Mise à jour de l'UI avec les accès pour l'utilisateur courant
     *
     * @param currentUser user courant
     */
    @Override
    public void updateAfterUnlock(User currentUser) {
        // Does nothing to the menu before it is built. Once it exists, a non-manager or a manager
        // not in supervision gets the light background, and the mode is forced off without
        // animation.
        if (menuItemActionParams != null) {
            menuItemActionParams.setVisible(true);
            supervisionItem.setVisible(currentUser != null && currentUser.getManager());
            if (modeSupervision && (currentUser != null && currentUser.getManager())) {
                mainContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.blue800));
                llContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.blue800));
            } else {
                mainContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.lightblue50));
                llContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.lightblue50));
                modeSupervision = false;
            }
        }

        updateMessageUnreadCount();
    }

    private void updateMessageUnreadCount() {
        // The badge updates only when there is a current user and the badge view exists. Counts
        // above 9 show "9+", e.g. 12 gives "9+", 3 gives "3", and 0 hides the badge.
        User user = haccpApplication.getCurrentUser();
        if (user != null && tvMenuItemMessageCount != null) {
            long unread = MessageSiteUserReadDbSharedPref.getInstance(this).getUnreadCount(user);
            tvMenuItemMessageCount.setText(unread > 9 ? "9+" : unread + "");
            if (unread > 0)
                tvMenuItemMessageCount.setVisibility(View.VISIBLE);
            else
                tvMenuItemMessageCount.setVisibility(View.GONE);
        }
    }

    /****
     * <h1>Gestion des animations de la bascule manager/saisie</h1>
     */
    private boolean rotateLayout() {
        // Only the first animation is started here; listeners continue the chain, and the mode
        // itself changes at the end of the invisible animation.
        mAnimatorSetRightOut.setTarget(mainContainer);
        mAnimatorSetRightOut.setInterpolator(new AccelerateInterpolator(0.1f));
        mAnimatorSetLeftIn.setTarget(mainContainer);
        mAnimatorSetLeftIn.setInterpolator(new DecelerateInterpolator(0.4f));
        mAnimatorSetInvisible.setTarget(mainContainer);
        mAnimatorSetRightOut.start();
        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        User user = ((HaccpApplication) getApplication()).getCurrentUser();
        // This only ever shows the item; hiding it is left to updateAfterUnlock.
        if (user != null && supervisionItem != null && user.getManager()) {
            supervisionItem.setVisible(true);
        }
    }

    /**
     * Changer le point de vu des animations
     */
    private void changeCameraDistance() {
        float distance = 8000;
        // The camera distance is scaled by screen density, e.g. a density of 2.0 gives 16000,
        // which softens the perspective of the flip animation.
        float scale = getResources().getDisplayMetrics().density * distance;
        mainContainer.setCameraDistance(scale);
    }

    private void loadAnimations() {

        // The three sets are inflated from animator resources, and each is given its target in
        // rotateLayout before it starts.
        mAnimatorSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
        mAnimatorSetInvisible = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.invisible_animation);
        mAnimatorSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);

        mAnimatorSetRightOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the out animation ends, the invisible animation starts.
                mAnimatorSetInvisible.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSetInvisible.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                    // The mode and the main background change while the container is hidden, then
                    // the adapter is told about the mode and the left-in animation starts.
                    if (modeSupervision) {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(HaccpModuleListActivity.this, R.color.lightblue50));
                        modeSupervision = false;
                    } else {
                        mainContainer.setBackgroundColor(ContextCompat.getColor(HaccpModuleListActivity.this, R.color.blue800));
                        modeSupervision = true;
                    }
                adapter.setModeManager(modeSupervision);
                mAnimatorSetLeftIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSetLeftIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After the container returns, the outer background, toast, title and manager
                // banner are set to match the new mode.
                if (modeSupervision) {
                    llContainer.setBackgroundColor(ContextCompat.getColor(HaccpModuleListActivity.this, R.color.blue800));
                    Toast.makeText(HaccpModuleListActivity.this, "Mode Manager", Toast.LENGTH_LONG).show();
                    getSupportActionBar().setTitle(String.format("%s - Manager", getResources().getString(R.string.app_name)));
                    managerTitleExpand();
                }
                else {
                    Toast.makeText(HaccpModuleListActivity.this, "Mode Saisie", Toast.LENGTH_LONG).show();
                    llContainer.setBackgroundColor(ContextCompat.getColor(HaccpModuleListActivity.this, R.color.lightblue50));
                    getSupportActionBar().setTitle(String.format("%s - %s", getResources().getString(R.string.app_name), getString(R.string.home)));
                    managerTitleCollapse();
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void managerTitleExpand() {
        // With UNSPECIFIED specs the banner is measured at its natural height, even if it is
        // hidden or has height 0; the expansion animates from 0 to that height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llManagerInfo.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = managerTitleSlideAnimator(0, llManagerInfo.getMeasuredHeight());
        mAnimator.start();
    }

    private void managerTitleCollapse() {
        // The collapse starts from the banner's current laid-out height and goes down to 0.
        int currentHeight = llManagerInfo.getHeight();

        ValueAnimator mAnimator = managerTitleSlideAnimator(currentHeight, 0);
        mAnimator.start();
    }

    private ValueAnimator managerTitleSlideAnimator(int start, int end) {

        // On each frame, the animated integer is written into the banner's layout height.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                // affichage au début de l'expansion, masquage au début du repli
                if (value == 0 && start == 0 && llManagerInfo.getVisibility() != View.VISIBLE)
                    llManagerInfo.setVisibility(View.VISIBLE);

                // A collapse hides the banner on its first frame, where the value still equals the
                // start height.
                if (value == start && end == 0 && llManagerInfo.getVisibility() != View.GONE)
                    llManagerInfo.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = llManagerInfo.getLayoutParams();
                // Setting the layout params again applies the new height, so the layout updates on
                // each frame.
                layoutParams.height = value;
                llManagerInfo.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
