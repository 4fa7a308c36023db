package fr.pelbedex.netrestometier.haccp.prdfroid.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.attachment.AttachmentUtils;
import fr.pelbedex.netrestometier.common.AttachmentFile;
import fr.pelbedex.netrestometier.common.HaccpOperationTimer;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.AttachmentsListDialog;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.NumpadFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdRest;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroidAnoAction;
import fr.pelbedex.netrestometier.haccp.prdfroid.PrdTempCheckUtils;
import fr.pelbedex.netrestometier.haccp.prduse.TemperatureEntryListItem;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.PrdUseTemperatureAnoFormManager;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.widgets.QteUnitWidgetView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Detail of one cold product temperature check: temperature, quantity and unit, "no product" flag and
 * the anomaly form for an out of range reading.
 */
public class RdtPrdFroidDetailActivity extends BaseActivity {
    protected HaccpOperationTimer timer;
    protected String extraObjectUid = null;
    protected String extraPrdUseId = null;
    protected String extraUserId = null;
    protected String extraUserType = null;
    protected HaccpConfig haccpConfig;
    protected PrdUseTemperatureAnoFormManager anoManager;
    protected HaccpPrdUseTemperatureDb prdUseTDb;
    protected QteUnitWidgetView qteUnitWidget;
    protected TemperatureEntryListItem item;
    protected HaccpPrdFroid obj;
    @BindView(R.id.backdrop)
    protected ImageView ivBackdrop;
    @BindView(R.id.tvheaderText)
    protected TextView tvheaderText;
    @BindView(R.id.llStatusContainer)
    protected LinearLayout llStatusContainer;
    @BindView(R.id.ivStatusIcon)
    protected ImageView ivStatusIcon;
    @BindView(R.id.tvStatusText)
    protected TextView tvStatusText;
    @BindView(R.id.ivPicture)
    protected ImageView ivPicture;
    @BindView(R.id.llTempPrd)
    LinearLayout llTempPrd;
    @BindView(R.id.tvStatusTitle)
    protected TextView tvStatusTitle;
    @BindView(R.id.llDelete)
    protected LinearLayout llDelete;
    @BindView(R.id.cbNoPrd)
    CheckBox cbNoData;
    @BindView(R.id.llQte)
    LinearLayout llQte;
    @BindView(R.id.llQteClick)
    LinearLayout llQteClick;
    @BindView(R.id.tvMandatoryQte)
    TextView tvMandatoryQte;
    @BindView(R.id.tvQte)
    TextView tvQte;

    @BindView(R.id.tvTempPrd)
    TextView tvTempPrd;
    @BindView(R.id.tvStatusDate)
    TextView tvStatusDate;
    @BindView(R.id.llInfoContainer)
    protected LinearLayout llInfoContainer;
    @BindView(R.id.llInfoSection)
    protected LinearLayout llInfoSection;
    @BindView(R.id.llIconAttachmentsClick)
    protected LinearLayout llIconAttachmentsClick;
    private HaccpPrdFroidDb prdFroidDb;
    @BindView(R.id.llAno)
    protected LinearLayout llAno;

