/*
 * Edits one goods-receipt record held in item.rdm for the HaccpFou it belongs to. onCreate
 * recovers both ids from saved state or intent extras and attaches a click handler to each field
 * box, and onResume loads the record and HaccpFou from their databases, or builds a new record,
 * before calling updateDisplay. Most edits follow the same order: change item.rdm, call save(),
 * then updateDisplay(). save writes to HaccpRdmDb only when the mandatory fields set in
 * HaccpConfig are filled; otherwise isEditNotSaved stays true, and back navigation and screen
 * rotation check it before leaving. updateDisplay rebuilds every section's visibility and the
 * warning text, and enables accept and refuse only when nothing mandatory is missing.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views2.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtilsImageSaver;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DatePickerFragment;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPhotoGalleryFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.NumpadFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmUtils;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.haccp.rdm.views2.adapter.RdmListAdapter;
import fr.pelbedex.netrestometier.haccp.temperaturechange.PrdUseTemperatureAnoFormManager;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.widgets.QteUnitWidgetView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

/**
 * Implements the photo item click listener so that a tapped thumbnail in the gallery row reaches
 * onItemClick and opens the photo dialog on that photo.
 */
public class RdmDetailActivity extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener<HaccpPhoto> {

    /**
     * Used both to look up a product chooser that is still attached and to show a new one. A
     * chooser that already exists is shown again instead of being rebuilt.
     */
    private static final String TAG_SEARCH_PRD_FRAGMENT = "rdmSearchPrdFragment";
    /**
     * Record id as decimal text. It is null for a record that was never saved, until the first
     * save that completes fills it in. onResume parses it with new Long, so any other text throws
     * there.
     */
    private String extraRdmId;
    /**
     * HaccpFou id as decimal text. When null, onResume searches the HaccpFou list for the record's
     * idFou instead.
     */
    private String extraFouId;
    /**
     * Family of the current record. It is loaded in onResume from idPrdFam and replaced on
     * selection. updateDisplay reads its name, tempNeeded flag and bounds once the record has a
     * family id.
     */
    private HaccpPrdFamille prdFam;
    private HaccpPrdRdm prdRdm;

    @BindView(R.id.tvheaderText)
    TextView tvheaderText;

    @BindView(R.id.llPrdFam)
    LinearLayout llPrdFam;
    @BindView(R.id.tvPrdFam)
    TextView tvPrdFam;
    @BindView(R.id.llPrdFamClick)
    LinearLayout llPrdFamClick;

    @BindView(R.id.llPrd)
    LinearLayout llPrd;
    @BindView(R.id.tvPrd)
    TextView tvPrd;
    @BindView(R.id.tvMandatoryPrd)
    TextView tvMandatoryPrd;
    @BindView(R.id.llPrdClick)
    LinearLayout llPrdClick;

    @BindView(R.id.llQte)
    LinearLayout llQte;
    @BindView(R.id.tvQte)
    TextView tvQte;
    @BindView(R.id.tvMandatoryQte)
    TextView tvMandatoryQte;
    @BindView(R.id.llQteClick)
    LinearLayout llQteClick;
    /**
     * Built in preprareQte with tvQte as target view. updateDisplay pushes the stored quantity and
     * unit into it on every refresh.
     */
    private QteUnitWidgetView qteUnitWidget;

    @BindView(R.id.llTempPrd)
    LinearLayout llTempPrd;
    @BindView(R.id.ivTempPrdStatus)
    ImageView ivTempPrdStatus;
    @BindView(R.id.tvTempPrd)
    TextView tvTempPrd;
    @BindView(R.id.tvMandatoryTempPrd)
    TextView tvMandatoryTempPrd;
    @BindView(R.id.llTempPrdClick)
    public LinearLayout llTempPrdClick;

    @BindView(R.id.llPhotosContainer)
    LinearLayout llPhotosContainer;
    @BindView(R.id.llPhotoClick)
    LinearLayout llPhotoClick;
    @BindView(R.id.rvPhotoGallery)
    RecyclerView rvPhotoGallery;
    /**
     * Last gallery dialog built by openPhotoDialog. mPictureCallback hands each new photo to it,
     * so a picture result is only handled once a dialog has been built.
     */
    DialogPhotoGalleryFragment dialogPhoto;
    /**
     * Replaced by a new adapter on each updatePhotoGallery call, and never updated in place.
     */
    PhotoGalleryRecyclerViewAdapter photoGalleryAdapter;

    @BindView(R.id.tvMandatoryPhotos)
    TextView tvMandatoryPhotos;

    @BindView(R.id.llTempCamion)
    LinearLayout llTempCamion;
    @BindView(R.id.tvTempCamion)
    TextView tvTempCamion;
    @BindView(R.id.tvMandatoryTempCamion)
    TextView tvMandatoryTempCamion;
    @BindView(R.id.llTempCamionClick)
    public LinearLayout llTempCamionClick;

    @BindView(R.id.llWarnings)
    LinearLayout llWarnings;
    @BindView(R.id.tvWarningDetail)
    TextView tvWarningDetail;

    @BindView(R.id.llActionAccept)
    LinearLayout llActionAccept;
    @BindView(R.id.llActionRefuser)
    LinearLayout llActionRefuser;

    @BindView(R.id.llDlc)
    LinearLayout llDlc;
    @BindView(R.id.tvDlc)
    TextView tvDlc;
    @BindView(R.id.tvMandatoryDlc)
    TextView tvMandatoryDlc;
    @BindView(R.id.llDlcClick)
    LinearLayout llDlcClick;
    @BindView(R.id.ivDlcDelete)
    ImageView ivDlcDelete;

