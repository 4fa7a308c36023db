/*
 * Connects DialogSearchItemFragment's fields to their views. After the parent binding sets the
 * title views, the constructor looks up each of the five ids in the source view, and each must
 * exist with the listed type, so the layout must contain them all. unbind clears those fields
 * before calling the parent's unbind. It nulls target first, so a second call throws
 * IllegalStateException.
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

public class DialogSearchItemFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogSearchItemFragment target;

  public DialogSearchItemFragment_ViewBinding(DialogSearchItemFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    // The RecyclerView is found under the id llChoicesContainer, although the field is named
    // recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.llChoicesContainer, "field 'recyclerView'", RecyclerView.class);
    target.etSearchItem = Utils.findRequiredViewAsType(source, R.id.etSearchItem, "field 'etSearchItem'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    DialogSearchItemFragment target = this.target;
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