    @BindView(R.id.llTempPrdClick)
    public LinearLayout llTempPrdClick;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RdtPrdFroidDetailActivity.class.getSimpleName();
        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());
        extraPrdUseId = getExtra(savedInstanceState, "extra_prd_id");
        extraObjectUid = getExtra(savedInstanceState, "extra_rdt_id");
        extraUserId = getExtra(savedInstanceState, "extra_user_id");
        extraUserType = getExtra(savedInstanceState, "extra_user_type");
        haccpConfig = HaccpConfigDbSharedPref.getInstance(this).getConfig();
        prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(this);

        setContentView(R.layout.rdt_prd_froid_detail_activity);
        this.manageToolBar(toolbar);
    }

    protected void manageToolBar(final Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(HaccpModuleName.PRD_RDT_FROID.getLabel());
        setSupportActionBar(toolbar);
    }

    protected void handleExtraInfos() {
        // Throws NumberFormatException if the extra is not a decimal number. When there is no id,
        // obj stays null and a new check is built below.
        final HaccpPrdFroid found = this.extraObjectUid != null ? prdFroidDb.getById(new Long(extraObjectUid)) : null;
        HaccpPrdUseTemperature prdUse = null;
        // An explicit product-use id takes precedence. The product-use of the stored check is only
        // used when no id was passed.
        if (extraPrdUseId != null) {
            prdUse = prdUseTDb.getById(new Long(extraPrdUseId));
            prdUseTDb.fetchPrd();
        }
        if (extraPrdUseId == null && found != null) {
            prdFroidDb.fetchPrd();
            prdUse = found.getPrdUse();
        }
        this.handleExtraUser();
        this.item = new TemperatureEntryListItem();
        this.item.prdUse = prdUse;
        this.obj = found;
        // No stored check was found, so an unsaved one is created and stamped with the last
        // connected user. It is only persisted on the first save().
        if (obj == null) {
            final HaccpPrdFroid rdt = prdFroidDb.getNew();
            this.obj = rdt;
            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), rdt);
        }
    }

    protected void handleExtraUser() {
        // Both id and type are needed, because users are looked up by id within a type. valueOf
        // throws IllegalArgumentException on an unknown type name.
        if (StringUtils.isNotBlank(extraUserId) && StringUtils.isNotBlank(extraUserType)) {
            final User user = UserDbSharedPref.getInstance(this).getById(new Long(extraUserId), User.UserType.valueOf(extraUserType));
            // A matching user unlocks the app and becomes the current user. When no user is found,
            // the app state is left as it was.
            if (user != null) {
                final HaccpApplication app = HaccpApplication.getInstance();
                app.setLocked(false);
                app.setCurrentUser(user);
                app.updateLastActionTime();
            }
        }
        // The extras are used once, so a later resume does not unlock the app again.
        this.extraUserId = null;
        this.extraUserType = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The item is rebuilt on every resume, so changes stored while this screen was paused are
        // picked up.
        this.handleExtraInfos();
        // Without a product there is nothing to show, and every later step reads prdUse.getPrd(),
        // so the screen closes instead.
        if (this.item.prdUse == null || this.item.prdUse.getPrd() == null) {
            Logger.e(TAG, "cannot display detail activity with unknown prd");
            finish();
            return;
        }
        final String prdLab = this.item.prdUse.getPrd().getNom();
        tvheaderText.setText(prdLab);
        toolbar.setSubtitle(prdLab);
        final File dir = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        final File fileDir = new File(dir + File.separator);
        // The photo file is named after the product id, inside the prd_photo storage folder. A
        // file that is missing or cannot be decoded leaves the picture empty.
        final File f = new File(fileDir, this.item.prdUse.getPrd().getId() + "");
        if (f.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bitmap != null)
                ivPicture.setImageBitmap(ImageUtils.getScaledBitmap(bitmap, 200));
        }

        // prepareAno must run before updateAll, because manageStatus calls anoManager.show or hide
        // and anoManager is only created here.
        this.prepareInfos();
        this.prepareBasics();
        this.prepareTempPrd();
        this.prepareQte();
        this.prepareAno();
        this.prepareCbNoData();

        this.updateAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Only the two record ids are saved. The user extras are not kept, so after a restore
        // handleExtraUser does nothing.
        savedInstanceState.putString("extra_prd_id", this.extraPrdUseId);
        savedInstanceState.putString("extra_rdt_id", this.extraObjectUid);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps any ids already set in onCreate and only fills the ones still missing.
        if (this.extraPrdUseId == null)
            this.extraPrdUseId = savedInstanceState.getString("extra_prd_id");
        if (this.extraObjectUid == null)
            this.extraObjectUid = savedInstanceState.getString("extra_rdt_id");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null flag counts as false, as does a missing item or object.
     */
    private boolean isNoData() {
        return this.item != null && this.obj != null
                && this.obj.getNoData() != null && this.obj.getNoData();
    }

    /**
     * Back always opens the list activity. This activity is not finished here, apart from the
     * restart in setNoData.
     */
    @Override
    public void onBackPressed() {
        exitToList();
    }

    private void exitToList() {
        final Intent intent = new Intent(getApplicationContext(), RdtPrdFroidListActivity.class);
        if (this.item != null && this.obj != null)
            intent.putExtra("extra_rdt_id", this.obj.getId());
        startActivity(intent);
    }

    /**
     * On a fresh start the values come from the intent. After recreation they come from the saved
     * bundle instead, where they were stored as strings.
     */
    protected String getExtra(final Bundle savedInstanceState, final String param) {
        String extra = null;
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            extra = extras == null ? null : extras.getString(param);
        } else
            extra = (String) savedInstanceState.getSerializable(param);
        return extra;
    }

    private void prepareTempPrd() {
        llTempPrdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Disabled to stop a second tap from opening another numpad.
                llTempPrdClick.setEnabled(false);

                new NumpadFragment.Builder() {
                    @Override
                    public void onConfirm(Double newValue) {
                        // A confirmed value is saved and shown at once. There is no separate
                        // record step.
                        obj.setTemperature(newValue);
                        save();
                        updateAll();
                        llTempPrdClick.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        llTempPrdClick.setEnabled(true);
                    }
                }
                        .setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText(R.string.num_pad_Temperature_dialog_title)
                        .setConfirmText(getString(R.string.record))
                        .setCancelText(getString((R.string.cancel)))
                        .setActivity(RdtPrdFroidDetailActivity.this)
                        .setValue(obj.getTemperature())
                        .setValueSuffix("°C")
                        .setValueMaxDecimalFigure(2)
                        .setValueMaxPositifFigure(3)
                        .setValuePlaceholder("Température (°C)")
                        .show("numPadFragment");
            }
        });
    }

    private boolean isQteMandatory() {
        return Boolean.TRUE.equals(haccpConfig.getPrdFroidQteMandatory());
    }

    private void prepareQte() {
        qteUnitWidget = new QteUnitWidgetView.Builder() {
            @Override
            public void onUpdate(Double qte, HaccpPrdUnite unite) {
                obj.setQte(qte);
                obj.setIdUnite(unite != null ? unite.getId() : null);
                // Kept in memory until a temperature is recorded, saved at once afterwards.
                if (obj.getTemperature() != null)
                    save();
                updateAll();
            }
        }
                .setActivity(this)
                .setTargetView(tvQte)
                .setActionView(llQteClick)
                .build();
    }

    private void manageQte() {
        boolean visible = isQteMandatory() || Boolean.TRUE.equals(haccpConfig.getPrdFroidQteVisible());
        llQte.setVisibility(visible && !this.isNoData() ? View.VISIBLE : View.GONE);
        tvMandatoryQte.setVisibility(isQteMandatory() && this.obj.getQte() == null ? View.VISIBLE : View.GONE);
        qteUnitWidget.setQte(this.obj.getQte());
        qteUnitWidget.setUnit(this.obj.getIdUnite() != null ? HaccpPrdUniteDb.getInstance(this).getById(this.obj.getIdUnite()) : null);
    }

    private void prepareBasics() {
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                displayDeleteConfirm();
            }
        });
    }

    protected void prepareInfos() {
        llInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new DialogAlertFragment.Builder(RdtPrdFroidDetailActivity.this)
                        .setTitleIcon(R.drawable.icon_question_white)
                        .setTitleText("Informations sur l'utilisation du produit")
                        .setMessage(getInfoContent())
                        .show("alertDialog");
            }
        });
        llIconAttachmentsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final AttachmentsListDialog attachmentDialog = new AttachmentsListDialog.Builder()
                        .setActivity(RdtPrdFroidDetailActivity.this)
                        .setObjectType(AttachmentUtils.AttachmentObjectType.PRDUSE)
                        .setDialogIcon(R.drawable.ic_view_list_24_white)
                        .setDialogTitle("Liste des documents")
                        .setEmptyText("Aucun document disponible")
                        .show("attachmentDialog");

                CallBack downloadSuccessCb = new CallBack() {
                    @Override
                    public void run(Object[] data) {
                        List<AttachmentFile> attachmentFileList = HaccpPrdDb.getInstance(RdtPrdFroidDetailActivity.this)
                                .getPrdUseAttachments(item.prdUse.getId());
                        attachmentDialog.setmAttachmentList(attachmentFileList);
                    }
                };
                HaccpPrdRest.getInstance(RdtPrdFroidDetailActivity.this)
                        .getPrdUseAttachmentsUrl(item.prdUse.getId(), downloadSuccessCb);
            }
        });
    }

    private void prepareCbNoData() {
        cbNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final boolean checked = cbNoData.isChecked();
                // Computed before the null check on obj in the next line, so a null object
                // would already fail here.
                final boolean wasNodata = obj.getNoData() != null ? obj.getNoData() : false;
                // The confirm dialog only appears when a temperature is already stored, because
                // the data it warns about exists only then. Without a temperature the flag is
                // applied directly.
                if (checked && obj != null && obj.getTemperature() != null)
                    new DialogConfirmFragment.Builder(RdtPrdFroidDetailActivity.this)
                            .setTitleIcon(R.drawable.icon_warning_white)
                            .setTitleText("Suppression de données")
                            .setMessage("En indiquant que ce produit n'est pas utilisé la température déjà saisie sera effacée")
                            .setConfirmAction("Continuer", new CallBack() {
                                @Override
                                public void run(final Object[] data) {
                                    EventLogUtils.getInstance(RdtPrdFroidDetailActivity.this)
                                            .appendLog(EventLogType.HACCP_PRD_FROID_SELECTING_NODATA_OVERRIDING_PREVIOUS_VALUES);
                                    setNoData(true);
                                }
                            })
                            .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                            .setCancelAction("Annuler", new CallBack() {
                                @Override
                                public void run(final Object[] data) {
                                    // On cancel the box is unchecked again, because the click has
                                    // already toggled it before the dialog was shown.
                                    cbNoData.setChecked(false);
                                }
                            })
                            .show("confirmFragment");
                else
                    setNoData(checked);
            }
        });
    }

    private void setNoData(final boolean checked) {
        this.obj.setNoData(checked);
        // Checking "no data" wipes the temperature, the anomaly comment, the anomaly action and
        // the conformity before saving. A product marked unused therefore never keeps a reading or
        // a verdict.
        if (checked) {
            this.obj.setTemperature(null);
            this.obj.setQte(null);
            this.obj.setIdUnite(null);
            this.obj.setAnoComment(null);
            this.obj.setAnoAction(null);
            this.obj.setConform(null);
            save();
            updateAll();
        }
        // Unchecking "no data" does not clear the flag in place. It deletes the stored check, then
        // restarts this activity from its own intent, so a fresh blank check is built in
        // handleExtraInfos.
        if (checked == false) {
            doDelete();
            // restart the activity with its original intent
            finish();
            startActivity(getIntent());
        }
    }

    protected void updateAll() {
        this.manageStatus();
        this.manageTempPrd();
        this.manageQte();
        this.manageInfos();
        this.manageNoData();
        this.manageAno();
    }

    private void manageTempPrd() {
        Double temperature = this.obj.getTemperature();
        if (temperature != null) {
            tvTempPrd.setText(temperature + "°C");
        } else {
            tvTempPrd.setText(null);
        }
        llTempPrd.setVisibility(this.isNoData() ? View.GONE : View.VISIBLE);
    }

    /**
     * Everything optional is reset to hidden first, so a previous status never leaks into the new
     * one.
     */
    private void manageStatus() {
        llStatusContainer.setVisibility(View.VISIBLE);
        this.ivStatusIcon.setVisibility(View.GONE);
        this.llDelete.setVisibility(View.GONE);
        tvStatusDate.setVisibility(View.GONE);

        boolean hasTemperature, noData;
        hasTemperature = this.obj.getTemperature() != null ? true : false;
        noData = this.isNoData();
        // Three states: no temperature and no flag means a new check, no temperature with the flag
        // means done with no product, and a temperature means done and judged.
        if (!hasTemperature) {
            tvStatusTitle.setText("Nouveau contrôle");
            tvStatusText.setText("Indiquez la température du produit");

            if (noData) {
                tvStatusTitle.setText("Contrôle effectué");
                tvStatusText.setText("Aucun produit à contrôler");
                this.llDelete.setVisibility(View.VISIBLE);
            }
        } else if (hasTemperature) {
            boolean isTemperatureOk = this.isTemperatureOk();

            tvStatusTitle.setText("Contrôle effectué");
            this.llDelete.setVisibility(View.VISIBLE);
            tvStatusDate.setVisibility(View.VISIBLE);
            SimpleDateFormat formatter = DateUtils.getFormatter("dd/MM/yyyy");
            SimpleDateFormat timeFormatter = DateUtils.getFormatter("HH:mm");
            String dateTemp = formatter.format(this.obj.getDate());
            String timeTemp = timeFormatter.format(this.obj.getDate());
            tvStatusDate.setText("effectué le : " + dateTemp + " à " + timeTemp);


            if (isTemperatureOk) {
                tvStatusText.setText("Résultat conforme");
                this.ivStatusIcon.setVisibility(View.VISIBLE);
                this.ivStatusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_check_24_green));
                // The anomaly form is only shown for a non-conform reading.
                this.anoManager.hide();
            } else {
                tvStatusText.setText("Température non conforme");
                this.ivStatusIcon.setVisibility(View.VISIBLE);
                this.ivStatusIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_close_circle_outline_24_red));
                this.anoManager.show(this.obj);
            }
        }
    }

    private void manageNoData() {
        boolean wasNoData = this.isNoData();
        cbNoData.setChecked(wasNoData);
    }

    protected void manageInfos() {
        // Cleared and rebuilt on each update, so only one info line is ever present.
        llInfoContainer.removeAllViews();
        final TextView tvInfo = new TextView(this);
        tvInfo.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tvInfo.setText(this.getInfoContent());
        llInfoContainer.addView(tvInfo);
    }

    protected String getInfoContent() {
        // Unset bounds are shown as "null°C" by string concatenation.
        final String tMin = this.item.prdUse.getTempMin() + "°C";
        final String tMax = this.item.prdUse.getTempMax() + "°C";
        final String infoTxt = "\nProduit attendu entre " + tMin + " et " + tMax;
        // The product-use comment is added after a blank line only when it holds visible text.
        return StringUtils.isNotBlank(this.item.prdUse.getComment()) ? infoTxt + "\n\n" + this.item.prdUse.getComment() : infoTxt;
    }

    private boolean isTemperatureOk() {
        return HaccpPrdFroidUtils.isTempOk(this.obj, this.item.prdUse);
    }


    protected boolean isConform() {
        boolean conform = this.isTemperatureOk();
        return conform;
    }

    protected void prepareAno() {
        final HaccpPrdFroid rdt = this.obj;
        this.llAno.setVisibility(View.GONE);
        this.anoManager = new PrdUseTemperatureAnoFormManager.Builder()
                .setActivity(this)
                .setRootView(llAno)
                .setmItem(rdt)
                .setmPrdUse(this.item.prdUse)
                .setAnoActions(HaccpPrdFroidAnoAction.values())
                .setmOnChangeCB(new CallBack() {
                    @Override
                    public void run(final Object[] data) {
                        // The form may hand back the edited object, which replaces the current one
                        // before saving.
                        HaccpPrdFroid form = (HaccpPrdFroid) anoManager.getItem();
                        obj = form;
                        save();
                    }
                })
                .create();
    }


    private void manageAno() {
        boolean isHidden;
        if (this.item != null && this.obj != null) {
            isHidden = false;
        } else {
            isHidden = true;
        }
        boolean isTemperatureOk = this.isTemperatureOk();
        boolean hasTemperature = this.obj.getTemperature() == null ? false : true;

        // The anomaly block is shown only for a real check that is not "no data", has a
        // temperature, and is out of range.
        llAno.setVisibility(isHidden || this.isNoData() || !hasTemperature || isTemperatureOk ? View.GONE : View.VISIBLE);
    }

    protected void save() {
        final HaccpPrdFroid rdt = this.obj;
        PrdTempCheckUtils.setDateOnSaveAction(this.obj);
        PrdTempCheckUtils.setUsersOnSaveAction(this.obj);
        // Falls back to the current time if the date helper left the date null. manageStatus
        // formats this date, so a saved check always needs one.
        if (this.obj.getDate() == null)
            this.obj.setDate(new Date());
        if (this.obj.getIdPrdUse() == null)
            this.obj.setIdPrdUse(this.item.prdUse.getId());
        // Conformity stays null for a "no data" check rather than false, so an unused product is
        // not counted as non-conform.
        rdt.setConform(this.isNoData() ? null : this.isTemperatureOk());
        PrdTempCheckUtils.updateAnoInfosOnSaveAction(this.obj, HaccpPrdFroidAnoAction.JETE);
        // These fields are cleared after updateAnoInfosOnSaveAction, so that call cannot bring
        // back an anomaly action or comment on a "no data" check.
        if (this.isNoData()) {
            this.obj.setAnoAction(null);
            this.obj.setAnoComment(null);
        }
        PrdTempCheckUtils.updateSyncInfosForChangedObject(this.obj);
        // addIfNotContains keeps a repeated save of the same object from adding it twice. The
        // commit then persists it.
        this.prdFroidDb.addIfNotContains(rdt);
        this.prdFroidDb.commit();
        if (this.extraObjectUid == null)
            this.extraObjectUid = String.valueOf(rdt.getId());
        snack(R.string.save_ok);
    }

    private void displayDeleteConfirm() {
        new DialogConfirmFragment.Builder(this)
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .setMessage("Vous allez supprimer ce contrôle")
                .setTitleText("Suppression")
                .setTitleIcon(R.drawable.ic_delete_24_white)
                .setConfirmAction("Supprimer", new CallBack() {
                    @Override
                    public void run(final Object[] data) {
                        doDelete();
                    }
                })
                .setCancelAction("Annuler", null)
                .show("deleteConfirm");
    }

    protected void doDelete() {
        // Deletes this check and commits, then goes back to the list through onBackPressed, which
        // starts the list activity with the current item's id as an extra.
        this.prdFroidDb.delete(this.obj.getId(), true);
        this.prdFroidDb.commit();
        onBackPressed();
    }

    protected void snack(final int messageId) {
        // Relies on the layout having a view with id clRoot to anchor the snackbar.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.clRoot), messageId, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = ((TextView) sbView.findViewById(R.id.snackbar_text));
        textView.setTextColor(ContextCompat.getColor(this, R.color.lightblue300));
        snackbar.show();
    }
}
