/*
 * Shows a dialog where the user picks an offset in whole days and, optionally, hours from a
 * reference time, and reports the resulting date. A Builder collects the settings; its show method
 * creates the fragment, hands it the builder and displays it. onCreateView reads the builder to
 * set the title and seed the counters, then wires the buttons. Each plus or minus click changes a
 * counter and calls onChange, which rebuilds the shared cal field from the reference and
 * redisplays it. Save dismisses the dialog and passes days, hours and cal to the confirm callback.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;

import java.util.Calendar;

public class DialogDlcDayHourFragment extends TitleledDialogFragment {

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.ivDayPlus)
    ImageView ivDayPlus;

    @BindView(R.id.ivDayMoins)
    ImageView ivDayMoins;

    @BindView(R.id.tvDay)
    TextView tvDay;

    @BindView(R.id.llHours)
    LinearLayout llHours;

    @BindView(R.id.ivHourPlus)
    ImageView ivHourPlus;

    @BindView(R.id.ivHourMoins)
    ImageView ivHourMoins;

    @BindView(R.id.tvHour)
    TextView tvHour;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * Set only through Builder.show before the fragment is shown; view setup and every onChange
     * read it.
     */
    private Builder mBuilder;

    private Integer days = 0;
    private Integer hours = 0;
    /**
     * Shared result that onChange recomputes on each change; the confirm callback receives this
     * same instance.
     */
    private Calendar cal = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment created without Builder.show has no builder, so it closes itself instead of
        // reading null settings.
        if (mBuilder == null) {
            dismiss();
            return result;
        }

        handleTitleLayoutPart(result);

        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // mDlcDays, mCalRef, mWithHours and mTitleIcon must be set on the builder, because they
        // are unboxed or dereferenced here and in onChange. Without hours, hours keeps its initial
        // 0, so onChange adds no hours.
        days = mBuilder.mDlcDays;
        if (mBuilder.mWithHours) {
            hours = mBuilder.mDlcHours;
        }

        Calendar dateRef = Calendar.getInstance();
        dateRef.setTime(mBuilder.mCalRef.getTime());
        dateRef.set(Calendar.MINUTE, 0);
        dateRef.set(Calendar.SECOND, 0);
        dateRef.set(Calendar.MILLISECOND, 0);
        if (!mBuilder.mWithHours){
            dateRef.set(Calendar.HOUR, 0);
        }

        llHours.setVisibility(!mBuilder.mWithHours ? View.GONE : View.VISIBLE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDlcDayHourFragment.this.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the optional callback gets the current
                // counters and the computed calendar.
                DialogDlcDayHourFragment.this.dismiss();
                if (mBuilder.mCbConfirm != null) {
                    mBuilder.mCbConfirm.run(days, hours, cal);
                }
            }
        });

        ivDayPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                days++;
                onChange();
            }
        });

        ivDayMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                days--;
                // Days are floored at 0; the plus button has no upper limit.
                if (days < 0) {
                    days = 0;
                }
                onChange();
            }
        });

        ivHourPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hours++;
                onChange();
            }
        });

        ivHourMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hours--;
                // Hours get the same floor of 0 as days.
                if (hours < 0) {
                    hours = 0;
                }
                onChange();
            }
        });

        // Fills the counters and the date once, before any click.
        onChange();
        return result;
    }

    /**
     * Rebuilds cal from mCalRef on every call instead of adjusting the previous value, so the
     * result is always the reference hour plus days and hours. For example, a reference of 14:37
     * on the 30th of a 31-day month with days 2 and hours 3 shows 17:00 on the 1st of the next
     * month, because add carries past the month end.
     */
    private void onChange(){
        tvDay.setText("" + days);
        tvHour.setText("" + hours);
        cal.setTime(mBuilder.mCalRef.getTime());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        cal.add(Calendar.HOUR, hours);
        // Without hours the time is left out of the display, but cal still keeps the reference
        // hour.
        String pattern = !mBuilder.mWithHours
                ? "dd/MM/yyyy"
                : "dd/MM/yyyy HH:mm";
        tvDate.setText(DateUtils.getFormatter(pattern).format(cal.getTime()));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_dlc_day_hour_fragment_layout;
    }

    /**
     * Called only from Builder.show; the builder is stored by reference.
     */
    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Collects the dialog settings through chained setters; show turns them into a displayed
     * fragment.
     */
    public static class Builder {

        public Activity mActivity;

        public String mText;

        public Integer mTitleIcon;
        public String mTitleText;
        public Integer mTitleTextRef;

        public String mTextHint;

        public String mTextConfirm;
        public CallBack mCbConfirm;

        public Calendar mCalRef;
        public Integer mDlcDays;
        public Integer mDlcHours;
        public Boolean mWithHours;

        public Builder() {
        }

        public Builder setText(String text) {
            this.mText = text;
            return this;
        }

        public Builder setConfirmAction(String text, CallBack cbConfirm) {
            this.mCbConfirm = cbConfirm;
            this.mTextConfirm = text;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            this.mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            this.mTitleTextRef = titleText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setCalRef(Calendar calRef) {
            this.mCalRef = calRef;
            return this;
        }

        public Builder setDlcDays(Integer dlcDays) {
            this.mDlcDays = dlcDays;
            return this;
        }

        public Builder setDlcHours(Integer dlcHours) {
            this.mDlcHours = dlcHours;
            return this;
        }

        public Builder setWithHours(Boolean withHours) {
            this.mWithHours = withHours;
            return this;
        }

        /**
         * mActivity must be an AppCompatActivity because of the cast below; TAG is passed to the
         * fragment manager as the fragment's tag.
         */
        public DialogDlcDayHourFragment show(String TAG) {
            final DialogDlcDayHourFragment fragment = new DialogDlcDayHourFragment();

            // A string title takes precedence; otherwise the resource id from
            // setTitleText(Integer) is resolved, so one of the two must be set.
            if (mTitleText == null) {
                mTitleText = mActivity.getResources().getText(mTitleTextRef).toString();
            }

            fragment.setBuilder(this);

            fragment.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), TAG);
            return fragment;
        }
    }
}
