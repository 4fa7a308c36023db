/*
 * Links DialogEditTextFragment's input and button fields to the views with matching ids in a root
 * view, and clears them again on unbind.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogEditTextFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogEditTextFragment target;

  public DialogEditTextFragment_ViewBinding(DialogEditTextFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception when the id is missing or belongs to another view type.
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    DialogEditTextFragment target = this.target;
    // A second unbind is refused; the fields are nulled before the parent's bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.button = null;

    super.unbind();
  }
}
