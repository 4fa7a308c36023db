/*
 * Lets a user fill in and close an anomaly linked to a temperature reading (item.rdt) of an
 * equipment item (item.ls): the product temperature, the product's outcome (devenir), causes,
 * corrective actions and a comment. onCreate reads the three ids and wires the editors, and
 * onResume loads the records from the databases, starting a new open anomaly when no anomaly id
 * was given. Every edit changes item.ano or the cause and action list views, sets editInProgress
 * and calls updateDisplay, which recomputes markers, warnings and whether the save and close
 * buttons are enabled. save checks the required fields, stores the anomaly and replaces its causes
 * and actions; back navigation asks before dropping unsaved data.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.NumpadFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtDevenirPrd;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.adapter.RdtEqFroidListAdapter;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.dialog.DialogRdtEqFroidAnoHelpFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.dialog.RdtEqFroidDevenirPrdDialogFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.widgets.RdtEqFroidAnoActionListView;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.widgets.RdtEqFroidAnoCauseListView;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RdtEqFroidAnoActivity extends BaseActivity {

    /**
     * Views bound by id; updateDisplay resets and then sets their visibility, text and enabled
     * state on every refresh.
     */
    @BindView(R.id.llListCause)         LinearLayout llListCause;
    @BindView(R.id.llListAction)        LinearLayout llListAction;
    @BindView(R.id.llWarnings)          LinearLayout llWarnings;
    @BindView(R.id.tvWarningDetail)     TextView tvWarningDetail;
    @BindView(R.id.tvEq)                TextView tvEq;
    @BindView(R.id.tvDate)              TextView tvDate;
    @BindView(R.id.tvTemp)              TextView tvTemp;
    @BindView(R.id.tvComment)           TextView tvComment;
    @BindView(R.id.llAnoStatusOpen)     LinearLayout llAnoStatusOpen;
    @BindView(R.id.llAnoStatusClose)    LinearLayout llAnoStatusClose;
    @BindView(R.id.ivCauseAdd)          ImageView ivCauseAdd;
    @BindView(R.id.ivActionAdd)         ImageView ivActionAdd;
    @BindView(R.id.llActions)           LinearLayout llActions;
    @BindView(R.id.llDevenirPrdClick)   public LinearLayout llDevenirPrdClick;
    @BindView(R.id.llDevenirPrd)        LinearLayout llDevenirPrd;
    @BindView(R.id.tvDevenirPrd)        TextView tvDevenirPrd;
    @BindView(R.id.llTempPrdClick)      public LinearLayout llTempPrdClick;
    @BindView(R.id.llTempPrd)           LinearLayout llTempPrd;
    @BindView(R.id.tvTempPrd)           public TextView tvTempPrd;
    @BindView(R.id.llCommentClick)      public LinearLayout llCommentClick;
    @BindView(R.id.llActionSave)        LinearLayout llActionSave;
    @BindView(R.id.llActionCloture)     LinearLayout llActionCloture;
    @BindView(R.id.tvheaderText)        TextView tvheaderText;
    @BindView(R.id.tvTempPrdMandatory)    TextView tvTempPrdMandatory;
    @BindView(R.id.tvDevenirPrdMandatory) TextView tvDevenirPrdMandatory;
    @BindView(R.id.tvCauseMandatory)      TextView tvCauseMandatory;




    /**
     * These two list views hold the causes and actions being edited; updateDisplay and save read
     * the current lists from them rather than from item.ano.
     */
    private RdtEqFroidAnoCauseListView causesView;
    private RdtEqFroidAnoActionListView actionsView;
    private HaccpRdtDb rdtDb;
    private HaccpRdtAnoDb anoDb;
    private HaccpRdtLieuStockDb eqDb;
    /**
     * Rebuilt from storage on each onResume, so edits that were never saved do not survive a pause
     * and resume.
     */
    private RdtEqFroidListAdapter.ListItem item;
    /**
     * Ids kept as strings, read by getExtra and written back by onSaveInstanceState; extraAnoId is
     * set by save on the first save.
     */
    private String extraEqId;
    private String extraRdtId;
    private String extraAnoId;

    /**
     * Set by every edit callback and cleared by save; it enables the save button and makes
     * onBackPressed ask before leaving.
     */
    private boolean editInProgress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG= RdtEqFroidAnoActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);


        this.rdtDb=HaccpRdtDb.getInstance(this);
        this.anoDb=HaccpRdtAnoDb.getInstance(this);
        this.eqDb=HaccpRdtLieuStockDb.getInstance(this);

        // getExtra takes the intent extras on a first launch and the saved bundle on recreation;
        // any missing key gives null.
        this.extraEqId  =this.getExtra(savedInstanceState, "extra_eq_id");
        this.extraRdtId =this.getExtra(savedInstanceState, "extra_rdt_id");
        this.extraAnoId =this.getExtra(savedInstanceState, "extra_ano_id");

        EventLogUtils.getInstance(this).appendLog(
                EventLogType.RDT_EQ_FROID_ACTIVITY_START,
                "ANO - idEq:"+ this.extraEqId +" - idRdt:"+ this.extraRdtId+" - idAno:"+ this.extraAnoId
        );


        setContentView(R.layout.rdt_eq_froid_ano_activity);
        manageToolBar(toolbar);

        // The cause and action views must exist before onResume, which calls setCauses and
        // setActions on them.
        prepareTemps();
        prepareDevenirPrd();
        prepareCauses();
        prepareActions();
        prepareComment();
        prepareButtonActions();

    }

    @Override
    protected void onResume() {

        RdtEqFroidEntry rdt = null;
        if(this.extraRdtId!=null){
            // The ids are numeric strings; a non-numeric value makes the Long constructor throw
            // NumberFormatException.
            Long idRdt = new Long(this.extraRdtId);
            rdt = this.rdtDb.getById( idRdt );
        }

        RdtEqFroidAnomalie ano = null;
        if(this.extraAnoId!=null){
            Long idAno = new Long(this.extraAnoId);
            ano = this.anoDb.getAnoById(idAno);
        }



        HaccpRdtLieuStockItem eq = null;
        if(this.extraEqId!=null){
            eq = this.eqDb.getById( this.extraEqId );
        }

        this.item= new RdtEqFroidListAdapter.ListItem();
        this.item.ls=(eq);
        this.item.rdt=(rdt);
        this.item.ano=(ano);

        // Without a reading or an anomaly there is nothing to show, so the screen falls back to
        // the list; returning early skips updateDisplay, which would dereference
        // item.ano.
        if(this.item.rdt==null&&this.item.ano==null){
            super.onResume();
            this.exitTolist();
            return;
        }

        List<HaccpRdtAnomalieCause> causes = new ArrayList<>();
        List<HaccpRdtAnomalieAction> actions = new ArrayList<>();
        if(this.item.ano==null){

            // A new anomaly is tied to the equipment and reading ids and is marked OPEN; save
            // treats a null id as not yet stored and assigns one then.
            this.item.ano = this.anoDb.getNew(eq.getId(), this.item.rdt.getId());
            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), this.item.ano);
            UsersUtils.setUserM(haccpApplication.getLastConnectedUser(), this.item.ano);
            this.item.ano.setStatus(RdtEqFroidAnomalie.Status.OPEN);
        } else {
            // Stored causes and actions are loaded into the list views, replacing whatever they
            // held before.
            causes = this.anoDb.getCauses(this.item.ano.getId());
            actions = this.anoDb.getActions(this.item.ano.getId());
        }
        this.causesView.setCauses(causes);
        this.actionsView.setActions(actions);

        // Reached when opened from an anomaly alone; the reading is looked up through the
        // anomaly's idRdt. If none is found an error is logged and the screen falls back to the list.
        if(this.item.rdt==null){
            // The local ano is non-null here, because the early return above handles the case
            // where both the reading and the anomaly are null.
            RdtEqFroidEntry rdtAno = this.rdtDb.getById(ano.getIdRdt());
            if(rdtAno==null){
                Logger.e(TAG, "no RDT eq froid found for id "+ano.getIdRdt());
                super.onResume();
                this.exitTolist();
                return;
            }
            this.item.rdt=rdtAno;
        }

        // Every path calls super.onResume before returning, as Android requires of an overridden
        // onResume; the loading is done first so updateDisplay sees the complete item.
        super.onResume();
        this.updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the three ids so getExtra can read them back, by key, when the activity is
        // recreated.
        savedInstanceState.putString("extra_eq_id", this.extraEqId);
        savedInstanceState.putString("extra_rdt_id", this.extraRdtId);
        savedInstanceState.putString("extra_ano_id", this.extraAnoId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Android calls this after onStart and before onResume, so ids recovered here are in place
        // when onResume loads the records; ids that are already set are kept.
        if(this.extraEqId == null) {
            this.extraEqId = savedInstanceState.getString("extra_eq_id");
        }
        if(this.extraRdtId == null) {
            this.extraRdtId = savedInstanceState.getString("extra_rdt_id");
        }
        if(this.extraAnoId == null) {
            this.extraAnoId = savedInstanceState.getString("extra_ano_id");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a help item with id 10, always shown as an icon, which opens the help dialog.
        MenuItem itemHelp = menu.add(Menu.NONE, 10, 0, "Aide");
        itemHelp.setIcon(R.drawable.icon_question_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemHelp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new DialogRdtEqFroidAnoHelpFragment
                    .Builder()
                    .setActivity(RdtEqFroidAnoActivity.this)
                    .show("helpFragment")
                ;
                return true;
            }
        });

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar arrow arrives as android.R.id.home and is routed through onBackPressed, so
        // it gets the same unsaved-data checks.
        if(id==android.R.id.home){
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // An anomaly that was never saved always asks for confirmation, even when nothing has been
        // typed; Cancel passes a null callback and leaves the screen as it is.
        if(this.item.ano.getId()==null) {
            Integer iconResource = R.drawable.icon_warning_white;

            new DialogConfirmFragment.Builder(this)
                .setTitleIcon(iconResource)
                .setTitleText("Données non enregistrées")
                .setMessage("L'anomalie n'est pas enregistrée. Les informations saisies seront perdu si vous quittez l'écran.")
                .setConfirmAction("Quitter", new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.USER_ACTION, "rdt eq froid - ano - confim exit without save ano");
                        exitToRdt();
                    }
                })
                .setCancelAction("Annuler", null)
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .show("confirmExitFragment");
            return ;
        }

        // A stored anomaly asks only when editInProgress is set; otherwise the detail screen opens
        // directly.
        if(this.item.ano.getId()!=null && this.editInProgress==true){

            Integer iconResource = R.drawable.icon_warning_white;

            new DialogConfirmFragment.Builder(this)
                    .setTitleIcon(iconResource)
                    .setTitleText("Modifications non enregistrées")
                    .setMessage("Des modifications ne sont pas enregistrées.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.USER_ACTION, "rdt eq froid - ano - confim exit without save change");
                            exitToRdt();
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");

        } else {

            exitToRdt();
        }

    }



    private void prepareComment(){
        llCommentClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens with the current comment; on confirm args[0] is cast to String
                // and becomes the new comment.
                new DialogCommentFragment.Builder()
                    .setTitleIcon(R.drawable.icon_bulle)
                    .setTitleText(R.string.comment)
                    .setText(RdtEqFroidAnoActivity.this.item.ano.getComment())
                    .setConfirmAction("Enregistrer", new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            String comment = (String) args[0];
                            EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.RDT_EQ_FROID_ANO_EDIT_COMMENT);
                            RdtEqFroidAnoActivity.this.item.ano.setComment(comment);
                            RdtEqFroidAnoActivity.this.editInProgress = true;
                            RdtEqFroidAnoActivity.this.updateDisplay();
                        }
                    })
                    .setActivity(RdtEqFroidAnoActivity.this)
                    .show("commentFragment")
                ;
                // Disabled right after the dialog is shown, so a second tap cannot open another
                // dialog.
                RdtEqFroidAnoActivity.this.llCommentClick.setEnabled(false);
            }
        });
    }

    private void prepareButtonActions(){

        this.llActionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.USER_ACTION, "rdt eq froid - ano - click save");
                RdtEqFroidAnoActivity.this.save();
            }
        });

        this.llActionCloture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.USER_ACTION, "rdt eq froid - ano - click close ano");
                RdtEqFroidAnoActivity.this.closeAno();
            }
        });
    }

    private void prepareDevenirPrd(){
        this.llDevenirPrdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An anonymous Builder subclass supplies the callbacks; both onSelect and onCancel
                // re-enable the click area that is disabled just after show.
                new RdtEqFroidDevenirPrdDialogFragment.Builder(){
                    @Override
                    public void onSelect(HaccpRdtDevenirPrd devenirPrd){
                        RdtEqFroidAnoActivity.this.item.ano.setDevenirPrd(devenirPrd);
                        RdtEqFroidAnoActivity.this.editInProgress= true;
                        EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_ANO_SELECT_DEVENIR_PRD, ""+devenirPrd);
                        RdtEqFroidAnoActivity.this.llDevenirPrdClick.setEnabled(true);
                        RdtEqFroidAnoActivity.this.updateDisplay();
                    }

                    @Override
                    public void onCancel() { RdtEqFroidAnoActivity.this.llDevenirPrdClick.setEnabled(true); }
                }
                    .setTitleIcon(R.drawable.icon_pencil)
                    .setTitleText(R.string.rdt_eq_froid_choice_devenir_prd_dialog_title)
                    .setActivity(RdtEqFroidAnoActivity.this)
                    .show("devenirPrdDialog")
                ;

                RdtEqFroidAnoActivity.this.llDevenirPrdClick.setEnabled(false);
            }
        });
    }




    private void prepareTemps(){

        // The outer area starts disabled, so it does not fire its click listener; the numpad is
        // reached through tvTempPrd, which disables itself until a numpad callback re-enables it.
        this.llTempPrdClick.setEnabled(false);
        this.llTempPrdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RdtEqFroidAnoActivity.this.openTempPrdNumpad();

            }
        });

        this.tvTempPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RdtEqFroidAnoActivity.this.openTempPrdNumpad();
                RdtEqFroidAnoActivity.this.tvTempPrd.setEnabled(false);

            }
        });
    }

    private void openTempPrdNumpad(){

        // The numpad opens with the current product temperature; the confirmed value replaces it,
        // marks an edit in progress and refreshes the screen.
        new NumpadFragment.Builder(){
            @Override
            public void onConfirm(Double value) {
                RdtEqFroidAnoActivity.this.item.ano.setTempProduit(value);
                EventLogUtils.getInstance(RdtEqFroidAnoActivity.this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_ANO_EDIT_TEMP_PRD, ""+value);
                RdtEqFroidAnoActivity.this.editInProgress=true;
                RdtEqFroidAnoActivity.this.tvTempPrd.setEnabled(true);
                RdtEqFroidAnoActivity.this.updateDisplay();
            }
            @Override
            public void onCancel() { RdtEqFroidAnoActivity.this.tvTempPrd.setEnabled(true); }
        }
            .setTitleIcon(R.drawable.icon_pencil)
            .setTitleText(R.string.num_pad_Temperature_dialog_title)
            .setConfirmText(getString(R.string.record))
            .setCancelText(getString(R.string.cancel))
            .setActivity(this)
            .setValue(this.item.ano.getTempsPrd())
            .setValueSuffix("°C")
            .setValueMaxDecimalFigure(2)
            .setValueMaxPositifFigure(3)
            .setValuePlaceholder("Température (°C)")
            .show("numPadFragment")
        ;
    }

    private void prepareCauses(){

        FragmentManager fm = getSupportFragmentManager();
        // The list view calls onChange after each change to its causes, which marks the anomaly as
        // edited and refreshes the warnings and buttons.
        this.causesView = new RdtEqFroidAnoCauseListView
            .Builder(){
                @Override
                public void onChange(){
                    RdtEqFroidAnoActivity.this.editInProgress=true;
                    RdtEqFroidAnoActivity.this.updateDisplay();
                }
            }
            .setActivity(this)
            .setFragmentManager(fm)
            .setTargetView(this.llListCause)
            .build()
        ;

        this.ivCauseAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RdtEqFroidAnoActivity.this.causesView.add();
            }
        });
    }

    private void prepareActions(){

        FragmentManager fm = getSupportFragmentManager();
        // Built in the same way as the cause list: onChange marks an edit and refreshes the
        // screen.
        this.actionsView= new RdtEqFroidAnoActionListView
            .Builder()
            {
                @Override
                public void onChange(){
                    RdtEqFroidAnoActivity.this.editInProgress=true;
                    RdtEqFroidAnoActivity.this.updateDisplay();
                }
            }
            .setActivity(this)
            .setFragmentManager(fm)
            .setTargetView(this.llListAction)
            .build();

        this.ivActionAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RdtEqFroidAnoActivity.this.actionsView.add();
            }
        });
    }


    /**
     * Resets everything first (status blocks hidden, all mandatory markers shown, both buttons
     * disabled) and then turns on only what the current data allows, so repeated calls never leave
     * stale state.
     */
    private void updateDisplay(){
        HaccpConfigDbSharedPref.getInstance(this).getConfig();

        this.tvWarningDetail.setVisibility(View.GONE);

        llAnoStatusOpen.setVisibility(View.GONE);
        llAnoStatusClose.setVisibility(View.GONE);

        tvTempPrdMandatory.setVisibility(View.VISIBLE);
        tvDevenirPrdMandatory.setVisibility(View.VISIBLE);
        tvCauseMandatory.setVisibility(View.VISIBLE);

        // item.ls must be non-null here; its name is used both as the header and as the equipment
        // label.
        String header= this.item.ls.getName();
        this.tvheaderText.setText(header);


        this.llActionSave.setEnabled(false);
        this.llActionCloture.setEnabled(false);


        this.tvEq.setText(this.item.ls.getName());
        SimpleDateFormat formatter= DateUtils.getFormatter("d MMM");

        this.tvDate.setText(formatter.format(this.item.ano.getDatetime()));
        // Uses item.rdt, which onResume has checked is non-null.
        this.tvTemp.setText(this.item.rdt.getTempMercure()+"°C");


        // Any status other than CLOSE shows the open block.
        if(this.item.ano.getStatus().equals(RdtEqFroidAnomalie.Status.CLOSE)){
            llAnoStatusClose.setVisibility(View.VISIBLE);
        } else {
            llAnoStatusOpen.setVisibility(View.VISIBLE);
        }

        // Product temperature, product outcome and at least one cause are required, and each one
        // that is filled hides its mandatory marker; actions are not required to save.
        boolean validTempsPrd=false;
        if(this.item.ano.getTempsPrd()!=null){
            validTempsPrd=true;
            tvTempPrdMandatory.setVisibility(View.GONE);
            this.tvTempPrd.setText(this.item.ano.getTempsPrd()+"°C");
        } else {
            this.tvTempPrd.setText(null);
        }

        boolean validDevenirPrd=false;
        if(this.item.ano.getDevenirPrd()!=null){
            validDevenirPrd=true;
            tvDevenirPrdMandatory.setVisibility(View.GONE);
            this.tvDevenirPrd.setText(this.item.ano.getDevenirPrd().getLabel());
        } else {
            this.tvDevenirPrd.setText(null);
        }

        boolean validCauses=false;
        List<HaccpRdtAnomalieCause> causes = this.causesView.getCauses();
        if(causes!=null && causes.size()>0){
            validCauses = true;
            tvCauseMandatory.setVisibility(View.GONE);
        }

        boolean validActions=false;
        List<HaccpRdtAnomalieAction> actions = this.actionsView.getActions();
        if(actions!=null && actions.size()>0){
            validActions = true;
        }

        if(this.item.ano.getComment()!=null){
            this.tvComment.setText(this.item.ano.getComment());
        } else {
            this.tvComment.setText(null);
        }

        // Lists the missing required fields in a fixed order; for example, a missing temperature
        // and no causes give "température produit, cause d'anomalie".
        String warningDetail = "";
        warningDetail = this.fillWarningDetail(warningDetail, validTempsPrd, "température produit");

        warningDetail = this.fillWarningDetail(warningDetail, validDevenirPrd, "devenir produit");

        warningDetail = this.fillWarningDetail(warningDetail, validCauses, "cause d'anomalie");



        // warningDetail stays empty only when all three required fields are filled.
        if(warningDetail!=""){
            this.llWarnings.setVisibility(View.VISIBLE);
            this.tvWarningDetail.setVisibility(View.VISIBLE);
            this.tvWarningDetail.setText(warningDetail);

        } else {
            this.llWarnings.setVisibility(View.GONE);

            // Save is enabled only when there is no warning and there are unsaved edits.
            if(editInProgress==true) {
                this.llActionSave.setEnabled(true);
            }

            // Close also needs at least one action and an anomaly that is not already closed; for
            // example, a valid anomaly with no action can be saved but not closed.
            if (
                validActions==true
                && !this.item.ano.getStatus().equals(RdtEqFroidAnomalie.Status.CLOSE)
            ) {
                this.llActionCloture.setEnabled(true);
            }
        }
    }

    // Appends the missing field label to the comma-separated warning list
    private String fillWarningDetail(String detail, boolean validation, String text){
        // A failing field is appended after ", " when text is already present, e.g. "température
        // produit" plus "devenir produit" gives "température produit, devenir produit"; a passing
        // field leaves the text unchanged.
        if(validation==false){

            if(detail.equals("")==false){
                detail += ", ";
            }
            detail += text;
        }
        return detail;
    }


    private void save(){
        HaccpConfigDbSharedPref.getInstance(this.getApplicationContext()).getConfig();


        List<HaccpRdtAnomalieCause> causes = this.causesView.getCauses();


        // Uses the same three requirements as updateDisplay's warnings and returns without saving
        // or any message when one fails.
        if(this.item.ano.getTempsPrd()==null || this.item.ano.getDevenirPrd()==null || causes==null || causes.size()<1){
            return ;
        }

        if(this.item.ano.getId()==null){
            // The first save assigns a new unique id; extraAnoId is updated so a later onResume or
            // recreation reloads this anomaly instead of starting another one.
            this.item.ano.setId(SharedPreferencesUtils.getNewUniqueId());
            this.extraAnoId = this.item.ano.getId()+"";
            EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_ANO_CREATE, "idRdt:"+ this.item.ano.getIdRdt()+"; idAno:"+ this.item.ano.getId());
            this.anoDb.add(this.item.ano);
        } else {

            // An update to a stored anomaly sets the modification date, the
            // changed-since-last-sync flag and the current user as modifier.
            Date now = new Date();
            this.item.ano.setDateM(now);
            this.item.ano.setChangedSinceLastSync(true);
            UsersUtils.setUserM(haccpApplication.getCurrentUser(), this.item.ano);
        }

        // Causes and actions are replaced as a whole: the stored ones are deleted and the current
        // lists are written, so entries removed in the views are also removed from storage, and
        // commit then writes the changes.
        this.anoDb.deleteCausesByIdAno( this.item.ano.getId() );
        this.anoDb.addCausesToAno(this.item.ano.getId(), causes);

        this.anoDb.deleteActionsByIdAno(this.item.ano.getId());
        List<HaccpRdtAnomalieAction> actions = this.actionsView.getActions();
        this.anoDb.addActionsToAno(this.item.ano.getId(), actions);

        this.anoDb.commit();

        // Clearing the flag before the refresh disables the save button until the next edit.
        this.editInProgress=false;
        this.updateDisplay();

        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_ANO_SAVE);

        Snackbar snack= Snackbar.make(findViewById(R.id.clRoot), R.string.save_ok, Snackbar.LENGTH_SHORT);
        View snackBarView = snack.getView();
        // Finds the Material snackbar_text view through the app's merged resource ids to colour
        // the confirmation text.
        TextView tv = snackBarView.findViewById(fr.pelbedex.netrestometier.R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.lightblue300));
        snack.show();
    }

    private void closeAno(){
        // Status and date are set before save so that the stored record is closed; the close
        // button is enabled only when save's checks pass, so save goes through.
        this.item.ano.setStatus(RdtEqFroidAnomalie.Status.CLOSE);
        this.item.ano.setDateM(new Date());

        UsersUtils.setUserM(haccpApplication.getCurrentUser(), this.item.ano);

        this.save();

        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_ANO_CLOSE);
    }

    private void exitToRdt(){
        // Passes the reading id when known, the anomaly id only once it has been stored, and the
        // equipment id from item.ls.
        Intent iDetail = new Intent(this.getApplicationContext(), RdtEqFroidDetailActivity.class);
        if(this.extraRdtId!=null) {
            iDetail.putExtra("extra_rdt_id", this.extraRdtId);
        }
        if(this.item.ano!=null && this.item.ano.getId()!=null){
            iDetail.putExtra("extra_ano_id", this.item.ano.getId()+"");
        }
        iDetail.putExtra("extra_eq_id", this.item.ls.getId()+"");

        startActivity(iDetail);
    }

    private void exitTolist(){
        // Used when onResume cannot find the records needed to show an anomaly.
        startActivity(new Intent(this.getApplicationContext(), RdtEqFroidListActivity.class));
    }

    private String getExtra(Bundle savedInstanceState, String key){
        String value=null;
        // A null bundle means a first launch, so the value comes from the intent; otherwise it
        // comes from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            value = (extras == null) ? null : extras.getString(key);

        } else {
            value = (String) savedInstanceState.getSerializable(key);
        }
        return value;
    }




    void manageToolBar(Toolbar topToolbar){
        // After setSupportActionBar, taps on this navigation icon reach onOptionsItemSelected as
        // android.R.id.home.
        topToolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        topToolbar.setTitle(getString(R.string.haccp_rdt_eq_froid_topic_name));
        setSupportActionBar(topToolbar);
    }

}
