/*
 * Shows a modal dialog where the user sets cooking bounds on a HaccpPrdUseTemperature: a start
 * temperature range, an end temperature range and a duration range. Builder gathers the activity,
 * texts, callbacks and the product-use object, and its show() hands itself to a new fragment
 * before showing it. onCreateView fills the views from the builder and wires each bound field to a
 * NumpadFragment. Each numpad confirm writes straight into the shared mPrdUse object, relabels the
 * tapped field and reruns checkValueIntegrity, which enables or disables the confirm button.
 * Confirm passes the edited object to its callback, while cancel passes null.
 */
package fr.pelbedex.netrestometier.haccp.cuisson;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.NumpadFragment;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

public class DialogPrdUseCuissonCreateParams extends TitleledDialogFragment {

    @BindView(R.id.tvText) TextView tvText;

    @BindView(R.id.tvPrdName) TextView tvPrdName;
    @BindView(R.id.tvUseType) TextView tvUseType;

    @BindView(R.id.tvTempStartMin) TextView tvTempStartMin;
    @BindView(R.id.tvTempStartMax) TextView tvTempStartMax;
    @BindView(R.id.tvDurationMin) TextView tvDurationMin;
    @BindView(R.id.tvDurationMax) TextView tvDurationMax;
    @BindView(R.id.tvTempEndMin) TextView tvTempEndMin;
    @BindView(R.id.tvTempEndMax) TextView tvTempEndMax;

    @BindView(R.id.tvActionConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvActionCancel)
    TextView tvCancel;
    @BindView(R.id.llActions)
    LinearLayout llActions;
    @BindView(R.id.tvError)
    TextView tvError;
    Typeface fontFamilyFontAwesome;

    protected Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        hideSystemUI();

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mBuilder is only set by Builder.show(). A fragment instance created any other way, such
        // as one re-created by the framework through the no-arg constructor, closes itself here so
        // nothing below dereferences a null builder.
        if (mBuilder == null) {
            dismiss();
            return view;
        }

        handleTitleLayoutPart(view);

        // A null title icon falls back to the question icon.
        if(mBuilder.mTitleIcon != null) {
            ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        }
        else {
            ivDialogTitleIcon.setImageResource(R.drawable.icon_question_white);
        }
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // With no message, the text view is set to GONE so it takes no space in the layout.
        if(mBuilder.mMessage == null)
            tvText.setVisibility(View.GONE);
        else
            tvText.setText(mBuilder.mMessage);

        // Precondition: Builder.setPrdUse must have been called, since mPrdUse is dereferenced
        // here and in every handler below.
        tvPrdName.setText(mBuilder.mPrdUse.getPrdName());
        tvUseType.setText(mBuilder.mPrdUse.getType().getLabel());

        // The first check uses the initial values, so confirm starts disabled when any bound is
        // missing or inverted.
        checkValueIntegrity();

        // One listener serves all four temperature fields. The tapped view's id picks which getter
        // seeds the numpad and which setter takes the result, and the two end fields map to
        // tempMin and tempMax.
        View.OnClickListener OcLTemperature = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ids not matched below leave the numpad seeded with 0.
                Double currentValue = (double) 0;

                if(view.getId() == R.id.tvTempEndMin )
                     currentValue = mBuilder.mPrdUse.getTempMin();
                else if(view.getId() == R.id.tvTempEndMax )
                    currentValue = mBuilder.mPrdUse.getTempMax();
                else if(view.getId() == R.id.tvTempStartMin )
                    currentValue = mBuilder.mPrdUse.getTempStartMin();
                else if(view.getId() == R.id.tvTempStartMax )
                    currentValue = mBuilder.mPrdUse.getTempStartMax();

