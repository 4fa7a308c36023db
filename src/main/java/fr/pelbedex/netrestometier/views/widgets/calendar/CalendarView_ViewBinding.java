/*
 * Binds CalendarView's llWeekContainer field to the required view with that id, looked up in the
 * source view, which defaults to the target itself. unbind clears the field and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.views.widgets.calendar;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class CalendarView_ViewBinding implements Unbinder {
  private CalendarView target;

  public CalendarView_ViewBinding(CalendarView target) {
    this(target, target);
  }

  public CalendarView_ViewBinding(CalendarView target, View source) {
    this.target = target;

    target.llWeekContainer = Utils.findRequiredViewAsType(source, R.id.llWeekContainer, "field 'llWeekContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CalendarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWeekContainer = null;
  }
}
