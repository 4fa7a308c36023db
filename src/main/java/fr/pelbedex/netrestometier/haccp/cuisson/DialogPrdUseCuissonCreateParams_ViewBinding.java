/*
 * Binds the dialog's view fields to views in its inflated layout with ButterKnife, and clears them
 * again on unbind. It extends the parent binding, so super handles the title views before this
 * class binds its own fields. Each lookup goes through findRequiredViewAsType, which fails when an
 * id is absent or has the wrong type. unbind nulls every field and can run once per binding.
 */
package fr.pelbedex.netrestometier.haccp.cuisson;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogPrdUseCuissonCreateParams_ViewBinding extends TitleledDialogFragment_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private DialogPrdUseCuissonCreateParams target;

  public DialogPrdUseCuissonCreateParams_ViewBinding(DialogPrdUseCuissonCreateParams target,
      View source) {
    // The parent binding runs first, so the title views are in place before the fields below.
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvPrdName = Utils.findRequiredViewAsType(source, R.id.tvPrdName, "field 'tvPrdName'", TextView.class);
    target.tvUseType = Utils.findRequiredViewAsType(source, R.id.tvUseType, "field 'tvUseType'", TextView.class);
    target.tvTempStartMin = Utils.findRequiredViewAsType(source, R.id.tvTempStartMin, "field 'tvTempStartMin'", TextView.class);
    target.tvTempStartMax = Utils.findRequiredViewAsType(source, R.id.tvTempStartMax, "field 'tvTempStartMax'", TextView.class);
    target.tvDurationMin = Utils.findRequiredViewAsType(source, R.id.tvDurationMin, "field 'tvDurationMin'", TextView.class);
    target.tvDurationMax = Utils.findRequiredViewAsType(source, R.id.tvDurationMax, "field 'tvDurationMax'", TextView.class);
    target.tvTempEndMin = Utils.findRequiredViewAsType(source, R.id.tvTempEndMin, "field 'tvTempEndMin'", TextView.class);
    target.tvTempEndMax = Utils.findRequiredViewAsType(source, R.id.tvTempEndMax, "field 'tvTempEndMax'", TextView.class);
    // The confirm and cancel fields are bound to the tvActionConfirm and tvActionCancel ids, which
    // differ from the field names.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvActionConfirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvCancel'", TextView.class);
    target.llActions = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'llActions'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPrdUseCuissonCreateParams target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.tvText = null;
    target.tvPrdName = null;
    target.tvUseType = null;
    target.tvTempStartMin = null;
    target.tvTempStartMax = null;
    target.tvDurationMin = null;
    target.tvDurationMax = null;
    target.tvTempEndMin = null;
    target.tvTempEndMax = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.llActions = null;
    target.tvError = null;

    // The parent's fields are cleared last, mirroring the binding order in reverse.
    super.unbind();
  }
}
