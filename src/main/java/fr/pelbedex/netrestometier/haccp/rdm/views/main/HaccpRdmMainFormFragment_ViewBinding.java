/*
 * Wires one HaccpRdmMainFormFragment to the views in its inflated layout. The constructor looks up
 * each required view by resource id, casts it to the field's declared type and stores it on the
 * fragment. It also attaches a debounced click handler to the ivDlcDelete view, which forwards to
 * the fragment's onClickDlcDelete. unbind reverses all of this by clearing every field and that
 * click listener, so the fragment stops holding views once its layout is gone. The constructor
 * must run before the fragment reads any bound field, and unbind may run only once per binding.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;

/**
 * Implements Unbinder so the fragment can keep a single handle that releases all of these bindings
 * at once.
 */
public class HaccpRdmMainFormFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which also marks the binding as
   * spent.
   */
  private HaccpRdmMainFormFragment target;

  /**
   * Keeps the ivDlcDelete view apart from the fragment field, so unbind can still detach its click
   * listener after that field is cleared.
   */
  private View view7f0801a5;

  /**
   * Each lookup throws an exception whose message includes the quoted description if the id is
   * absent or the view has another type. A layout change that drops or retypes one of these views
   * therefore fails here at bind time, not later as a null field.
   */
  public HaccpRdmMainFormFragment_ViewBinding(final HaccpRdmMainFormFragment target, View source) {
    this.target = target;

    // Used only for ivDlcDelete, which needs both the raw view for the listener and a typed cast
    // for the field.
    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tvInfos, "field 'tvInfos'", TextView.class);
    target.btnFamSelect = Utils.findRequiredViewAsType(source, R.id.btnFamSelect, "field 'btnFamSelect'", FaButtonView.class);
    target.tvFamSelected = Utils.findRequiredViewAsType(source, R.id.tvFamSelected, "field 'tvFamSelected'", TextView.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.llPhotos, "field 'llPhotos'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvSelectPrd = Utils.findRequiredViewAsType(source, R.id.tvSelectPrd, "field 'tvSelectPrd'", TextView.class);
    target.tvPrdSelected = Utils.findRequiredViewAsType(source, R.id.tvPrdSelected, "field 'tvPrdSelected'", TextView.class);
    // The field name and the layout id differ here (llNumeroBonLivraison against
    // llSetNumeroBonLivraison), so a layout rename must keep this id.
    target.llNumeroBonLivraison = Utils.findRequiredViewAsType(source, R.id.llSetNumeroBonLivraison, "field 'llNumeroBonLivraison'", LinearLayout.class);
    target.tvNumeroBonLivraison = Utils.findRequiredViewAsType(source, R.id.tvNumeroBonLivraison, "field 'tvNumeroBonLivraison'", TextView.class);
    target.tvAddNumBonLivraison = Utils.findRequiredViewAsType(source, R.id.tvAddNumBonLivraison, "field 'tvAddNumBonLivraison'", TextView.class);
    target.llInfos = Utils.findRequiredViewAsType(source, R.id.llInfos, "field 'llInfos'", LinearLayout.class);
    // layoutQteUnit is bound as a TextView despite its name; the view under this id must be a
    // TextView or the cast fails.
    target.layoutQteUnit = Utils.findRequiredViewAsType(source, R.id.layoutQteUnit, "field 'layoutQteUnit'", TextView.class);
    target.tvDlc = Utils.findRequiredViewAsType(source, R.id.tvDlc, "field 'tvDlc'", TextView.class);
    // The description names both the field and the click method, so a lookup failure for this id
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.ivDlcDelete, "field 'ivDlcDelete' and method 'onClickDlcDelete'");
    target.ivDlcDelete = Utils.castView(view, R.id.ivDlcDelete, "field 'ivDlcDelete'", ImageView.class);
    view7f0801a5 = view;
    // A debounced listener ignores further clicks on debounced views until the main thread resets
    // it, so a quick double tap calls onClickDlcDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes through the clicked view, which is the same view stored in ivDlcDelete.
        target.onClickDlcDelete(clicked);
      }
    });
    target.llDlc = Utils.findRequiredViewAsType(source, R.id.llDlc, "field 'llDlc'", LinearLayout.class);
    target.ivTempIcon = Utils.findRequiredViewAsType(source, R.id.ivTempIcon, "field 'ivTempIcon'", ImageView.class);
    // tvTemp and tvTempCamion are bound as the NumpadButtonView widget, so the views under these
    // ids must be of that type.
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", NumpadButtonView.class);
    target.tvTempCamion = Utils.findRequiredViewAsType(source, R.id.tvTempCamion, "field 'tvTempCamion'", NumpadButtonView.class);
    target.llCamion = Utils.findRequiredViewAsType(source, R.id.llCamion, "field 'llCamion'", LinearLayout.class);
    target.llQteUnit = Utils.findRequiredViewAsType(source, R.id.llQteUnit, "field 'llQteUnit'", LinearLayout.class);
    target.llTemp = Utils.findRequiredViewAsType(source, R.id.llTemp, "field 'llTemp'", LinearLayout.class);
    target.llSelectPrd = Utils.findRequiredViewAsType(source, R.id.llSelectPrd, "field 'llSelectPrd'", LinearLayout.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tvNoComment, "field 'tvNoComment'", TextView.class);
    target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tvAddComment, "field 'tvAddComment'", TextView.class);
    target.llWarningQte = Utils.findRequiredViewAsType(source, R.id.llWarningQte, "field 'llWarningQte'", LinearLayout.class);
    // The field is spelled llWarningtemp with a lower-case t but is bound to the id llWarningTemp.
    target.llWarningtemp = Utils.findRequiredViewAsType(source, R.id.llWarningTemp, "field 'llWarningtemp'", LinearLayout.class);
    target.llWarningPhoto = Utils.findRequiredViewAsType(source, R.id.llWarningPhoto, "field 'llWarningPhoto'", LinearLayout.class);
    target.llWarningTempCamion = Utils.findRequiredViewAsType(source, R.id.llWarningTempCamion, "field 'llWarningTempCamion'", LinearLayout.class);
    target.llWarningDlc = Utils.findRequiredViewAsType(source, R.id.llWarningDlc, "field 'llWarningDlc'", LinearLayout.class);
    target.llWarningNumBl = Utils.findRequiredViewAsType(source, R.id.llWarningNumBl, "field 'llWarningNumBl'", LinearLayout.class);
    target.llWarningPrd = Utils.findRequiredViewAsType(source, R.id.llWarningPrd, "field 'llWarningPrd'", LinearLayout.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    target.tvActionRefus = Utils.findRequiredViewAsType(source, R.id.tvActionRefus, "field 'tvActionRefus'", TextView.class);
    target.tvActionCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvActionCancel'", TextView.class);
    target.tvActionOk = Utils.findRequiredViewAsType(source, R.id.tvActionOk, "field 'tvActionOk'", TextView.class);
    target.tvActionKo = Utils.findRequiredViewAsType(source, R.id.tvActionKo, "field 'tvActionKo'", TextView.class);
    target.ivStatusIcon = Utils.findRequiredViewAsType(source, R.id.ivStatusIcon, "field 'ivStatusIcon'", ImageView.class);
    // header is bound as a plain View, so its type is never checked.
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
    target.llCommentClick = Utils.findRequiredViewAsType(source, R.id.llCommentClick, "field 'llCommentClick'", LinearLayout.class);
    target.llSetNumeroBonLivraisonClick = Utils.findRequiredViewAsType(source, R.id.llSetNumeroBonLivraisonClick, "field 'llSetNumeroBonLivraisonClick'", LinearLayout.class);
    target.llSelectPrdClick = Utils.findRequiredViewAsType(source, R.id.llSelectPrdClick, "field 'llSelectPrdClick'", LinearLayout.class);
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.viewContent, "field 'viewContent'", FrameLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing this.target, so the fields can still be
    // nulled after the binding is marked spent.
    HaccpRdmMainFormFragment target = this.target;
    // A second unbind call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvInfos = null;
    target.btnFamSelect = null;
    target.tvFamSelected = null;
    target.llPhotos = null;
    target.ivPhoto = null;
    target.tvSelectPrd = null;
    target.tvPrdSelected = null;
    target.llNumeroBonLivraison = null;
    target.tvNumeroBonLivraison = null;
    target.tvAddNumBonLivraison = null;
    target.llInfos = null;
    target.layoutQteUnit = null;
    target.tvDlc = null;
    target.ivDlcDelete = null;
    target.llDlc = null;
    target.ivTempIcon = null;
    target.tvTemp = null;
    target.tvTempCamion = null;
    target.llCamion = null;
    target.llQteUnit = null;
    target.llTemp = null;
    target.llSelectPrd = null;
    target.llSign = null;
    target.tvSign = null;
    target.llComment = null;
    target.tvComment = null;
    target.tvNoComment = null;
    target.tvAddComment = null;
    target.llWarningQte = null;
    target.llWarningtemp = null;
    target.llWarningPhoto = null;
    target.llWarningTempCamion = null;
    target.llWarningDlc = null;
    target.llWarningNumBl = null;
    target.llWarningPrd = null;
    target.llAction = null;
    target.tvActionRefus = null;
    target.tvActionCancel = null;
    target.tvActionOk = null;
    target.tvActionKo = null;
    target.ivStatusIcon = null;
    target.header = null;
    target.rvPhotoGallery = null;
    target.llCommentClick = null;
    target.llSetNumeroBonLivraisonClick = null;
    target.llSelectPrdClick = null;
    target.viewContent = null;
    target.ivDelete = null;

    // The listener is removed through the saved view because target.ivDlcDelete was nulled above;
    // otherwise the view would keep a listener that refers to the fragment.
    view7f0801a5.setOnClickListener(null);
    view7f0801a5 = null;
  }
}
