/*
 * Lists temperature-change processes for one product use type chosen by a subclass, and lets the
 * user open one or start a new one. Each refresh asks the subclass for its list items, sorts them
 * so that open processes come first and ended ones follow, newest start first, then shows them in
 * a grid. For each running process it starts a timer, and the timer's callback rewrites the
 * elapsed time on that item's card if the card is on screen. The add button offers the enabled
 * products of this use type and a path to create a new product use. Both paths end in onClick,
 * which opens the subclass's detail activity.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.ActionNowDebouncer;
import fr.pelbedex.netrestometier.common.ActivityWithOperationTimer;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.HaccpOperationTimer;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.DialogPrdUseTemperatureCreateParams;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.DialogConfirmPrdCreateDoublon;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract base screen: subclasses supply labels, icons, the adapter, the list items, the product
 * use type and the detail activity through the abstract hooks at the end. As ActionCommunicator it
 * receives card taps in onClick, and as ActivityWithOperationTimer it receives per-second updates
 * in updateTimer.
 */
public abstract class TemperatureChangeProcessListActivity extends BaseActivity implements TemperatureChangeProcessListAdapter.ActionCommunicator, ActivityWithOperationTimer {

    private static final String TAG = TemperatureChangeProcessListActivity.class.getSimpleName();

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyText)
    TextView tvEmptyText;
    @BindView(R.id.backdrop)
    ImageView ivBackdrop;
    /**
     * Given the same image resource as the backdrop in manageToolBar.
     */
    @BindView(R.id.backImg)
    public ImageView ivBackImg;
    @BindView(R.id.llBtnAdd)
    LinearLayout llBtnAdd;
    @BindView(R.id.tvBtnAdd)
    TextView tvBtnAdd;
    @BindView(R.id.tvheaderText)
    TextView tvheaderText;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Assigned by the subclass in initAdapter; manageRecyclerView dereferences it right after that
     * call, so initAdapter must not leave it null.
     */
    protected TemperatureChangeProcessListAdapter adapter;
    /**
     * Taken from the launch intent's "extra_object_uid" on first creation, or from the saved state
     * when the activity is re-created.
     */
    private String extraObjectUid;
    /**
     * Holds one HaccpOperationTimer per running process; filled by initializeTimers and stopped in
     * onPause.
     */
    private ArrayList<HaccpOperationTimer> timers = null;
    private DialogAlertFragment prdNotFoundAlertDialog;

    /**
     * Shared-preferences singleton; buildItemList uses it on every refresh to reload the product
     * uses.
     */
    private HaccpPrdUseTemperatureDb prdUseTDb;
    /**
     * Product uses of getPrdUseType(), replaced on each buildItemList; the add dialog builds its
     * choices from it and maps a selection back to an entry of it by id.
     */
    private List<HaccpPrdUseTemperature> prdUseList;

    /**
     * Set to true by updateHeaderMessage when there is no current input period; while true,
     * addButtonAction only shows a warning.
     */
    protected boolean readonly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return from onCreate, so the setup below still runs even when the
        // version check asks to close.
        if (HaccpApplication.displayOrPassVersionDeprecated(this)) {
            finish();
        }

        // get prdUse temperature db singleton from sharedPrefs.
        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());

        // The layout must be set before the bound views and toolbar below are used.
        setContentView(R.layout.temperature_change_process_list_activity);

        manageToolBar(toolbar);
        // The key is "extra_object_uid", the same key onClick puts on the intent for the detail
        // activity.
        extraObjectUid = getExtra(savedInstanceState, "extra_object_uid");

        timers = new ArrayList<>();

        // These three steps need the bound views. manageRecyclerView also loads the first data
        // through prdUseTDb, so the db has to be fetched before them.
        prepareEmpty();
        manageAddAction();
        manageRecyclerView();

        // Plays the fab_open animation on the add button one second after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
                llBtnAdd.startAnimation(anim);
            }
        }, 1000);

        CallBack addCallBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                addButtonAction();
            }
        };
        // The click listener set in manageAddAction reads this field only when a click happens, so
        // assigning it after that setup still works. Clicks reach addButtonAction through this
        // debouncer, built with 1000 and the callback above.
        addActionDeboucer = new ActionNowDebouncer(1000, addCallBack);
    }

    /**
     * Stops every timer so no updates land while the screen is hidden. onResume refreshes the
     * data, which creates new timers for the running processes.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // stop all timers
        for (HaccpOperationTimer t : timers) {
            if (t != null) { t.stop(); }
        }
    }

    private void prepareEmpty() {
        tvEmptyTitle.setText(getEmptyTitle());
        tvEmptyText.setText(getEmptyText());
    }

    /**
     * On first launch the value comes from the intent extras, or is null if there are none. On
     * re-creation it comes from the saved bundle. It is null when the key is absent from the
     * source used.
     */
    private String getExtra(Bundle savedInstanceState, String extra) {
        String uid = null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            uid = (extras == null) ? null : extras.getString(extra);
        } else {
            uid = (String) savedInstanceState.getSerializable(extra);
        }
        return uid;
    }

    /**
     * Runs after onCreate and on every return to the screen: it rebuilds the list and its timers,
     * then reapplies the margins for the current orientation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // update list
        refreshData();
        adaptMargins();
    }


    /**
     * Rounds to the nearest pixel. With density 2.0, 48 dp gives 48 * 2 + 0.5 = 96.5, which is
     * cast to 96 px.
     */
    private int getDpinPx(int dp) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;

        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Landscape gives the add button a 48 dp right and 16 dp bottom margin and makes the toolbar
     * 150 dp tall with a 64 dp title margin. Portrait sets a right margin of 8 (passed as given),
     * a 160 dp toolbar and an 80 dp title margin. The casts require the toolbar's parent to be an
     * AppBarLayout and the button's parent to be a LinearLayout.
     */
    private void adaptMargins() {

        int orientation = getResources().getConfiguration().orientation;

        // get refs
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_toolbar);
        AppBarLayout.LayoutParams toolBarLayoutParams = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        ViewGroup.LayoutParams flbParams = llBtnAdd.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            ((LinearLayout.LayoutParams) flbParams).setMargins(0,0,getDpinPx(48),getDpinPx(16));
            toolbarLayout.setExpandedTitleMarginBottom(getDpinPx(64));
            toolBarLayoutParams.height = getDpinPx(150);
        } else {
            ((LinearLayout.LayoutParams) flbParams).setMargins(0,0,8,0);
            toolbarLayout.setExpandedTitleMarginBottom(getDpinPx(80));
            toolBarLayoutParams.height = getDpinPx(160);
        }

        // Setting the layout params again makes the views request a new layout with the changed
        // values.
        toolbarLayout.setLayoutParams(toolBarLayoutParams);
        llBtnAdd.setLayoutParams(flbParams);
    }

    private ActionNowDebouncer addActionDeboucer;

    private void manageAddAction() {
        // The label comes from the subclass; each tap goes through the debouncer created at the
        // end of onCreate.
        tvBtnAdd.setText(getAddButtonLabel());
        llBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addActionDeboucer.onAction();
            }
        });

    }

    /**
     * Reloads prdUseList for this use type, then takes the displayed items from the subclass's
     * getListItem rather than from the product uses.
     */
    private List<TemperatureChangeProcessListItem> buildItemList() {

        // update prd list
        prdUseTDb.fetchPrd();
        List<HaccpPrdUseTemperature> prdUseTList = prdUseTDb.getList(getPrdUseType());
        prdUseTDb.fetchPrd();
        prdUseList = prdUseTList;

        // Development mode.
        if (prdUseList.size() == 0 && GlobalSettings.DEBUG) {
            HaccpPrd p = HaccpPrdDb.getInstance(this).getList().get(0);
        }

        // Sort order: items with no process object first, then processes that are not ended, then
        // ended processes with the newest start first. Example: open A, ended B started 10:00,
        // ended C started 12:00 gives A, C, B. Collections.sort is stable, so two open processes,
        // which compare as 0, keep the order getListItem gave them.
        List<TemperatureChangeProcessListItem> list = getListItem();

        // sort the list by
        // 1_ OPEN
        // 2_ CLOSED + TS_START
        Collections.sort(list, new Comparator<TemperatureChangeProcessListItem>() {
            @Override
            public int compare(TemperatureChangeProcessListItem o1, TemperatureChangeProcessListItem o2) {

                TemperatureChangeProcessObject p1 = o1.obj;
                TemperatureChangeProcessObject p2 = o2.obj;

                if (p1 == null) {
                    return -1;
                } else if (p2 == null) {
                    return 1;
                }

                if (TemperatureChangeProcessUtils.isEnded(p1) && TemperatureChangeProcessUtils.isEnded(p2)) {
                    // 2_ CLOSED + TS_START
                    return compareTimeStart(p1, p2);
                } else if (TemperatureChangeProcessUtils.isEnded(p1)) {
                    // if p1 is closed, and p2 is not closed => p1 is after => return 1
                    return 1;
                } else if (TemperatureChangeProcessUtils.isEnded(p2)) {
                    return -1;
                }

                // same value
                return 0;
            }
        });

        return list;
    }

    /**
     * The arguments are swapped so that a later start date sorts earlier, which gives descending
     * order.
     */
    private int compareTimeStart(TemperatureChangeProcessObject p1, TemperatureChangeProcessObject p2) {
        return p2.getDateStart().compareTo(p1.getDateStart());
    }

    /**
     * Protected so subclasses can call it once they know the current period. A null calendars
     * makes the screen read-only and leaves the header text unchanged.
     */
    protected void updateHeaderMessage(HaccpPeriodCalendars calendars) {
        if (calendars == null) {
            readonly = true;
        } else {
            tvheaderText.setText(getHeaderText(calendars));
        }
    }

    /**
     * Shows the items in a grid of ListActivityUtils.getNbCols() columns with 8-unit spacing that
     * includes the edges. Adds, removals, moves and changes use a 300 ms slide-up animation with
     * overshoot. It ends by loading the data, and onResume loads it again right after onCreate.
     */
    private void manageRecyclerView() {
        initAdapter();

        adapter.setActionCommunicator(this);

        int nbCols = ListActivityUtils.getNbCols();

        rvList.setLayoutManager(new GridLayoutManager(this, nbCols));
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));
        // Fixed size tells the RecyclerView that adapter changes do not change its own dimensions.
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);

        // effects
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);

        refreshData();
    }

    /**
     * The adapter gets the new list before the layout animation and timers run, because
     * updateTimer looks up positions in adapter.getList(). The empty-state block is shown only for
     * an empty list.
     */
    private void refreshData() {
        List<TemperatureChangeProcessListItem> list = buildItemList();
        adapter.setData(list);
        runLayoutAnimation(rvList);

        // initialize timers
        initializeTimers(list);

        // manage blank case.
        llListEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the app-grid navigation icon; its tap arrives as android.R.id.home in
     * onOptionsItemSelected. Both header images use the subclass's backdrop icon.
     */
    void manageToolBar(Toolbar toolbar) {

        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        toolbar.setTitle(getHeaderTitle());

        setSupportActionBar(toolbar);

        ivBackdrop.setImageResource(getIconBackdrop());
        ivBackImg.setImageResource(getIconBackdrop());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar navigation button is routed to onBackPressed, so it behaves like the Back
        // key.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back starts HaccpModuleListActivity instead of calling super, so this screen is not simply
     * finished.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HaccpModuleListActivity.class));
    }

    /**
     * Installs the fall-down layout animation, notifies the adapter that all data changed, and
     * schedules the animation so the items animate on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {

        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Called for card taps and also by the add flow, which passes an item with a prdUse and no
     * obj. An item whose product use or product is missing only gets an alert.
     */
    @Override
    public void onClick(TemperatureChangeProcessListItem item) {

        if (item != null) {

            // True only when both the product use and its product are present.
            boolean prdFound = item.prdUse != null && item.prdUse.getPrd() != null;

            if (!prdFound) {
                // Open alert popup. cannot start without prdUse element.
                prdNotFoundAlertDialog = new DialogAlertFragment.Builder(this)
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText("Produit introuvable")
                        .setMessage("Le produit utilisé pour ce contrôle n'existe plus, il a probablement été supprimé sur Netresto et ce contrôle de température a été créé avant de synchroniser les nouvelle informations provenant du server.")
                        .show("alertDialog");
                return;
            }


            // start new Activity
            Intent intent = new Intent(getApplicationContext(), getDetailActivity());
            // An existing process sends its uid. A new item from the add flow sends none, so the
            // detail screen receives only the product use id.
            if (item.obj != null) {
                intent.putExtra("extra_object_uid", item.obj.getUid());
            }

            if (item.prdUse == null) {
                // prdUse was not found. we can delete this item

                // open dialog
                new DialogConfirmFragment.Builder(this)
                        .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                        .setMessage("Le produit utilisé pour cette remise en température n'est plus accessible (il a probablement été supprimé sur Netresto, ou il ne possède plus l'utilisation \"remise en température\". Voulez vous supprimer cette cette remise en tempétaure")
                        .setTitleText("Produit inconnu")
                        .setTitleIcon(R.drawable.ic_delete_24_white)
                        .setConfirmAction("Supprimer", new CallBack() {
                            @Override
                            public void run(Object[]params) {
                                deleteObsoleteItem(item);
                                refreshData();
                            }})
                        .setCancelAction("fermer", null)
                        .show("deleteConfirm");

                return;
            }

            // The id is converted to a String by concatenation, so the receiver reads it as a
            // string extra.
            intent.putExtra("extra_prduse_id", ""+item.prdUse.getId());
            startActivity(intent);
        }
    }

    /**
     * Initialize the timers
     */
    private void initializeTimers(List<TemperatureChangeProcessListItem> list) {

        // stop previous timers
        if (timers != null && timers.size() > 0) {

            for (HaccpOperationTimer t : timers) {
                t.stop();
            }
        }

        // refresh timer list
        for (TemperatureChangeProcessListItem item : list) {

            TemperatureChangeProcessObject obj = item.obj;

            if (TemperatureChangeProcessUtils.isRunning(obj)) {
                timers.add(new HaccpOperationTimer(this, (ObjectWithTimer) obj));
            }
        }
    }

    /**
     * Timer callback with the elapsed seconds. It finds the adapter position of the item whose
     * process id matches op. If that position is inside the visible range, it rewrites the card's
     * tvStatusValue with the formatted time, and turns the text red once second exceeds the
     * subclass's maximum duration for op.
     */
    @Override
    public void updateTimer(ObjectWithTimer op, long second) {

        boolean visible = false;
        int position = -1;

        // get adapter items
        List<TemperatureChangeProcessListItem> list = adapter.getList();

        // Search if opTimer is in the current item list.
        for (TemperatureChangeProcessListItem item : list) {
            // The loop does not stop at a match, so if several items share the id, the last one
            // wins.
            if (item.obj != null && item.obj.getId().equals(op.getId())) {
                visible = true;
                position = list.indexOf(item);
            }
        }

        // search for visible timer Items
        if (visible && position != -1) {
            // The grid's GridLayoutManager is a LinearLayoutManager subclass, which is what makes
            // this cast valid.
            LinearLayoutManager llm = (LinearLayoutManager) rvList.getLayoutManager();
            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();

            View v = null;
            if (position >= firstVisibleItemPosition
                    && position <= lastVisibleItemPosition) {
                // item is visible, get holder to refresh it.
                int vPos = position - firstVisibleItemPosition;
                v = llm.getChildAt(vPos);
                if (v != null) {

                    TextView tvValue = v.findViewById(R.id.tvStatusValue);
                    tvValue.setText(DateUtils.getSecondToHourMinSec(second));
                    if (second > getMaxProcessDurationSeconde(op)) {
                        tvValue.setTextColor(getResources().getColor(R.color.red500));
                    }

                } else {
                    Logger.d(TAG, "updateTimer v is null for position: " + vPos);
                }

            }
        }

    }

    /**
     * Blocked while readonly. Otherwise it offers every product use in prdUseList whose product
     * exists and is not disabled. Selecting one starts a new process for it through onClick, and
     * the add action leads to creating a new product use.
     */
    protected void addButtonAction() {

        if (readonly) {
            // display a warning message
            new DialogAlertFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Aucune période")
                    .setMessage("Aucune période de saisie de données n'est défini pour l'heure actuelle, vous ne pas saisir de nouveaux contrôles pour l'instant.")
                    .show("alertDialog");
            return;
        }


        // create choice list to dialog.
        List<DialogChoicesItem> choices = new ArrayList<>();

        // Each product's picture is looked up in the prd_photo storage folder, in a file named
        // after the product id.
        File photoDir = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File prdPictureFolder = new File("" + photoDir + File.separator);

        for (HaccpPrdUseTemperature prdUse : prdUseList) {

            if (prdUse.getPrd() != null && !prdUse.getPrd().isDisabled()) {

                File prdPhotoFile = new File(prdPictureFolder, "" + prdUse.getIdPrd());

                DialogChoicesItem item = new DialogChoicesItem();
                // The choice id is the product use id, and the whole product use is attached as
                // the choice object; the select callback reads it back as params[0].
                item.setId(prdUse.getId());
                item.setLabel(prdUse.getPrd().getNom());
                item.setDetails(getPrdListDetail(prdUse));
                item.setObject(prdUse);
                item.setFavorite(prdUse.getFavorite());
                item.setPictureFile(prdPhotoFile);
                choices.add(item);
            }
        }

        // get configuration
        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();

        DialogPrdChoiceFragment.Builder dialog = new DialogPrdChoiceFragment.Builder(this)
                .setTitleIcon(R.drawable.ic_view_list_24_white)
                .setTitleText(getAddPrdDialogTitle())
                .setText(getAddPrdDialogText())

                .setSelectAction(new CallBack() {

                    @Override
                    public void run(Object[] params) {

                        // Get the selected prdUse item.
                        HaccpPrdUseTemperature selectedPrdUse = (HaccpPrdUseTemperature)params[0];

                        Logger.d(TAG, "selected prdUse : " + selectedPrdUse.getId());

                        // The selection is matched back to prdUseList by id. If nothing matches,
                        // item.prdUse stays null and onClick only shows the missing-product alert.
                        TemperatureChangeProcessListItem item = new TemperatureChangeProcessListItem();
                        for (HaccpPrdUseTemperature prdUse : prdUseList) {
                            if (prdUse.getId().equals(selectedPrdUse.getId())) {
                                item.prdUse = prdUse;
                            }
                        }


                        // onClick start the control.
                        onClick(item);
                    }
                })
                .setAddAction(getString(R.string.haccp_prd_add_dialog_title), config.getPrdAllowCreate(), new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        createNewPrdUseOpenDialog(null);
                    }
                })
                .setCancelable(true)
                .setChoices(choices);

        dialog.show(getSupportFragmentManager(), "choosePrdFragment");
    }

    /**
     * Asks for a product name of at most 100 characters and passes it to searchMatchingNames.
     */
    private void createNewPrdUseOpenDialog(String name) {

        DialogAddNamedObjectFragment.Builder dialog = new DialogAddNamedObjectFragment.Builder()
                .setTitle(getString(R.string.haccp_prd_add_dialog_title))
                .setName(name)
                .setLimitLength(100)
                .setAddAction(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        String name = (String)params[0];
                        searchMatchingNames(name);
                    }
                })
                .setActivity(this);

        dialog.show("addPrdFragment");
    }

    /**
     * Names that are null, blank or shorter than 3 characters are dropped without feedback; for
     * example "Ri" does nothing and "Riz" goes on. Existing product uses of this type whose
     * product name HaccpPrdDb.isMatching accepts are shown as possible duplicates, and confirming
     * continues to openPrdUseCreateParams. With no matches, it continues to openPrdUseCreateParams
     * directly.
     */
    private void searchMatchingNames(String name) {

        HaccpPrdUseType type = getPrdUseType();

        if (name != null && !StringUtils.isBlank(name) && name.length() >= 3) {

            // Reads from the shared-preferences db directly rather than from prdUseList.
            HaccpPrdUseTemperatureDb db = HaccpPrdUseTemperatureDbSharedPref.getInstance(this);
            List<HaccpPrdUseTemperature> originList = db.getList(type);

            db.fetchPrd();

            List<HaccpPrdUse> matchingList = new ArrayList<>();
            for (HaccpPrdUseTemperature prdUse : originList) {

                if (prdUse.getPrd() != null) {
                    if (HaccpPrdDb.isMatching(prdUse.getPrd().getNom(), name)) {
                        matchingList.add(prdUse);
                    }
                }
            }

            if (matchingList.size() > 0) {

                new DialogConfirmPrdCreateDoublon.Builder(this)
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText("Attention aux doublons")
                        .setMessage("Des produits avec un nom similaire existe déjà, Attention à ne pas créer de doublons.")
                        .setListPrd(matchingList)
                        .setNamePrd(name)
                        .setConfirmAction("Créer", new CallBack() {
                            @Override
                            public void run(Object[] params) {
                                openPrdUseCreateParams(name);
                            }
                        })
                        .setCancelAction("Annuler", new CallBack() {
                            @Override
                            public void run(Object[] params) {

                            }
                        })
                        .show("dialogConfirmFragment");
            } else {
                openPrdUseCreateParams(name);
            }
        }
    }

    /**
     * Builds a new product use with the subclass's defaults and the typed name, then lets the user
     * adjust its parameters. On confirmation it logs the edited object returned in params[0] and
     * passes it to createNewPrd.
     */
    protected void openPrdUseCreateParams(String name) {

        HaccpPrdUseTemperature prdUse = new HaccpPrdUseTemperature();
        initNewPrdUseTemperature(prdUse);
        prdUse.setPrdName(name);
        new DialogPrdUseTemperatureCreateParams.Builder(this)
                .setTitleIcon(R.drawable.ic_wrench_32_blue)
                .setTitleText("Paramètres produit")
                .setMessage("Personnalisez les paramètres pour cette utilisation de produit, ou laissez les valeurs par défaut.")
                .setPrdUse(prdUse)
                .setConfirmAction("Créer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        HaccpPrdUseTemperature prdUse = (HaccpPrdUseTemperature)params[0];
                        HaccpPrdUseTemperatureDbSharedPref.logNewCreatedPrdUse(prdUse);
                        createNewPrd(prdUse);
                    }
                })
                .setCancelAction("Annuler", new CallBack() {
                    @Override
                    public void run(Object[] params) {

                    }
                })
                .show("dialogConfirmFragment");
    }

    /**
     * If db.create returns null, the failure is logged and nothing else happens. Otherwise the db
     * is committed, and the new product use is opened at once as a new process through onClick.
     */
    protected void createNewPrd(HaccpPrdUseTemperature prdUse) {

        // Create
        HaccpPrdUseTemperatureDb db = HaccpPrdUseTemperatureDbSharedPref.getInstance(this);

        HaccpPrdUseTemperature prdUseCreated = db.create(prdUse);

        if (prdUseCreated == null) {
            Logger.e(TAG, "ERROR - unable to create prdUse for name : " + prdUse.getPrdName());
            return;
        } else {
            db.commit();
        }

        TemperatureChangeProcessListItem item = new TemperatureChangeProcessListItem();
        item.prdUse = prdUseCreated;

        // onClick needs the product use's product to be present, or it only shows the
        // missing-product alert.
        db.fetchPrd();
        onClick(item);
    }

    /**
     * Shown under each choice in the add dialog; for example, tempMin 63 and tempMax 70 give "63°C
     * / 70°C". Subclasses may override it.
     */
    protected String getPrdListDetail(HaccpPrdUseTemperature prdUseT) {
        return "" + prdUseT.getTempMin() + "°C / " + prdUseT.getTempMax() + "°C";
    }

    protected abstract String getAddButtonLabel();
    protected abstract String getAddPrdDialogText();
    protected abstract String getAddPrdDialogTitle();
    protected abstract String getEmptyText();
    protected abstract String getEmptyTitle();
    protected abstract Class getDetailActivity();
    /**
     * Supplies the displayed rows; buildItemList sorts the returned list in place.
     */
    protected abstract List<TemperatureChangeProcessListItem> getListItem();
    /**
     * Intended to remove an item whose product use is gone.
     */
    protected abstract void deleteObsoleteItem(TemperatureChangeProcessListItem item);
    protected abstract int getIconBackdrop();
    protected abstract String getHeaderTitle();
    protected abstract String getHeaderText(HaccpPeriodCalendars calendars);
    /**
     * Must assign the adapter field.
     */
    protected abstract void initAdapter();
    /**
     * Elapsed-second threshold above which updateTimer turns a running process's time red.
     */
    protected abstract int getMaxProcessDurationSeconde(ObjectWithTimer obj);
    protected abstract HaccpPrdUseType getPrdUseType();
    /**
     * Fills the defaults of a newly created product use before the parameters dialog shows it.
     */
    protected abstract void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUse);
}
