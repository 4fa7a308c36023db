/*
 * Binds five views of the tree search dialog layout onto DialogSearchTreeItemFragment's fields and
 * releases them in unbind. The parent binding covers the title views, so it runs first on bind and
 * last on unbind.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogSearchTreeItemFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogSearchTreeItemFragment target;

  public DialogSearchTreeItemFragment_ViewBinding(DialogSearchTreeItemFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups: a missing id or a wrong view type throws while binding, naming the quoted
    // field.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    // recyclerView is bound from the llChoicesContainer id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.llChoicesContainer, "field 'recyclerView'", RecyclerView.class);
    target.etSearchItem = Utils.findRequiredViewAsType(source, R.id.etSearchItem, "field 'etSearchItem'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    DialogSearchTreeItemFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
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
