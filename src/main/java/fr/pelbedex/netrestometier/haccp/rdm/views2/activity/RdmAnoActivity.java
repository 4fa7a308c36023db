package fr.pelbedex.netrestometier.haccp.rdm.views2.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogMultiChoiceFragment;
import fr.pelbedex.netrestometier.haccp.common.DisplayImageFullScreenActivity;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmUtils;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoDevenirPrd;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Refusal of a goods reception: the reception is summed up and the user gives the refusal reasons
 * (motifs), what becomes of the product and a comment. Each change is saved at once.
 */
public class RdmAnoActivity extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener<HaccpPhoto> {

    @BindView(R.id.rvPhotoGallery)
    RecyclerView rvPhotoGallery;
    @BindView(R.id.llPhotoClick)
    LinearLayout llPhotoClick;
    @BindView(R.id.tvPrdFam)
    TextView tvPrdFam;
    @BindView(R.id.tvFou)
    TextView tvFou;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.llPrd)
    LinearLayout llPrd;
    @BindView(R.id.tvPrd)
    TextView tvPrd;
    @BindView(R.id.llPhotosContainer)
    LinearLayout llPhotosContainer;
    @BindView(R.id.llQte)
    LinearLayout llQte;
    @BindView(R.id.tvQte)
    TextView tvQte;
    @BindView(R.id.llTempPrd)
    LinearLayout llTempPrd;
    @BindView(R.id.tvTempPrd)
    TextView tvTempPrd;
    @BindView(R.id.llTempCamion)
    LinearLayout llTempCamion;
    @BindView(R.id.tvTempCamion)
    TextView tvTempCamion;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llCommentClick)
    LinearLayout llCommentClick;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.llMotifClick)
    LinearLayout llMotifClick;
    @BindView(R.id.tvAddMotif)
    TextView tvAddMotif;
    @BindView(R.id.tvMotifValue)
    TextView tvMotifValue;
    @BindView(R.id.llDevenirPrdClick)
    LinearLayout llDevenirPrdClick;
    @BindView(R.id.tvAddDevenirPrd)
    TextView tvAddDevenirPrd;
    @BindView(R.id.tvValueDevenirPrd)
    TextView tvValueDevenirPrd;
    @BindView(R.id.llSign)
    LinearLayout llSign;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.llWarnings)
    LinearLayout llWarnings;
    @BindView(R.id.tvWarningDetail)
    TextView tvWarningDetail;

    private String extraRdmId;
    private HaccpRdm rdm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RdmAnoActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        extraRdmId = savedInstanceState != null ? savedInstanceState.getString("extra_rdm_id") : null;
        if (extraRdmId == null) {
            extraRdmId = getIntent().getStringExtra("extra_rdm_id");
        }

        setContentView(R.layout.haccp_rdm_ano_activity2);
        manageActionBar();

        rvPhotoGallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        llMotifClick.setOnClickListener(v -> openMotifDialog());
        llDevenirPrdClick.setOnClickListener(v -> openDevenirPrdDialog());
        llCommentClick.setOnClickListener(v -> openEditComment());
    }

    @Override
    protected void onResume() {
        rdm = extraRdmId != null ? HaccpRdmDb.getInstance(this).getById(Long.valueOf(extraRdmId)) : null;
        super.onResume();
        if (rdm == null) {
            finish();
            return;
        }
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("extra_rdm_id", extraRdmId);
        super.onSaveInstanceState(outState);
    }

    private void updateDisplay() {
        HaccpFou fou = HaccpFouDb.getInstance(this).getById(rdm.getIdFou());
        tvFou.setText(fou != null ? fou.getNom() : "");
        tvDate.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(rdm.getDate()));

        HaccpPrdFamille prdFam = rdm.getIdPrdFam() != null ? HaccpPrdFamilleDb.getInstance(this).getById(rdm.getIdPrdFam()) : null;
        tvPrdFam.setText(prdFam != null ? prdFam.getNom() : "");

        llPrd.setVisibility(View.GONE);
        if (rdm.getIdPrdUse() != null) {
            HaccpPrdRdmDb prdUseDb = HaccpPrdRdmDbSharedPref.getInstance(this);
            prdUseDb.fetchPrd();
            HaccpPrdRdm prdUse = prdUseDb.getById(rdm.getIdPrdUse());
            if (prdUse != null && prdUse.getPrd() != null) {
                llPrd.setVisibility(View.VISIBLE);
                tvPrd.setText(prdUse.getPrd().getNom());
            }
        }

        List<HaccpPhoto> photos = new ArrayList<>();
        if (rdm.getPhotos() != null) {
            for (HaccpPhoto photo : rdm.getPhotos()) {
                if (!Boolean.TRUE.equals(photo.isDeleted())) photos.add(photo);
            }
        }
        llPhotosContainer.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        PhotoGalleryRecyclerViewAdapter photoAdapter = new PhotoGalleryRecyclerViewAdapter(this, photos, R.layout.haccp_rdm_view_grid_item_layout, this);
        photoAdapter.setSquareThumbnail(true);
        photoAdapter.setThumbnailWidth(100);
        rvPhotoGallery.setAdapter(photoAdapter);

        llQte.setVisibility(rdm.getQte() != null ? View.VISIBLE : View.GONE);
        if (rdm.getQte() != null) {
            HaccpPrdUnite unite = rdm.getIdUnite() != null ? HaccpPrdUniteDb.getInstance(this).getById(rdm.getIdUnite()) : null;
            tvQte.setText(rdm.getQte() + (unite != null ? " " + unite.getNom() : ""));
        }
        llTempPrd.setVisibility(rdm.getTemp() != null ? View.VISIBLE : View.GONE);
        tvTempPrd.setText(rdm.getTemp() != null ? rdm.getTemp() + "°C" : null);
        llTempCamion.setVisibility(rdm.getTempCamion() != null ? View.VISIBLE : View.GONE);
        tvTempCamion.setText(rdm.getTempCamion() != null ? rdm.getTempCamion() + "°C" : null);

        llComment.setVisibility(View.VISIBLE);
        tvComment.setText(rdm.getCommentaire());

        boolean hasMotif = rdm.getMotifs() != null && !rdm.getMotifs().isEmpty();
        StringBuilder motifs = new StringBuilder();
        if (hasMotif) {
            for (HaccpRdmAnoMotif motif : rdm.getMotifs()) {
                if (motifs.length() > 0) motifs.append(", ");
                motifs.append(motif.getLabel());
            }
        }
        tvAddMotif.setVisibility(hasMotif ? View.GONE : View.VISIBLE);
        tvMotifValue.setVisibility(hasMotif ? View.VISIBLE : View.GONE);
        tvMotifValue.setText(motifs.toString());

        boolean hasDevenir = rdm.getDevenirPrd() != null;
        tvAddDevenirPrd.setVisibility(hasDevenir ? View.GONE : View.VISIBLE);
        tvValueDevenirPrd.setVisibility(hasDevenir ? View.VISIBLE : View.GONE);
        tvValueDevenirPrd.setText(hasDevenir ? rdm.getDevenirPrd().getLabel() : null);

        UsersUtils.getInstance(this).fetchUser(rdm);
        User user = rdm.getUserM();
        llSign.setVisibility(user != null ? View.VISIBLE : View.GONE);
        if (user != null) {
            tvSign.setText(user.getPrenom() + " " + user.getNom());
        }

        String warning = "";
        if (!hasMotif) warning = getString(R.string.haccp_rdm_ano_warning_motif);
        if (!hasDevenir) warning += (warning.isEmpty() ? "" : ", ") + getString(R.string.haccp_rdm_ano_warning_devenir);
        llWarnings.setVisibility(HaccpRdmUtils.isRefusCompleted(rdm) ? View.GONE : View.VISIBLE);
        tvWarningDetail.setText(warning);
    }

    private void openMotifDialog() {
        chooseMotifs(this, rdm, this::save);
    }

    private void openDevenirPrdDialog() {
        chooseDevenirPrd(this, rdm, this::save);
    }

    /**
     * Lets the user tick the refusal reasons of the site (enabled ones, in their order); the
     * ticked ones replace the reception's reasons, then onChosen runs.
     */
    public static void chooseMotifs(final FragmentActivity activity, final HaccpRdm rdm, final Runnable onChosen) {
        List<HaccpRdmAnoMotif> motifs = new ArrayList<>(HaccpConfigDbSharedPref.getInstance(activity).getConfig().getRdmListMotifRefus());
        Collections.sort(motifs, new HaccpRdmUtils.MotifRefusOrderComparator());
        final List<HaccpRdmAnoMotif> enabled = new ArrayList<>();
        List<DialogChoicesItem> choices = new ArrayList<>();
        for (HaccpRdmAnoMotif motif : motifs) {
            if (Boolean.TRUE.equals(motif.getDisabled())) continue;
            enabled.add(motif);
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId(motif.getId());
            choice.setLabel(motif.getLabel());
            choice.setSelected(isSelectedMotif(rdm, motif));
            choices.add(choice);
        }
        new DialogMultiChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_select)
                .setTitleText(R.string.haccp_rdm_ano_motif_dialog_title)
                .setActivity(activity)
                .setCancelable(true)
                .setChoices(choices)
                .setValidateAction(activity.getString(R.string.record), new CallBack() {
                    @Override
                    public void run(Object... args) {
                        @SuppressWarnings("unchecked")
                        List<Long> ids = (List<Long>) args[0];
                        List<HaccpRdmAnoMotif> selected = new ArrayList<>();
                        for (HaccpRdmAnoMotif motif : enabled) {
                            if (ids.contains(motif.getId())) selected.add(motif);
                        }
                        rdm.setMotifs(selected);
                        EventLogUtils.getInstance(activity).appendLog(EventLogType.RDM_ANO_EDIT_MOTIF_REFUS, "" + ids);
                        onChosen.run();
                    }
                })
                .setCancelAction(activity.getString(R.string.cancel), new CallBack() {
                    @Override
                    public void run(Object... args) {
                    }
                })
                .show("motifFragment");
    }

    private static boolean isSelectedMotif(HaccpRdm rdm, HaccpRdmAnoMotif motif) {
        if (rdm.getMotifs() != null) {
            for (HaccpRdmAnoMotif m : rdm.getMotifs()) {
                if (m.getId().equals(motif.getId())) return true;
            }
        }
        return false;
    }

    /**
     * Lets the user choose what becomes of the refused product, then onChosen runs.
     */
    public static void chooseDevenirPrd(final FragmentActivity activity, final HaccpRdm rdm, final Runnable onChosen) {
        List<DialogChoicesItem> choices = new ArrayList<>();
        for (HaccpRdmAnoDevenirPrd devenir : HaccpRdmAnoDevenirPrd.values()) {
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId(devenir.getId());
            choice.setLabel(devenir.getLabel());
            choices.add(choice);
        }
        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_select)
                .setTitleText(R.string.haccp_rdm_ano_devenir_dialog_title)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object... args) {
                        rdm.setDevenirPrd(HaccpRdmAnoDevenirPrd.valueOf((Long) args[0]));
                        EventLogUtils.getInstance(activity).appendLog(EventLogType.RDM_ANO_EDIT_DEVENIR_PRD, "" + args[0]);
                        onChosen.run();
                    }
                })
                .setActivity(activity)
                .setCancelable(true)
                .setChoices(choices)
                .show("devenirFragment");
    }

    private void openEditComment() {
        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.icon_bulle)
                .setTitleText(R.string.comment)
                .setText(rdm.getCommentaire())
                .setConfirmAction(getString(R.string.record), new CallBack() {
                    @Override
                    public void run(Object... args) {
                        rdm.setCommentaire((String) args[0]);
                        EventLogUtils.getInstance(RdmAnoActivity.this).appendLog(EventLogType.RDM_ANO_EDIT_COMMENT, (String) args[0]);
                        save();
                    }
                })
                .setActivity(this)
                .show("commentFragment");
    }

    /**
     * update flags the reception changed (with the user and date) so that the next sync sends the
     * refusal.
     */
    private void save() {
        HaccpRdmDb db = HaccpRdmDb.getInstance(this);
        db.update(rdm);
        db.commit();
        updateDisplay();
    }

    /**
     * The screen uses the window's action bar: title and home button.
     */
    void manageActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.haccp_rdm_topic_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_24_white);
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

    /**
     * Back goes to the reception it came from.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onItemClick(View view, HaccpPhoto photo) {
        if (photo.getPhoto() != null && photo.getPhoto().getFile() != null) {
            DisplayImageFullScreenActivity.launch(this, photo.getPhoto().getFile().getAbsolutePath(), tvFou.getText().toString());
        }
    }
}
