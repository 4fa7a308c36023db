/*
 * Shows a one-line text input dialog configured by its nested Builder. The caller chains setters,
 * then show() creates the fragment, hands it the builder and adds it through the activity's
 * support fragment manager. onCreateView reads every option from that builder to fill the shared
 * title bar, the input and the confirm button. Pressing the button closes the dialog and passes
 * the trimmed input, or null, to the confirm callback.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;

import org.apache.commons.lang3.StringUtils;

public class DialogEditTextFragment extends TitleledDialogFragment {

    @BindView(R.id.input)
    EditText input;

    @BindView(R.id.button)
    Button button;

    /**
     * Set only through setBuilder, so a dialog recreated by the system has none and is
     * dismissed.
     */
    private Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return v;
        }
        handleTitleLayoutPart(v);

        // The icon is an Integer that is unboxed here, so setTitleIcon must be called before
        // show().
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);
        input.setSingleLine();
        // Without a limit, length is unrestricted; with setLimitLength(20) typing stops at 20
        // characters.
        if (mBuilder.mLimitLength != null)
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBuilder.mLimitLength)});
        String hint = mBuilder.mHint;

        // A blank hint such as "  " or null is shown as no hint at all.
        if (StringUtils.isBlank(hint))
            hint = "";

        input.setHint(hint);

        if (mBuilder.mText != null)
        {
            input.setText(mBuilder.mText);
            // Puts the cursor after the preset text so typing continues at its end.
            input.setSelection(mBuilder.mText.length());
        }

        button.setText(mBuilder.mTextConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogEditTextFragment.this.dismiss();
                if (mBuilder.mCbConfirm != null) {


                    // trimToNull turns "  soup " into "soup" and an empty or all-space input into
                    // null, so the callback must accept null.
                    String text = StringUtils.trimToNull(input.getText().toString());
                    mBuilder.mCbConfirm.run(text);
                }
            }
        });

        return v;
    }

    /**
     * Collects the dialog's options. Each setter returns the builder so calls can be chained, and
     * show() consumes it.
     */
    public static class Builder {
        public FragmentActivity mActivity;
        public String mText;
        public CallBack mCbConfirm;
        public String mTextConfirm;
        public Integer mTitleIcon;
        public String mTitleText;
        public String mHint;
        public Integer mLimitLength;


        public Builder() {
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /**
         * The label goes on the button; with a null callback the button still closes the dialog.
         */
        public Builder setConfirmAction(String confirmationText, CallBack callBack) {
            mCbConfirm = callBack;
            mTextConfirm = confirmationText;
            return this;
        }

        public Builder setTitleIcon(Integer icon) {
            mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setHint(String hint) {
            mHint = hint;
            return this;
        }

        public Builder setLimitLength(Integer l) {
            mLimitLength = l;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        /**
         * setActivity must be called first, as its support fragment manager hosts the dialog; name
         * becomes the fragment tag.
         */
        public void show(String name) {

            DialogEditTextFragment fragment = new DialogEditTextFragment();
            fragment.setBuilder(this);
            fragment.show(mActivity.getSupportFragmentManager(), name);
        }
    }


    private void setBuilder(Builder b) {
        mBuilder = b;
    }


    /**
     * Layout for this dialog; it must contain views with ids input and button, which are looked up
     * as required.
     */
    protected int getLayoutResource() {
        return R.layout.dialog_comment_fragment_layout;
    }

}
