/*
 * Dialog that lets the user set the minimum and maximum temperature of a HaccpPrdUseTemperature.
 * The caller fills a Builder and calls show, which hands the builder to a new, non-cancelable
 * dialog; onCreateView then reads titles, texts, callbacks and the product use from it. Tapping
 * either bound opens a NumpadFragment whose confirmed value is written straight into the product
 * use, displayed, and re-checked by checkValueIntegrity, which keeps the confirm action disabled
 * until both bounds exist and the minimum does not exceed the maximum. Confirming dismisses the
 * dialog and passes the edited product use to the confirm callback.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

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

public class DialogPrdUseTemperatureCreateParams extends TitleledDialogFragment {

    Typeface fontFamilyFontAwesome;

    /**
     * View fields filled by DialogPrdUseTemperatureCreateParams_ViewBinding from the dialog's
     * layout.
     */
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvPrdName)
    TextView tvPrdName;
    @BindView(R.id.tvUseType)
    TextView tvUseType;
    @BindView(R.id.tvTempEndMin)
    TextView tvTempEndMin;
    @BindView(R.id.tvTempEndMax)
    TextView tvTempEndMax;
    @BindView(R.id.tvActionConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvActionCancel)
    TextView tvCancel;
    @BindView(R.id.llActions)
    LinearLayout llActions;
    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Source of all the dialog's data; set only by Builder.show.
     */
    protected Builder mBuilder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mBuilder is set only through Builder.show(). The dialog has no other way to receive its
        // data, so one recreated by the system has none and is dismissed.
        hideSystemUI();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        // Without a title icon, the question-mark icon is shown.
        if (mBuilder.mTitleIcon != null) ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        else ivDialogTitleIcon.setImageResource(R.drawable.icon_question_white);

        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // A null message hides the message view.
        if (mBuilder.mMessage == null) tvText.setVisibility(View.GONE);
        else tvText.setText(mBuilder.mMessage);

        // mPrdUse must have been set with setPrdUse before show, since it is read here without a
        // null check.
        tvPrdName.setText(mBuilder.mPrdUse.getPrdName());
        tvUseType.setText(mBuilder.mPrdUse.getType().getLabel());
        // Run once at start so the confirm action begins enabled or disabled to match the initial
        // bounds.
        checkValueIntegrity();

        tvTempEndMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numpad opens prefilled with the current minimum and accepts up to three
                // integer digits and two decimals; cancelling it changes nothing.
                new NumpadFragment.Builder() {
                    @Override
                    public void onConfirm(Double value) {
                        // The value goes into the builder's product use at once, so the caller's
                        // object already holds it even if the dialog is later cancelled.
                        mBuilder.mPrdUse.setTempMin(value);
                        tvTempEndMin.setText(value + "°C");
                        checkValueIntegrity();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
                        .setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText(R.string.num_pad_Temperature_dialog_title)
                        .setConfirmText(HaccpApplication.getInstance().getString(R.string.record))
                        .setCancelText(HaccpApplication.getInstance().getString(R.string.cancel))
                        .setActivity(mBuilder.mActivity)
                        .setValue(mBuilder.mPrdUse.getTempMin())
                        .setValueSuffix("°C")
                        .setValueMaxDecimalFigure(2)
                        .setValueMaxPositifFigure(3)
                        .setValuePlaceholder("Température (°C)")
                        .show("numPadFragment");
            }
        });
        tvTempEndMin.setText(mBuilder.mPrdUse.getTempMin() + "°C");

        tvTempEndMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as for the minimum, writing the maximum instead.
                new NumpadFragment.Builder() {
                    @Override
                    public void onConfirm(Double value) {
                        mBuilder.mPrdUse.setTempMax(value);
                        tvTempEndMax.setText(value + "°C");
                        checkValueIntegrity();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
                        .setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText(R.string.num_pad_Temperature_dialog_title)
                        .setConfirmText(HaccpApplication.getInstance().getString(R.string.record))
                        .setCancelText(HaccpApplication.getInstance().getString(R.string.cancel))
                        .setActivity(mBuilder.mActivity)
                        .setValue(mBuilder.mPrdUse.getTempMax())
                        .setValueSuffix("°C")
                        .setValueMaxDecimalFigure(2)
                        .setValueMaxPositifFigure(3)
                        .setValuePlaceholder("Température (°C)")
                        .show("numPadFragment");
            }
        });
        tvTempEndMax.setText(mBuilder.mPrdUse.getTempMax() + "°C");

        tvConfirm.setText(mBuilder.mTextConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; the callback gets a
                // one-element array holding the edited product use.
                DialogPrdUseTemperatureCreateParams.this.dismiss();
                if (mBuilder.mCbConfirm != null) mBuilder.mCbConfirm.run(new Object[]{mBuilder.mPrdUse});
            }
        });

        // Without cancel text the cancel action is hidden, though its listener is still set.
        if (mBuilder.mTextCancel == null) tvCancel.setVisibility(View.GONE);
        tvCancel.setText(mBuilder.mTextCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPrdUseTemperatureCreateParams.this.dismiss();
                // The cancel callback is given null instead of an argument array.
                if (mBuilder.mCbCancel != null) mBuilder.mCbCancel.run(null);
            }
        });

        return view;
    }


    /**
     * Clears any earlier error, then sets the confirm state. Example: min 8 and max 3 show the
     * error and disable confirm; min 0 and max 3, or equal bounds, enable it; a missing bound
     * disables it with no message.
     */
    private void checkValueIntegrity() {
        tvError.setText(null);
        tvError.setVisibility(View.GONE);
        if (mBuilder.mPrdUse.getTempMin() == null || mBuilder.mPrdUse.getTempMax() == null) {
            tvConfirm.setEnabled(false);
        } else {
            if (mBuilder.mPrdUse.getTempMin() != null && mBuilder.mPrdUse.getTempMax() != null) {
                if (mBuilder.mPrdUse.getTempMin() > mBuilder.mPrdUse.getTempMax()) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("La valeur minimum doit etre plus petite que la valeur maximum");
                    tvConfirm.setEnabled(false);
                } else {
                    tvConfirm.setEnabled(true);
                }
            }
        }
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_prd_use_temperature_create_params_fragment_layout;
    }

    /**
     * Collects the dialog's settings; each setter returns the builder for chaining, and show comes
     * last.
     */
    public static class Builder {

        public FragmentActivity mActivity;

        public Integer mTitleIcon;

        public String mTitleText;

        public String mMessage;

        public String mTextConfirm;

        public CallBack mCbConfirm;

        public String mTextCancel;

        public CallBack mCbCancel;

        /**
         * The product use being edited; the dialog modifies this same instance.
         */
        private HaccpPrdUseTemperature mPrdUse;

        /**
         * The activity resolves string resources for the Integer setters and supplies the fragment
         * manager used by show.
         */
        public Builder(FragmentActivity fa) {
            this.mActivity = fa;
        }

        public Builder setMessage(Integer textId) {
            mMessage = mActivity.getString(textId);
            return this;
        }

        public Builder setMessage(String text) {
            this.mMessage = text;
            return this;
        }

        public Builder setConfirmAction(String textConfirm, CallBack cb) {
            this.mCbConfirm = cb;
            this.mTextConfirm = textConfirm;
            return this;
        }

        public Builder setCancelAction(String textCancel, CallBack cb) {
            this.mCbCancel = cb;
            this.mTextCancel = textCancel;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            this.mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setTitleText(Integer titleTextRes) {
            this.mTitleText = mActivity.getString(titleTextRes);
            return this;
        }

        public Builder setPrdUse(HaccpPrdUseTemperature prdUse) {
            this.mPrdUse = prdUse;
            return this;
        }

        /**
         * Creates a fresh dialog on each call; setCancelable(false) stops back presses and outside
         * taps from closing it, so it closes through its actions.
         */
        public void show(String TAG) {
            DialogPrdUseTemperatureCreateParams dialog = new DialogPrdUseTemperatureCreateParams();
            dialog.setBuilder(this);
            dialog.setCancelable(false);
            dialog.show(mActivity.getSupportFragmentManager(), TAG);
        }
    }
}
