/*
 * Shows a grid of the enabled HaccpRdtLieuStockItem entries for the current RDT_EQ_FROID period,
 * each with its RdtEqFroidEntry record for that period and any anomaly, and opens
 * RdtEqFroidDetailActivity when one is tapped. onCreate loads the product families and sets up the
 * RecyclerView with an empty adapter. Each onResume calls refreshData, which builds the list with
 * buildItemList and then passes it to displayData. buildItemList must run first because it sets
 * the noPeriod flag and the header text, and displayData reads that flag to choose which panel to
 * show.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.adapter.RdtEqFroidListAdapter;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class RdtEqFroidListActivity extends BaseActivity implements RdtEqFroidListAdapter.ActionCommunicator {

    /**
     * Intent key whose value onCreate reads into extraRdtUid through getExtra.
     */
    public static final String EXTRA_OBJ_ID = "extra_rdteqfroid_id";

    private HaccpFouDb fouDb;
    private List<HaccpFou> fouList;

    @BindView(R.id.rvList)
    protected RecyclerView rvList;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.tvheaderText)
    TextView tvheaderText;

    @BindView(R.id.llListEmpty)
    LinearLayout llListEmpty;

    @BindView(R.id.llNoPeriod)
    LinearLayout llNoPeriod;

    /**
     * Null when neither the saved state nor the intent extras hold EXTRA_OBJ_ID.
     */
    private String extraRdtUid;

    private RdtEqFroidListAdapter adapter;
    /**
     * Loaded once in onCreate by prepareData and not reloaded on resume.
     */
    private List<HaccpPrdFamille> listPrdFam;
    /**
     * Written by buildItemList on each rebuild and read by displayData right after it.
     */
    private boolean noPeriod = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RdtEqFroidListActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);
        fouDb = HaccpFouDb.getInstance(this);
        setContentView(R.layout.rdt_eq_froid_list_activity);
        manageToolBar(toolbar);
        extraRdtUid = getExtra(savedInstanceState, EXTRA_OBJ_ID);
        EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_EQ_FROID_ACTIVITY_START, "LIST");
        // The header and the no-period panel start hidden; updateHeaderMessage and displayData
        // show them once a period is known.
        tvheaderText.setVisibility(View.GONE);
        llNoPeriod.setVisibility(View.GONE);
        prepareData();
        // The adapter starts empty, and onResume, which runs after onCreate, fills it.
        manageRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so records saved on the detail screen show up when
        // the user comes back.
        refreshData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens the module list instead of calling super, so back never simply finishes this
        // screen; the toolbar home button takes the same route.
        startActivity(new Intent(getApplicationContext(), HaccpModuleListActivity.class));
    }

    @Override
    public void onClick(RdtEqFroidListAdapter.ListItem item) {
        // A null item is ignored. extra_eq_id is always put, so item.ls must be non-null, and
        // buildItemList sets it on every item. Each id is turned into a String by concatenation.
        if(item != null){
            Intent intent = new Intent(getApplicationContext(), RdtEqFroidDetailActivity.class);
            if(item.rdt != null) {
                intent.putExtra("extra_rdt_id", "" + item.rdt.getId());
            }
            if(item.ano!= null) {
                intent.putExtra("extra_ano_id", "" + item.ano.getId());
            }
            intent.putExtra("extra_eq_id", ""+item.ls.getId());
            startActivity(intent);
        }
    }

    private void prepareData() {
        listPrdFam = HaccpPrdFamilleDb.getInstance(this).getList();
    }

    /**
     * Saved state takes priority when it is non-null, and its value is read with getSerializable
     * and cast to String. Otherwise the intent extras are used, and the result is null when the
     * intent has no extras.
     */
    private String getExtra(Bundle savedInstanceState, String extraName) {
        String id = null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            id = extras == null ? null : extras.getString(extraName);
        } else {
            id = (String) savedInstanceState.getSerializable(extraName);
        }
        return id;
    }

    /**
     * Returns an empty list when no period covers the current time. Otherwise it returns one item
     * for each enabled storage place, holding its thumbnail, its newest record in the period and
     * any anomaly.
     */
    private List<RdtEqFroidListAdapter.ListItem> buildItemList() {
        HaccpRdtLieuStockDb lsDb = HaccpRdtLieuStockDb.getInstance(this);
        List<HaccpRdtLieuStockItem> haccpRdtLieuStockItems = lsDb.getList(true);
        List<RdtEqFroidListAdapter.ListItem> list = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        HaccpRdtPeriod period = HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_FROID, cal);
        // noPeriod is recomputed on every rebuild, so the no-period panel follows the current time.
        noPeriod = period == null;
        if (period == null) {
            return new ArrayList<>();
        }
        HaccpPeriodCalendars haccpPeriodCalendars = HaccpPeriodUtils.getPeriodCals(period);
        //get db Mgr
        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(this);
        HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(this);
        HaccpRdtUtils haccpRdtUtils = HaccpRdtUtils.getInstance(this);
        updateHeaderMessage(haccpPeriodCalendars);
        List<RdtEqFroidEntry> rdtList;
        // Disabled storage places are skipped, so they never get an item.
        for(HaccpRdtLieuStockItem ls : haccpRdtLieuStockItems){
            if(ls.isDisabled()){
                continue;
            }
            RdtEqFroidListAdapter.ListItem listItem = new RdtEqFroidListAdapter.ListItem();
            // Each item gets an id taken from the current time through
            // DateUtils.getUniqueCurrentTimeMS.
            listItem.id = DateUtils.getUniqueCurrentTimeMS();
            listItem.ls = ls;
            // The photo file is named after the storage place id inside the eq_froid_ls_photo
            // folder. If the file is missing or cannot be decoded, lsBitmap stays null.
            File imgFile = GlobalSettings.getStoragePath("eq_froid_ls_photo" + File.separator);
            File fileLs = new File(imgFile, "" + ls.getId());
            if (fileLs.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(fileLs.getAbsolutePath());
                if (myBitmap != null) {
                    listItem.lsBitmap = ImageUtils.getScaledBitmap(myBitmap, 80);
                }
            }
            // Fetches the records for this storage place between the period start and end.
            rdtList = rdtDb.getByDateRangeAndLs(
                    haccpPeriodCalendars.getCalStart(),
                    haccpPeriodCalendars.getCalEnd(),
                    ls.getId());
            // With no record in the period, the item can only carry an anomaly still open for the
            // storage place, looked up by its id.
            if(rdtList == null || rdtList.size() <= 0) { //no Rdt for this LS
                RdtEqFroidAnomalie ano = haccpRdtUtils.getOpenAnomalieByLS(ls.getId());
                if(ano != null) {
                    //anomalie in progress
                    listItem.ano = ano;
                }
                list.add(listItem);
                continue;
            } else {
                // Several records in one period are logged as an error and sorted newest first,
                // because rhs is compared to lhs. For example, records at 10:00 and 12:00 end up
                // with 12:00 first, so get(0) below picks the latest.
                if(rdtList.size() > 1){ //more than one Rdt for idLs -> error
                    Logger.e(TAG,"more than one Rdt Eq froid for idLs:"+ls.getId() + " "+
                            haccpPeriodCalendars.getCalStart().getTime() + " - "+
                            haccpPeriodCalendars.getCalEnd().getTime());
                    Collections.sort(rdtList, new Comparator<RdtEqFroidEntry>() {
                        @Override
                        public int compare(RdtEqFroidEntry lhs, RdtEqFroidEntry rhs) {
                            return rhs.getDate().compareTo(lhs.getDate());
                        }
                    });
                }
            }
            listItem.rdt = rdtList.get(0);
            // The anomaly here is found by record id, which is different from the open-anomaly
            // lookup by storage place used when there is no record.
            RdtEqFroidAnomalie ano = anoDb.getByRdt(listItem.rdt.getId());
            if(ano != null) {
                listItem.ano = ano;
            }
            list.add(listItem);
        }
        Collections.sort(list, new Comparator<RdtEqFroidListAdapter.ListItem>() {
            @Override
            public int compare(RdtEqFroidListAdapter.ListItem lhs, RdtEqFroidListAdapter.ListItem rhs) {
                return 0;
            }
        });
        return list;
    }

    /**
     * Does nothing on null. The day shown is today's date, not the period's own date, while the
     * hours come from the period. For example, a period from 08:00 to 12:00 produces "... de 08:00
     * à 12:00".
     */
    private void updateHeaderMessage(HaccpPeriodCalendars haccpPeriodCalendars) {
        if(haccpPeriodCalendars != null){
            SimpleDateFormat sdfHour = DateUtils.getFormatter("HH:mm");
            String hourFrom = sdfHour.format(haccpPeriodCalendars.getCalStart().getTime());
            String hourTo = sdfHour.format(haccpPeriodCalendars.getCalEnd().getTime());
            SimpleDateFormat sdfHeader = DateUtils.getFormatter("d MMMM");
            String day = sdfHeader.format(new Date());
            String headerMesg = "Liste des équipements froids et leurs contrôles de température pour le "+ day + " de "+hourFrom + " à "+hourTo;
            tvheaderText.setText(headerMesg);
            tvheaderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up a grid with ListActivityUtils.getNbCols() columns and an 8 spacing that includes the
     * edges. The add, remove, move and change animations all last 300 ms.
     */
    private void manageRecyclerView() {
        adapter = new RdtEqFroidListAdapter(this, new ArrayList<RdtEqFroidListAdapter.ListItem>());
        adapter.setActionCommunicator(this);
        int nbCols = ListActivityUtils.getNbCols();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, nbCols);
        rvList.setLayoutManager(gridLayoutManager);
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        rvList.setItemAnimator(animator);
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);
    }

    /**
     * The work is posted back to the UI thread, so buildItemList and displayData run there.
     * updateHeaderMessage needs this because it changes a view.
     */
    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<RdtEqFroidListAdapter.ListItem> outputList = buildItemList();
                        displayData(outputList);
                    }
                });
            }
        }).start();
    }

    /**
     * Both panels are hidden first, then at most one is shown. The no-period panel wins. Because
     * buildItemList returns an empty list when there is no period, the empty-list panel stays
     * hidden in that case.
     */
    private void displayData(List<RdtEqFroidListAdapter.ListItem> list) {
        adapter.setData(list);
        runLayoutAnimation(rvList);
        llNoPeriod.setVisibility(View.GONE);
        llListEmpty.setVisibility(View.GONE);
        if(noPeriod){
            llNoPeriod.setVisibility(View.VISIBLE);
        } else {
            llListEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The navigation icon and the title are set before setSupportActionBar hands the toolbar to
     * the action bar.
     */
    void manageToolBar(Toolbar toolbar){
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        toolbar.setTitle(getString(R.string.haccp_rdt_eq_froid_topic_name));
        setSupportActionBar(toolbar);
    }

    /**
     * Loads the fall-down layout animation, tells the adapter that all of its data changed and
     * schedules the animation, so the items animate in again on each refresh.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

}
