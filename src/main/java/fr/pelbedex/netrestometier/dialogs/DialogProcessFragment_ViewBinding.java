/*
 * Sets the progress bar field of a DialogProcessFragment from its inflated view and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogProcessFragment_ViewBinding implements Unbinder {
  private DialogProcessFragment target;

  public DialogProcessFragment_ViewBinding(DialogProcessFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id, or if that view is not a
    // ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DialogProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
