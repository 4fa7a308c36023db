/*
 * Shows and edits one temperature check for one hot equipment. On every resume it reloads the
 * equipment and the check from the shared-preference stores, using ids from the launching intent
 * or the saved bundle. When no stored check exists, it creates a fresh one for the equipment. It
 * then wires the tap areas and refreshes the status, temperature, info and anomaly views. A
 * numeric-pad temperature, a corrective-action radio or a comment all end in save, which fills
 * missing fields, recomputes conformity, adjusts the action and commits. A non-conform result
 * reveals the anomaly section, and leaving the screen always opens the list screen.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.HaccpOperationTimer;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.dialogs.NumpadFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaudAnoAction;
import fr.pelbedex.netrestometier.haccp.equipementchaud.views.adapter.RdtEqChaudListAdapter;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.prdfroid.PrdTempCheckUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment.DialogConfirmLevel.DANGER;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Holds the current equipment/check pair in item and shares it with every click callback, so each
 * callback acts on whichever pair the latest onResume loaded.
 */
public class RdtEqChaudDetailActivity extends BaseActivity {

    @BindView(R.id.backdrop) protected ImageView ivBackdrop;
    @BindView(R.id.tvheaderText) protected TextView tvheaderText;
    @BindView(R.id.llStatusContainer) protected LinearLayout llStatusContainer;
    @BindView(R.id.ivPicture) protected ImageView ivPicture;
    @BindView(R.id.ivStatusIcon) protected ImageView ivStatusIcon;
    @BindView(R.id.tvStatusText) protected TextView tvStatusText;
    @BindView(R.id.tvStatusTitle) protected TextView tvStatusTitle;
    @BindView(R.id.tvStatusDate) protected TextView tvStatusDate;
    @BindView(R.id.llDelete) protected LinearLayout llDelete;
    @BindView(R.id.llInfoContainer) protected LinearLayout llInfoContainer;
    @BindView(R.id.llTempPrd) LinearLayout llTempPrd;
    @BindView(R.id.tvTempPrd) TextView tvTempPrd;
    /**
     * Tap area for the temperature pad; it is disabled while the pad is open and re-enabled by
     * either pad outcome, so a second tap cannot stack another pad.
     */
    @BindView(R.id.llTempPrdClick) public LinearLayout llTempPrdClick;

    @BindView(R.id.llInfoSection) protected LinearLayout llInfoSection;

    @BindView(R.id.llAno) protected LinearLayout llAno;
    @BindView(R.id.rgAnoAction) RadioGroup rgAnoAction;
    @BindView(R.id.llComment) LinearLayout llComment;
    @BindView(R.id.tvAddComment) TextView tvAddComment;
    @BindView(R.id.tvPbNoComment) TextView tvPbNoComment;
    @BindView(R.id.tvPbComment) TextView tvPbComment;
    @BindView(R.id.llIconAttachmentsClick) protected LinearLayout llIconAttachmentsClick;
    /**
     * Maps each corrective-action enum name to its radio button; manageAno uses it to check the
     * button matching the stored action.
     */
    private HashMap<String, RadioButton> anoActionMap;

    private HaccpRdtEquipementChaudDbSharedPref entryDb;
    private HaccpEquipementChaudDbSharedPref eqDb;
    protected HaccpConfig haccpConfig;

    protected String extraEqId;
    /**
     * Set from the intent or bundle, then overwritten by save with the stored entry's id, so later
     * resumes reload that entry instead of building a new one.
     */
    protected String extraEntryId;
    protected HaccpOperationTimer timer;
    /**
     * Rebuilt on every onResume by handleExtraInfos; every view refresh and callback reads item.eq
     * and item.entry from here.
     */
    protected RdtEqChaudListAdapter.ListItem item;
    /**
     * Not written by onSaveInstanceState, so after recreation getExtra returns null for both user
     * extras and no user is restored.
     */
    protected String extraUserId;
    protected String extraUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = RdtEqChaudDetailActivity.class.getSimpleName();

        // On first creation these come from the launching intent; after recreation they come from
        // the saved bundle.
        extraEqId = getExtra(savedInstanceState, "extra_eq_id");
        extraEntryId = getExtra(savedInstanceState, "extra_entry_id");
        extraUserId = getExtra(savedInstanceState, "extra_user_id");
        extraUserType = getExtra(savedInstanceState, "extra_user_type");

        this.haccpConfig = HaccpConfigDbSharedPref.getInstance(this).getConfig();

        this.entryDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(this);
        this.eqDb = HaccpEquipementChaudDbSharedPref.getInstance(this);

