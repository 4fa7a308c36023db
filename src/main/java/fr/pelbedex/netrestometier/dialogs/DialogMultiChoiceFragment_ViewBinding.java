/*
 * Links DialogMultiChoiceFragment's message text, choice container and both buttons to the views
 * with matching ids in a root view, on top of the title bindings done by the parent class. It
 * clears them again on unbind.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogMultiChoiceFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogMultiChoiceFragment target;

  public DialogMultiChoiceFragment_ViewBinding(DialogMultiChoiceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'tvText'", TextView.class);
    // Each lookup throws when its id is absent or holds a view of another type.
    target.llChoicesContainer = Utils.findRequiredViewAsType(source, R.id.choicesContainer, "field 'llChoicesContainer'", LinearLayout.class);
    target.btnVal = Utils.findRequiredViewAsType(source, R.id.btnVal, "field 'btnVal'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    DialogMultiChoiceFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.llChoicesContainer = null;
    target.btnVal = null;
    target.btnCancel = null;

    super.unbind();
  }
}
