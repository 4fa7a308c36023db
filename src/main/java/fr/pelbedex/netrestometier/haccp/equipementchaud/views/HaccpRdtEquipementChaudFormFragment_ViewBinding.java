/*
 * Connects the form fragment's view fields to the views of an inflated layout, then releases them.
 * The constructor looks up each id in the source view and assigns the result, cast to the expected
 * widget type, to the matching field of the target. unbind drops the stored target and sets each
 * of those fields back to null. Calls must come in that order: the constructor first, then unbind
 * once, since a second unbind throws.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;

public class HaccpRdtEquipementChaudFormFragment_ViewBinding implements Unbinder {
  private HaccpRdtEquipementChaudFormFragment target;

  /**
   * Utils.findRequiredViewAsType is the ButterKnife lookup that throws when an id is absent or of
   * another type. A layout lacking any of these ids therefore fails here rather than leaving a
   * field null, and the error names the field given as the third argument.
   */
  public HaccpRdtEquipementChaudFormFragment_ViewBinding(HaccpRdtEquipementChaudFormFragment target,
      View source) {
    this.target = target;

    target.tvTitleComment = Utils.findRequiredViewAsType(source, R.id.tvTitleComment, "field 'tvTitleComment'", TextView.class);
    target.tvSubtitleComment = Utils.findRequiredViewAsType(source, R.id.tvSubtitleComment, "field 'tvSubtitleComment'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tvInfos, "field 'tvInfos'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.llProblem = Utils.findRequiredViewAsType(source, R.id.llProblem, "field 'llProblem'", LinearLayout.class);
    target.rgAnoAction = Utils.findRequiredViewAsType(source, R.id.rgAnoAction, "field 'rgAnoAction'", RadioGroup.class);
    target.tvPbComment = Utils.findRequiredViewAsType(source, R.id.tvPbComment, "field 'tvPbComment'", TextView.class);
    // tvTemp is bound as a NumpadButtonView, not a plain TextView, so the layout must use that
    // widget for this id or the cast fails.
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", NumpadButtonView.class);
    target.llTemp = Utils.findRequiredViewAsType(source, R.id.llTemp, "field 'llTemp'", LinearLayout.class);
    target.ivIconResult = Utils.findRequiredViewAsType(source, R.id.ivIconResult, "field 'ivIconResult'", ImageView.class);
    target.tvPbNoComment = Utils.findRequiredViewAsType(source, R.id.tvPbNoComment, "field 'tvPbNoComment'", TextView.class);
    target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tvAddComment, "field 'tvAddComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HaccpRdtEquipementChaudFormFragment target = this.target;
    // Clearing this.target before the fields makes any later unbind hit this check, so the
    // bindings are released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds its old views after unbind, so code
    // touching them afterwards gets a NullPointerException.
    target.tvTitleComment = null;
    target.tvSubtitleComment = null;
    target.tvName = null;
    target.tvInfos = null;
    target.ivDelete = null;
    target.llProblem = null;
    target.rgAnoAction = null;
    target.tvPbComment = null;
    target.tvTemp = null;
    target.llTemp = null;
    target.ivIconResult = null;
    target.tvPbNoComment = null;
    target.tvAddComment = null;
    target.llComment = null;
  }
}
