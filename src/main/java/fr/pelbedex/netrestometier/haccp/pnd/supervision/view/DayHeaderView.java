/*
 * Shows a day's weekday initial and day of month in a column header, sliding the text in from
 * either side each time the day is set.
 */
package fr.pelbedex.netrestometier.haccp.pnd.supervision.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;

import java.util.Calendar;
import java.util.Locale;

public class DayHeaderView extends LinearLayout {
    private static final String TAG = DayHeaderView.class.getSimpleName();

    @BindView(R.id.tvDayLetter)
    TextView tvDayLetter;

    @BindView(R.id.tvDayNumber)
    TextView tvDayNumber;
    private Context context;

    /**
     * Inflates and attaches the layout, then binds tvDayLetter and tvDayNumber through ButterKnife
     * so setCalendar can use them.
     */
    public DayHeaderView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.haccp_pnd_supervision_day_header_view, this, true);
        ButterKnife.bind(this, view);
    }

    public void setCalendar(Calendar calendar, boolean fromLeft) {
        if (calendar != null) {
            // The weekday name is always taken in French, and only its first letter, upper-cased,
            // is shown.
            String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.FRENCH);
            tvDayLetter.setText(day.substring(0, 1).toUpperCase());
            int dayNumber = calendar.get(Calendar.DAY_OF_MONTH);
            // Pads to two digits, e.g. 7 becomes "07" while 12 stays "12".
            tvDayNumber.setText(dayNumber < 10 ? "0" + dayNumber : String.valueOf(dayNumber));
        } else {
            tvDayNumber.setText("");
            tvDayLetter.setText("");
        }
        // A null calendar still runs the animation on the cleared texts. fromLeft picks the side
        // the text enters from, and one Animation instance lasting 1000 ms drives both views.
        Animation animation = AnimationUtils.makeInAnimation(context, fromLeft);
        animation.setDuration(1000);
        tvDayLetter.startAnimation(animation);
        tvDayNumber.startAnimation(animation);
    }
}
