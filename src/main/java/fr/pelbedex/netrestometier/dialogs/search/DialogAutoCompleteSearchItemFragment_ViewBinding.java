/*
 * Connects the auto-complete dialog's fields to their views. After the parent binding handles the
 * title views, the constructor looks up tvText, tvClose and tvAutoComplete in the source view, and
 * each must exist with the given type. unbind clears the same fields and then the parent's. It
 * sets target to null first, so a second call throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.dialogs.search;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogAutoCompleteSearchItemFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogAutoCompleteSearchItemFragment target;

  public DialogAutoCompleteSearchItemFragment_ViewBinding(DialogAutoCompleteSearchItemFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    // The quoted field name goes into the error raised when the view is missing or has another
    // type.
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.tvAutoComplete, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    DialogAutoCompleteSearchItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvClose = null;
    target.autoCompleteTextView = null;

    super.unbind();
  }
}
