/*
 * Binds the name field and Add button of DialogAddNamedObjectFragment by id, on top of the
 * parent's title bindings, and wires the Cancel view to the fragment's cancel method. unbind nulls
 * the fields, detaches the Cancel listener so the view no longer refers to the fragment, then
 * unbinds the parent. A missing or mistyped view makes the lookup throw.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogAddNamedObjectFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogAddNamedObjectFragment target;

  private View tvCancelView;

  public DialogAddNamedObjectFragment_ViewBinding(final DialogAddNamedObjectFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    tvCancelView = view;
    // The debouncing listener ignores a quick repeat tap, so a double tap does not call cancel
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddNamedObjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.tvAdd = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    super.unbind();
  }
}
