/*
 * Binds DialogBoxChoiceFragment's @BindView fields with ButterKnife, adding its own views on top
 * of the bindings made by TitleledDialogFragment_ViewBinding. The constructor runs the parent
 * binding first, then looks up each view by id in the inflated layout and assigns it to the
 * fragment. unbind() clears these fields before handing over to the parent.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogBoxChoiceFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogBoxChoiceFragment target;

  public DialogBoxChoiceFragment_ViewBinding(DialogBoxChoiceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, naming the field
    // in the message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.llFilter, "field 'llFilter'", LinearLayout.class);
    target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tvAddLabel, "field 'tvAddLabel'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogBoxChoiceFragment target = this.target;
    // target is nulled on the first call, so a second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.llAdd = null;
    target.llFilter = null;
    target.tvAddLabel = null;
    target.rvList = null;
    target.llSearch = null;

    // This class's fields are cleared before the parent clears its own.
    super.unbind();
  }
}
