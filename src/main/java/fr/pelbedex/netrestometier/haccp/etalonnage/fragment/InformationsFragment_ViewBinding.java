/*
 * Connects the seven view fields of InformationsFragment to the views with the matching ids under
 * a given root view, and clears them again on unbind. The constructor does the lookups, so a
 * missing view or a view of the wrong type fails as soon as the binding is built, and
 * ButterKnife's error message names the field.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class InformationsFragment_ViewBinding implements Unbinder {
  private InformationsFragment target;

  /**
   * Each lookup goes through findRequiredViewAsType, which raises an error with the quoted field
   * name if the id is absent or of another type.
   */
  public InformationsFragment_ViewBinding(InformationsFragment target, View source) {
    this.target = target;

    target.tvFirstEtalonnage = Utils.findRequiredViewAsType(source, R.id.firstEtalonnage, "field 'tvFirstEtalonnage'", TextView.class);
    target.tvLastEtalonnage = Utils.findRequiredViewAsType(source, R.id.lastEtalonnage, "field 'tvLastEtalonnage'", TextView.class);
    target.tvMaterielCount = Utils.findRequiredViewAsType(source, R.id.materielCount, "field 'tvMaterielCount'", TextView.class);
    target.materielCountSeparator = Utils.findRequiredViewAsType(source, R.id.materielCountSeparator, "field 'materielCountSeparator'", LinearLayout.class);
    target.tvMaterielWithoutEtalonnageCount = Utils.findRequiredViewAsType(source, R.id.materielWithoutEtalonnageCount, "field 'tvMaterielWithoutEtalonnageCount'", TextView.class);
    target.lastEtalonnageSeparator = Utils.findRequiredViewAsType(source, R.id.lastEtalonnageSeparator, "field 'lastEtalonnageSeparator'", LinearLayout.class);
    target.firstEtalonnageSeparator = Utils.findRequiredViewAsType(source, R.id.firstEtalonnageSeparator, "field 'firstEtalonnageSeparator'", LinearLayout.class);
  }

  /**
   * Unbind works only once: target is cleared first, so a second call throws instead of nulling
   * fields again.
   */
  @Override
  public void unbind() {
    InformationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping references to views of a destroyed
    // layout.
    target.tvFirstEtalonnage = null;
    target.tvLastEtalonnage = null;
    target.tvMaterielCount = null;
    target.materielCountSeparator = null;
    target.tvMaterielWithoutEtalonnageCount = null;
    target.lastEtalonnageSeparator = null;
    target.firstEtalonnageSeparator = null;
  }
}
