/*
 * Generated binding that finds llContent in the inflated view and assigns it to the fragment. It
 * fails if the view is missing or has the wrong type. unbind clears the field, then lets the
 * parent binding clear its own fields. A second unbind throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class HaccpModuleWarningsFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private HaccpModuleWarningsFragment target;

  public HaccpModuleWarningsFragment_ViewBinding(HaccpModuleWarningsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HaccpModuleWarningsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;

    super.unbind();
  }
}