                 // The numpad allows at most 3 integer digits and 2 decimals, for example 72.5.
                 new NumpadFragment.Builder(){

                    @Override
                    public void onConfirm(Double pValue) {

                        // The anonymous builder captures the tapped view, so the value goes back
                        // into that same field. mPrdUse is changed in place, so the caller's
                        // object sees the edit even if the dialog is later cancelled.
                        if(view.getId() == R.id.tvTempEndMin )
                             mBuilder.mPrdUse.setTempMin(pValue);
                        else if(view.getId() == R.id.tvTempEndMax )
                            mBuilder.mPrdUse.setTempMax(pValue);
                        else if(view.getId() == R.id.tvTempStartMin )
                            mBuilder.mPrdUse.setTempStartMin(pValue);
                        else if(view.getId() == R.id.tvTempStartMax )
                            mBuilder.mPrdUse.setTempStartMax(pValue);

                        ((TextView)view).setText(pValue +"°C");

                        // Revalidating after every edit keeps the confirm button in step with the
                        // current bounds.
                        checkValueIntegrity();
                    }

                    // Cancelling the numpad leaves both the stored value and the label unchanged.
                    @Override
                    public void onCancel() {

                    }

                }.setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText(R.string.num_pad_Temperature_dialog_title)
                        .setConfirmText(HaccpApplication.getInstance().getString(R.string.record))
                        .setCancelText(HaccpApplication.getInstance().getString(R.string.cancel))
                        .setActivity(mBuilder.mActivity)
                        .setValue(currentValue)
                        .setValueSuffix("°C")
                        .setValueMaxDecimalFigure(2)
                        .setValueMaxPositifFigure(3)
                        .setValuePlaceholder("Température (°C)")
                        .show("numPadFragment");

            }
        };



        tvTempStartMin.setOnClickListener(OcLTemperature);
        // Each label is the value concatenated with its unit. A Double of 63 therefore shows as
        // "63.0°C".
        tvTempStartMin.setText(mBuilder.mPrdUse.getTempStartMin()+"°C");

        tvTempStartMax.setOnClickListener(OcLTemperature);
        tvTempStartMax.setText(mBuilder.mPrdUse.getTempStartMax()+"°C");

        tvTempEndMin.setOnClickListener(OcLTemperature);
        tvTempEndMin.setText(mBuilder.mPrdUse.getTempMin()+"°C");

        tvTempEndMax.setOnClickListener(OcLTemperature);
        tvTempEndMax.setText(mBuilder.mPrdUse.getTempMax()+"°C");

        // Duration fields follow the same id-dispatch pattern as the temperature fields, over
        // durationMin and durationMax.
        View.OnClickListener OcLDuration = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double currentValue = (double) 0;

                if(view.getId() == R.id.tvDurationMin )
                    currentValue = mBuilder.mPrdUse.getDurationMin();
                else if(view.getId() == R.id.tvDurationMax )
                    currentValue = mBuilder.mPrdUse.getDurationMax();

                // With 0 decimals and 3 integer digits, durations are whole minutes from 0 to 999.
                new NumpadFragment.Builder(){

                    @Override
                    public void onConfirm(Double pValue) {

                        if(view.getId() == R.id.tvDurationMin )
                            mBuilder.mPrdUse.setDurationMin(pValue);
                        else if(view.getId() == R.id.tvDurationMax )
                            mBuilder.mPrdUse.setDurationMax(pValue);

                        ((TextView)view).setText(pValue+" min");

                        // Revalidate after every duration change, as for temperatures.
                        checkValueIntegrity();

                    }

                    @Override
                    public void onCancel() {

                    }

                }.setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText(R.string.num_pad_value_dialog_title)
                        .setConfirmText(HaccpApplication.getInstance().getString(R.string.record))
                        .setCancelText(HaccpApplication.getInstance().getString(R.string.cancel))
                        .setActivity(mBuilder.mActivity)
                        .setValue(currentValue)
                        .setValueSuffix("min")
                        .setValueMaxDecimalFigure(0)
                        .setValueMaxPositifFigure(3)
                        .setValuePlaceholder("durée (en minute)")
                        .show("numPadFragment");

            }
        };
        tvDurationMin.setOnClickListener(OcLDuration);
        // A duration of 15 is shown as "15.0 min" because the value is a Double.
        tvDurationMin.setText(mBuilder.mPrdUse.getDurationMin()+" min");

        tvDurationMax.setOnClickListener(OcLDuration);
        tvDurationMax.setText(mBuilder.mPrdUse.getDurationMax()+" min");


        tvConfirm.setText(mBuilder.mTextConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. The callback receives the same
                // mPrdUse instance that the numpads edited.
                DialogPrdUseCuissonCreateParams.this.dismiss();
                if(mBuilder.mCbConfirm != null)
                        mBuilder.mCbConfirm.run(mBuilder.mPrdUse);
            }
        });


        // A null cancel text hides the cancel button.
        if(mBuilder.mTextCancel == null) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setText(mBuilder.mTextCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPrdUseCuissonCreateParams.this.dismiss();
                // The cancel callback gets null rather than the object.
                if(mBuilder.mCbCancel != null)
                        mBuilder.mCbCancel.run(null);
            }
        });

        return view;
    }

    // Confirm is enabled only when every range is filled in and its minimum does not exceed its maximum
    private void checkValueIntegrity(){
        // The error is cleared first, so a range the user has just corrected no longer shows a
        // stale message.
        tvError.setText(null);
        tvError.setVisibility(View.GONE);

        boolean isValidate = true;


        // A missing end bound silently blocks confirm. An inverted one also shows the message, for
        // example tempMin 75 with tempMax 70.
        if (mBuilder.mPrdUse.getTempMin() == null || mBuilder.mPrdUse.getTempMax() == null ){
            isValidate = false;
        }
        else if (mBuilder.mPrdUse.getTempMin() != null && mBuilder.mPrdUse.getTempMax() != null && mBuilder.mPrdUse.getTempMin() > mBuilder.mPrdUse.getTempMax()){
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("La valeur minimum doit etre plus petite que la valeur maximum");
            isValidate = false;
        }

        // Start-temperature bounds get the same two checks. All checks write to the same error
        // view, so the last failing one sets the text.
        if (mBuilder.mPrdUse.getTempStartMin() == null || mBuilder.mPrdUse.getTempStartMax() == null ){
            isValidate = false;
        }
        else if (mBuilder.mPrdUse.getTempStartMin() != null && mBuilder.mPrdUse.getTempStartMax() != null && mBuilder.mPrdUse.getTempStartMin() > mBuilder.mPrdUse.getTempStartMax()){
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("La valeur minimum doit etre plus petite que la valeur maximum");
            isValidate = false;
        }

        // Duration bounds follow the same rule, for example durationMin 20 against durationMax 10
        // fails.
        if (mBuilder.mPrdUse.getDurationMin() == null || mBuilder.mPrdUse.getDurationMax() == null ){
            isValidate = false;
        }
        else if (mBuilder.mPrdUse.getDurationMin() != null && mBuilder.mPrdUse.getDurationMax() != null && mBuilder.mPrdUse.getDurationMin() > mBuilder.mPrdUse.getDurationMax()){
            tvError.setVisibility(View.VISIBLE);
            tvError.setText("La valeur minimum doit etre plus petite que la valeur maximum");
            isValidate = false;
        }

        // Confirm is enabled only when none of the three checks above cleared the flag.
        tvConfirm.setEnabled(isValidate);

    }

    /**
     * Called only from Builder.show(), before the fragment is shown and its view created.
     */
    private void setBuilder(Builder pBuilder) {
        mBuilder = pBuilder;
    }

    @Override
    protected int getLayoutResource() {
        // The parent uses this layout; it must contain every id bound in the view-binding class.
        return R.layout.dialog_prd_use_cuisson_create_params_fragment_layout;
    }

    /**
     * Collects the dialog configuration in public fields that onCreateView reads directly. show()
     * creates the fragment and links it to this builder.
     */
    public static class Builder {
        /**
         * Used to resolve string resources, to host the numpads and to reach the fragment manager
         * in show().
         */
        public FragmentActivity mActivity;
        public String mMessage;
        public String mTextConfirm;
        public String mTextCancel;
        public CallBack mCbConfirm;
        public CallBack mCbCancel;
        /**
         * An Integer rather than an int, so null can mean "use the default question icon".
         */
        public Integer mTitleIcon;
        public String mTitleText;


        /**
         * The object the dialog edits in place and returns through the confirm callback.
         */
        private HaccpPrdUseTemperature mPrdUse;

        public Builder(FragmentActivity pActivity){
            mActivity = pActivity;
        }

        /**
         * Resource-id overloads resolve the string right away through mActivity, so the activity
         * must be non-null here.
         */
        public Builder setMessage(Integer pMessageRes){
            mMessage = mActivity.getString(pMessageRes);
            return this;
        }

        public Builder setMessage(String pMessage) {
            mMessage = pMessage;
            return this;
        }

        /**
         * A null callback makes confirm only dismiss the dialog.
         */
        public Builder setConfirmAction(String pText, CallBack pCallBack){
            mCbConfirm = pCallBack;
            mTextConfirm = pText;
            return this;
        }

        /**
         * Passing a null text hides the cancel button entirely.
         */
        public Builder setCancelAction(String pText, CallBack pCbCancel){
            mCbCancel = pCbCancel;
            mTextCancel = pText;
            return this;
        }

        public Builder setTitleIcon(Integer pTitleIcon){
            mTitleIcon = pTitleIcon;
            return this;
        }

        public Builder setTitleText(String pTitleText){
            mTitleText = pTitleText;
            return this;
        }

        public Builder setTitleText(Integer pTitleTextRes){
            mTitleText = mActivity.getString(pTitleTextRes);
            return this;
        }

        public Builder setPrdUse(HaccpPrdUseTemperature pPrdUse) {
            this.mPrdUse = pPrdUse;
            return this;
        }

        public void show(String pTag) {
            DialogPrdUseCuissonCreateParams fragment = new DialogPrdUseCuissonCreateParams();
            fragment.setBuilder(this);
            // Back and outside taps do not close the dialog, so it only closes through its confirm
            // or cancel button.
            fragment.setCancelable(false);
            fragment.show(mActivity.getSupportFragmentManager(), pTag);
        }
    }
}
