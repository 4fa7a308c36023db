/*
 * Links DialogModuleSubListFragment's rvList and tvEmpty fields to the views with those ids inside
 * a root view, building on the title bindings of the parent class. It clears them again on unbind.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogModuleSubListFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogModuleSubListFragment target;

  public DialogModuleSubListFragment_ViewBinding(DialogModuleSubListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogModuleSubListFragment target = this.target;
    // Unbinding twice throws; its own fields are cleared before the parent clears its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvEmpty = null;

    super.unbind();
  }
}
