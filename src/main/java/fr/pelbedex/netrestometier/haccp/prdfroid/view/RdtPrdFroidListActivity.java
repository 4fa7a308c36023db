/*
 * Lists the PrdFroid records of the HACCP period open right now as an animated grid, and lets the
 * user start a new control for a product use. Each time the activity resumes, refreshData rebuilds
 * the items from HaccpPrdFroidDbSharedPref, adds product photos from the prd_photo storage folder
 * and hands them to RdtPrdFroidListAdapter. Tapping an item opens RdtPrdFroidDetailActivity. The
 * add button either warns that no period is open, or offers a product choice dialog that can also
 * lead through creating a new product use before the detail screen opens for it. The adapter built
 * in onCreate and the period captured there are shared by the later refresh and add paths.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.DialogPrdUseTemperatureCreateParams;
import fr.pelbedex.netrestometier.haccp.prduse.TemperatureEntryListItem;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * List related activity for Haccp Prd Refroidissement.
 */
public class RdtPrdFroidListActivity extends BaseActivity {

    /**
     * Members
     */
    private RdtPrdFroidListAdapter adapter;
    /**
     * The views below are assigned by RdtPrdFroidListActivity_ViewBinding, which finds each one by
     * id and sets it back to null on unbind. They are package-private so that class can assign
     * them.
     */
    @BindView(R.id.rvList)
    RecyclerView    rvList;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.llBtnAdd)
    LinearLayout    llBtnAdd;
    @BindView(R.id.tvBtnAdd)
    TextView        tvBtnAdd;

    /**
     * Hidden until updateHeaderMessage receives a non-null periodCals and makes it visible.
     */
    @BindView(R.id.tvheaderText)
    TextView tvheaderText;

    /**
     * refreshData shows this layout only when the built list is empty.
     */
    @BindView(R.id.llListEmpty)
    LinearLayout llListEmpty;

    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyText)
    TextView tvEmptyText;

    private boolean         noPeriod;

    /**
     * current parent
     */
    private String            extraRdtUid;

    /**
     * Start and end of the period found at onCreate. addButtonAction checks only this value, and a
     * refresh on resume does not recompute it.
     */
    private HaccpPeriodCalendars    periodCals;

    private HaccpPrdUniteDb prdUniteDb;

    /**
     * This method is called when the activity is created.
     * @param savedInstanceState is the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rdt_prd_froid_list_activity);
        this.TAG = RdtPrdFroidListActivity.class.getSimpleName();

        // Logs the display event first, before any data is read.
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, this.TAG);

        this.prdUniteDb = HaccpPrdUniteDb.getInstance(this);

        // manage toolbar
        manageToolBar(toolbar);

        // Read before the start event is logged so the log records the parent id. It is null when
        // neither the intent nor the saved state holds extra_rdt_id.
        this.extraRdtUid = getExtra(savedInstanceState, "extra_rdt_id");

        EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_PRD_FROID_LIST_START, "idRdt:" + this.extraRdtUid);

        // When the lookup finds no period for the current time, addButtonAction later treats a
        // null periodCals as no open period and shows an alert instead of the choice dialog.
        HaccpRdtPeriod period = HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RDT_FROID, Calendar.getInstance());
        this.periodCals = HaccpPeriodUtils.getPeriodCals(period);

        // prepare data
        prepareData();

        // management create event
        manageAddAction();

        // recycler view management
        manageRecyclerView();

        // animate add button
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the thread running onCreate, so the fab_open animation
                // starts on the add layout half a second after it is posted.
                Animation anim = AnimationUtils.loadAnimation(RdtPrdFroidListActivity.this.getApplicationContext(), R.anim.fab_open);
                RdtPrdFroidListActivity.this.llBtnAdd.startAnimation(anim);
            }
        }, 500);

    }

    /**
     * Recover extra data from intent bundle or from saved instance state, using given key.
     * @param  savedInstanceState  is the saved instance state
     * @param  extraKey  is the extra data key
     * @return  value if it was found, null otherwise
     */
    private String getExtra(Bundle savedInstanceState, String extraKey) {
        String value;
        // A null saved state means a fresh start, so the value comes from the launching intent.
        // After recreation it is read back from the saved bundle as a Serializable and cast to
        // String.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // An intent with no extras gives null here instead of throwing.
            value = extras == null ? null : extras.getString(extraKey);
        } else {
            value = (String) savedInstanceState.getSerializable(extraKey);
        }
        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshData uses the adapter that manageRecyclerView creates in onCreate, and onCreate
        // always runs before onResume. The stored records are read again each time the activity
        // comes back to the foreground.
        refreshData();
    }

    private void manageAddAction() {

        // The whole llBtnAdd layout is the click target for adding, not the fab view.
        llBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonAction();
            }
        });

    }

    /**
     * Prepare data set.
     */
    private void prepareData() {

    }

    /**
     * Build list items for the current period.
     */
    private List<TemperatureEntryListItem> buildItemList() {
        TemperatureEntryListItem    item;
        List<TemperatureEntryListItem> list = new ArrayList<>();

        // get current period
        HaccpRdtPeriod period = HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RDT_FROID, Calendar.getInstance());
        // The period is looked up again on every call, so the header follows the current time.
        // With no period the list comes back empty and the header keeps its earlier text.
        if (period == null) {
            this.noPeriod = true;
            return new ArrayList<>();
        }

        this.updateHeaderMessage(HaccpPeriodUtils.getPeriodCals(period));

        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(this);
        // Records are reloaded through fetchPrd on every refresh, then only those returned for the
        // current date are listed.
        prdFroidDb.fetchPrd();
        List<HaccpPrdFroid> listPrdFroid = prdFroidDb.getListInPeriodByDate(new Date());

        Bitmap prdBitmap;
        // Photos sit in the prd_photo storage folder, each named only by its product id: product
        // id 42 gives a file named 42 in that folder.
        File prdPhotoFolder = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File prdPhotoPath = new File(prdPhotoFolder + File.separator);
        File prdPhotoFile;

        for (HaccpPrdFroid prdFroid : listPrdFroid) {
            item = buildItem(prdFroid);
            // buildItem returns null for deleted records, so they are left out.
            if (item == null) {
                continue;
            }

            if (item.prdUse != null) {
                prdPhotoFile = new File(prdPhotoPath, "" + item.prdUse.getPrd().getId());
                // A missing file, or one BitmapFactory cannot decode, leaves prdPictureBitmap
                // unset, and the item is still added.
                if (prdPhotoFile.exists()) {
                    prdBitmap = BitmapFactory.decodeFile(prdPhotoFile.getAbsolutePath());
                    if (prdBitmap != null) {
                        item.prdPictureBitmap = ImageUtils.getSquaredBitmap(prdBitmap);
                    }
                }
            }

            list.add(item);
        }
        return list;

    }

    /**
     * Build List item from given domain object.
     * @param   haccpPrdFroid is the domain object
     * @return  domain object represented as list item
     */
    private TemperatureEntryListItem buildItem(HaccpPrdFroid haccpPrdFroid) {

        // check deleted state
        if (haccpPrdFroid.isDeleted()) {
            return null;
        }

        // item setup
        TemperatureEntryListItem item = new TemperatureEntryListItem();
        item.obj = haccpPrdFroid;
        // The id comes from the clock and not from the record, so the same record gets a new id on
        // every refresh.
        item.id = DateUtils.getUniqueCurrentTimeMS();
        // prdUse may be null, and buildItemList then skips the photo lookup for this item.
        item.prdUse = item.obj.getPrdUse();

        return item;
     }

    /**
     * Update header message regarding given period.
     * @param periodCals is period calendars
     */
    private void updateHeaderMessage(HaccpPeriodCalendars periodCals) {

        if (periodCals != null) {
            // format start and end time
            SimpleDateFormat timeFormat = DateUtils.getFormatter("HH:mm");
            String timeStart = timeFormat.format(periodCals.getCalStart().getTime());
            String timeEnd = timeFormat.format(periodCals.getCalEnd().getTime());

            SimpleDateFormat formatHeader = DateUtils.getFormatter("d MMMM");
            // Example: a period from 11:00 to 14:00 adds "  de 11:00 à 14:00" after today's day
            // and month name. A full-day period shows only the day and month, even though both
            // times are formatted first.
            String header = "Liste des contrôles de température pour le " + formatHeader.format(new Date());

            // add period if not full-day
            if (!HaccpPeriodUtils.isFullDayPeriod(periodCals)) {
                header += "  de " + timeStart + " à " + timeEnd;
            }

            this.tvheaderText.setText(header);
            this.tvheaderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Manage list of actions on list items.
     *
     */
    private void manageRecyclerView() {
        // The adapter starts empty, and the first refreshData in onResume fills it.
        adapter = new RdtPrdFroidListAdapter(this, new ArrayList<TemperatureEntryListItem>());
        adapter.setActionCommunicator(new RdtPrdFroidListAdapter.ActionCommunicator() {
            @Override
            public void onClick(TemperatureEntryListItem item) {
                onItemSelected(item);
            }
        });
        // The same column count feeds both the grid and the spacing decoration, so the two agree.
        int nbCols = ListActivityUtils.getNbCols();
        rvList.setLayoutManager(new GridLayoutManager(this, nbCols));
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));
        // Tells RecyclerView that its own size does not depend on adapter content, so it can skip
        // a full relayout when items change.
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);

        // Added, removed, moved and changed items slide in from below with an overshoot of tension
        // 1, and each of the four animation kinds lasts 300 ms.
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);


    }

    /**
     * Method called to re-fetch data content then update view.
     */
    private void refreshData() {
        List<TemperatureEntryListItem> list = this.buildItemList();
        adapter.setData(list);
        runLayoutAnimation(rvList);

        // Zero items show llListEmpty. One or more items hide it again, so it never stays visible
        // over a filled list.
        this.llListEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Manage tool bar specific params.
     *
     * @param toolbar is the tool bar to be managed
     */
    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        toolbar.setTitle(HaccpModuleName.PRD_RDT_FROID.getLabel());
        setSupportActionBar(toolbar);
    }

    /**
     * This method is called when an option item is selected
     * @param item is the menu item
     * @return isSelected boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation icon reports android.R.id.home, so it takes the same path as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // call module list page
        Intent intentPrd = new Intent(getApplicationContext(), HaccpModuleListActivity.class);
        // super.onBackPressed is not called. Back does not run the default finish, and instead
        // starts HaccpModuleListActivity.
        startActivity(intentPrd);
    }

    /**
     * Method call to run layout animation.
     * @param recyclerView is the reference to the recycler view
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {

        final Context context = recyclerView.getContext();

        LayoutAnimationController layoutAnimationController =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(layoutAnimationController);
        // All rows are rebound after the fall-down animation is set, so when
        // scheduleLayoutAnimation runs at the next layout pass it plays over the new data.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }

    /**
     * Method called when an item is selected.
     *
     * @param item is the selected item
     */
    public void onItemSelected(TemperatureEntryListItem item) {

        if (item == null) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), RdtPrdFroidDetailActivity.class);
        // Items built from records carry both ids. An item made by createItemAndEdit has no obj,
        // so only extra_prd_id is sent.
        if (item.obj != null) {
            // The ids are sent as Strings by prefixing an empty string, which matches getExtra
            // reading them back with getString.
            intent.putExtra("extra_rdt_id", "" + item.obj.getId());
        }
        if (item.prdUse != null) {
            intent.putExtra("extra_prd_id", "" + item.prdUse.getId());
        }
        startActivity(intent);

    }

    /**
     * Add button action.
     */
    protected void addButtonAction() {
        // A null periodCals means no period covered the time of onCreate, and the alert is then
        // the only effect of the tap.
        if (this.periodCals == null) {
            // no opened period
            new DialogAlertFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText("Aucune période")
                .setMessage("Aucune période de saisie de données n'est défini pour l'heure actuelle, vous ne pas saisir de nouveaux contrôles pour l'instant.")
                .show("alertDialog");

        } else {

            List<DialogChoicesItem> prds = new ArrayList<>();

            HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(this);
            prdUseDb.fetchPrd();
            // Only CRU product uses are offered. The same type is given to the choice dialog and
            // to uses created from it.
            List<HaccpPrdUseTemperature> listPrdUseTemp = prdUseDb.getList(HaccpPrdUseType.CRU);

            File prdPhotoFolder = GlobalSettings.getStoragePath("prd_photo" + File.separator);
            File prdPhotoPath = new File(prdPhotoFolder + File.separator);
            File prdPhotoFile;

            for (HaccpPrdUseTemperature prdUse : listPrdUseTemp) {
                // Disabled uses, uses with no product and uses whose product is disabled are all
                // skipped.
                if (!prdUse.getDisabled()) {
                    if (prdUse.getPrd() != null) {
                        if (prdUse.getPrd() == null || !prdUse.getPrd().isDisabled()) {
                            // The picture file follows the same per-product naming as in
                            // buildItemList, but the id comes here from getIdPrd.
                            prdPhotoFile = new File(prdPhotoPath, "" + prdUse.getIdPrd());

                            DialogChoicesItem prdItem = new DialogChoicesItem();
                            prdItem.setId(prdUse.getId());
                            prdItem.setLabel(prdUse.getPrd().getNom());
                            prdItem.setDetails(null);
                            // callbackSelectPrd casts objects[0] to HaccpPrdUseTemperature, the
                            // type stored here as the choice object.
                            prdItem.setObject(prdUse);
                            prdItem.setFavorite(prdUse.getFavorite());
                            prdItem.setPictureFile(prdPhotoFile);
                            prds.add(prdItem);
                        }
                    }
                }
            }

            // The config is read on every add tap. Its getPrdAllowCreate value is passed along
            // with the add-product label and callback.
            HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();

            CallBack callbackSelectPrd = new CallBack() {
                @Override
                public void run(Object[] objects) {
                    HaccpPrdUseTemperature prdUse = (HaccpPrdUseTemperature) objects[0];
                    Logger.d(TAG, "selected prdUse : " + prdUse.getId());

                    if (prdUse == null) {
                        return;
                    }

                    createItemAndEdit(prdUse);
                }

            };

            // Adding a product goes two dialogs deep: the name dialog's add action passes
            // objects[0] as a String to openPrdUseCreateParams.
            CallBack    addPrd = new CallBack() {
                @Override
                public void run(Object[] objects) {
                    // open create dialog
                    new DialogAddNamedObjectFragment.Builder()
                            .setTitle("Nouveau produit")
                            .setAddAction(new CallBack() {
                                @Override
                                public void run(Object[] objects) {
                                    String name = (String) objects[0];
                                    openPrdUseCreateParams(name);
                                }
                            })
                            .setActivity(RdtPrdFroidListActivity.this)
                            .show("addPrdFragment");
                }

            };

            // The cancellable flag lets the user close the dialog without choosing, in which case
            // neither callback is shown to run here.
            new DialogPrdChoiceFragment.Builder(this)
                    .setTitleIcon(R.drawable.ic_view_list_24_white)
                    .setTitleText("Produit")
                    .setText("Sélectionner le produit pour lequel vous voulez effectuer un contrôle.")
                    .setPrdUseType(HaccpPrdUseType.CRU)
                    .setSelectAction(callbackSelectPrd)
                    .setAddAction("Ajouter un nouveau produit", config.getPrdAllowCreate(), addPrd)
                    .setCancelable(true)
                    .setChoices(prds)
                    .show(getSupportFragmentManager(), "choosePrdFragment");

        }

    }

    protected void openPrdUseCreateParams(String name) {

        // The CRU product use is created before its parameters are asked for. A null result is
        // logged and ends the flow with no dialog.
        HaccpPrdUseTemperature prdUse = HaccpPrdUseTemperatureDbSharedPref.getInstance(this)
                .create(name, HaccpPrdUseType.CRU);

        if (prdUse == null) {
            Logger.e(TAG, "unable to create prduse (name: " + name + ")");
            return;
        }

        // Init new prdUse defaults
        HaccpPrdFroidUtils.initNewPrdUseTemperature(prdUse);

        // Confirm logs the new use and opens it for a new control. The cancel callback is empty.
        new DialogPrdUseTemperatureCreateParams.Builder(this)
                .setTitleIcon(R.drawable.ic_wrench_32_blue)
                .setTitleText("Paramètres produit")
                .setMessage("Personnalisez les paramètres pour cette utilisation de produit, ou laissez les valeurs par défaut.")
                .setPrdUse(prdUse)
                .setConfirmAction("Créer", new CallBack() {
                    @Override
                    public void run(Object[] objects) {
                        // This prdUse is read from objects[0] and shadows the one created above.
                        // It is the one that gets logged and edited.
                        HaccpPrdUseTemperature prdUse = (HaccpPrdUseTemperature) objects[0];
                        HaccpPrdUseTemperatureDbSharedPref.logNewCreatedPrdUse(prdUse);

                        createItemAndEdit(prdUse);

                    }
                })
                .setCancelAction("Annuler", new CallBack() {
                    @Override
                    public void run(Object[] objects) {
                    }
                })
                .show("dialogConfirmFragment");
    }

    /**
     * Create a new item from prdUse and edit it.
     * @param prdUse prd use to be used
     */
    private void createItemAndEdit(HaccpPrdUseTemperature prdUse) {
        TemperatureEntryListItem item = new TemperatureEntryListItem();
        // Only prdUse is set and obj stays null, which is why onItemSelected sends extra_prd_id
        // alone.
        item.prdUse = prdUse;

        EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_PRD_FROID_LIST_CREATE, "prdUse:" + prdUse.getId());

        onItemSelected(item);
    }

}
