/*
 * Binds the detail activity's view fields to views in its layout, and releases them again. The
 * constructor lets the base binding run first. It then looks up each view by id under the given
 * root view and assigns it to the matching activity field. unbind clears those fields, drops the
 * target and hands over to the base unbind. Construction and unbind are meant to pair: a second
 * unbind finds no target and throws.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtEqChaudDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects a repeated
   * call.
   */
  private RdtEqChaudDetailActivity target;

  public RdtEqChaudDetailActivity_ViewBinding(RdtEqChaudDetailActivity target) {
    // Uses the window's decor view as the root, so the whole window hierarchy is searched; the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RdtEqChaudDetailActivity_ViewBinding(RdtEqChaudDetailActivity target, View source) {
    // Base fields are bound before this class's own fields, the reverse of unbind, where the base
    // is released last.
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes ButterKnife throw
    // an IllegalStateException naming the field given in the description string.
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    // The field name and the layout id differ here; the view is looked up under the id backdrop.
    target.ivBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'ivBackdrop'", ImageView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    target.llStatusContainer = Utils.findRequiredViewAsType(source, R.id.llStatusContainer, "field 'llStatusContainer'", LinearLayout.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
    target.ivStatusIcon = Utils.findRequiredViewAsType(source, R.id.ivStatusIcon, "field 'ivStatusIcon'", ImageView.class);
    target.tvStatusText = Utils.findRequiredViewAsType(source, R.id.tvStatusText, "field 'tvStatusText'", TextView.class);
    target.llInfoSection = Utils.findRequiredViewAsType(source, R.id.llInfoSection, "field 'llInfoSection'", LinearLayout.class);
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.llInfoContainer, "field 'llInfoContainer'", LinearLayout.class);
    target.llIconAttachmentsClick = Utils.findRequiredViewAsType(source, R.id.llIconAttachmentsClick, "field 'llIconAttachmentsClick'", LinearLayout.class);
    target.tvStatusDate = Utils.findRequiredViewAsType(source, R.id.tvStatusDate, "field 'tvStatusDate'", TextView.class);
    target.llTempPrd = Utils.findRequiredViewAsType(source, R.id.llTempPrd, "field 'llTempPrd'", LinearLayout.class);
    target.llTempPrdClick = Utils.findRequiredViewAsType(source, R.id.llTempPrdClick, "field 'llTempPrdClick'", LinearLayout.class);
    target.tvTempPrd = Utils.findRequiredViewAsType(source, R.id.tvTempPrd, "field 'tvTempPrd'", TextView.class);
    target.llAno = Utils.findRequiredViewAsType(source, R.id.llAno, "field 'llAno'", LinearLayout.class);
    // Typed as RadioGroup, so the layout entry under this id must be a RadioGroup or a subclass of
    // it.
    target.rgAnoAction = Utils.findRequiredViewAsType(source, R.id.rgAnoAction, "field 'rgAnoAction'", RadioGroup.class);
    target.tvPbComment = Utils.findRequiredViewAsType(source, R.id.tvPbComment, "field 'tvPbComment'", TextView.class);
    target.tvPbNoComment = Utils.findRequiredViewAsType(source, R.id.tvPbNoComment, "field 'tvPbNoComment'", TextView.class);
    target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tvAddComment, "field 'tvAddComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RdtEqChaudDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so any later call stops at the guard above.
    this.target = null;

    // Nulling the view fields drops the activity's references to these views, so the activity no
    // longer holds the layout through them.
    target.tvheaderText = null;
    target.ivBackdrop = null;
    target.ivPicture = null;
    target.llDelete = null;
    target.llStatusContainer = null;
    target.tvStatusTitle = null;
    target.ivStatusIcon = null;
    target.tvStatusText = null;
    target.llInfoSection = null;
    target.llInfoContainer = null;
    target.llIconAttachmentsClick = null;
    target.tvStatusDate = null;
    target.llTempPrd = null;
    target.llTempPrdClick = null;
    target.tvTempPrd = null;
    target.llAno = null;
    target.rgAnoAction = null;
    target.tvPbComment = null;
    target.tvPbNoComment = null;
    target.tvAddComment = null;
    target.llComment = null;

    // Base fields are released last, the reverse of the construction order.
    super.unbind();
  }
}