    @BindView(R.id.llNumBl)
    LinearLayout llNumBl;
    @BindView(R.id.tvNumBl)
    TextView tvNumBl;
    @BindView(R.id.tvMandatoryNumBl)
    TextView tvMandatoryNumBl;
    @BindView(R.id.llNumBlClick)
    LinearLayout llNumBlClick;

    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llCommentClick)
    LinearLayout llCommentClick;
    @BindView(R.id.tvComment)
    TextView tvComment;

    @BindView(R.id.llSign)
    LinearLayout llSign;
    @BindView(R.id.tvSign)
    TextView tvSign;

    @BindView(R.id.llActionVoirRefus)
    LinearLayout llActionVoirRefus;
    @BindView(R.id.tvShowAno)
    TextView tvShowAno;
    @BindView(R.id.llActionCancelStatus)
    LinearLayout llActionCancelStatus;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    @BindView(R.id.llStatusOK)
    LinearLayout llStatusOK;
    @BindView(R.id.llStatusKO)
    LinearLayout llStatusKO;
    @BindView(R.id.llStatusWip)
    LinearLayout llStatusWip;
    private PrdUseTemperatureAnoFormManager anoManager;
    private HaccpRdmDb rdmDb;

    private HaccpFouDb fouDb;
    /**
     * Pairs the HaccpFou with the record being edited. It is null until the first onResume, and
     * every click handler and save() dereference item.rdm, so they depend on onResume having built
     * it. exitToList checks it for null because it can run before that.
     */
    private RdmListAdapter.ListItem item;
    /**
     * Set to true when a tap starts opening the gallery dialog, and set back to false by the
     * dialog's open callback. While it is true, taps on the add-photo box and on thumbnails are
     * ignored, so a double tap does not stack two galleries.
     */
    private boolean openingPhotoDialogInProgress;
    /**
     * Set to true at the start of save and back to false only after a commit. An early return for
     * a missing mandatory value leaves it true. onBackPressed and onClickScreenRotation then ask
     * the user to confirm that unsaved data will be lost.
     */
    boolean isEditNotSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // TAG is a static field shared through BaseActivity. It is reassigned here so that log
        // lines and event logs carry this screen's name.
        BaseActivity.TAG = RdmDetailActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY,BaseActivity.TAG);
        this.rdmDb = HaccpRdmDb.getInstance(this);
        this.fouDb = HaccpFouDb.getInstance(this);

        // Ids come first from the saved bundle with getString. Only if they are still null does
        // getExtra run, which reads the intent extras when there is no saved state. Example: on a
        // fresh launch with extra_rdm_id "42" the first check is skipped and getExtra returns
        // "42". A launch with no rdm extra leaves extraRdmId null, and onResume then creates a new
        // record.
        if (this.extraFouId == null && savedInstanceState != null) {
            this.extraFouId = savedInstanceState.getString("extra_fou_id");
        }

        if (this.extraRdmId == null && savedInstanceState != null) {
            this.extraRdmId = savedInstanceState.getString("extra_rdm_id");
        }

        if (this.extraFouId == null) {
            this.extraFouId = getExtra(savedInstanceState, "extra_fou_id");
        }

        if (this.extraRdmId == null) {
            this.extraRdmId = getExtra(savedInstanceState, "extra_rdm_id");
        }
        EventLogUtils.getInstance(this).appendLog(EventLogType.RDM_DETAIL_START,"idFou:"+this.extraFouId + " - idRdm:" + this.extraRdmId );
        // The layout is set before the prepare calls below, which attach listeners to views from
        // it and build the quantity widget on tvQte.
        setContentView(R.layout.haccp_rdm_detail_activity2);
        manageToolBar(this.toolbar);

        // These calls only wire listeners and widgets. No record is loaded yet; item is built in
        // onResume, which runs after onCreate.
        preparePrdFam();
        preparePrd();
        preprareQte();
        prepareTempPrd();
        preprarePhotos();
        prepareNumBl();
        prepareDlc();
        prepareTempCamion();
        prepareComment();
        preprareActions();
    }

    /**
     * Rebuilds the whole screen from item.rdm, prdFam and HaccpConfig. Everything is first hidden
     * or disabled. Without a family it stops there. Otherwise each field row shows when config
     * marks it visible or mandatory, or when the record already holds a value. A mandatory field
     * with no value clears its flag and is named in the warning line. The status block then picks
     * which actions to show, and accept and refuse are enabled only when the warning text is
     * empty.
     */
    private void updateDisplay() {

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();

        // Baseline reset: every call starts from everything hidden and both actions disabled, so
        // the branches below only switch parts on. A row shown by an earlier call cannot stay
        // visible after config or the data stops requiring it.
        llPrdFam.setVisibility(View.VISIBLE);
        ivTempPrdStatus.setVisibility(View.GONE);

        llPrd.setVisibility(View.GONE);
        tvMandatoryPrd.setVisibility(View.GONE);
        llQte.setVisibility(View.GONE);
        tvMandatoryQte.setVisibility(View.GONE);

        llTempPrd.setVisibility(View.GONE);
        tvMandatoryTempPrd.setVisibility(View.GONE);

        llPhotosContainer.setVisibility(View.GONE);
        tvMandatoryPhotos.setVisibility(View.VISIBLE);

        llNumBl.setVisibility(View.GONE);
        tvMandatoryNumBl.setVisibility(View.GONE);

        llDlc.setVisibility(View.GONE);
        tvMandatoryDlc.setVisibility(View.GONE);
        ivDlcDelete.setVisibility(View.GONE);

        llTempCamion.setVisibility(View.GONE);
        tvMandatoryTempCamion.setVisibility(View.GONE);

        llComment.setVisibility(View.GONE);

        llSign.setVisibility(View.GONE);

        llActionAccept.setEnabled(false);
        llActionRefuser.setEnabled(false);

        llActionAccept.setVisibility(View.GONE);
        llActionRefuser.setVisibility(View.GONE);

        llActionVoirRefus.setVisibility(View.GONE);

        llActionCancelStatus.setVisibility(View.GONE);

        llWarnings.setVisibility(View.GONE);

        llStatusKO.setVisibility(View.GONE);
        llStatusOK.setVisibility(View.GONE);
        llStatusWip.setVisibility(View.GONE);
        llDelete.setVisibility(View.GONE);

        // Without a family only the family row stays visible. onResume opens the family chooser
        // right after this for such a record. Past this point prdFam is read directly, so it must
        // have been loaded for the stored id.
        if(this.item.rdm == null || this.item.rdm.getIdPrdFam() == null) {
            return ;
        }

        tvPrdFam.setText(this.prdFam.getNom());
        ivTempPrdStatus.setVisibility(View.GONE);

        boolean photosOk = true;
        boolean prdOk = true;
        boolean qteOk = true;
        boolean tempPrdOk = true;
        boolean dlcOk = true;
        boolean blOk = true;
        boolean tempCamionOk = true;

        // Product temperature applies only to families that need it. The check is inclusive on
        // both ends: with bounds 0 and 4, a reading of 4.0 shows the green icon and 4.5 the red
        // one. Only a missing reading clears tempPrdOk, so an out-of-range value shows red but
        // does not block accept or refuse.
        if (prdFam.getTempNeeded()) {
            tvMandatoryTempPrd.setVisibility(View.VISIBLE);
            llTempPrd.setVisibility(View.VISIBLE);
            Double tempPrd = this.item.rdm.getTemp();



            if (tempPrd == null) {
                tvTempPrd.setText(null);
                tempPrdOk = false;
            } else {

                tvTempPrd.setText(tempPrd + "°C");
                ivTempPrdStatus.setVisibility(View.VISIBLE);

                boolean okTempPrd = tempPrd >= prdFam.getTempMin() && tempPrd <= prdFam.getTempMax();
                ivTempPrdStatus.setVisibility(View.VISIBLE);

                if (okTempPrd) {
                    ivTempPrdStatus.setImageResource(R.drawable.ic_check_circle_outline_48_green);
                } else {
                    ivTempPrdStatus.setImageResource(R.drawable.ic_close_circle_outline_48_red);
                }

            }
        }

        // The gallery is rebuilt on every refresh, even while its container is hidden further
        // down.
        updatePhotoGallery();

        // Pattern shared by the optional fields: a visible or mandatory flag shows the row, and
        // the mandatory flag also shows the marker and turns a missing value into a warning.
        if((config.getRdmPrdVisible() || config.getRdmPrdMandatory())) {
            llPrd.setVisibility(View.VISIBLE);
            if(config.getRdmPrdMandatory()) {
                tvMandatoryPrd.setVisibility(View.VISIBLE);
                if(   item.rdm.getIdPrdUse() == null) {
                    prdOk = false;
                }
            }
        }

        // A stored product shows the row even when config hides it. The name is looked up again on
        // each refresh, not kept from the selection.
        if(item.rdm.getIdPrdUse() != null) {
            llPrd.setVisibility(View.VISIBLE);
            tvPrd.setText(null);
            HaccpPrdRdmDb prdUseDb = HaccpPrdRdmDbSharedPref.getInstance(this);
            // The product list is fetched before lookup. A product-use id with no match, or a
            // product use without product, leaves the text empty.
            prdUseDb.fetchPrd();
            HaccpPrdRdm prdUse = prdUseDb.getById(this.item.rdm.getIdPrdUse());
            if (prdUse != null && prdUse.getPrd() != null) {

                tvPrd.setText(prdUse.getPrd().getNom());
            }
        }

        // When quantity is mandatory, both the amount and the unit must be set. A quantity of 5
        // with no unit still adds "quantité" to the warnings.
        if (config.getRdmQteUnitVisible() || config.getRdmQteUnitMandatory()) {
            llQte.setVisibility(View.VISIBLE);

            if (config.getRdmQteUnitMandatory()) {
                tvMandatoryQte.setVisibility(View.VISIBLE);

                if (   item.rdm.getQte() == null || item.rdm.getIdUnite() == null) {
                    qteOk = false;
                }
            }
        } else {
            llQte.setVisibility(View.GONE);
        }

        // A stored quantity overrides a config that hides the row, so existing data is never
        // hidden.
        if(this.item.rdm != null && this.item.rdm.getQte() != null) {
            llQte.setVisibility(View.VISIBLE);
        }

        // The quantity is pushed even when null. The unit is pushed only when an id is stored, and
        // it is looked up from HaccpPrdUniteDb by that id.
        qteUnitWidget.setQte(this.item.rdm.getQte());
        if (this.item.rdm.getIdUnite() != null) {
            HaccpPrdUniteDb haccpPrdUniteDb = HaccpPrdUniteDb.getInstance(this);
            HaccpPrdUnite unite = haccpPrdUniteDb.getById(this.item.rdm.getIdUnite());
            qteUnitWidget.setUnit(unite);
        }


        if (config.getRdmNumBonLivraisonVisible() || config.getRdmNumBonLivraisonMandatory()) {
            llNumBl.setVisibility(View.VISIBLE);

            if (config.getRdmNumBonLivraisonMandatory()) {
                tvMandatoryNumBl.setVisibility(View.VISIBLE);

                // Here a number made only of spaces counts as missing: "  " trims to "" and sets
                // blOk to false. save() only tests for null, so such a value is still written to
                // the database.
                if (   item.rdm.getNumeroBonLivraison() == null || item.rdm.getNumeroBonLivraison().trim().equals("") ) {
                    blOk = false;
                }
            }
        } else {
            llNumBl.setVisibility(View.GONE);
        }

        if(this.item.rdm != null && this.item.rdm.getNumeroBonLivraison() != null) {
            llNumBl.setVisibility(View.VISIBLE);
            tvNumBl.setText(this.item.rdm.getNumeroBonLivraison());
        }

        if (config.getRdmDlcVisible() || config.getRdmDlcMandatory()) {
            llDlc.setVisibility(View.VISIBLE);

            if (config.getRdmDlcMandatory()) {

                if (   item.rdm.getDlc() == null) {
                    dlcOk = false;
                }
            }
        } else {
            llDlc.setVisibility(View.GONE);
        }

        // The date shows as day/month/year, for example 05/03/2024. The delete icon appears only
        // when a date exists, so a cleared date cannot be cleared again.
        if(this.item.rdm != null && this.item.rdm.getDlc() != null) {
            llDlc.setVisibility(View.VISIBLE);
            tvDlc.setText(DateUtils.getFormatter("dd/MM/yyyy").format(this.item.rdm.getDlc()));
            ivDlcDelete.setVisibility(View.VISIBLE);
        } else {
            tvDlc.setText(null);
        }

        if (config.getRdmTempCamionVisible() || config.getRdmTempCamionMandatory()) {
            llTempCamion.setVisibility(View.VISIBLE);

            if (config.getRdmTempCamionMandatory()) {
                // When truck temperature is mandatory, any stored value passes. No range is
                // checked for it.
                tempCamionOk = this.item.rdm.getTempCamion() != null;

                tvMandatoryTempCamion.setVisibility(View.VISIBLE);
            }
        }

        if(this.item.rdm != null && this.item.rdm.getTempCamion() != null) {
            llTempCamion.setVisibility(View.VISIBLE);
            tvTempCamion.setText(this.item.rdm.getTempCamion() + "°C");
        }

        // The comment row is always shown. Text longer than 50 characters is cut to its first 50
        // plus "...": a 60-character comment shows 50 characters and the ellipsis, and a
        // 50-character one shows whole.
        llComment.setVisibility(View.VISIBLE);
        String comment = this.item.rdm.getCommentaire();
        if (comment != null && comment.length() > 50) {
            comment = StringUtils.substring(comment, 0, 50) + "...";
        }

        tvComment.setText(comment);

        llSign.setVisibility(View.VISIBLE);
        // fetchUser runs before getUserM is read. When no user results, tvSign keeps whatever text
        // it had before.
        UsersUtils.getInstance(this).fetchUser(this.item.rdm);
        User user = item.rdm.getUserM();

        if(user != null) {
            tvSign.setText(user.getPrenom() + " " + user.getNom());
        }

        // Photo rows are reset again here and then recomputed. The mandatory check counts only
        // photos that are not marked deleted, so a record whose photos are all deleted still warns
        // "photos". The container stays visible whenever the list holds any entry, deleted or not.
        llPhotosContainer.setVisibility(View.GONE);
        tvMandatoryPhotos.setVisibility(View.GONE);
        if((config.getRdmPhotoVisible() || config.getRdmPhotoMandatory())) {
            llPhotosContainer.setVisibility(View.VISIBLE);
            if(config.getRdmPhotoMandatory()) {
                tvMandatoryPhotos.setVisibility(View.VISIBLE);
                photosOk = ! rdmDb.filterNotDeletedPhoto(item.rdm.getPhotos()).isEmpty();
            }
        }

        if(this.item.rdm != null && this.item.rdm.getPhotos() != null && this.item.rdm.getPhotos().size() > 0) {
            llPhotosContainer.setVisibility(View.VISIBLE);
        }

        // A null status offers accept and refuse. OK or KO offers cancel-status and delete, and KO
        // also offers the refusal screen. Its label changes once at least one motif is stored, so
        // the user can tell whether the refusal details are filled in.
        HaccpRdmStatus rdmStatus = this.item.rdm.getStatus();

        if(rdmStatus == null) {
            llActionAccept.setVisibility(View.VISIBLE);
            llActionRefuser.setVisibility(View.VISIBLE);
            llStatusWip.setVisibility(View.VISIBLE);
        } else {
            llDelete.setVisibility(View.VISIBLE);
            if (rdmStatus.equals(HaccpRdmStatus.OK)) {
                llActionCancelStatus.setVisibility(View.VISIBLE);
                llStatusOK.setVisibility(View.VISIBLE);
            } else if (rdmStatus.equals(HaccpRdmStatus.KO)) {
                llStatusKO.setVisibility(View.VISIBLE);
                llActionCancelStatus.setVisibility(View.VISIBLE);
                llActionVoirRefus.setVisibility(View.VISIBLE);
                tvShowAno.setText("Renseigner le refus");
                if(this.item.rdm.getMotifs() != null && this.item.rdm.getMotifs().size() > 0) {
                    tvShowAno.setText("Voir le refus");
                }
            }
        }

        // Warnings are joined in a fixed order. With photos and DLC both missing, the text reads
        // "photos, DLC". Any warning keeps both actions disabled from the reset above. With no
        // warning on a record without status, the line instead prompts the user to accept or
        // refuse.
        String detailWarning = "";
        detailWarning = fillWarningDetail(detailWarning, photosOk, "photos");
        detailWarning = fillWarningDetail(detailWarning, prdOk, "produit");
        detailWarning = fillWarningDetail(detailWarning, tempPrdOk, "température produit");
        detailWarning = fillWarningDetail(detailWarning, qteOk, "quantité");
        detailWarning = fillWarningDetail(detailWarning, blOk, "bon de livraison");
        detailWarning = fillWarningDetail(detailWarning, dlcOk, "DLC");
        detailWarning = fillWarningDetail(detailWarning, tempCamionOk, "température camion");

        if (detailWarning != "") {
            llWarnings.setVisibility(View.VISIBLE);
            tvWarningDetail.setText(detailWarning);
        } else {
            llActionAccept.setEnabled(true);
            llActionRefuser.setEnabled(true);
            if (rdmStatus == null) {
                llWarnings.setVisibility(View.VISIBLE);
                tvWarningDetail.setText("Acceptez ou refusez pour terminer");
            }
        }
    }

    /**
     * Appends label only when ok is false, and puts ", " between labels only when text already
     * exists. Example: ("", false, "photos") gives "photos"; ("photos", true, "produit") keeps
     * "photos"; ("photos", false, "DLC") gives "photos, DLC".
     */
    private String fillWarningDetail(String details, boolean ok, String label) {
        if (!ok) {
            if (!details.equals("")) {
                details += ", ";
            }
            details += label;
        }
        return details;
    }


    /**
     * Tapping the family box always opens the chooser, even when a family is already set, so the
     * family can be changed.
     */
    private void preparePrdFam() {

        llPrdFamClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"click on box : prd fam");
                openFamSelectDialog();
            }
        });
    }


    /**
     * Builds one choice for each family in the filtered list, with the family object attached so
     * the select callback gets it back as args[0]. The detail line shows the two temperature
     * bounds joined by " / " and followed by °C, or "Pas de température" when either bound is
     * missing. No choice is marked favourite.
     */
    private void openFamSelectDialog() {


        List<HaccpPrdFamille> familles = HaccpPrdFamilleDb.getInstance(this).getListFiltered();
        List<DialogChoicesItem> choices = new ArrayList<>();

        for (HaccpPrdFamille fam : familles) {


            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(fam.getId());
            item.setLabel(fam.getNom());
            item.setFavorite(false);
            String details;
            if (fam.getTempMin() != null && fam.getTempMax() != null) {
                details = fam.getTempMin() + " / " + fam.getTempMax() + " °C";
            } else {
                details = "Pas de température";
            }

            item.setDetails(details);
            item.setObject(fam);
            choices.add(item);
        }

        EventLogUtils.getInstance(this).appendLog(EventLogType.RDM_DETAIL_SELECT_PRD_FAM_OPEN_DIALOG,"opening prd fam select dialog");
        DialogBoxChoiceFragment.Builder dialogBuilder = new DialogBoxChoiceFragment.Builder();
        dialogBuilder
                .setTitleIcon(R.drawable.icon_hand_white)
                .setTitleText(R.string.haccp_rdm_prdfam_select_dialog_title)
                .setWithPicture(false)
                .setFilterEnabled(false)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object... args) {

                        HaccpPrdFamille prdFam = (HaccpPrdFamille) args[0];
                        Toaster.debug(RdmDetailActivity.this, "selected prdFam : " + prdFam.getId());

                        onChangePrdFamille(prdFam);

                    }
                })
                .setActivity(this)
                .setCancelable(true)
                .setChoices(choices)
                .show(getSupportFragmentManager(), "chooseFamFragment");

    }


    /**
     * Stores the family id and object, then saves and refreshes. For a new record, save can still
     * return early on a missing mandatory field. The family then lives only in memory and
     * isEditNotSaved stays true.
     */
    private void onChangePrdFamille(HaccpPrdFamille prdFam) {
        EventLogUtils.getInstance(this).appendLog(EventLogType.RDM_DETAIL_SELECT_PRD_FAM, prdFam.getId() + ":" + prdFam.getNom() );
        this.item.rdm.setIdPrdFam(prdFam.getId());
        this.prdFam = prdFam;
        save();
        updateDisplay();
    }


    /**
     * The product box opens the search chooser, which can also create a new product use.
     */
    private void preparePrd() {

        llPrdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"click on box : prd");
                openProduitSearchDialog();
            }
        });

    }

    /**
     * If the chooser fragment is still registered, it is shown again with the choices it was built
     * with. Otherwise the product-use list is fetched and every entry without a product, or whose
     * product is disabled, is skipped. Each choice carries its favourite flag and a picture file
     * named after the product id. Whether a new product can be added from the chooser comes from
     * config.getPrdAllowCreate.
     */
    private void openProduitSearchDialog() {

        DialogPrdChoiceFragment fragment = (DialogPrdChoiceFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_PRD_FRAGMENT);
        if (fragment != null) {
            fragment.show(getSupportFragmentManager(), TAG_SEARCH_PRD_FRAGMENT);
        } else {
            HaccpPrdRdmDb prdRdmDb = HaccpPrdRdmDbSharedPref.getInstance(this);
            prdRdmDb.fetchPrd();
            List<HaccpPrdRdm> prds = prdRdmDb.getList();

            List<DialogChoicesItem> choices = new ArrayList<>();

            File pictureContainer = GlobalSettings.getStoragePath("prd_photo" + File.separator );

            File directory = new File(pictureContainer + File.separator);

            for (HaccpPrdRdm prdRdm : prds) {
                if(prdRdm.getPrd() == null || prdRdm.getPrd().isDisabled()) {
                    continue;
                }

                // The picture path is built whether or not the file exists. Product id 12 maps to
                // a file named "12" in the prd_photo storage folder.
                File photoFile = new File(directory, "" + prdRdm.getIdPrd());

                DialogChoicesItem item = new DialogChoicesItem();
                item.setId(prdRdm.getId());
                item.setLabel(prdRdm.getPrd().getNom());
                item.setFavorite(prdRdm.getFavorite());
                item.setObject(prdRdm);
                item.setPictureFile(photoFile);

                choices.add(item);
            }

            HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();

            DialogPrdChoiceFragment.Builder dialogBuilder = new DialogPrdChoiceFragment.Builder(this);
            dialogBuilder
                    .setTitleIcon(R.drawable.ic_view_list_24_white)
                    .setTitleText(R.string.haccp_prd_select_dialog_title)
                    .setText("Sélectionner le produit pour lequel vous voulez effectuer une mesure.")
                    .setPrdUseType(HaccpPrdUseType.COOLING)
                    .setSelectAction(new CallBack() {
                        @Override
                        public void run(Object... args) {

                            HaccpPrdRdm prdRdm = (HaccpPrdRdm) args[0];
                            Logger.d(BaseActivity.TAG, "selected prdUse : " + prdRdm.getId());

                            if (prdRdm == null) {
                                return;
                            }

                            Toaster.debug(RdmDetailActivity.this, "selected prdUse : " + prdRdm.getId());
                            Log.i(BaseActivity.TAG, "prdUse : " + prdRdm.getId());
                            onChangeProduit(prdRdm);
                        }
                    })
                    .setAddAction(getString(R.string.haccp_prd_add_dialog_title), config.getPrdAllowCreate(), new CallBack() {
                        public void run(Object... params) {
                            String defaultLabel = (String) params[0];
                            createNewPrdUseOpenDialog(defaultLabel);
                        }
                    })
                    .setCancelable(true)
                    .setChoices(choices)
                    .show(getSupportFragmentManager(), TAG_SEARCH_PRD_FRAGMENT);

        }
    }

    /**
     * Creates a product use from the typed name, limited to 100 characters. A null result from
     * create is logged and nothing changes. Otherwise both the product-use store and the product
     * database are committed before the new entry is selected as the record's product.
     */
    private void createNewPrdUseOpenDialog(final String defaultLabel) {
        DialogAddNamedObjectFragment.Builder builder = new DialogAddNamedObjectFragment.Builder();
        builder.setTitle(getString(R.string.haccp_prd_add_dialog_title));
        builder.setName(defaultLabel);
        builder.setLimitLength(100);
        builder.setAddAction(new CallBack() {
            @Override
            public void run(Object... args) {
                String prdUseName = (String) args[0];
                HaccpPrdRdmDb prdUseDb = HaccpPrdRdmDbSharedPref.getInstance(RdmDetailActivity.this);

                HaccpPrdRdm prdRdm = prdUseDb.create(prdUseName);
                if (prdRdm == null) {
                    Logger.e(BaseActivity.TAG, "ERROR - unable to create prdUse for name : " + prdUseName);
                    return;
                }
                prdUseDb.commit();
                Toaster.debug(RdmDetailActivity.this, "selected prdUse : " + prdRdm.getId());
                Log.i(BaseActivity.TAG, "prdUse : " + prdRdm.getId());
                HaccpPrdDb prdDb = HaccpPrdDb.getInstance(RdmDetailActivity.this);
                prdDb.commit();
                onChangeProduit(prdRdm);
            }
        });
        builder.setActivity(this);
        builder.show("addPrdFragment");
    }

    /**
     * Stores the product-use id on the record, then saves and refreshes so the product row shows
     * the new name.
     */
    private void onChangeProduit(HaccpPrdRdm prdRdm) {
        this.item.rdm.setIdPrdUse(prdRdm.getId());
        this.prdRdm = prdRdm;
        save();
        updateDisplay();
    }


    /**
     * The widget reports a quantity and a unit together. Both are written before save.
     * unit.getId() is called directly, so an update must always carry a unit.
     */
    private void preprareQte() {
        qteUnitWidget = new QteUnitWidgetView.Builder() {
            @Override
            public void onUpdate(Double qte, HaccpPrdUnite unit) {
                RdmDetailActivity.this.item.rdm.setQte(qte);
                RdmDetailActivity.this.item.rdm.setIdUnite(unit.getId());
                save();
                updateDisplay();
            }
        }.setActivity(this).setTargetView(tvQte).build();
    }


    /**
     * Product temperature is entered on a numeric pad prefilled with the current value. The box is
     * disabled while the pad is open and enabled again on confirm or cancel.
     */
    private void prepareTempPrd() {

        llTempPrdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NumpadFragment.Builder builder = new NumpadFragment.Builder() {

                    @Override
                    public void onConfirm(Double doubleValue) {

                        // Confirm stores the value, saves, refreshes, and then enables the box
                        // again. The refresh recomputes the green or red range icon from the new
                        // value.
                        RdmDetailActivity.this.item.rdm.setTemp(doubleValue);
                        save();

                        updateDisplay();
                        llTempPrdClick.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        llTempPrdClick.setEnabled(true);
                    }

                };

                builder.setTitleIcon(R.drawable.icon_pencil);
                builder.setTitleText(R.string.num_pad_Temperature_dialog_title);
                builder.setConfirmText(getString(R.string.record));
                builder.setCancelText(getString(R.string.cancel));
                builder.setActivity(RdmDetailActivity.this);
                builder.setValue(RdmDetailActivity.this.item.rdm.getTemp());
                builder.setValueSuffix("°C");
                builder.setValueMaxDecimalFigure(2);
                builder.setValueMaxPositifFigure(3);
                builder.setValuePlaceholder("Température (°C)");
                builder.show("numPadFragment");
                // Disabled after opening so a second tap cannot open another numpad. Confirm or
                // cancel enables it again.
                llTempPrdClick.setEnabled(false);
            }
        });
    }

    /**
     * Sets up a horizontal, fixed-size gallery row with spacing between items. The add-photo box
     * opens the gallery with no photo selected, guarded by openingPhotoDialogInProgress.
     */
    private void preprarePhotos() {
        rvPhotoGallery.setHasFixedSize(true);

        //================ RecyclerView Layout ===================
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhotoGallery.setLayoutManager(layoutManager);

        int space_between_row = getResources().getDimensionPixelSize(R.dimen.haccp_rdm_rv_space_between_row);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(space_between_row);
        rvPhotoGallery.addItemDecoration(itemDecoration);

        llPhotoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RdmDetailActivity.this.openingPhotoDialogInProgress) {
                    Logger.d(TAG, "click");
                    openingPhotoDialogInProgress = true;
                    openPhotoDialog(null);
                } else {
                    Logger.d(TAG, "deja cliqué");
                }
            }
        });
    }

    /**
     * Opens the gallery dialog on the photos that are not marked deleted, with photo preselected:
     * null from the add box, or the tapped thumbnail. The open callback clears the in-progress
     * flag. The close callback receives the dialog's photo list, applies its deletions to the
     * record through rdmDb.updateDeleted, then saves and refreshes. mPictureCallback is passed so
     * that pictures taken from the dialog come back to this activity.
     */
    private void openPhotoDialog(HaccpPhoto photo) {

        List<HaccpPhoto> photos = this.item.rdm.getPhotos();
        List<HaccpPhoto> filteredPhotos = this.rdmDb.filterNotDeletedPhoto(photos);

        CallBack openCallBack = new CallBack() {
            @Override
            public void run(Object... args) {

                openingPhotoDialogInProgress = false;
            }
        };

        DialogPhotoGalleryFragment.Builder photoDialogBuilder = new DialogPhotoGalleryFragment.Builder();
        dialogPhoto = photoDialogBuilder
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.rdm_dialog_photo_title)
                .setCloseAction(new CallBack() {
                    @Override
                    public void run(Object... args) {
                        List<HaccpPhoto> photos = (List<HaccpPhoto>) args[0];
                        RdmDetailActivity.this.rdmDb.updateDeleted(RdmDetailActivity.this.item.rdm, photos);
                        save();
                        updateDisplay();
                    }
                })
                .setmSelectedPhoto(photo)
                .setActivity(this)
                .setPictureCallback(mPictureCallback)
                .setPhotos(filteredPhotos)
                .setOpenCallBack(openCallBack)
                .show("galleryFragment");


    }

    /**
     * Builds a new adapter over the photos not marked deleted, with square 100-wide thumbnails,
     * and with this activity as click listener so a tap reaches onItemClick.
     */
    private void updatePhotoGallery() {

        List<HaccpPhoto> photos = this.item.rdm.getPhotos();

        List<HaccpPhoto> filteredPhotos = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {

            HaccpPhoto photo = photos.get(i);
            if(!photo.isDeleted()){
                filteredPhotos.add(photo);
            }
        }

        photoGalleryAdapter = new PhotoGalleryRecyclerViewAdapter(this, filteredPhotos, R.layout.haccp_rdm_view_grid_item_layout, this);
        photoGalleryAdapter.setSquareThumbnail(true);
        photoGalleryAdapter.setThumbnailWidth(100);
        this.rvPhotoGallery.setAdapter(this.photoGalleryAdapter);
        this.photoGalleryAdapter.notifyDataSetChanged();

    }


    /**
     * Handles a picture taken from the gallery dialog. The bytes are written to a new file under
     * the rdm storage folder, rotated according to the orientation in app settings, by
     * CameraUtilsImageSaver.execute. Its callback gets the CameraPhoto and its id, wraps them in a
     * HaccpPhoto marked not uploaded and not deleted, and appends it to the record. The record is
     * not saved here; the gallery close action saves it.
     */
    public Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {

            // A null result means the storage folder is unavailable, and the picture is dropped.
            final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                Log.d("NetrestoHACCP", "Error creating media file, check storage permissions: ");
                return;
            }

            CameraUtilsImageSaver imageSaver = new CameraUtilsImageSaver();
            imageSaver.setFile(pictureFile);
            imageSaver.setOrientation(AppSettingsDb.getInstance(RdmDetailActivity.this).getSettings().getOrientation());

            CallBack callBack = new CallBack() {
                @Override
                public void run(Object... args) {
                    CameraPhoto photo = (CameraPhoto) args[0];
                    Long idPhoto = (Long) args[1];

                    HaccpPhoto haccpPhoto = new HaccpPhoto();
                    haccpPhoto.setPhoto(photo);
                    haccpPhoto.setUploaded(false);
                    haccpPhoto.setDeleted(false);
                    haccpPhoto.setId(idPhoto);

                    RdmDetailActivity.this.item.rdm.getPhotos().add(haccpPhoto);
                    // The dialog is told about the new photo so it can show it. The record list
                    // and the dialog list are updated separately.
                    RdmDetailActivity.this.dialogPhoto.onPictureTaken(haccpPhoto);
                }
            };

            imageSaver.setCallBack(callBack);
            imageSaver.execute(data);

        }
    };


    // any type other than MEDIA_TYPE_IMAGE yields no file
    private static File getOutputMediaFile(int type) {

        // Files go in the rdm storage folder. A null folder means no file can be made.
        File picDirectory = GlobalSettings.getStoragePath("rdm");
        if (picDirectory == null) {
            return null;
        }

        // The file name comes from a timestamp of the current moment through HaccpRdmUtils, so
        // each picture gets its own name unless two are taken within the timestamp's resolution.
        final String timeStamp = HaccpTracUtils.getFileNameTimestamp(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(picDirectory.getPath() + File.separator
                    + HaccpRdmUtils.getPhotoFileName(timeStamp));
        } else {
            return null;
        }

        return mediaFile;
    }


    private void prepareNumBl() {

        llNumBlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNumeroBonLivraisonDialog();
            }
        });
    }

    /**
     * Edits the delivery-note number in a text dialog prefilled with the current value. A callback
     * with no arguments changes nothing. Otherwise the text is stored as typed, then saved and
     * refreshed.
     */
    private void openNumeroBonLivraisonDialog() {

        CallBack commentCb = new CallBack() {
            @Override
            public void run(Object... args) {

                if (args == null || args.length <= 0) {
                    return;
                }

                String numero = (String) args[0];

                RdmDetailActivity.this.item.rdm.setNumeroBonLivraison(numero);
                save();
                updateDisplay();
            }
        };

        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_rdm_prd_set_numero_bon_livraison)
                .setConfirmAction("Enregistrer", commentCb)
                .setActivity(this)
                .setText(this.item.rdm.getNumeroBonLivraison())
                .setTextHint("BL-123456789ABC")
                .show("numeroBonLivraisonFragment");

    }

    /**
     * The delete icon clears the date, then saves and refreshes, which hides the icon again. If
     * the DLC is mandatory, that save returns early and the record is left unsaved. Tapping the
     * DLC box opens a date picker.
     */
    private void prepareDlc() {

        ivDlcDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"click on dlc delete");
                item.rdm.setDlc(null);
                save();
                updateDisplay();
            }
        });

        // One callback is made here and shared by every picker opened from the box. It stores the
        // picked Calendar's time as the date.
        CallBack datePickerCb = new CallBack() {
            @Override
            public void run(Object... args) {
                Calendar cal = (Calendar) args[0];

                RdmDetailActivity.this.item.rdm.setDlc(cal.getTime());
                save();
                updateDisplay();
            }
        };

        llDlcClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"click on box : DLC");

                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setCallback(datePickerCb);
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
    }

    /**
     * Same flow as the product temperature box, applied to the truck temperature: prefilled pad,
     * box disabled while open, enabled again on confirm or cancel.
     */
    private void prepareTempCamion() {

        llTempCamionClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"click on box : temp camion");
                NumpadFragment.Builder builder = new NumpadFragment.Builder() {
                    @Override
                    public void onConfirm(Double doubleValue) {

                        RdmDetailActivity.this.item.rdm.setTempCamion(doubleValue);
                        save();

                        updateDisplay();
                        llTempCamionClick.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        llTempCamionClick.setEnabled(true);
                    }

                };

                builder.setTitleIcon(R.drawable.icon_pencil);
                builder.setTitleText(R.string.num_pad_Temperature_dialog_title);
                builder.setConfirmText(getString(R.string.record));
                builder.setCancelText(getString(R.string.cancel));
                builder.setActivity(RdmDetailActivity.this);
                builder.setValue(RdmDetailActivity.this.item.rdm.getTempCamion());
                builder.setValueSuffix("°C");
                builder.setValueMaxDecimalFigure(2);
                builder.setValueMaxPositifFigure(3);
                builder.setValuePlaceholder("Température (°C)");
                builder.show("numPadFragment");
                // Disabled after opening so a second tap cannot open another numpad. Confirm or
                // cancel enables it again.
                llTempCamionClick.setEnabled(false);
            }
        });
    }

    private void prepareComment() {

        llCommentClick.setOnClickListener(view -> {
            openEditComment();
        });
    }

    /**
     * The comment dialog is prefilled with the full stored comment. On confirm, the text is
     * logged, stored, saved and refreshed.
     */
    private void openEditComment() {
        CallBack commentCallBack = new CallBack() {
            @Override
            public void run(Object... args) {

                String comment = (String) args[0];

                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.RDM_DETAIL_EDIT_COMMENT,comment);
                // Shows the full text at once. The refresh that follows replaces it with the
                // version cut to 50 characters whenever the record has a family.
                tvComment.setText(comment);
                RdmDetailActivity.this.item.rdm.setCommentaire(comment);
                save();
                updateDisplay();
            }
        };

        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.icon_bulle)
                .setTitleText(R.string.comment)
                .setText(this.item.rdm.getCommentaire())
                .setConfirmAction("Enregistrer", commentCallBack)
                .setActivity(this)
                .show("commentFragment");

    }

    /**
     * Wires the four status actions. Accept and refuse set a status and save. Cancel-status clears
     * it after confirmation. Show-refusal opens the refusal screen, and delete removes the record
     * after confirmation.
     */
    private void preprareActions() {
        llActionAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : accept");
                // Accept is only enabled when no warning exists. Saving with OK also clears any
                // refusal outcome and motifs, because save keeps them only for KO.
                item.rdm.setStatus(HaccpRdmStatus.OK);
                save();
                updateDisplay();
            }
        });

        llActionCancelStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : cancel status");
                new DialogConfirmFragment.Builder(RdmDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText(R.string.haccp_rdm_cancel_status_confirm_title)
                    .setMessage(R.string.haccp_rdm_cancel_status_confirm_text)
                    .setConfirmAction("Annuler le statut", new CallBack() {
                        @Override
                        public void run(Object... args) {
                            EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : confirm cancel status");
                            // Clears the refusal data and status in memory and refreshes. No save
                            // runs here, so the cleared values reach the database only with the
                            // next save call.
                            item.rdm.setDevenirPrd(null);
                            item.rdm.setMotifs(null);
                            item.rdm.setStatus(null);
                            updateDisplay();
                        }
                    })
                    .setCancelAction("Fermer", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmCancelStatutFragment");
            }
        });

        llActionRefuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : refus");
                // Saves the KO status first so the refusal screen can load the record by id. That
                // screen opens after a 500 ms delay, once this screen has been refreshed.
                item.rdm.setStatus(HaccpRdmStatus.KO);
                save();
                updateDisplay();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoRefus();
                    }
                }, 500);
            }
        });

        llActionVoirRefus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : show refus");
                gotoRefus();
            }
        });

        // Delete is only visible once a status exists. After confirmation the record is removed by
        // id, committed, and the list screen is shown.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : delete");
                new DialogConfirmFragment.Builder(RdmDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText(R.string.haccp_rdm_detail_delete_confirm_title)
                    .setMessage(R.string.haccp_rdm_detail_delete_confirm_text)
                    .setConfirmAction("Supprimer", new CallBack() {
                        @Override
                        public void run(Object... args) {
                            EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : confirm delete");
                            rdmDb.delete(item.rdm.getId());
                            rdmDb.commit();
                            exitToList();
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmDeleteFragment");
            }
        });
    }

    /**
     * Opens the refusal screen for this record. The id is passed as text, matching the extra key
     * that onCreate reads.
     */
    private void gotoRefus() {
        Intent intent = new Intent(getApplicationContext(), RdmAnoActivity.class);
        intent.putExtra("extra_rdm_id", "" + item.rdm.getId());
        startActivity(intent);
    }

    /**
     * Persists the record. The flag is set first, so any early return leaves isEditNotSaved true
     * and shows no snackbar. Mandatory photo, truck temperature, quantity with unit, delivery-note
     * number and DLC each block the write when missing; product and product temperature are not
     * checked here. Refusal data is kept only for KO. A new record gets creation, record and
     * modification dates all set to now. An existing one is flagged as changed since the last sync
     * with a new modification date.
     */
    private void save() {

        isEditNotSaved = true;

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getApplicationContext()).getConfig();

        // This check counts every photo in the list, including those marked deleted. With one
        // photo marked deleted, save goes through while updateDisplay still warns "photos".
        if (this.item.rdm.getPhotos() == null || this.item.rdm.getPhotos().isEmpty()) {
            if(config.getRdmPhotoMandatory()) {
                return ;
            }
        }


        if (config.getRdmTempCamionMandatory()) {
            if (this.item.rdm.getTempCamion() == null) {
                return ;
            }
        }




        if (config.getRdmQteUnitMandatory()) {
            if (item.rdm.getQte() == null || item.rdm.getIdUnite() == null) {
                return ;
            }
        }

        if (config.getRdmNumBonLivraisonMandatory()) {
            // Only null blocks here. A number made of spaces passes, though updateDisplay treats
            // it as missing.
            if (item.rdm.getNumeroBonLivraison() == null) {
                return ;
            }
        }

        if (config.getRdmDlcMandatory()) {
            if (item.rdm.getDlc() == null) {
                return ;
            }
        }

        Date now = new Date();

        HaccpRdmDb haccpRdmDb = HaccpRdmDb.getInstance(this);

        // Any status other than KO drops the refusal outcome and motifs, so accepted or undecided
        // records never keep stale refusal data.
        if(!HaccpRdmStatus.KO.equals(item.rdm.getStatus())) {
            item.rdm.setDevenirPrd(null);
            item.rdm.setMotifs(null);
        }

        if (this.item.rdm.getId() == null) {
            this.item.rdm.setDate(now);
            this.item.rdm.setDateC(now);
            this.item.rdm.setDateM(now);

            haccpRdmDb.create(this.item.rdm);
        } else {
            this.item.rdm.setChangedSinceLastSync(true);
            this.item.rdm.setDateM(now);
            haccpRdmDb.update(this.item.rdm);

        }

        haccpRdmDb.commit();
        // The list item id is kept in step with the record id, which is set once the record has
        // been created.
        item.id = item.rdm.getId();
        isEditNotSaved = false;

        // Filling the ids after the first save makes onSaveInstanceState and later onResume calls
        // reload this record instead of building another new one. Example: a new record saved as
        // id 42 sets extraRdmId to "42".
        if (this.extraFouId == null) {
            this.extraFouId = "" + this.item.rdm.getIdFou();
        }

        if (this.extraRdmId == null) {
            this.extraRdmId = "" + this.item.rdm.getId();
        }

        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDM_SAVE,"status:"+item.rdm.getStatus());

        // Confirms the save with a short snackbar on the root layout, with its text recoloured.
        Snackbar snackbar = Snackbar.make(this.findViewById(R.id.clRoot), R.string.save_ok, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.lightblue300));
        snackbar.show();
    }

    /**
     * Runs on each return to the screen. It loads the record and HaccpFou by id. When there is no
     * HaccpFou id, it finds the HaccpFou from the record's idFou. With no HaccpFou it logs and
     * returns to the list. Because item is rebuilt from HaccpRdmDb each time, values kept only in
     * memory are replaced by the stored version. A missing record id yields a new record created
     * for the HaccpFou.
     */
    @Override
    protected void onResume() {

        HaccpRdm rdm = null;

        if (this.extraRdmId != null) {
            // Parses the id text. Text that is not a number throws NumberFormatException here.
            Long idRdm = new Long(extraRdmId);
            rdm = this.rdmDb.getById(idRdm);
        }

        HaccpFou fou = null;

        if (this.extraFouId != null) {
           Long idFou = new Long(this.extraFouId);
            fou = this.fouDb.getById(idFou);
        }


       // Fallback lookup: scans every HaccpFou, skipping null entries, and keeps the first whose
       // id equals the record's idFou.
       if (this.extraFouId == null && rdm != null) {

           List<HaccpFou> fous = this.fouDb.getList();
           for (HaccpFou f : fous) {

               if (f == null) {
                   continue;
               }

               boolean foundFou = f.getId().equals(rdm.getIdFou());
               if (foundFou) {
                   fou = f;
                   break;
               }
           }

       }


        if(fou == null) {
            Logger.e(TAG, "unable to get fou for idFou:" + this.extraFouId + " and idRdm:" + this.extraRdmId);
            this.exitToList();
            super.onResume();
            return ;
        }

        this.item = new RdmListAdapter.ListItem();
        this.item.fou = fou;
        this.item.rdm = rdm;

        // A new record gets the HaccpFou id and the last connected user as its creator. It has no
        // id until save creates it.
        if (this.item.rdm == null) {
            this.item.rdm = HaccpRdmDb.getNew(fou.getId());
            User user = haccpApplication.getLastConnectedUser();
            UsersUtils.setUserC(user, this.item.rdm);
        }

        // The family object is loaded only when the record already names one. A new record leaves
        // the previous prdFam field untouched, and updateDisplay does not read it until a family
        // is chosen.
        Long idPrdFam = this.item.rdm.getIdPrdFam();
        if(idPrdFam != null) {
            this.prdFam = getPrdFamFromId(idPrdFam);
        }

        String lib = this.item.fou.getNom();

        tvheaderText.setText(lib);
        // super.onResume runs only after item is built. The early return above calls it itself
        // when no supplier is found.
        super.onResume();
        updateDisplay();

        // A record without a family opens the family chooser straight away, since every other
        // field waits on that choice.
        if(this.item.rdm != null && this.item.rdm.getIdPrdFam() == null) {
            openFamSelectDialog();
        }
    }

    /**
     * Returns null for a null id. Otherwise it returns whatever HaccpPrdFamilleDb finds for the
     * id.
     */
    private HaccpPrdFamille getPrdFamFromId(Long idPrdFam) {

        if (idPrdFam != null) {
            HaccpPrdFamilleDb famdb = HaccpPrdFamilleDb.getInstance(this);

            return famdb.getById(idPrdFam);

        }

        return null;
    }

    /**
     * Rotation with unsaved edits first asks for confirmation. Confirming rotates, and cancelling
     * keeps the current orientation. With everything saved it rotates at once.
     */
    @Override
    protected void onClickScreenRotation() {
        if (this.isEditNotSaved) {
            (new DialogConfirmFragment.Builder(this))
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Attention aux pertes de données")
                    .setMessage("Si vous changer l'orientation de l'ecran maintenant, vous perdrez les informations non enregistrées.")
                    .setConfirmAction("Tourner", new CallBack() {
                        @Override
                        public void run(Object... args) {
                            doScreenRotation();
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmFragment");
        } else {
            doScreenRotation();
        }
    }

    /**
     * Gives the anonymous confirm callback a way to reach the superclass rotation, which it cannot
     * call directly.
     */
    private void doScreenRotation() {
        super.onClickScreenRotation();
    }

    /**
     * Only the two ids are kept. After recreation, onCreate reads them back and onResume reloads
     * the record from the database, so edits that were never saved are not restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("extra_fou_id", this.extraFouId);
        outState.putString("extra_rdm_id", this.extraRdmId);

        super.onSaveInstanceState(outState);
    }

    /**
     * The toolbar's home arrow goes through onBackPressed, so it gets the same unsaved and
     * incomplete-status checks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order, and only the first that applies is shown: unsaved edits; a saved KO
     * record with no motifs; a saved record with no status. Each confirm dialog leaves on
     * "Quitter" and stays on "Rester". With none of these, the screen leaves directly by starting
     * the list screen, not through the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        if(this.isEditNotSaved) {
            (new DialogConfirmFragment.Builder(this))
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText("Informations non enregistrée")
                .setMessage("Si vous quittez cet écran,  la réception de marchandises ne sera pas enregistrée.")
                .setConfirmAction("Quitter", new CallBack() {
                    @Override
                    public void run(Object... args) {
                        EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"confim exit without save");
                        exitToList();
                    }
                })
                .setCancelAction("Rester", null)
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .show("confirmExitFragment");
        } else {
            HaccpRdmStatus status = this.item.rdm.getStatus();
            if(this.item.rdm.getId() != null && status != null && status.equals(HaccpRdmStatus.KO) && (this.item.rdm.getMotifs() == null || this.item.rdm.getMotifs().size() == 0)) {
                (new DialogConfirmFragment.Builder(this))
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Refus non complété")
                    .setMessage("Cette réception de marchandises a été refusée mais les informations de refus ne sont pas renseignées.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object... args) {
                            EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"confim exit without filling refus");
                            exitToList();
                        }
                    })
                    .setCancelAction("Rester", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");
            } else if (this.item.rdm.getId() != null && status == null) {
                (new DialogConfirmFragment.Builder(this))
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Réception de marchandises non validée")
                    .setMessage("Cette réception de marchandises, n'a pas été validée. Vous devez l'accepter ou la refuser.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object... args) {
                            EventLogUtils.getInstance(RdmDetailActivity.this).appendLog(EventLogType.USER_ACTION,"confim exit without accept / refus");
                            exitToList();
                        }
                    })
                    .setCancelAction("Rester", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");

            } else {
                exitToList();
            }
        }

    }

    /**
     * Starts the list screen and passes the record id as text under extra_rdm_id whenever a record
     * has been built.
     */
    private void exitToList() {
        Intent intent = new Intent(getApplicationContext(), RdmListActivity.class);
        if (this.item != null && this.item.rdm != null) {
            intent.putExtra("extra_rdm_id", "" + this.item.rdm.getId());
        }
        startActivity(intent);
    }

    /**
     * With no saved state, reads the key from the intent extras and returns null when the intent
     * has none. With saved state, reads the same key with getSerializable; a String stored with
     * putString comes back unchanged, for example "42".
     */
    private String getExtra(Bundle savedInstanceState, String extraKey) {
        String attr;

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                attr= null;
            } else {
                attr= extras.getString(extraKey);
            }
        } else {
            attr= (String) savedInstanceState.getSerializable(extraKey);
        }

        return attr;
    }

    /**
     * Sets the back-arrow icon and title, then installs the toolbar as action bar, so that a tap
     * on the arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(getString(R.string.haccp_rdm_topic_name));

        setSupportActionBar(toolbar);
    }

    /**
     * Opens the gallery on the tapped photo. It shares the in-progress flag with the add-photo
     * box, so a second tap before the dialog opens is ignored.
     */
    @Override
    public void onItemClick(View v, HaccpPhoto item) {

        if (!openingPhotoDialogInProgress) {
            openingPhotoDialogInProgress = true;
            openPhotoDialog(item);
        }
    }
}
