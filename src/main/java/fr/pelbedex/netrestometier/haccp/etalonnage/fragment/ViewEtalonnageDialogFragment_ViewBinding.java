/*
 * Extends the title dialog binding with the seven detail views of ViewEtalonnageDialogFragment.
 * The constructor lets the parent binding bind its own fields first, then looks up each detail
 * view by id. unbind clears the detail fields and then delegates to the parent, so both sets are
 * released together.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class ViewEtalonnageDialogFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private ViewEtalonnageDialogFragment target;

  /**
   * The parent constructor runs first and binds the title views that onCreateView uses alongside
   * these fields.
   */
  public ViewEtalonnageDialogFragment_ViewBinding(ViewEtalonnageDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // Every detail view is required; a missing id or a wrong type throws an error naming the
    // field.
    target.etalonnageMethode = Utils.findRequiredViewAsType(source, R.id.etalonnageMethode, "field 'etalonnageMethode'", TextView.class);
    target.etalonnageValue = Utils.findRequiredViewAsType(source, R.id.etalonnageValue, "field 'etalonnageValue'", TextView.class);
    target.etalonnageDateCreation = Utils.findRequiredViewAsType(source, R.id.etalonnageDateCreation, "field 'etalonnageDateCreation'", TextView.class);
    target.etalonnageCreator = Utils.findRequiredViewAsType(source, R.id.etalonnageCreator, "field 'etalonnageCreator'", TextView.class);
    target.etalonnageModifications = Utils.findRequiredViewAsType(source, R.id.etalonnageModifications, "field 'etalonnageModifications'", LinearLayout.class);
    target.etalonnageDateModification = Utils.findRequiredViewAsType(source, R.id.etalonnageDateModification, "field 'etalonnageDateModification'", TextView.class);
    target.etalonnageModificator = Utils.findRequiredViewAsType(source, R.id.etalonnageModificator, "field 'etalonnageModificator'", TextView.class);
  }

  /**
   * A second call throws before reaching the parent, because target has already been cleared.
   */
  @Override
  public void unbind() {
    ViewEtalonnageDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etalonnageMethode = null;
    target.etalonnageValue = null;
    target.etalonnageDateCreation = null;
    target.etalonnageCreator = null;
    target.etalonnageModifications = null;
    target.etalonnageDateModification = null;
    target.etalonnageModificator = null;

    // Delegating last releases the parent's title fields only after this class's own fields are
    // cleared.
    super.unbind();
  }
}
