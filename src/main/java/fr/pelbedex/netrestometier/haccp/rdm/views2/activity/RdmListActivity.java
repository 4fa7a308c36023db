package fr.pelbedex.netrestometier.haccp.rdm.views2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.HaccpFouUtils;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.views2.RdmExtraIdentifiers;
import fr.pelbedex.netrestometier.haccp.rdm.views2.adapter.RdmListAdapter;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Entry screen of the goods reception module: today's receptions and the older unfinished ones,
 * then the favourite suppliers with nothing received today. A reception or a supplier opens the
 * detail screen; the add button starts a reception for any supplier.
 */
public class RdmListActivity extends BaseActivity {

    private RecyclerView rvList;
    private LinearLayout llBtnAdd;
    private LinearLayout llListEmpty;
    private TextView tvheaderText;
    private RdmListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RdmListActivity.class.getSimpleName();
        setContentView(R.layout.rdm_list_activity);
        if (HaccpApplication.displayOrPassVersionDeprecated(this)) {
            finish();
        }
        EventLogUtils.getInstance(this).appendLog(EventLogType.RDM_LIST_START, getIntent().getStringExtra(RdmExtraIdentifiers.EXTRA_RDM_ID));

        rvList = findViewById(R.id.rvList);
        llBtnAdd = findViewById(R.id.llBtnAdd);
        llListEmpty = findViewById(R.id.llListEmpty);
        tvheaderText = findViewById(R.id.tvheaderText);

        manageActionBar();
        tvheaderText.setText(getString(R.string.haccp_rdm_list_header, DateUtils.getFormatter("dd/MM/yyyy").format(new Date())));
        llBtnAdd.setOnClickListener(v -> addButtonAction());

        adapter = new RdmListAdapter(this, new ArrayList<RdmListAdapter.ListItem>());
        adapter.setActionCommunicator(new RdmListAdapter.ActionCommunicator() {
            @Override
            public void onClick(RdmListAdapter.ListItem item) {
                openDetail(item.rdm, item.fou);
            }
        });
        int nbCols = ListActivityUtils.getNbCols();
        rvList.setLayoutManager(new GridLayoutManager(this, nbCols));
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void refreshData() {
        HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(this);
        List<HaccpRdm> rdms = rdmDb.getList(Calendar.getInstance());
        for (HaccpRdm rdm : rdmDb.getListNotCompleted()) {
            if (!rdms.contains(rdm)) rdms.add(rdm);
        }

        HaccpFouDb fouDb = HaccpFouDb.getInstance(this);
        HaccpPrdRdmDb prdRdmDb = HaccpPrdRdmDbSharedPref.getInstance(this);
        prdRdmDb.fetchPrd();
        List<RdmListAdapter.ListItem> items = new ArrayList<>();
        List<Long> fouWithRdm = new ArrayList<>();
        for (HaccpRdm rdm : rdms) {
            if (Boolean.TRUE.equals(rdm.isDeleted())) continue;
            HaccpFou fou = fouDb.getById(rdm.getIdFou());
            if (fou == null) continue;
            RdmListAdapter.ListItem item = new RdmListAdapter.ListItem();
            item.id = rdm.getId();
            item.rdm = rdm;
            item.fou = fou;
            item.prdFam = rdm.getIdPrdFam() != null ? HaccpPrdFamilleDb.getInstance(this).getById(rdm.getIdPrdFam()) : null;
            item.unit = rdm.getIdUnite() != null ? HaccpPrdUniteDb.getInstance(this).getById(rdm.getIdUnite()) : null;
            HaccpPrdRdm prdRdm = rdm.getIdPrdUse() != null ? prdRdmDb.getById(rdm.getIdPrdUse()) : null;
            item.prd = prdRdm != null ? prdRdm.getPrd() : null;
            items.add(item);
            if (DateUtils.isSameDay(rdm.getDate(), new Date())) fouWithRdm.add(fou.getId());
        }

        List<HaccpFou> fous = new ArrayList<>(fouDb.getList());
        Collections.sort(fous, new HaccpFouUtils.nameComparator());
        for (HaccpFou fou : fous) {
            if (Boolean.TRUE.equals(fou.isFavorite()) && !Boolean.TRUE.equals(fou.getDisabled()) && !fouWithRdm.contains(fou.getId())) {
                RdmListAdapter.ListItem item = new RdmListAdapter.ListItem();
                item.id = -fou.getId();
                item.fou = fou;
                items.add(item);
            }
        }

        adapter.setData(items);
        adapter.notifyDataSetChanged();
        llListEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addButtonAction() {
        final List<HaccpFou> fous = new ArrayList<>(HaccpFouDb.getInstance(this).getList());
        Collections.sort(fous, new HaccpFouUtils.nameComparator());
        List<DialogChoicesItem> choices = new ArrayList<>();
        for (HaccpFou fou : fous) {
            if (Boolean.TRUE.equals(fou.getDisabled())) continue;
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId(fou.getId());
            choice.setLabel(fou.getNom());
            choice.setFavorite(fou.isFavorite());
            choices.add(choice);
        }

        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_fournisseur)
                .setTitleText(R.string.haccp_fou_select_dialog_title)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object... args) {
                        HaccpFou fou = HaccpFouDb.getInstance(RdmListActivity.this).getById((Long) args[0]);
                        if (fou != null) {
                            EventLogUtils.getInstance(RdmListActivity.this).appendLog(EventLogType.RDM_LIST_CREATE, "fou:" + fou.getId());
                            openDetail(null, fou);
                        }
                    }
                })
                .setAddAction(getString(R.string.haccp_fou_add_dialog_title),
                        HaccpConfigDbSharedPref.getInstance(this).getConfig().getFouAllowCreate(), new CallBack() {
                    @Override
                    public void run(Object... args) {
                        new DialogAddNamedObjectFragment.Builder()
                                .setTitle(getString(R.string.haccp_fou_add_dialog_title))
                                .setAddAction(new CallBack() {
                                    @Override
                                    public void run(Object... args) {
                                        HaccpFou fou = HaccpFouDb.getInstance(RdmListActivity.this).create((String) args[0]);
                                        if (fou != null) {
                                            openDetail(null, fou);
                                        }
                                    }
                                })
                                .setActivity(RdmListActivity.this)
                                .show("addFouFragment");
                    }
                })
                .setActivity(this)
                .setCancelable(true)
                .setChoices(choices)
                .show("chooseFouFragment");
    }

    private void openDetail(HaccpRdm rdm, HaccpFou fou) {
        Intent intent = new Intent(getApplicationContext(), RdmDetailActivity.class);
        if (rdm != null) {
            intent.putExtra(RdmExtraIdentifiers.EXTRA_RDM_ID, "" + rdm.getId());
        }
        intent.putExtra(RdmExtraIdentifiers.EXTRA_FOU_ID, "" + fou.getId());
        startActivity(intent);
    }

    /**
     * The screen uses the window's action bar: title and home button.
     */
    void manageActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.haccp_rdm_topic_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_apps_24_white);
        }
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
        startActivity(new Intent(getApplicationContext(), HaccpModuleListActivity.class));
    }
}
