/*
 * Dialog that asks the user to type a code, configured through its Builder. Builder.show creates
 * the fragment, hands it the builder and shows it. onCreateView places the window, reads the
 * title, icon and cancel text from the builder, and wires both buttons. Confirm closes the dialog
 * and passes the typed text to the confirm callback. Cancel closes it and calls the cancel
 * callback with null.
 */
package fr.pelbedex.netrestometier.support;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;

public class DialogSupportRelinkFragment extends TitleledDialogFragment {

    Typeface fontFamilyFontAwesome;

    @BindView(R.id.tvActionCancel)
    TextView tvCancel;

    @BindView(R.id.llActions)
    LinearLayout llActions;

    @BindView(R.id.etCode)
    TextView etCode;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;


    private Builder mBuilder;

    /**
     * Set only through Builder.show; a dialog recreated by the system has none and is dismissed.
     */
    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_support_relink_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideSystemUI();
        // The window is set to full width at the top, with the soft keyboard requested visible so
        // the code can be typed at once.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.FILL_PARENT;
        p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        p.x = 400;
        getDialog().getWindow().setAttributes(p);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }

        fontFamilyFontAwesome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        handleTitleLayoutPart(view);

        // Without a configured icon, the dialog falls back to the question icon.
        if (mBuilder.mTitleIcon != null) {
            ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        } else {
            ivDialogTitleIcon.setImageResource(R.drawable.icon_question_white);
        }

        textViewDialogTitleText.setText(mBuilder.mTitleText);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when the field is empty. In that case no callback runs,
                // so the caller gets no reply.
                dismiss();
                if (mBuilder.mCbConfirm != null) {
                    String strReturn = etCode.getText().toString();
                    if (strReturn == null || strReturn.equals("")) {
                        return;
                    }
                    // The entered text is passed as the only element of the data array.
                    Object[] data = new Object[1];
                    data[0] = strReturn;
                    mBuilder.mCbConfirm.run(data);
                }
            }
        });


        // Without cancel text the cancel view is hidden. setText(null) still runs on it, and its
        // listener is still set.
        if (mBuilder.mTextCancel == null) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setText(mBuilder.mTextCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBuilder.mCbCancel != null) {
                    mBuilder.mCbCancel.run(null);
                }
            }
        });

        return view;
    }


    public static class Builder {
        /**
         * show passes this value to setCancelable. No builder method changes it, so it stays true
         * unless the field is set directly.
         */
        public boolean mCancellable = true;
        public CallBack mCbConfirm;
        public CallBack mCbCancel;
        public String mTextConfirm;
        public String mTextCancel;
        public String mTitleText;
        public Integer mTitleIcon;
        public FragmentActivity mActivity;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }


        public Builder setConfirmAction(String textConfirm, CallBack cbConfirm) {
            mCbConfirm = cbConfirm;
            mTextConfirm = textConfirm;
            return this;
        }

        public Builder setCancelAction(String textCancel, CallBack cbCancel) {
            mCbCancel = cbCancel;
            mTextCancel = textCancel;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        /**
         * The resource id is resolved to text right away through the builder's activity.
         */
        public Builder setTitleText(Integer title) {
            mTitleText = mActivity.getString(title);
            return this;
        }


        /**
         * Each call creates a new dialog that shares this builder and its callbacks.
         */
        public void show(String tag) {
            DialogSupportRelinkFragment dialog = new DialogSupportRelinkFragment();
            dialog.setBuilder(this);
            dialog.setCancelable(this.mCancellable);
            dialog.show(this.mActivity.getSupportFragmentManager(), tag);
        }
    }
}
