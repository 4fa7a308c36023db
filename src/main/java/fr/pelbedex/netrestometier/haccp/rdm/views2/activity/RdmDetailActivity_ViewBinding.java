/*
 * Binds RdmDetailActivity's view fields to its layout with ButterKnife, in the same way as the
 * RdmAnoActivity binding but over a larger set. The constructor resolves every id under a root
 * view, casts the view and stores it in the activity, and unbind nulls each field. Many rows share
 * one shape: a container layout, a separate click layout, a value TextView and a tvMandatory
 * TextView, so a row of that shape needs four ids and four fields, bound here and cleared in
 * unbind. The kept target reference marks whether the binding is still live.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdmDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by the first unbind, which lets unbind reject a second call.
   */
  private RdmDetailActivity target;

  /**
   * Takes the decor view as the root, so this must run after the content view is set; otherwise
   * the first required lookup throws.
   */
  public RdmDetailActivity_ViewBinding(RdmDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Constructor taking the root directly; every lookup below searches only under source.
   */
  public RdmDetailActivity_ViewBinding(RdmDetailActivity target, View source) {
    // The superclass binding runs first with the same target and root, so its fields are ready
    // before these.
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is missing
    // under source or the view has another class. Fields are set in order, so a failure leaves
    // earlier ones assigned and later ones untouched.
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
    target.llPhotoClick = Utils.findRequiredViewAsType(source, R.id.llPhotoClick, "field 'llPhotoClick'", LinearLayout.class);
    target.llPrdFam = Utils.findRequiredViewAsType(source, R.id.llPrdFam, "field 'llPrdFam'", LinearLayout.class);
    target.llPrdFamClick = Utils.findRequiredViewAsType(source, R.id.llPrdFamClick, "field 'llPrdFamClick'", LinearLayout.class);
    target.tvPrdFam = Utils.findRequiredViewAsType(source, R.id.tvPrdFam, "field 'tvPrdFam'", TextView.class);
    target.llPrd = Utils.findRequiredViewAsType(source, R.id.llPrd, "field 'llPrd'", LinearLayout.class);
    target.llPrdClick = Utils.findRequiredViewAsType(source, R.id.llPrdClick, "field 'llPrdClick'", LinearLayout.class);
    target.tvPrd = Utils.findRequiredViewAsType(source, R.id.tvPrd, "field 'tvPrd'", TextView.class);
    // tvMandatoryPrd is the first of the tvMandatory TextViews; the same four-part row shape
    // repeats for the Qte, TempPrd, NumBl, Dlc and TempCamion rows.
    target.tvMandatoryPrd = Utils.findRequiredViewAsType(source, R.id.tvMandatoryPrd, "field 'tvMandatoryPrd'", TextView.class);
    // ivTempPrdStatus and ivDlcDelete are cast to ImageView, so their layout views must be
    // ImageView or a subclass.
    target.ivTempPrdStatus = Utils.findRequiredViewAsType(source, R.id.ivTempPrdStatus, "field 'ivTempPrdStatus'", ImageView.class);
    target.llPhotosContainer = Utils.findRequiredViewAsType(source, R.id.llPhotosContainer, "field 'llPhotosContainer'", LinearLayout.class);
    target.tvMandatoryPhotos = Utils.findRequiredViewAsType(source, R.id.tvMandatoryPhotos, "field 'tvMandatoryPhotos'", TextView.class);
    target.llQte = Utils.findRequiredViewAsType(source, R.id.llQte, "field 'llQte'", LinearLayout.class);
    target.llQteClick = Utils.findRequiredViewAsType(source, R.id.llQteClick, "field 'llQteClick'", LinearLayout.class);
    target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
    target.tvMandatoryQte = Utils.findRequiredViewAsType(source, R.id.tvMandatoryQte, "field 'tvMandatoryQte'", TextView.class);
    target.llTempPrd = Utils.findRequiredViewAsType(source, R.id.llTempPrd, "field 'llTempPrd'", LinearLayout.class);
    target.llTempPrdClick = Utils.findRequiredViewAsType(source, R.id.llTempPrdClick, "field 'llTempPrdClick'", LinearLayout.class);
    target.tvTempPrd = Utils.findRequiredViewAsType(source, R.id.tvTempPrd, "field 'tvTempPrd'", TextView.class);
    target.tvMandatoryTempPrd = Utils.findRequiredViewAsType(source, R.id.tvMandatoryTempPrd, "field 'tvMandatoryTempPrd'", TextView.class);
    target.llNumBl = Utils.findRequiredViewAsType(source, R.id.llNumBl, "field 'llNumBl'", LinearLayout.class);
    target.llNumBlClick = Utils.findRequiredViewAsType(source, R.id.llNumBlClick, "field 'llNumBlClick'", LinearLayout.class);
    target.tvNumBl = Utils.findRequiredViewAsType(source, R.id.tvNumBl, "field 'tvNumBl'", TextView.class);
    target.tvMandatoryNumBl = Utils.findRequiredViewAsType(source, R.id.tvMandatoryNumBl, "field 'tvMandatoryNumBl'", TextView.class);
    target.llDlc = Utils.findRequiredViewAsType(source, R.id.llDlc, "field 'llDlc'", LinearLayout.class);
    target.llDlcClick = Utils.findRequiredViewAsType(source, R.id.llDlcClick, "field 'llDlcClick'", LinearLayout.class);
    target.tvDlc = Utils.findRequiredViewAsType(source, R.id.tvDlc, "field 'tvDlc'", TextView.class);
    target.tvMandatoryDlc = Utils.findRequiredViewAsType(source, R.id.tvMandatoryDlc, "field 'tvMandatoryDlc'", TextView.class);
    target.ivDlcDelete = Utils.findRequiredViewAsType(source, R.id.ivDlcDelete, "field 'ivDlcDelete'", ImageView.class);
    target.llTempCamion = Utils.findRequiredViewAsType(source, R.id.llTempCamion, "field 'llTempCamion'", LinearLayout.class);
    target.llTempCamionClick = Utils.findRequiredViewAsType(source, R.id.llTempCamionClick, "field 'llTempCamionClick'", LinearLayout.class);
    target.tvTempCamion = Utils.findRequiredViewAsType(source, R.id.tvTempCamion, "field 'tvTempCamion'", TextView.class);
    target.tvMandatoryTempCamion = Utils.findRequiredViewAsType(source, R.id.tvMandatoryTempCamion, "field 'tvMandatoryTempCamion'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    target.llCommentClick = Utils.findRequiredViewAsType(source, R.id.llCommentClick, "field 'llCommentClick'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.tvShowAno = Utils.findRequiredViewAsType(source, R.id.tvShowAno, "field 'tvShowAno'", TextView.class);
    // The four action layouts, Accept, Refuser, VoirRefus and CancelStatus, are bound as plain
    // LinearLayouts; this binding assigns no click listeners to them.
    target.llActionAccept = Utils.findRequiredViewAsType(source, R.id.llActionAccept, "field 'llActionAccept'", LinearLayout.class);
    target.llActionRefuser = Utils.findRequiredViewAsType(source, R.id.llActionRefuser, "field 'llActionRefuser'", LinearLayout.class);
    target.llActionVoirRefus = Utils.findRequiredViewAsType(source, R.id.llActionVoirRefus, "field 'llActionVoirRefus'", LinearLayout.class);
    target.llActionCancelStatus = Utils.findRequiredViewAsType(source, R.id.llActionCancelStatus, "field 'llActionCancelStatus'", LinearLayout.class);
    target.llWarnings = Utils.findRequiredViewAsType(source, R.id.llWarnings, "field 'llWarnings'", LinearLayout.class);
    target.tvWarningDetail = Utils.findRequiredViewAsType(source, R.id.tvWarningDetail, "field 'tvWarningDetail'", TextView.class);
    // llStatusOK, llStatusKO and llStatusWip are three separate layouts, and each must exist in
    // the layout for binding to succeed.
    target.llStatusOK = Utils.findRequiredViewAsType(source, R.id.llStatusOK, "field 'llStatusOK'", LinearLayout.class);
    target.llStatusKO = Utils.findRequiredViewAsType(source, R.id.llStatusKO, "field 'llStatusKO'", LinearLayout.class);
    target.llStatusWip = Utils.findRequiredViewAsType(source, R.id.llStatusWip, "field 'llStatusWip'", LinearLayout.class);
    // llDelete is the last binding; like the others it is required, so a missing id aborts
    // construction.
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RdmDetailActivity target = this.target;
    // A second unbind throws; the field is cleared before the view fields, so the guard catches
    // any repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, releasing the
    // activity's hold on the views; a field added to one method must be added to the other.
    target.tvheaderText = null;
    target.rvPhotoGallery = null;
    target.llPhotoClick = null;
    target.llPrdFam = null;
    target.llPrdFamClick = null;
    target.tvPrdFam = null;
    target.llPrd = null;
    target.llPrdClick = null;
    target.tvPrd = null;
    target.tvMandatoryPrd = null;
    target.ivTempPrdStatus = null;
    target.llPhotosContainer = null;
    target.tvMandatoryPhotos = null;
    target.llQte = null;
    target.llQteClick = null;
    target.tvQte = null;
    target.tvMandatoryQte = null;
    target.llTempPrd = null;
    target.llTempPrdClick = null;
    target.tvTempPrd = null;
    target.tvMandatoryTempPrd = null;
    target.llNumBl = null;
    target.llNumBlClick = null;
    target.tvNumBl = null;
    target.tvMandatoryNumBl = null;
    target.llDlc = null;
    target.llDlcClick = null;
    target.tvDlc = null;
    target.tvMandatoryDlc = null;
    target.ivDlcDelete = null;
    target.llTempCamion = null;
    target.llTempCamionClick = null;
    target.tvTempCamion = null;
    target.tvMandatoryTempCamion = null;
    target.llComment = null;
    target.llCommentClick = null;
    target.tvComment = null;
    target.llSign = null;
    target.tvSign = null;
    target.tvShowAno = null;
    target.llActionAccept = null;
    target.llActionRefuser = null;
    target.llActionVoirRefus = null;
    target.llActionCancelStatus = null;
    target.llWarnings = null;
    target.tvWarningDetail = null;
    target.llStatusOK = null;
    target.llStatusKO = null;
    target.llStatusWip = null;
    target.llDelete = null;

    // The superclass is unbound last, mirroring its call first in the constructor.
    super.unbind();
  }
}
