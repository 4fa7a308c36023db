/*
 * Supplies CalendarView cell content: one view per day, plus a default view for padding cells.
 */
package fr.pelbedex.netrestometier.views.widgets.calendar;

import android.view.View;

public interface CalendarViewItemProvider {
    View getView(int dayOfMonth);
    View getDefaultView();
}
