/*
 * Connects the dialog's annotated view fields to the views of its inflated layout and releases
 * them again. The constructor lets the base binding fill the title fields, then looks up each
 * remaining view by id; unbind clears the same fields before handing off to the base class.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogPrdUseTemperatureCreateParams_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogPrdUseTemperatureCreateParams target;

  public DialogPrdUseTemperatureCreateParams_ViewBinding(DialogPrdUseTemperatureCreateParams target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type; the quoted field
    // description goes into that error message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvPrdName = Utils.findRequiredViewAsType(source, R.id.tvPrdName, "field 'tvPrdName'", TextView.class);
    target.tvUseType = Utils.findRequiredViewAsType(source, R.id.tvUseType, "field 'tvUseType'", TextView.class);
    target.tvTempEndMin = Utils.findRequiredViewAsType(source, R.id.tvTempEndMin, "field 'tvTempEndMin'", TextView.class);
    target.tvTempEndMax = Utils.findRequiredViewAsType(source, R.id.tvTempEndMax, "field 'tvTempEndMax'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvActionConfirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvCancel'", TextView.class);
    target.llActions = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'llActions'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPrdUseTemperatureCreateParams target = this.target;
    // Clearing target on the first call makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvPrdName = null;
    target.tvUseType = null;
    target.tvTempEndMin = null;
    target.tvTempEndMax = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.llActions = null;
    target.tvError = null;

    // The base class's fields are released after this class's own.
    super.unbind();
  }
}
