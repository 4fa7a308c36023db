/*
 * Connects the dialog fragment's annotated fields to the views of its inflated layout and releases
 * them again. The constructor lets the parent binding fill the title views. It then looks up each
 * view by id and casts it, failing with a message that names the field if a view is missing or of
 * another type. unbind nulls the same fields, throws if called twice, and then lets the parent
 * release its own.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogPrdChoiceFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogPrdChoiceFragment target;

  public DialogPrdChoiceFragment_ViewBinding(DialogPrdChoiceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvDoSearch = Utils.findRequiredViewAsType(source, R.id.tvDoSearch, "field 'tvDoSearch'", TextView.class);
    target.tvNoPrdAvailable = Utils.findRequiredViewAsType(source, R.id.tvNoPrdAvailable, "field 'tvNoPrdAvailable'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.llFilter, "field 'llFilter'", LinearLayout.class);
    target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tvAddLabel, "field 'tvAddLabel'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogPrdChoiceFragment target = this.target;
    // target is cleared on the first call, so a second unbind is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that may run later, such as
    // showLoading, must check for null.
    target.tvText = null;
    target.tvEmpty = null;
    target.tvDoSearch = null;
    target.tvNoPrdAvailable = null;
    target.llLoading = null;
    target.tvLoadingText = null;
    target.llAdd = null;
    target.llFilter = null;
    target.tvAddLabel = null;
    target.rvList = null;
    target.llSearch = null;

    super.unbind();
  }
}
