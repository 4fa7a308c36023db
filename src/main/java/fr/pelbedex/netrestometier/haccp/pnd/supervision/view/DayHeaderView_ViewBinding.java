/*
 * Binds the two text views of DayHeaderView by id and clears them again on unbind.
 */
package fr.pelbedex.netrestometier.haccp.pnd.supervision.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DayHeaderView_ViewBinding implements Unbinder {
  private DayHeaderView target;

  public DayHeaderView_ViewBinding(DayHeaderView target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws if an id is missing from source or is not a TextView; the
   * one-argument constructor searches the header view itself.
   */
  public DayHeaderView_ViewBinding(DayHeaderView target, View source) {
    this.target = target;

    target.tvDayLetter = Utils.findRequiredViewAsType(source, R.id.tvDayLetter, "field 'tvDayLetter'", TextView.class);
    target.tvDayNumber = Utils.findRequiredViewAsType(source, R.id.tvDayNumber, "field 'tvDayNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    DayHeaderView target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDayLetter = null;
    target.tvDayNumber = null;
  }
}
