/*
 * Receives taps on CalendarView cells: the day of the month, or -1 for padding.
 */
package fr.pelbedex.netrestometier.views.widgets.calendar;

public interface CalendarViewItemListener {
    void clickCalendarItem(int dayOfMonth);
}
