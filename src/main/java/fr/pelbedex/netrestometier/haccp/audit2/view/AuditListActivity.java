/*
 * Shows audits that are in progress or recently validated as a grid of cards, and lets the user
 * open one or start a new one from a model. onCreate loads all audit models and audit entries from
 * their stores and indexes the models by id. It then builds list items that pair each displayable
 * audit with its model and a completion percentage. Picking a card, or picking a model in the
 * choice dialog, launches AuditDetailActivity with ids as string extras and finishes this screen.
 * Back and the toolbar home button go to the module list instead.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.HaccpOperationTimer;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.audit2.AuditPercentage;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class AuditListActivity extends BaseActivity {
    /**
     * All audit models, in store order. They feed both mapAuditModel and the choices of the
     * new-audit dialog.
     */
    private List<AuditModel> listAuditModel;
    /**
     * Every stored audit entry. buildItemList filters it down to the ones shown.
     */
    private List<AuditEntry> listAuditEntry;
    private ArrayList<HaccpOperationTimer> timers;
    private AuditListAdapter adapter;
    private AuditDb auditDb;
    private HashMap<Long, List<AuditEntry>> mapAuditByModel;
    private Disposable disposable;
    @BindView(R.id.rvList)
    protected RecyclerView rvList;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.llBtnAdd)
    LinearLayout llBtnAdd;
    @BindView(R.id.tvheaderText)
    TextView tvheaderText;
    @BindView(R.id.llListEmpty)
    LinearLayout llListEmpty;
    /**
     * Audit id received at launch. Here it is only written to the event log.
     */
    private String extraAuditId;
    /**
     * Models keyed by id, so an audit's idModel resolves to its model in one lookup. An audit
     * whose model id is absent here is not listed.
     */
    private HashMap<Long, AuditModel> mapAuditModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(HaccpApplication.displayOrPassVersionDeprecated(this)){
            finish();
        }
        TAG = AuditListActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);
        setContentView(R.layout.audit_list_activity);
        manageToolBar(toolbar);
        auditDb = AuditDbSharedPref.getInstance(this);
        // Comes from the launch intent on a fresh start, or from saved state on recreation.
        extraAuditId = getExtra(savedInstanceState, AuditExtraIdentifiers.EXTRA_AUDIT_ID);
        EventLogUtils.getInstance(this).appendLog(EventLogType.AUDIT_LIST_START,"idAudit:"+extraAuditId);
        timers = new ArrayList<>();
        // prepareData must run before manageRecyclerView, whose refreshData builds the items from
        // listAuditEntry and mapAuditModel at once. In the other order those fields would still be
        // null.
        prepareData();
        manageAddAction();
        manageRecyclerView();
        updateHeaderMessage();
        // Plays the fab_open animation on the add button 500 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animButtonIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
                llBtnAdd.startAnimation(animButtonIn);
            }
        }, 500);
    }

    /**
     * Loads the models and the audits and indexes the models by id. If two models share an id, the
     * one read last wins.
     */
    private void prepareData() {
        this.listAuditModel = AuditModelDbSharedPref.getInstance(this).getList();
        mapAuditModel = new HashMap<>();
        for(AuditModel auditModel: listAuditModel){
            mapAuditModel.put(auditModel.getId(),auditModel);
        }
        listAuditEntry = auditDb.getList();
    }

    /**
     * With no saved state, this reads the launch intent's extras and gives null when there are
     * none or the key is absent. Otherwise it casts the saved serializable to String, so the saved
     * value must be a String or null.
     */
    private String getExtra(Bundle savedInstanceState, String extraId) {
        String extraVal = null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            extraVal = extras == null ? null : extras.getString(extraId);
        } else {
            extraVal = (String) savedInstanceState.getSerializable(extraId);
        }
        return extraVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {

    }

    private void manageAddAction() {
        llBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonAction();
            }
        });
    }

    /**
     * New audits are shown, and so are audits whose validated flag is false or null. A validated
     * audit is shown only until one day after its last modification.
     */
    private boolean isDisplayable(AuditEntry audit) {
        if(audit.isNew()){
            return true;
        }
        if(audit.getValidated()==null || !audit.getValidated()){
            return true;
        }
        // Un audit validé reste affiché jusqu'à un jour après sa dernière modification
        Calendar calMAuditDate = Calendar.getInstance();
        // Adding one to Calendar.DATE keeps the time of day. A dateM of 14:30 gives a cutoff of
        // 14:30 on the next day, and because after() is strict, the audit leaves the list once the
        // current time reaches that cutoff.
        calMAuditDate.setTime(audit.getDateM());
        calMAuditDate.add(Calendar.DATE,1);
        Date dateMAuditDebutProchainJour = calMAuditDate.getTime();
        if(dateMAuditDebutProchainJour.after(new Date())){
            return true;
        }
        return false;
    }

    /**
     * Keeps displayable audits in listAuditEntry order and silently drops those whose model id has
     * no entry in mapAuditModel.
     */
    private List<AuditListAdapter.ListItem> buildItemList() {
        List<AuditListAdapter.ListItem> listItem = new ArrayList<>();
        for(AuditEntry audit:listAuditEntry){
          if(!isDisplayable(audit)){
                continue;
            }
          AuditListAdapter.ListItem listItemAudit = getAuditListItem(audit);
          if(listItemAudit.auditModel==null){
              continue;
          }
            listItem.add(listItemAudit);
        }
        return listItem;
    }
    /**
     * Rebuilds the whole item list and replaces the adapter data. The empty-list placeholder is
     * shown only when no item remains.
     */
    private void updateListDisplay() {
        List<AuditListAdapter.ListItem> itemList = buildItemList();
        adapter.setData(itemList);
        adapter.notifyDataSetChanged();
        llListEmpty.setVisibility((itemList.size() > 0 ? View.GONE : View.VISIBLE));
    }

    /**
     * Indexes the audit's answers by model question id, skipping answers that have none. If two
     * answers share an id, the later one in the list wins. AuditPercentage then computes the
     * completion of that answer map against the audit's model.
     */
    private AuditListAdapter.ListItem getAuditListItem(AuditEntry audit) {
        AuditModel model = mapAuditModel.get(audit.getIdModel());
        List<AuditQuestionEntry> listQuestionResponse = audit.getListQuestionEntry();
        Map<Long,AuditQuestionEntry> mapQuestionResponseById = new HashMap<>();
        for(AuditQuestionEntry responseModel:listQuestionResponse){
            if(responseModel.getIdModelQuestion()!=null) {
                mapQuestionResponseById.put(responseModel.getIdModelQuestion(), responseModel);
            }
        }
        AuditPercentage percentage = new AuditPercentage(model);
        percentage.calculate(mapQuestionResponseById);
        AuditListAdapter.ListItem listItem = new AuditListAdapter.ListItem();
        listItem.auditModel = mapAuditModel.get(audit.getIdModel());
        listItem.auditEntry = audit;
        listItem.auditPercentage = percentage;
        // The item id comes from DateUtils.getUniqueCurrentTimeMS at build time, not from the
        // audit.
        listItem.id = DateUtils.getUniqueCurrentTimeMS();
        return listItem;
    }

    private void updateHeaderMessage() {
        DateUtils.getFormatter("d MMMM");
        tvheaderText.setText("Liste des checklists");
    }

    private void manageRecyclerView() {
        // The adapter starts empty. refreshData at the end of this method fills it.
        adapter = new AuditListAdapter(this, new ArrayList<>());
        adapter.setAdapterEventCommunicator(new AuditListAdapter.AdapterEventCommunicator() {
            @Override
            public void onSelectedItem(AuditListAdapter.ListItem listItem) {
                // Opening an existing audit sends the audit id and the model id as strings, the
                // same form getExtra reads. Without an auditEntry, the detail screen starts with
                // no extras.
                if(listItem==null){
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), AuditDetailActivity.class);
                if(listItem.auditEntry!=null) {
                    intent.putExtra(AuditExtraIdentifiers.EXTRA_AUDIT_ID, ""+listItem.auditEntry.getId());
                    intent.putExtra(AuditExtraIdentifiers.EXTRA_AUDIT_MODELE_ID, ""+listItem.auditModel.getId());
                }
                startActivity(intent);
                // Finishing here removes this instance, so it is not returned to from the detail
                // screen.
                finish();
            }
        });
        // The column count is shared by the grid and the spacing decoration, so the gaps line up
        // with the columns.
        final int nbCols = ListActivityUtils.getNbCols();
        rvList.setLayoutManager(new GridLayoutManager(this,nbCols));
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);
        ((SimpleItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Replacing the animator with null means data changes appear without item animations.
        rvList.setItemAnimator(null);
        refreshData();
    }

    /**
     * Disposes any earlier subscription, then redraws the list on the UI thread from the entries
     * loaded by prepareData. When called from the main thread, runOnUiThread runs the update at
     * once.
     */
    private void refreshData() {
        if(disposable!=null){
            disposable.dispose();
        }
        auditDb.getList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListDisplay();
            }
        });
    }

    /**
     * Sets the icon and the module title before setSupportActionBar. The navigation button then
     * reaches onOptionsItemSelected as android.R.id.home.
     */
    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        toolbar.setTitle(HaccpModuleName.AUDIT.getLabel());
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar navigation button takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes to the module list and finishes this screen, rather than popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HaccpModuleListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Installs the fall-down layout animation, and notifyDataSetChanged makes the recycler view
     * lay out its children again with it. An adapter must already be set.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Offers every audit model as a choice, with the model itself attached as the choice's object,
     * and a message set for an empty list.
     */
    protected void addButtonAction() {
        List<DialogChoicesItem> listItems = new ArrayList<>();
        for(AuditModel auditModel:listAuditModel){
            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(auditModel.getId());
            item.setLabel(auditModel.getNom());
            item.setDetails(null);
            item.setObject(auditModel);
            item.setFavorite(false);
            listItems.add(item);
        }
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] args) {
                // The callback casts its first argument to AuditModel, so the dialog must pass the
                // chosen item's object there.
                AuditModel audit = (AuditModel)args[0];
                AuditListActivity.this.startNewAudit(audit);
            }
        };
        new DialogBoxChoiceFragment.
                Builder().
                setTitleIcon(R.drawable.ic_view_list_24_white).
                setTitleText("Modèles de checklist").
                setFilterEnabled(false).
                setWithPicture(false).
                setText("Sélectionnez le modèle à utiliser.").
                setSelectAction(callBack).
                setTextEmpty("Aucun modèle disponible.\nRendez vous sur Netresto pour créer des modèles")
                .setActivity(this)
                .setCancelable(true)
                .setChoices(listItems)
                .show(getSupportFragmentManager(), "choosePrdFragment");
    }

    /**
     * Sends only the model id and no audit id, which is how starting a new audit differs from
     * opening an existing one. Then this screen finishes.
     */
    private void startNewAudit(AuditModel auditModel) {
        Logger.d(TAG,"selected audit modele  : "+auditModel.getId());
        AuditListAdapter.ListItem listItem = new AuditListAdapter.ListItem();
        listItem.auditModel = auditModel;
        EventLogUtils.getInstance(this).appendLog(EventLogType.AUDIT_LIST_CREATE,"modele"+auditModel.getId());
        Intent intent = new Intent(getApplicationContext(), AuditDetailActivity.class);
        if(listItem.auditModel!=null) {
            intent.putExtra(AuditExtraIdentifiers.EXTRA_AUDIT_MODELE_ID, ""+listItem.auditModel.getId());
        }
        startActivity(intent);
        finish();
    }

}
