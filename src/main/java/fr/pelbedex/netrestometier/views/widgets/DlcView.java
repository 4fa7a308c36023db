/*
 * Inline widget that shows a date computed from a reference date plus a number of days and hours,
 * and opens DialogDlcDayHourFragment when the date or the edit icon is tapped. A Builder subclass
 * supplies the activity, the target layout and the onChange callback, and build inflates the
 * widget into that target. setValue computes the date from outside input, while a confirmed dialog
 * replaces it with the dialog's Calendar. Both paths refresh the text, but only the dialog path
 * calls Builder.onChange.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogDlcDayHourFragment;

import java.util.Calendar;

public class DlcView {
    private static final String TAG = DlcView.class.getSimpleName();
    TextView tvDate;
    ImageView ivEdit;
    /**
     * The day and hour offsets start at zero and both dates at construction time, so the widget
     * shows today until setValue or the dialog sets them.
     */
    Integer mD = 0;
    Integer mH = 0;
    Calendar mCalDlc = Calendar.getInstance();
    Calendar mCalRef = Calendar.getInstance();
    /**
     * Once any hour offset above zero is seen this stays true, so the time keeps being shown even
     * if the hours later drop to zero.
     */
    boolean withHour = false;
    private final Builder mBuilder;

    /**
     * setActivity and setTargetView must have been called first, since both are dereferenced here.
     */
    public DlcView(final Builder builder) {
        mBuilder = builder;
        LinearLayout dlcView = (LinearLayout) builder.mActivity.getLayoutInflater().inflate(R.layout.dlc_view_layout, null);

        tvDate = (TextView) dlcView.findViewById(R.id.tvDate);
        ivEdit = (ImageView) dlcView.findViewById(R.id.ivEdit);

        withHour = false;
        updateDisplay();

        //Set listener
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDlcDialog();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDlcDialog();
            }
        });

        mBuilder.mTargetView.addView(dlcView);
    }

    private void openDlcDialog() {
        // Open DialogDlcDayHour
        new DialogDlcDayHourFragment.Builder()
                .setActivity(mBuilder.mActivity)
                .setTitleText("Modification DLC")
                .setTitleIcon(R.drawable.ic_pencil_24_white)
                .setCalRef(mCalRef)
                .setDlcDays(mD)
                .setDlcHours(mH)
                .setWithHours(withHour)
                .setConfirmAction("Valider", new CallBack() {
                    @Override
                    public void run(Object[] obj) {
                        // The dialog passes days, hours and the resulting Calendar in that order,
                        // and other types would fail these casts.
                        Integer d = (Integer)obj[0],
                                h = (Integer)obj[1];
                        Calendar cal = (Calendar)obj[2];

                        onChange(cal, d, h);
                    }
                })
                .show("dlcDialog");
    }

    private void onChange(Calendar cal, Integer d, Integer h) {
        mCalDlc = cal;
        mD = d;
        mH = h;

        updateDisplay();

        mBuilder.onChange(mCalDlc, mD, mH);
    }

    /**
     * A null reference date leaves everything unchanged. For example, dlcDays 2 and dlcHours 5
     * take the reference through TimeUtils.roundToHour, then add two days and five hours. With
     * hours 0 or null, the shifted date goes to TimeUtils.getEndOfDay instead.
     */
    public void setValue(Calendar calRef, Integer dlcDays, Integer dlcHours) {
        if (calRef != null) {
            mCalRef = calRef;
            mD = dlcDays;
            mH = dlcHours;
            // mCalDlc is overwritten in place, so a Calendar previously returned by getDlcCal
            // changes as well.
            mCalDlc.setTime(calRef.getTime());
            TimeUtils.roundToHour(mCalDlc);
            mCalDlc.add(Calendar.DATE, mD);
            if (mH != null && mH > 0) {
                mCalDlc.add(Calendar.HOUR, mH);
            } else {
                TimeUtils.getEndOfDay(mCalDlc);
            }

            updateDisplay();
        }
    }

    private void updateDisplay() {
        if (mH != null && mH > 0) {
            withHour = true;
        }

        if (withHour) {
            tvDate.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(mCalDlc.getTime()));

        } else {
            tvDate.setText(DateUtils.getFormatter("dd/MM/yyyy").format(mCalDlc.getTime()));
        }
    }

    public Calendar getDlcCal() {
        return mCalDlc;
    }

    public static abstract class Builder {
        Activity mActivity;
        LinearLayout mTargetView;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setTargetView(LinearLayout targetView) {
            mTargetView = targetView;
            return this;
        }

        public DlcView build() {
            return new DlcView(this);
        }

        public abstract void onChange(Calendar calDlc, Integer d, Integer h);
    }
}
