/*
 * Shows a dialog where the user picks a duration, either from a grid of preset durations or by
 * typing hours and minutes on a numeric pad, and optionally a start time, then passes both to the
 * caller's Builder.onConfirm. Builder.show creates the fragment and hands it the Builder, and
 * onCreateView reads the title, presets and duration-only flag from it. While the dialog is open,
 * the displayed hour and minute texts hold the state; updateDuration turns them into seconds in
 * currentDuration. setTime keeps currentTime and its HH:mm label in step. The OK button reads
 * these two fields, not the text views.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.views.NumPadView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class DialogDurationFragment extends TitleledDialogFragment {


    private static final String TAG = DialogDurationFragment.class.getSimpleName();
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.llpresetsWrapper)
    LinearLayout llpresetsWrapper;
    @BindView(R.id.rvDurations)
    RecyclerView rvDurations;
    @BindView(R.id.llNumPadWrapper)
    LinearLayout llNumPadWrapper;
    @BindView(R.id.tvHideNumpad)
    TextView tvHideNumpad;
    @BindView(R.id.hourTvsWrapper)
    LinearLayout hourTvsWrapper;
    @BindView(R.id.llHour)
    LinearLayout llHour;
    @BindView(R.id.llMin)
    LinearLayout llMin;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.ivClearTv)
    ImageView ivClearTv;
    @BindView(R.id.tvClearTv)
    TextView tvClearTv;

    /**
     * Set only by Builder.show through setBuilder, so it is null when the fragment is created any
     * other way; onCreateView dismisses in that case.
     */
    private Builder mBuilder;

    /**
     * Built in prepareNumpad, and its key presses are written into whichever of tvHour or tvMin is
     * enabled.
     */
    private NumPadView numPadView;

    protected DialogDurationListAdapter adapter;

    protected List<String> itemList;
    @BindView(R.id.llTvsHr)
    LinearLayout llTvsHr;
    @BindView(R.id.tvShowNumpad)
    TextView tvShowNumpad;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llTimeWrapper)
    LinearLayout llTimeWrapper;
    @BindView(R.id.llNumPad)
    LinearLayout llNumPad;
    @BindView(R.id.ivTimeSetManual)
    ImageView ivTimeSetManual;


    /**
     * Start time handed to onConfirm; set by setTime, either to the current minute or from the
     * time picker.
     */
    private Date currentTime;
    /**
     * Duration in seconds, refreshed only by explicit calls to updateDuration, so OK sends the
     * value from the last such call.
     */
    private Long currentDuration;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window.setLayout takes pixels, so the dialog is a fixed 700 px wide, while its
            // height follows its content.
            int width = 700;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        hideSystemUI();


        if(getDialog()!=null){
            getDialog().setCanceledOnTouchOutside(false);
        }
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // With no Builder there are no title, presets or callback to use, so the dialog closes at
        // once.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // prepareRv must run before the default duration is read below, because the adapter's
        // setData sorts mPresetValues in place, so get(0) is then the smallest preset; an empty or
        // null preset list fails here.
        prepareTvs();
        prepareNumpad();
        prepareRv();

        // Starts with both fields disabled and the numpad hidden, so the preset grid is what the
        // user sees first.
        resetTvEnabled();
        setDuration(mBuilder.mPresetValues.get(0));
        updateTime();
        updateDuration();

        // Duration-only mode hides the start-time row, while currentTime stays at the current
        // minute set above.
        if(mBuilder.mDurationOnly){
            llTimeWrapper.setVisibility(View.GONE);
        }

        return view;
    }

    public static final String DECIMAL_PATTERN = "#.##";



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Wires the taps that choose which field the numpad edits, the clear action and the start-time
     * picker.
     */
    private void prepareTvs() {

        // Tapping the hour block clears it so typing starts from scratch and gives the minute
        // field a visible "0" if it was empty.
        llHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTvEnabled();
                tvHour.setEnabled(true);
                tvHour.setText(null);
                if(tvMin.getText()==null || tvMin.getText().toString().isEmpty()){
                    tvMin.setText("0");
                }
                showNumpad();
            }
        });

        llMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTvEnabled();
                tvMin.setEnabled(true);
                tvMin.setText(null);
                if(tvHour.getText()==null || tvHour.getText().toString().isEmpty()){
                    tvHour.setText("0");
                }
                showNumpad();
            }
        });

        // Clears only the field being edited, because resetTvEnabled leaves at most one field
        // enabled.
        tvClearTv .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvHour.isEnabled()){
                    tvHour.setText(null);
                }
                if(tvMin.isEnabled()){
                    tvMin.setText(null);
                }
            }
        });

        ivTimeSetManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                // The picker opens two hours before now as a starting guess.
                mcurrentTime.add(Calendar.HOUR_OF_DAY, -2);
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);


                // The chosen hour and minute are applied to today with seconds and milliseconds
                // zeroed.
                TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);

                        // this is for avoiding future hour
                        if (hourOfDay > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                            // For example, at 09:15 picking 22:00 gives 22:00 on the previous day;
                            // a later minute within the current hour is left to the OK button's
                            // check.
                            c.add(Calendar.DAY_OF_MONTH, -1);
                        }

                        setTime(c);
                    }
                };

                // Follows the device's 12/24-hour setting.
                TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), timeSetListener, hour, minute, DateFormat.is24HourFormat(getActivity()));
                mTimePicker.setTitle(getActivity().getString(R.string.haccp_prd_ret_start_hour_dialog_title));
                mTimePicker.show();
            }
        });
    }

    /**
     * Enables the numpad and shows the hide toggle, fading the pad in over 500 ms only when it was
     * not already visible, so repeated taps don't replay the animation.
     */
    private void showNumpad() {
        numPadView.setEnabled(true);
        tvClearTv.setVisibility (View.VISIBLE);
        tvHideNumpad.setVisibility(View.VISIBLE);
        tvShowNumpad.setVisibility(View.GONE);
        if(llNumPadWrapper.getVisibility()!=View.VISIBLE){
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(500);
            llNumPadWrapper.startAnimation(animation);
            llNumPadWrapper.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns to the resting state: neither field takes input and the numpad is disabled and
     * hidden. The 500 ms fade-out and the preset grid reveal happen only when the pad was not
     * already gone.
     */
    private void resetTvEnabled() {
        tvHour.setEnabled(false);
        tvMin.setEnabled(false);
        numPadView.setEnabled(false);
        tvClearTv .setVisibility (View.INVISIBLE);
        tvHideNumpad.setVisibility(View.GONE);
        tvShowNumpad.setVisibility(View.VISIBLE);
        if(llNumPadWrapper.getVisibility()!=View.GONE){
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(500);
            llNumPadWrapper.startAnimation(animation);
            llNumPadWrapper.setVisibility(View.GONE);
            llpresetsWrapper.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Builds the numpad inside llNumPad with whole, non-negative input only, and wires the show
     * and hide toggles.
     */
    private void prepareNumpad() {

         numPadView = new NumPadView.Builder() {

            @Override
            public void onWrite(String value) {


                if (tvHour.isEnabled()) {
                    // Hours are capped at two typed digits, so the field can reach 0 to 99.
                    if (tvHour.getText().length() < 2 ) {
                        tvHour.setText(tvHour.getText() + value);
                    }

                }

                if (tvMin.isEnabled()) {


                    // The digit is appended and the result parsed, so leading zeros drop: "0" then
                    // "5" becomes 5, and "57" then "3" makes 573, which is shown as 59.
                    String min = tvMin.getText() + value;
                    Integer iMinValue = 0;
                    if (min != null && min.length() > 0) {
                        iMinValue = new Integer(min);
                    }


                    if (iMinValue < 59) {
                        tvMin.setText("" + iMinValue);
                    } else {
                        tvMin.setText("59");
                    }
                }

                // Keeps currentDuration in step with each key press.
                updateDuration();

            }
        }
                 .setActivity(mBuilder.mActivity)
                 .setTargetView(llNumPad)
                 .setAllowDecimal(false)
                 .setAllowNegative(false).build();


        // Showing the pad goes through the hour block's handler, so editing always starts on
        // hours.
        tvShowNumpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llHour.performClick();
            }
        });


        tvHideNumpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTvEnabled();
            }
        });

        // Starts hidden, as the pad itself is hidden until a field is chosen.
        tvHideNumpad.setVisibility(View.GONE);

    }

    private void prepareRv() {

        rvDurations.setHasFixedSize(true);
        // Two-column grid with 16-unit spacing; all item animations last 300 ms.
        rvDurations.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvDurations.addItemDecoration(new GridSpacingItemDecoration(2, 16, true));
        rvDurations.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvDurations.getItemAnimator().setAddDuration(300);
        rvDurations.getItemAnimator().setRemoveDuration(300);
        rvDurations.getItemAnimator().setMoveDuration(300);
        rvDurations.getItemAnimator().setChangeDuration(300);

        adapter = new DialogDurationListAdapter(mBuilder.mActivity);
        // The communicator must be set before setAdapter, because each view holder attaches its
        // click listener only when one exists at creation.
        adapter.setActionCommunicator(new DialogDurationListAdapter.ActionCommunicator(){

            @Override
            public void onClick(DialogDurationListAdapter.DurationChoice choice) {
                Logger.d(TAG,choice.hour+"");
                setDuration(choice.hour,choice.min);
                updateDuration();
                flashTvs();
            }
        });
        adapter.setData(mBuilder.mPresetValues);
        adapter.notifyDataSetChanged();
        rvDurations.setAdapter(adapter);

    }

    /**
     * Flashes the hour/minute row from grey700 to transparent over 500 ms so the user sees that a
     * preset filled the fields.
     */
    private void flashTvs() {


        int startColor = getResources().getColor(R.color.grey700);
        int endColor = getResources().getColor(R.color.transparent);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setDuration(500); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The binding nulls llTvsHr on unbind, and the animation can outlive the view.
                if(llTvsHr!=null){
                    llTvsHr.setBackgroundColor((int) animator.getAnimatedValue());
                }
            }

        });
        colorAnimation.start();

    }

    private void setDuration(long duration){
        // Whole hours, then the remaining whole minutes, with leftover seconds dropped: 5400 gives
        // 1 h 30 min and 5430 gives the same.
        int hour = (int) (duration / 3600);
        int min = (int) ((duration % 3600) / 60);
        setDuration(hour,min);
    }

    private void setDuration(int hour, int min) {

        tvHour.setText(""+hour);
        tvMin.setText(""+min);
        // Ends any edit in progress, so a preset tap also closes the numpad.
        resetTvEnabled();
    }

    /**
     * Sets the start time to the current minute with seconds and milliseconds zeroed.
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        setTime(calendar);
        setTime(calendar);
    }


    /**
     * Reads both fields as numbers, taking an empty text as 0, and stores the total in seconds.
     */
    private void updateDuration() {

        String hourValue = tvHour.getText().toString();
        String minValue = tvMin.getText().toString();
        Integer iHour = 0;
        Integer iMin = 0;
        if (hourValue != null && hourValue.length() > 0) {
            iHour = new Integer(hourValue);
        }
        if (minValue != null && minValue.length() > 0) {
            iMin = new Integer(minValue);
        }

        // For example, "1" hour and "30" minutes give 60 × 30 + 3600 × 1 = 5400.
        currentDuration = 60L * iMin + 3600L * iHour;
    }


    private void setTime(Calendar calendar) {
        currentTime = calendar.getTime();

        // The label shows only hours and minutes, which matches the zeroed seconds in every path
        // that calls this.
        tvTime.setText(DateUtils.getFormatter("HH:mm").format(calendar.getTime()));
    }

    /**
     * ButterKnife routes both buttons here through the generated binding.
     */
    @OnClick({R.id.buttonOk, R.id.buttonCancel})
    protected void managerOnClickButton(View view) {

        if (view.getId() == R.id.buttonOk) {

            // select time, if it is after now. then we will
            // jump back to preceding day
            Calendar now = Calendar.getInstance();
            Calendar then  =Calendar.getInstance();
            then.setTime(currentTime);
            Long duration = currentDuration;

            // If the time is later than now, it is moved back one day, as the time picker does;
            // the typed duration is kept.
            if(then.after(now)){
                then.add(Calendar.DAY_OF_MONTH,-1);

            }

            // The Builder's callback gets the adjusted time and the last computed duration;
            // dismissal follows, so the callback runs while the dialog is still attached.
            mBuilder.onConfirm(then.getTime(), duration);
            dismiss();

        } else if (view.getId() == R.id.buttonCancel) {
            dismiss();
        }

    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_duration_fragment_layout;
    }

    /**
     * Callers subclass this to supply onConfirm and fill in settings with the chained setters.
     * mActivity must be a FragmentActivity, because show casts it to get the fragment manager.
     */
    public abstract static class Builder {
        public Activity mActivity;

        public Integer mTitleIcon;
        public Integer mTitleText;

        public String mTextDuration = "Début de process il y a";
        public String mTextTime = "Début de process à";

        public List<Long> mPresetValues;
        public String mTextCancel;
        public String mTextConfirm;

        private long mDefautDuration = 30 * 60;
        private boolean mDurationOnly = false;

        public Builder setTitleIcon(Integer iconId) {
            mTitleIcon = iconId;
            return this;
        }

        public Builder setTitleText(Integer stringId) {
            mTitleText = stringId;
            return this;
        }


        public Builder setTextDuration(String text) {
            mTextDuration = text;
            return this;
        }

        public Builder setTextTime(String text) {
            mTextTime = text;
            return this;
        }


        public Builder setPresetValues(List<Long> presetValues) {
            mPresetValues = presetValues;
            return this;
        }


        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setDefaultDuration(long seconds) {
            this.mDefautDuration = seconds;
            return this;
        }


        /**
         * Creates a new fragment for each call and passes this Builder to it before showing.
         */
        public void show(String tag) {

            // we can show either only time pad or both time and duration
            DialogDurationFragment dialogDurationFragment = new DialogDurationFragment();
            dialogDurationFragment.setBuilder(Builder.this);
            dialogDurationFragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), tag);

        }

        /**
         * Receives the start time and the duration in seconds when OK is pressed.
         */
        public abstract void onConfirm(Date selectedTime, Long duration);

        public abstract void onCancel();

        public Builder setDurationOnly(boolean durationOnly) {
            mDurationOnly =durationOnly;
            return this;
        }
    }
}
