/*
 * Binds RdmAnoActivity's view fields to the views of its layout with ButterKnife. The constructor
 * looks up each view by resource id under a root view, casts it to the field's type and stores it
 * in the activity, and unbind later sets those same fields back to null. The target reference is
 * the shared state: it stays non-null from construction until the first unbind, so a second unbind
 * fails.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views2.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdmAnoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind; the guard in unbind reads it to detect a repeated call.
   */
  private RdmAnoActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups below fail.
   */
  public RdmAnoActivity_ViewBinding(RdmAnoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RdmAnoActivity_ViewBinding(RdmAnoActivity target, View source) {
    // The superclass binding gets the same target and root first, so its fields are bound before
    // this class's fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
    // message, when the id is absent under source or the view is not of the given class. Fields
    // are assigned top to bottom, so an exception leaves the earlier ones bound and the later ones
    // unset.
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
    target.llPhotoClick = Utils.findRequiredViewAsType(source, R.id.llPhotoClick, "field 'llPhotoClick'", LinearLayout.class);
    target.tvPrdFam = Utils.findRequiredViewAsType(source, R.id.tvPrdFam, "field 'tvPrdFam'", TextView.class);
    target.tvFou = Utils.findRequiredViewAsType(source, R.id.tvFou, "field 'tvFou'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llPrd = Utils.findRequiredViewAsType(source, R.id.llPrd, "field 'llPrd'", LinearLayout.class);
    target.tvPrd = Utils.findRequiredViewAsType(source, R.id.tvPrd, "field 'tvPrd'", TextView.class);
    target.llPhotosContainer = Utils.findRequiredViewAsType(source, R.id.llPhotosContainer, "field 'llPhotosContainer'", LinearLayout.class);
    target.llQte = Utils.findRequiredViewAsType(source, R.id.llQte, "field 'llQte'", LinearLayout.class);
    target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
    target.llTempPrd = Utils.findRequiredViewAsType(source, R.id.llTempPrd, "field 'llTempPrd'", LinearLayout.class);
    target.tvTempPrd = Utils.findRequiredViewAsType(source, R.id.tvTempPrd, "field 'tvTempPrd'", TextView.class);
    target.llTempCamion = Utils.findRequiredViewAsType(source, R.id.llTempCamion, "field 'llTempCamion'", LinearLayout.class);
    target.tvTempCamion = Utils.findRequiredViewAsType(source, R.id.tvTempCamion, "field 'tvTempCamion'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    target.llCommentClick = Utils.findRequiredViewAsType(source, R.id.llCommentClick, "field 'llCommentClick'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.llMotifClick = Utils.findRequiredViewAsType(source, R.id.llMotifClick, "field 'llMotifClick'", LinearLayout.class);
    target.tvAddMotif = Utils.findRequiredViewAsType(source, R.id.tvAddMotif, "field 'tvAddMotif'", TextView.class);
    target.tvMotifValue = Utils.findRequiredViewAsType(source, R.id.tvMotifValue, "field 'tvMotifValue'", TextView.class);
    target.llDevenirPrdClick = Utils.findRequiredViewAsType(source, R.id.llDevenirPrdClick, "field 'llDevenirPrdClick'", LinearLayout.class);
    target.tvAddDevenirPrd = Utils.findRequiredViewAsType(source, R.id.tvAddDevenirPrd, "field 'tvAddDevenirPrd'", TextView.class);
    target.tvValueDevenirPrd = Utils.findRequiredViewAsType(source, R.id.tvValueDevenirPrd, "field 'tvValueDevenirPrd'", TextView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.llWarnings = Utils.findRequiredViewAsType(source, R.id.llWarnings, "field 'llWarnings'", LinearLayout.class);
    // Last required lookup; a layout change that drops any of these ids makes the whole
    // constructor throw rather than bind part of the fields.
    target.tvWarningDetail = Utils.findRequiredViewAsType(source, R.id.tvWarningDetail, "field 'tvWarningDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    RdmAnoActivity target = this.target;
    // Unbinding twice throws instead of passing silently; the field is cleared before the view
    // fields, so the next call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the bound views; the list mirrors
    // the constructor's assignments one for one, so a field added there must also be cleared here.
    target.rvPhotoGallery = null;
    target.llPhotoClick = null;
    target.tvPrdFam = null;
    target.tvFou = null;
    target.tvDate = null;
    target.llPrd = null;
    target.tvPrd = null;
    target.llPhotosContainer = null;
    target.llQte = null;
    target.tvQte = null;
    target.llTempPrd = null;
    target.tvTempPrd = null;
    target.llTempCamion = null;
    target.tvTempCamion = null;
    target.llComment = null;
    target.llCommentClick = null;
    target.tvComment = null;
    target.llMotifClick = null;
    target.tvAddMotif = null;
    target.tvMotifValue = null;
    target.llDevenirPrdClick = null;
    target.tvAddDevenirPrd = null;
    target.tvValueDevenirPrd = null;
    target.llSign = null;
    target.tvSign = null;
    target.llWarnings = null;
    target.tvWarningDetail = null;

    // The superclass is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
