/*
 * Binds the activity's calendar view from the layout after the parent class has bound its own
 * views, and clears that field on unbind before the parent clears the rest. The target reference
 * is dropped on unbind, so a second unbind fails.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.supervision;

import android.view.View;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;
import fr.pelbedex.netrestometier.views.widgets.calendar.CalendarView;

public class HaccpTracSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpTracSuperVisionActivity target;

  public HaccpTracSuperVisionActivity_ViewBinding(HaccpTracSuperVisionActivity target) {
    // Uses the window's decor view as the root to search for the view.
    this(target, target.getWindow().getDecorView());
  }

  public HaccpTracSuperVisionActivity_ViewBinding(HaccpTracSuperVisionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks cvList or it is not a CalendarView.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.cvList, "field 'calendarView'", CalendarView.class);
  }

  @Override
  public void unbind() {
    HaccpTracSuperVisionActivity target = this.target;
    // Guards against a second unbind after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarView = null;

    super.unbind();
  }
}
