/*
 * A CalendarView variant that inflates calendar_view_scrollable instead of calendar_view. Grid
 * building is inherited unchanged, so only the outer layout differs.
 */
package fr.pelbedex.netrestometier.views.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;

import fr.pelbedex.netrestometier.R;

public class CalendarViewScrollable extends CalendarView {

    public CalendarViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.calendar_view_scrollable;
    }

}
