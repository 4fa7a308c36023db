/*
 * Binds five views of the keyboard search dialog layout onto a
 * DialogSearchItemWithKeyboardFragment's fields and clears them again in unbind. The parent
 * binding handles the title views, so the constructor calls it first and unbind calls it last.
 */
package fr.pelbedex.netrestometier.dialogs.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogSearchItemWithKeyboardFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogSearchItemWithKeyboardFragment target;

  public DialogSearchItemWithKeyboardFragment_ViewBinding(DialogSearchItemWithKeyboardFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, and the
    // quoted field name appears in that error.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    // The RecyclerView field is bound from the llChoicesContainer id, not from an id matching its
    // own name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.llChoicesContainer, "field 'recyclerView'", RecyclerView.class);
    target.etSearchItem = Utils.findRequiredViewAsType(source, R.id.etSearchItem, "field 'etSearchItem'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    DialogSearchItemWithKeyboardFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.llEmpty = null;
    target.tvClose = null;
    target.recyclerView = null;
    target.etSearchItem = null;

    super.unbind();
  }
}
