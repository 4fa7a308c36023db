/*
 * Shows the current service period's hot-product temperature checks as an animated grid and lets
 * the user start a new check. onCreate reads the optional record id extra, computes the period
 * calendars once, wires the add button and creates an empty adapter. onResume then reloads the
 * entries from the shared-preference store through buildItemList, so the list is rebuilt each time
 * the screen returns. Tapping an entry, or finishing the add flow (pick a cooked product, or
 * create one and set its parameters), ends in onItemSelected, which opens the detail activity with
 * id extras. The adapter must exist before refreshData runs, and the onCreate-before-onResume
 * order ensures that.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign;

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
import fr.pelbedex.netrestometier.haccp.prdchaud.HaccpPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDb;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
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

public class RdtPrdChaudListActivity extends BaseActivity {
    /**
     * Variables
     */
    @BindView(R.id.rvList)
    RecyclerView rvList;
    /**
     * Created empty in manageRecyclerView and refilled by refreshData on each resume.
     */
    private RdtPrdChaudListAdapter adapter;

    /**
     * Set by buildItemList when no period covers the current time.
     */
    private boolean noPeriod;
    /**
     * Computed only in onCreate, not on resume; addButtonAction uses its null check to block new
     * checks.
     */
    private HaccpPeriodCalendars periodCals;
    /**
     * Record id taken from the launching intent or from saved state; in this class it is only
     * written to the event log.
     */
    private String extraRdtUid;

    private HaccpPrdUniteDb prdUniteDb;

    /**
     * Bindings
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.llBtnAdd)
    LinearLayout llBtnAdd;
    @BindView(R.id.tvBtnAdd)
    TextView tvBtnAdd;
    @BindView(R.id.tvheaderText)
    TextView tvheaderText;
    @BindView(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyText)
    TextView tvEmptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.rdt_prd_chaud_list_activity);

        // init activity
        TAG = RdtPrdChaudListActivity.class.getSimpleName();

        // log event
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        // link to database
        prdUniteDb = HaccpPrdUniteDb.getInstance(this);

        manageToolBar(toolbar);

        // On first creation the value comes from the intent extras; on re-creation it comes from
        // the saved bundle instead.
        extraRdtUid = getExtra(savedInstanceState, "extra_rdt_id");
        EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_PRD_CHAUD_LIST_START, "idRdt:" + extraRdtUid);

        // When no period matches the current time, periodCals holds whatever getPeriodCals returns
        // for that, and addButtonAction treats a null result as no period.
        HaccpRdtPeriod period = HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RDT_SERVICE, Calendar.getInstance());
        periodCals = HaccpPeriodUtils.getPeriodCals(period);

        // prepare data
        prepareData();

        // show add action
        manageAddAction();

        // init recycler view
        manageRecyclerView();

        // Plays the fab_open animation on the add button 500 ms after creation, once per activity
        // instance rather than on each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
                llBtnAdd.startAnimation(anim);
            }
        }, 500);
    }

    /**
     * Returns null when there is no saved state and the intent carries no extras. With saved
     * state, the stored value is cast to String, which throws ClassCastException if something else
     * was stored under that key.
     */
    private String getExtra(Bundle savedInstanceState, String codeExtra) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            return extras == null ? null : extras.getString(codeExtra);
        } else {
            return (String) savedInstanceState.getSerializable(codeExtra);
        }
    }

    @Override
    protected void onResume() {
        // Reloading here, and not only in onCreate, picks up checks that were added or edited in
        // the detail screen when the user comes back.
        super.onResume();

        // refresh data
        refreshData();
    }

    private void manageAddAction() {
        llBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addButtonAction();
            }
        });
    }

    /**
     * Builds one item per non-deleted check of the current period and attaches a squared product
     * photo when a decodable file exists. When no period covers the current time, it returns an
     * empty list and leaves the header untouched.
     */
    private List<TemperatureEntryListItem> buildItemList() {
        List<TemperatureEntryListItem> list = new ArrayList<>();

        // check if there is a period active for right now
        HaccpRdtPeriod period = HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RDT_SERVICE, Calendar.getInstance());
        if (period == null) {
            noPeriod = true;
            return new ArrayList<>();
        }

        // update header message
        updateHeaderMessage(HaccpPeriodUtils.getPeriodCals(period));

        HaccpPrdChaudDb dbHaccp = HaccpPrdChaudDbSharedPref.getInstance(this);
        // Loads the store before it is queried on the next line.
        dbHaccp.fetchPrd();

        List<HaccpPrdChaud> itemList = dbHaccp.getListInPeriodByDate(new Date());

        File pictFolder = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File folder = new File(pictFolder + File.separator);

        for (HaccpPrdChaud obj : itemList) {

            TemperatureEntryListItem item = buildItem(obj);

            // deleted entries are skipped
            if (item == null) {
                continue;
            }

            if (item.prdUse != null) {
                // load image
                File prdPic = new File(folder, "" + item.prdUse.getPrd().getId());
                if (prdPic.exists()) {
                    // use last version of picture
                    Bitmap bmp = BitmapFactory.decodeFile(prdPic.getAbsolutePath());
                    // decodeFile returns null for an unreadable file; the item is then still
                    // listed, only without a picture.
                    if (bmp != null) {
                        item.prdPictureBitmap = ImageUtils.getSquaredBitmap(bmp);
                    }
                }
            }

            list.add(item);
        }

        return list;
    }

    /**
     * Returns null for soft-deleted checks so that buildItemList can skip them.
     */
    private TemperatureEntryListItem buildItem(HaccpPrdChaud obj) {
        if (obj.isDeleted()) {
            return null;
        }

        TemperatureEntryListItem item = new TemperatureEntryListItem();
        item.obj = obj;
        // The id is a fresh time-based value on each build, so the same check gets a new id at
        // every refresh.
        item.id = DateUtils.getUniqueCurrentTimeMS(); // unique id

        // build prdUse object
        item.prdUse = item.obj.getPrdUse();

        return item;
    }

    /**
     * A null argument leaves the header as it was; otherwise the text names today's day number and
     * month name.
     */
    private void updateHeaderMessage(HaccpPeriodCalendars periodCals) {
        if (periodCals == null) {
            return;
        }

        SimpleDateFormat formTime = DateUtils.getFormatter("HH:mm");
        String textTimeStart = formTime.format(periodCals.getCalStart().getTime());
        String textTimeEnd = formTime.format(periodCals.getCalEnd().getTime());

        String dateNow = DateUtils.getFormatter("d MMMM").format(new Date());
        String htmlTextHeader = "Liste des contrôles de température pour le " + dateNow;
        // For a period that is not a full day, such as 11:00 to 14:30, the text ends with "  de
        // 11:00 à 14:30"; a full-day period shows only the date.
        if (!HaccpPeriodUtils.isFullDayPeriod(periodCals)) {
            htmlTextHeader += "  de " + textTimeStart + " à " + textTimeEnd;
        }

        tvheaderText.setText(htmlTextHeader);
        tvheaderText.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before the first refreshData in onResume, because refreshData calls adapter.setData
     * without a null check.
     */
    private void manageRecyclerView() {
        adapter = new RdtPrdChaudListAdapter(this, new ArrayList<>());
        adapter.setActionCommunicator(new RdtPrdChaudListAdapter.ActionCommunicator() {
            @Override
            public void onClick(TemperatureEntryListItem item) {
                RdtPrdChaudListActivity.this.onItemSelected(item);
            }
        });

        int nbCols = ListActivityUtils.getNbCols();
        rvList.setLayoutManager(new GridLayoutManager(this, nbCols));
        // The layout manager and the spacing decoration share the same column count; the
        // decoration gets a spacing value of 8 and its edge flag set.
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));

        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip resizing itself.
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);

        // slide animation
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);
    }

    /**
     * Sets the data first, then runLayoutAnimation notifies the adapter and replays the fall-down
     * animation; the empty placeholder is shown only for a zero-size list.
     */
    private void refreshData() {
        List<TemperatureEntryListItem> list = buildItemList();
        adapter.setData(list);

        runLayoutAnimation(rvList);

        llListEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * toolbar is not declared in this class, so it comes from BaseActivity; the icon and module
     * label are set before it is handed to setSupportActionBar.
     */
    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        toolbar.setTitle(HaccpModuleName.PRD_RDT_SERVICE.getLabel());

        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's navigation icon reports as android.R.id.home, so it follows the same path
        // as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back opens the module list activity instead of calling super, so the default finish of
        // this screen does not happen here.
        Intent intent = new Intent(getApplicationContext(), HaccpModuleListActivity.class);
        startActivity(intent);
    }

    /**
     * Attaching a fresh controller and then notifying the adapter lets scheduleLayoutAnimation
     * replay the fall-down animation over the newly bound rows.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final int resId = R.anim.layout_animation_fall_down;
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, resId);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Ignores null items; ids are sent as strings by appending empty text to them.
     */
    public void onItemSelected(TemperatureEntryListItem item) {
        if (item == null) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), RdtPrdChaudDetailActivity.class);
        // An existing check passes its own id and its product-use id; a new check (obj null)
        // passes only the product-use id. The new-check branch reads prdUse, so it must not be null.
        if (item.obj != null ) {
            intent.putExtra("extra_rdt_id", item.obj.getId() + "");
            if (item.prdUse != null) {
                intent.putExtra("extra_prd_id", item.prdUse.getId() + "");
            }
        } else {
            intent.putExtra("extra_prd_id", item.prdUse.getId() + "");
        }

        startActivity(intent);
    }

    /**
     * Stops with an alert when no period was found at creation. Otherwise it lists the enabled
     * cooked-product uses that have a product and opens the choice dialog with select and add-new
     * callbacks.
     */
    protected void addButtonAction() {

        if (periodCals == null) {
            new DialogAlertFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Aucune période")
                    .setMessage("Aucune période de saisie de données n'est défini pour l'heure actuelle, vous ne pas saisir de nouveaux contrôles pour l'instant.")
                    .show("alertDialog");
            return;
        }

        // build list of products that are already created
        List<DialogChoicesItem> list = new ArrayList<>();
        HaccpPrdUseTemperatureDb dbHaccp = HaccpPrdUseTemperatureDbSharedPref.getInstance(this);
        dbHaccp.fetchPrd();
        // Only uses of type CUIT are listed, matching the setPrdUseType given to the dialog below.
        List<HaccpPrdUseTemperature> items = dbHaccp.getList(HaccpPrdUseType.CUIT);

        // get folder
        File pictFolder = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File folder = new File(pictFolder + File.separator);

        for (HaccpPrdUseTemperature item : items) {
            // Disabled uses and uses without a product are left out; a use with no product would
            // fail on getPrd().getNom().
            if (!item.getDisabled()) {
                // display only if not disabled

                // if prd is not set : skip
                if(item.getPrd() == null) {
                    continue;
                }

                // load image
                File prdPic = new File(folder, "" + item.getIdPrd());

                DialogChoicesItem choiceItem = new DialogChoicesItem();
                choiceItem.setId(item.getId());
                choiceItem.setLabel(item.getPrd().getNom());
                choiceItem.setDetails(null);
                choiceItem.setObject(item);
                choiceItem.setFavorite(item.getFavorite());
                choiceItem.setPictureFile(prdPic);
                list.add(choiceItem);
            }
        }

        // open prd choice
        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();
        new DialogPrdChoiceFragment.Builder(this)
                .setTitleIcon(R.drawable.ic_view_list_24_white)
                .setTitleText("Produit")
                .setText("Sélectionner le produit pour lequel vous voulez effectuer un contrôle.")
                .setPrdUseType(HaccpPrdUseType.CUIT)
                .setSelectAction(
                        new CallBack() {
                            @Override
                            public void run(Object[] values) {
                                // prd selected
                                HaccpPrdUseTemperature prdUse = (HaccpPrdUseTemperature) values[0];
                                Logger.d(TAG, "selected prdUse : " + prdUse.getId());

                                if (prdUse == null) {
                                    // exit
                                    return;
                                }

                                RdtPrdChaudListActivity.this.createItemAndEdit(prdUse);
                            }
                        })
                .setAddAction(
                        "Ajouter un nouveau produit",
                        config.getPrdAllowCreate(),
                        new CallBack() {
                            @Override
                            public void run(Object[] values) {
                                // open add new prd
                                new DialogAddNamedObjectFragment.Builder()
                                        .setTitle("Nouveau produit")
                                        .setAddAction(new CallBack() {
                                            @Override
                                            public void run(Object[] values) {
                                                String name = (String)values[0];
                                                RdtPrdChaudListActivity.this.openPrdUseCreateParams(name);
                                            }
                                        })
                                        .setActivity(RdtPrdChaudListActivity.this)
                                        .show("addPrdFragment");
                            }
                        })
                .setCancelable(true)
                .setChoices(list)
                .show(getSupportFragmentManager(),"choosePrdFragment");
    }

    /**
     * Creates the use through the store, then resets its settings with initNewPrdUseTemperature
     * before the parameter form shows them; a null result from create is logged and ends the flow.
     */
    protected void openPrdUseCreateParams(String name) {
        // create prd use
        HaccpPrdUseTemperature prdUse = HaccpPrdUseTemperatureDbSharedPref.getInstance(this).create(name, HaccpPrdUseType.CUIT);
        if (prdUse == null) {
            Logger.e(TAG,"unable to create prduse (name: "+name+")");
            return;
        }

        // reset config values
        HaccpPrdChaudUtils.initNewPrdUseTemperature(prdUse);

        // open edit form
        new DialogPrdUseTemperatureCreateParams.Builder(this)
                .setTitleIcon(R.drawable.ic_wrench_32_blue)
                .setTitleText("Paramètres produit")
                .setMessage("Personnalisez les paramètres pour cette utilisation de produit, ou laissez les valeurs par défaut.")
                .setPrdUse(prdUse)
                .setConfirmAction("Créer", new CallBack() {
                    // Receives the edited use in values[0], logs it as newly created and starts a
                    // check for it; the cancel callback below does nothing.
                    @Override
                    public void run(Object[] values) {
                        // prd use saved

                        HaccpPrdUseTemperature prdUse = (HaccpPrdUseTemperature)values[0];

                        // log
                        HaccpPrdUseTemperatureDbSharedPref.logNewCreatedPrdUse(prdUse);

                        // create new item & edit values
                        RdtPrdChaudListActivity.this.createItemAndEdit(prdUse);
                    }
                })
                .setCancelAction("Annuler", new CallBack() {
                    @Override
                    public void run(Object[] values) {
                    }
                })
                .show("dialogConfirmFragment");
    }

    /**
     * Builds an item with obj left null, so onItemSelected takes the new-check branch and passes
     * only the product-use id.
     */
    private void createItemAndEdit(HaccpPrdUseTemperature prdUse) {
        TemperatureEntryListItem item = new TemperatureEntryListItem();
        item.prdUse = prdUse;

        // log event
        EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_PRD_FROID_LIST_CREATE, "prdUse:"+prdUse.getId());

        // edit new item
        onItemSelected(item);
    }

    private void prepareData() {}
}
