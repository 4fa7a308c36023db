/*
 * Binds the message text and action view of DialogAlertFragment by id after the parent's title
 * bindings; unbind nulls them before unbinding the parent. A second unbind throws, and a missing
 * or mistyped view makes the lookup throw.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogAlertFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogAlertFragment target;

  public DialogAlertFragment_ViewBinding(DialogAlertFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvActionClose = Utils.findRequiredViewAsType(source, R.id.tvActionClose, "field 'tvActionClose'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogAlertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvActionClose = null;

    super.unbind();
  }
}
