/*
 * Binds llAdd and tvDate of HaccpRdmMainListFragment to their views by id, failing at bind time if
 * either is missing or of another type. unbind clears both fields once and throws if it is called
 * again.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpRdmMainListFragment_ViewBinding implements Unbinder {
  private HaccpRdmMainListFragment target;

  public HaccpRdmMainListFragment_ViewBinding(HaccpRdmMainListFragment target, View source) {
    this.target = target;

    target.llAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    HaccpRdmMainListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdd = null;
    target.tvDate = null;
  }
}
