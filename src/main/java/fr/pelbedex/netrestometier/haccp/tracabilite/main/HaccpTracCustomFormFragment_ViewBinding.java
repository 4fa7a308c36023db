/*
 * Binds and releases the three view fields of HaccpTracCustomFormFragment. The constructor looks
 * up the container, the save button and the scroll view in source by id and type and assigns them
 * to the target. unbind clears those fields and drops the stored target.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpTracCustomFormFragment_ViewBinding implements Unbinder {
  private HaccpTracCustomFormFragment target;

  public HaccpTracCustomFormFragment_ViewBinding(HaccpTracCustomFormFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from source or
    // the view has another type.
    target.fieldContainer = Utils.findRequiredViewAsType(source, R.id.trac_custom_form_container, "field 'fieldContainer'", LinearLayout.class);
    target.btnEnregistrer = Utils.findRequiredViewAsType(source, R.id.savePhotoInfo, "field 'btnEnregistrer'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.customFormScrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HaccpTracCustomFormFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldContainer = null;
    target.btnEnregistrer = null;
    target.scrollView = null;
  }
}
