/*
 * Draws one month as a grid: a container of week rows, each row holding equal-width day cells from
 * Monday to Sunday. setData stores the date, provider and listener, then calls buildView.
 * buildView walks the month day by day and calls getDayView for each real day and each padding
 * cell. Each cell asks the provider for its content and reports clicks to the listener, so both
 * must be set before the grid is built.
 */
package fr.pelbedex.netrestometier.views.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarView extends LinearLayout {

    @BindView(R.id.llWeekContainer)
    LinearLayout llWeekContainer;

    private Date date;

    private CalendarViewItemProvider itemProvider;
    private CalendarViewItemListener itemListener;

    /**
     * Flipped once for every cell built, padding included, and not reset between builds.
     */
    private boolean colorSwitcher = false;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the layout as children of this view, using the overridable getLayout. It runs
        // inside the super constructor chain, so an override must not rely on subclass fields,
        // which are not yet initialized.
        View view = LayoutInflater.from(context).inflate(getLayout(), this);
        // Fills llWeekContainer, which buildView needs to be non-null.
        ButterKnife.bind(this, view);
    }

    /**
     * Each call rebuilds the whole grid for the month that contains date.
     */
    public void setData(Date date, CalendarViewItemProvider itemProvider, CalendarViewItemListener itemListener) {
        this.date = date;
        this.itemProvider = itemProvider;
        this.itemListener = itemListener;
        buildView();
    }

    // Weeks start on Monday: empty cells pad the first and last week of the month
    private void buildView() {
        // Clears the previous month so that repeated setData calls don't stack grids.
        llWeekContainer.removeAllViews();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int currentMonth = calendar.get(Calendar.MONTH);
        // The loop starts on day 1 and ends once adding a day rolls into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout newLine = null;
        while (currentMonth == calendar.get(Calendar.MONTH)) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (day == 1) {
                newLine = getNewLine();
                if (weekDay != Calendar.MONDAY) {
                    // Calendar numbers SUNDAY as 1 and MONDAY to SATURDAY as 2 to 7. A month
                    // starting on Wednesday (4) adds cells for i = 2 and 3, so 2 blanks. Sunday is
                    // mapped to 8, which gives 6 blanks.
                    int lastEmptyDay = weekDay == Calendar.SUNDAY ? Calendar.SATURDAY + 1 : weekDay;
                    for (int i = Calendar.MONDAY; i < lastEmptyDay; i++) {
                        newLine.addView(getDayView(null));
                    }
                }
            }
            newLine.addView(getDayView(calendar));
            // A Sunday closes the row and starts a fresh one for the next week.
            if (weekDay == Calendar.SUNDAY) {
                llWeekContainer.addView(newLine);
                newLine = getNewLine();
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Steps back from the next month's first day to this month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekDay != Calendar.SUNDAY) {
            // A month ending on Wednesday (4) gets 7 - 4 + 1 = 4 blanks, for Thursday to Sunday.
            int nbDayToAdd = (Calendar.SATURDAY - weekDay) + 1;
            for (int i = 0; i < nbDayToAdd; i++) {
                newLine.addView(getDayView(null));
            }
            llWeekContainer.addView(newLine);
        }
    }

    private LinearLayout getNewLine() {
        LinearLayout ll = new LinearLayout(getContext());
        // Zero height with weight 1 lets rows share the container height equally in a vertical
        // parent.
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        return ll;
    }

    private View getDayView(Calendar calendar) {
        // -1 marks a padding cell and is the value its click reports.
        final int day = calendar != null ? calendar.get(Calendar.DAY_OF_MONTH) : -1;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_view_item, null);
        // Zero width with weight 1 lets the seven cells share the row width equally.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        if (day < 0) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightblue100));
        } else {
            if (colorSwitcher) {
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightblue100));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightblue100));
            }
        }
        colorSwitcher = !colorSwitcher;
        TextView dayContainer = view.findViewById(R.id.tvDayOfMonth);
        if (day > 0) {
            dayContainer.setText(String.valueOf(day));
        }
        dayContainer.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);

        LinearLayout llDayOfMonth = view.findViewById(R.id.llDayOfMonth);
        if (day > 0) {
            // Called once per real day, with the 1-based day of the month.
            View customView = itemProvider.getView(day);
            if (customView != null) {
                llDayOfMonth.addView(customView);
            }
        } else {
            // Padding cells show the provider's default view instead.
            if (itemProvider.getDefaultView() != null) {
                llDayOfMonth.addView(itemProvider.getDefaultView());
            }
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the captured day, which is -1 for padding cells.
                itemListener.clickCalendarItem(day);
            }
        });

        return view;

    }

    /**
     * The overridable layout hook, replaced in CalendarViewScrollable.
     */
    protected int getLayout() {
        return R.layout.calendar_view;
    }

}
