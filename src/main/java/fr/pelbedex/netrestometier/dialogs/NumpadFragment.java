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

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.NumPadView;

import java.math.BigDecimal;

/**
 * Dialog to type a number on a number pad. The value starts as the builder's value; the number of
 * digits before and after the point is limited. Confirming reports the number to onConfirm,
 * cancelling calls onCancel.
 */
public class NumpadFragment extends TitleledDialogFragment {

    @BindView(R.id.tvValue)
    TextView tvValue;
    @BindView(R.id.llNumPad)
    LinearLayout llNumPad;
    @BindView(R.id.buttonErase)
    ImageView buttonErase;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;

    private Builder mBuilder;

    /**
     * The typed text, e.g. "-12.5"; empty when nothing is typed.
     */
    private String value = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideSystemUI();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        if (mBuilder.mTitleIcon != null) {
            ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        }
        if (mBuilder.mTitleTextStr != null) {
            textViewDialogTitleText.setText(mBuilder.mTitleTextStr);
        } else if (mBuilder.mTitleText != null) {
            textViewDialogTitleText.setText(mBuilder.mTitleText);
        }
        if (mBuilder.mConfirmText != null) {
            buttonOk.setText(mBuilder.mConfirmText);
        }
        if (mBuilder.mCancelText != null) {
            buttonCancel.setText(mBuilder.mCancelText);
        }

        if (mBuilder.mValue != null) {
            value = new BigDecimal(mBuilder.mValue.toString()).stripTrailingZeros().toPlainString();
        }

        new NumPadView.Builder() {
            @Override
            public void onWrite(String key) {
                write(key);
            }
        }
                .setActivity(getActivity())
                .setTargetView(llNumPad)
                .setAllowDecimal(mBuilder.mValueMaxDecimalFigure > 0)
                .setAllowNegative(true)
                .build();

        updateDisplay();
        return view;
    }

    @OnClick({R.id.buttonOk, R.id.buttonCancel, R.id.buttonErase})
    protected void managerOnClickButton(View v) {
        if (v.getId() == R.id.buttonOk) {
            Double number = getNumber();
            dismiss();
            if (number != null) {
                mBuilder.onConfirm(number);
            }
        } else if (v.getId() == R.id.buttonCancel) {
            dismiss();
            mBuilder.onCancel();
        } else if (v.getId() == R.id.buttonErase) {
            value = "";
            updateDisplay();
        }
    }

    /**
     * Adds a key to the value: the minus sign only first, one point, and digits within the
     * limits.
     */
    private void write(String key) {
        int point = value.indexOf('.');
        if (key.equals("-")) {
            if (!value.isEmpty()) {
                return;
            }
        } else if (key.equals(".")) {
            if (point >= 0) {
                return;
            }
        } else if (point >= 0) {
            if (value.length() - point - 1 >= mBuilder.mValueMaxDecimalFigure) {
                return;
            }
        } else {
            int intDigits = value.startsWith("-") ? value.length() - 1 : value.length();
            if (intDigits >= mBuilder.mValueMaxPositifFigure) {
                return;
            }
        }
        value += key;
        updateDisplay();
    }

    private Double getNumber() {
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void updateDisplay() {
        if (value.isEmpty()) {
            tvValue.setText(mBuilder.mValuePlaceholder != null ? mBuilder.mValuePlaceholder : "");
        } else {
            tvValue.setText(mBuilder.mValueSuffix != null ? value + " " + mBuilder.mValueSuffix : value);
        }
        buttonOk.setEnabled(getNumber() != null);
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_numpad_fragment_layout;
    }

    /**
     * Callers subclass it to receive the confirmed number.
     */
    public static abstract class Builder {

        public Integer mTitleIcon;
        public Integer mTitleText;
        public String mTitleTextStr;
        public String mConfirmText;
        public String mCancelText;
        public Activity mActivity;
        public Double mValue;
        public String mValueSuffix;
        public String mValuePlaceholder;
        public int mValueMaxDecimalFigure = 2;
        public int mValueMaxPositifFigure = 4;

        public abstract void onConfirm(Double value);

        public abstract void onCancel();

        public Builder setTitleIcon(Integer titleIcon) {
            mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mTitleTextStr = titleText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            mConfirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            mCancelText = cancelText;
            return this;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setValue(Double value) {
            mValue = value;
            return this;
        }

        public Builder setValueSuffix(String valueSuffix) {
            mValueSuffix = valueSuffix;
            return this;
        }

        public Builder setValuePlaceholder(String valuePlaceholder) {
            mValuePlaceholder = valuePlaceholder;
            return this;
        }

        public Builder setValueMaxDecimalFigure(int maxDecimalFigure) {
            mValueMaxDecimalFigure = maxDecimalFigure;
            return this;
        }

        public Builder setValueMaxPositifFigure(int maxPositifFigure) {
            mValueMaxPositifFigure = maxPositifFigure;
            return this;
        }

        /**
         * mActivity must be a FragmentActivity.
         */
        public NumpadFragment show(String tag) {
            NumpadFragment fragment = new NumpadFragment();
            fragment.setBuilder(this);
            fragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), tag);
            return fragment;
        }
    }
}
