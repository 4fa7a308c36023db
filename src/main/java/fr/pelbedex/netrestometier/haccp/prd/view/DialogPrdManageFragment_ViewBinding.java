/*
 * Binds the five view fields of DialogPrdManageFragment by id after the superclass binds its own
 * views, and clears them on unbind.
 */
package fr.pelbedex.netrestometier.haccp.prd.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogPrdManageFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogPrdManageFragment target;

  public DialogPrdManageFragment_ViewBinding(DialogPrdManageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted field
    // name appears in that message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tvLoadingText, "field 'tvLoadingText'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogPrdManageFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields go to null, which the null checks in showLoading allow for.
    target.tvText = null;
    target.tvEmpty = null;
    target.llLoading = null;
    target.tvLoadingText = null;
    target.rvList = null;

    // The superclass clears its bindings after this class clears its own.
    super.unbind();
  }
}