        // Set before the radio and comment setup below, which use views from this layout.
        setContentView(R.layout.rdt_eq_chaud_detail_activity);

        manageToolBar(toolbar);
        // The radios and the comment listener are built once here, while the rest of the screen is
        // rebuilt on every onResume; manageAno needs the map filled here before the first resume.
        addAnoActionRadios();
        prepareAnoComment();
    }

    private void prepareAnoComment() {
        // Opens a comment dialog prefilled with the current comment; the listener reads item at
        // click time, so it edits the entry loaded by the latest resume.
        OnClickListener onCommentClickListener = new OnClickListener() {
            public void onClick(View v) {
                new DialogCommentFragment.Builder()
                        .setTitleIcon(R.drawable.icon_bulle)
                        .setTitleText(R.string.comment)
                        .setText(item.entry.getAnoComment())
                        .setConfirmAction("Enregistrer", new CallBack() {
                            @Override
                            public void run(Object[] params) {
                                // The dialog passes the entered text as the first callback
                                // parameter.
                                String comment = (String) params[0];
                                item.entry.setAnoComment(comment);
                                updateComment(comment);
                                // Only an entry whose isNew() is false is flagged as changed since
                                // last sync; a new entry stays unflagged.
                                if (!item.entry.isNew()) {
                                    item.entry.setChangedSinceLastSync(true);
                                }
                                save();
                            }
                        })
                        .setActivity(RdtEqChaudDetailActivity.this)
                        .show("commentFragment");

            }
        };
        llComment.setOnClickListener(onCommentClickListener);
    }

    protected void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(HaccpModuleName.RDT_EQ_CHAUD.getLabel());
        // Registering the toolbar as action bar routes its navigation arrow to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
    }

    /**
     * Looks up the check and the equipment by their extra ids; Long.valueOf throws
     * NumberFormatException on a non-numeric id, and an id with no stored match leaves that value
     * null.
     */
    protected void handleExtraInfos() {

        HaccpRdtEquipementChaud entry = null;
        HaccpEquipementChaud eq = null;

        if(this.extraEntryId != null) {
            entry = this.entryDb.getById(Long.valueOf(this.extraEntryId));
        }
        if( this.extraEqId != null) {
            eq = this.eqDb.getById(Long.valueOf(this.extraEqId));
        }


        // Runs on every resume but acts only while the user extras are still set, because
        // handleExtraUser clears them.
        handleExtraUser();


        this.item = new RdtEqChaudListAdapter.ListItem();
        this.item.eq = eq;
        this.item.entry = entry;
        // without equipment, onResume closes the screen
        if(item.entry == null && eq != null) {
            // creating new check

            entry = this.entryDb.getNew(eq.getId());
            this.item.entry = entry;


            User user = this.haccpApplication.getLastConnectedUser();
            UsersUtils.setUserC(user, entry);

        }

    }

    /**
     * Restores the user passed by the caller: unlocks the application, makes that user current and
     * resets the last-action time. Nothing changes unless both id and type are non-blank and the
     * user is found; an unknown type name makes valueOf throw. The extras are used once: they are
     * cleared here, so a later resume does not unlock the app again.
     */
    protected void handleExtraUser() {
        // restore user
        if(StringUtils.isNotBlank(this.extraUserId) && StringUtils.isNotBlank(this.extraUserType)) {
            User u = UserDbSharedPref.getInstance(this).getById(Long.valueOf(this.extraUserId), User.UserType.valueOf(this.extraUserType));
            if(u!=null) {
                HaccpApplication app = HaccpApplication.getInstance();
                app.setLocked(false);
                app.setCurrentUser(u);
                app.updateLastActionTime();
            }
        }
        this.extraUserId = null;
        this.extraUserType = null;
    }

    @Override
    protected void onResume() {
        // The data is reloaded here rather than in onCreate, so changes made while the screen was
        // paused show up on return.
        handleExtraInfos();

        if(this.item.eq == null) {
            Logger.e(TAG, "cannot display detail activity with null equipment");
            finish();
            return;
        }

        tvheaderText.setText(this.item.eq.getNom());

        // Listeners are set again on each resume; setOnClickListener replaces the previous
        // listener, so they do not pile up.
        prepareInfos();
        prepareBasics();

        prepareTempPrd();
        prepareAno();
        // The refresh runs last, after the listeners are wired, and reads the freshly loaded item.
        updateAll();

        super.onResume();
    }

    /**
     * Does nothing in this class; onResume calls it just before updateAll.
     */
    protected void prepareAno() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(timer != null) {
            timer.stop();
        }

    }



    @Override
    public void onSaveInstanceState(Bundle save) {

        // Only the two ids are kept; once a save has run, extraEntryId holds the stored id, so
        // recreation reloads that entry rather than starting a blank one.
        save.putString("extra_eq_id", this.extraEqId);
        save.putString("extra_entry_id", this.extraEntryId);

        super.onSaveInstanceState(save);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Fills an id only when onCreate left it null, since onCreate already read the same keys
        // from this bundle.
        if(this.extraEqId == null) {
            this.extraEqId = state.getString("extra_eq_id");
        }
        if(this.extraEntryId == null) {
            this.extraEntryId = state.getString("extra_entry_id");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar arrow takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called: leaving starts the list activity with a new
        // intent, and this activity is not finished here.
        exitToList();
    }

    private void exitToList() {
        Intent i = new Intent(getApplicationContext(), RdtEqChaudListActivity.class);
        startActivity(i);
    }

    /**
     * A null state means first creation, so the value comes from the launching intent; otherwise
     * it is read back from the saved bundle, where putString values come back as String. A missing
     * key yields null either way.
     */
    protected String getExtra(Bundle state, String key) {
        String res = null;
        if(state == null) {
            Bundle extras = getIntent().getExtras();
            res = extras == null ? null : extras.getString(key);
        }
        else {
            res = (String) state.getSerializable(key);
        }
        return res;
    }

    /**
     * Button for Prd temp entry
     */
    private void prepareTempPrd() {
        // Each tap opens a numeric pad prefilled with the current temperature, which is null for a
        // new check.
        this.llTempPrdClick.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new NumpadFragment.Builder() {
                    @Override
                    public void onConfirm(Double value) {
                        llTempPrdClick.setEnabled(true);
                        item.entry.setTemperature(value);
                        // save runs before updateAll so that the conform flag and anomaly action
                        // are already recomputed when the views are refreshed.
                        save();
                        updateAll();
                    }
                    @Override
                    public void onCancel() {
                        llTempPrdClick.setEnabled(true);
                    }
                }
                        .setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText(R.string.num_pad_Temperature_dialog_title)
                        .setConfirmText(getString(R.string.record))
                        .setCancelText(getString(R.string.cancel))
                        .setActivity(RdtEqChaudDetailActivity.this)
                        .setValue(item.entry.getTemperature())
                        .setValueSuffix("°C")
                        .setValueMaxDecimalFigure(2)
                        .setValueMaxPositifFigure(3)
                        .setValuePlaceholder("Température (°C)")
                        .show("numPadFragment");

                // Disabled only after show has been called; onConfirm and onCancel both re-enable
                // it.
                llTempPrdClick.setEnabled(false);

            }
        });
    }

    private void prepareBasics() {
        this.llDelete.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                displayDeleteConfirm();
            }
        });

    }

    protected void prepareInfos() {

        // Tapping the info area shows the same expected-range text in a dialog that manageInfos
        // renders inline.
        this.llInfoContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                new DialogAlertFragment.Builder(RdtEqChaudDetailActivity.this)
                        .setTitleIcon(R.drawable.icon_question_white)
                        .setTitleText("Informations sur l'utilisation de l'équipement")
                        .setMessage(getInfoContent())
                        .show("alertDialog");


            }
        });
    }


    /**
     * Refreshes every part of the screen from item; it is called after each resume and after a pad
     * confirmation.
     */
    protected void updateAll() {
        manageStatus();
        manageTempPrd();
        manageInfos();
        manageAno();
    }
    private void manageTempPrd() {
        Double temp = this.item.entry.getTemperature();
        // With no temperature, the label keeps its previous text; 63.5 is shown as "63.5°C"
        // through Double's string form.
        if( temp != null ) {
            tvTempPrd.setText("" + temp + "°C");
        }
    }
    private void manageStatus() {

        llStatusContainer.setVisibility(View.VISIBLE);
        ivStatusIcon.setVisibility(View.GONE);

        llDelete.setVisibility(View.GONE); // delete control is shown only when confirmed
        tvStatusDate.setVisibility(View.GONE); // visible only when confirmed

        // A check counts as done as soon as it has a temperature, so the else-if branch below runs
        // whenever the first branch does not.
        boolean temperatureIsEnteredByOperator = item.entry.getTemperature() != null;

        // The short-circuit means isTempOk is only called once a temperature exists.
        boolean isTemperatureOk = temperatureIsEnteredByOperator && isTemperatureOk();

        boolean isConfirmed = temperatureIsEnteredByOperator;

        // new check
        if(!isConfirmed) {
            tvStatusTitle.setText("Nouveau contrôle");
            tvStatusText.setText("Indiquez la température");
            ivStatusIcon.setVisibility(View.GONE);
        }
        // prd check confirmed
        else if(isConfirmed){

            tvStatusTitle.setText("Contrôle effectué");

            llDelete.setVisibility(View.VISIBLE);
            tvStatusDate.setVisibility(View.VISIBLE);

            // Shows the entry date as day/month/year and hour:minute; save guarantees a non-null
            // date for any saved entry.
            SimpleDateFormat df = DateUtils.getFormatter("dd/MM/yyyy");
            SimpleDateFormat timeDf = DateUtils.getFormatter("HH:mm");
            tvStatusDate.setText("effectué le : " + df.format(item.entry.getDate()) + " à " + timeDf.format(item.entry.getDate()));

            // test ok
            if (isTemperatureOk) {
                tvStatusText.setText("Résultat conforme");
                ivStatusIcon.setVisibility(View.VISIBLE);
                ivStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_24_green));
            }
            else {
                tvStatusText.setText("Température non conforme");
                ivStatusIcon.setVisibility(View.VISIBLE);
                ivStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_circle_outline_24_red));
            }
        }

    }

    protected void manageInfos() {

        // Clearing first means repeated updateAll calls always leave exactly one text view in the
        // container.
        this.llInfoContainer.removeAllViews();
        TextView v = new TextView(this);
        v.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        v.setText( getInfoContent() );
        this.llInfoContainer.addView(v);
    }


    /**
     * Retourne le texte indiquant la plage de température attendue pour l'équipement.
     * @return
     */
    protected String getInfoContent() {
        // The limits are appended in Java string form; if they render as 63 and 90, the result is
        // a newline followed by "Température attendue entre 63°C et 90°C".
        String minTempStr = this.item.eq.getTempMin() + "°C";
        String maxTempStr = this.item.eq.getTempMax() + "°C";

        String info = "";
        info += "\n";
        info += "Température attendue entre "+minTempStr+" et "+maxTempStr;

        return info;
    }
    private boolean isTemperatureOk(){
        // save stores this result as the conform flag, while manageAno decides visibility with
        // isTestOk instead.
        return HaccpRdtEquipementChaudUtils.isTempOk(item.entry, this.item.eq);
    }

    /**
     * Returns the same result as isTemperatureOk.
     */
    protected boolean isConform() {
        return isTemperatureOk();

    }

    protected void save() {

        // These helpers run first; the null checks below only fill in what they leave unset.
        PrdTempCheckUtils.setDateOnSaveAction(item.entry);
        PrdTempCheckUtils.setUsersOnSaveAction(item.entry);

        if(item.entry.getId() == null) {
            // A missing id is taken from the current time in milliseconds; this is the key later
            // passed to the store's delete.
            item.entry.setId(DateUtils.getUniqueCurrentTimeMS());
        }
        if(item.entry.getDate() == null) {
            item.entry.setDate(new Date());
        }
        if(item.entry.getIdEquipement() == null) {
            item.entry.setIdEquipement(item.eq.getId());
        }

        // Recomputed on every save, so changing the temperature can flip conformity. A non-conform
        // entry with no action gets REGLAGE, and a conform one has its action cleared, so a later
        // non-conform save gets REGLAGE again.
        item.entry.setConform(this.isTemperatureOk());
        if(FALSE.equals(item.entry.getConform()) && item.entry.getAnoAction() == null) {
            item.entry.setAnoAction(HaccpRdtEquipementChaudAnoAction.REGLAGE.toString()); // default action when corrective action is required
        }
        if(TRUE.equals(item.entry.getConform())) {
            item.entry.setAnoAction(null);
        }

        // addIfNotContains keeps an already stored entry from being added twice; commit then
        // persists the store.
        entryDb.addIfNotContains(item.entry);
        entryDb.commit();
        this.extraEntryId = String.valueOf(item.entry.getId());
        snack(R.string.save_ok);
    }


    /**
     * Ouvre le pavé numérique de saisie de la température.
     */
    protected void selectEndTemp() {

        // Requires a non-null temperature, because it is converted with toString to prefill the
        // pad; the confirmed text goes to onTempSelected.
        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.prd_temperature_proced_temp_end_dialog_title)
                .setConfirmAction("Enregistrer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        String temp = (String) params[0];
                        onTempSelected(temp);
                    }
                })
                .setCancelAction("Annuler", null)
                .setActivity(this)
                .setValue(item.entry.getTemperature().toString())
                .setIsTemperature(true)
                .show("tempEndNumPadFragment");
    }

    private void displayDeleteConfirm() {

        // Cancelling leaves everything unchanged; only the confirm action deletes.
        new DialogConfirmFragment.Builder(this)
                .setLevel(DANGER)
                .setMessage("Vous allez supprimer ce contrôle")
                .setTitleText("Suppression")
                .setTitleIcon(R.drawable.ic_delete_24_white)
                .setConfirmAction("Supprimer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        doDelete();
                    }
                })
                .setCancelAction("Annuler", null)
                .show("deleteConfirm");
    }

    protected void doDelete() {
        // Removes the entry by its id and commits, then leaves for the list screen through
        // onBackPressed.
        entryDb.delete(this.item.entry.getId(), true);
        entryDb.commit();
        onBackPressed();
    }

    protected void onTempSelected(String cleansedTemp) {

        // Null or empty text is ignored. "63.5" is parsed to 63.5 and saved, while non-numeric
        // text makes the Double constructor throw NumberFormatException.
        if (cleansedTemp != null && !cleansedTemp.isEmpty()) {
            item.entry.setTemperature(new Double(cleansedTemp));
            save();
        }
    }
    protected void snack(int text) {
        // Anchored on the view R.id.clRoot of this layout; the text view inside the snackbar is
        // recoloured before it is shown.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.clRoot), text, Snackbar.LENGTH_SHORT);
        TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(ContextCompat.getColor(this, R.color.lightblue300));
        snackbar.show();
    }

    private void manageAno() {
        // The section is hidden first and shown again only when a temperature exists and isTestOk
        // reports a failure.
        this.llAno.setVisibility(View.GONE);
        if (this.item.entry != null && this.item.entry.getTemperature() != null) {
            Boolean conform = HaccpRdtEquipementChaudUtils.isTestOk(this.item.entry, this.item.eq);
            // Unboxing requires isTestOk to return non-null here.
            if (!conform) {
                this.llAno.setVisibility(View.VISIBLE);
                updateComment(this.item.entry.getAnoComment());
                // Requires the stored action to be one of the enum names used as map keys; get
                // returns null for any other value.
                anoActionMap.get(this.item.entry.getAnoAction()).setChecked(true);
            }
        }
    }

    protected void addAnoActionRadios() {

        // The two arrays are filled in parallel, so index i pairs an action key with its label.
        String[] actions = new String[HaccpRdtEquipementChaudAnoAction.values().length];
        String[] labels = new String[HaccpRdtEquipementChaudAnoAction.values().length];


        for(int i = 0; i < HaccpRdtEquipementChaudAnoAction.values().length; i++) {
            actions[i] = HaccpRdtEquipementChaudAnoAction.values()[i].toString();
            // getLabel gives a string resource id, which is resolved to text here.
            labels[i] = getString( HaccpRdtEquipementChaudAnoAction.values()[i].getLabel() );
        }

        addAnoActionRadios(actions, labels);
    }

    protected void addAnoActionRadios(String[] actions, String[] labels) {

        // The map and the group are both reset, so calling this again replaces the buttons rather
        // than appending to them; labels needs at least actions.length entries.
        anoActionMap = new HashMap<>();

        rgAnoAction.removeAllViews();
        for(int i = 0; i < actions.length; i++) {

            final RadioButton rb = new RadioButton(this);
            LayoutParams params = new LayoutParams(this, null);
            // The 16 right margin is in pixels, because setMargins takes pixel values.
            params.setMargins(0, 0, 16, 0);
            rb.setLayoutParams(params);
            rgAnoAction.addView(rb);
            rb.setText(labels[i]);
            rb.setChecked(false);
            final String action = actions[i];
            rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the group before checking the clicked button leaves exactly one
                    // button checked.
                    rgAnoAction.clearCheck();
                    rb.setChecked(true);
                    // Choosing an action stores it on the entry and saves at once.
                    item.entry.setAnoAction(action);
                    save();
                }
            });

            anoActionMap.put(actions[i], rb);
        }
    }

    protected void updateComment(String message) {
        // A null or empty comment shows the no-comment text and the add prompt; any other text is
        // shown and both prompts are hidden.
        if (message != null && !message.equals("")) {
            this.tvPbComment.setText(message);
            this.tvPbNoComment.setVisibility(View.GONE);
            this.tvPbComment.setVisibility(View.VISIBLE);
            this.tvAddComment.setVisibility(View.GONE);
        } else {
            this.tvPbNoComment.setVisibility(View.VISIBLE);
            this.tvPbComment.setVisibility(View.GONE);
            this.tvAddComment.setVisibility(View.VISIBLE);
        }
    }
}
