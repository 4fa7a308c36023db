/*
 * Shows a modal confirmation with a title, optional message, optional highlighted value and
 * confirm/cancel actions, all configured through its nested Builder. The Builder is tied to a
 * FragmentActivity at construction and resolves string resource ids at once through it; show()
 * creates the fragment, hands it the Builder and makes it non-cancelable when a cancel callback
 * exists. onCreateView hides the system bars, fills each view from the Builder, gives the confirm
 * action a red background for the DANGER level, and wires each action to close the dialog before
 * running its callback. A fragment recreated without a Builder closes at once.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;

/**
 * Dialogue de confirmation
 */
public class DialogConfirmFragment extends TitleledDialogFragment {

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvActionConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvActionCancel)
    TextView tvCancel;
    @BindView(R.id.llActions)
    LinearLayout llActions;
    @BindView(R.id.tvValue)
    TextView tvValue;
    private Builder mBuilder;

    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment; such
     * an instance has no Builder and dismisses itself in onCreateView.
     */
    public DialogConfirmFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_confirm_fragment_layout;
    }

    /**
     * Classe Builder de DialogConfirmFragment
     */
    public static class Builder {

        // callbacks
        public CallBack mCbConfirm;
        public CallBack mCbCancel;

        // type de dialog
        public FragmentActivity mActivity;
        public String mTitleText;
        public Integer mTitleIcon;
        public String mMessage;
        public String mValue = null;
        public String mTextConfirm;
        public String mTextCancel;
        public boolean mCancellable = true;
        public DialogConfirmLevel mLevel = DialogConfirmLevel.STANDARD;

        /**
         * DialogConfirmFragment.Builder
         */
        public Builder(FragmentActivity currentActivity) {
            // Every setter taking a resource id reads strings through this activity, so it must be
            // non-null.
            this.mActivity = currentActivity;
        }

        public Builder setMessage(Integer id) {
            // The string is looked up now, not when the dialog is shown.
            this.mMessage = this.mActivity.getString(id);
            return this;
        }

        public Builder setMessage(String text) {
            this.mMessage = text;
            return this;
        }

        public Builder setConfirmAction(String text, CallBack callBack) {
            this.mCbConfirm = callBack;
            this.mTextConfirm = text;
            return this;
        }

        public Builder setCancelAction(String text, CallBack callBack) {
            this.mCbCancel = callBack;
            this.mTextCancel = text;
            return this;
        }

        public Builder setTitleIcon(Integer icon) {
            this.mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(String text) {
            this.mTitleText = text;
            return this;
        }

        public Builder setTitleText(Integer id) {
            this.mTitleText = this.mActivity.getString(id);
            return this;
        }

        public Builder setLevel(DialogConfirmLevel lvl) {
            this.mLevel = lvl;
            return this;
        }

        public Builder setValue(String val) {
            this.mValue = val;
            return this;
        }

        public Builder setCancellable(boolean boolVal) {
            this.mCancellable = boolVal;
            return this;
        }

        public void show(String dialogTag) {

            DialogConfirmFragment dialogFragment = new DialogConfirmFragment();
            dialogFragment.setBuilder(this);
            // With a cancel callback, back and outside touches cannot close the dialog, so it
            // closes only through the two actions; otherwise the fragment's default cancelable
            // setting stays.
            if (mCbCancel != null) {
                dialogFragment.setCancelable(false);
            }
            dialogFragment.show(this.mActivity.getSupportFragmentManager(), dialogTag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hide Navigation Bar and Status Bar
        hideSystemUI();

        // Outside touches never close the dialog, whether or not it is cancelable.
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(false);

        // parent
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only show() sets the Builder, so it is null after a system recreation; dismissing avoids
        // reading it below.
        if (mBuilder == null) {
            dismiss();
            return view;
        }

        this.handleTitleLayoutPart(view);

        // type et titre
        if (mBuilder.mTitleIcon != null) {
            this.ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        } else {
            // Falls back to a question icon when no title icon was given.
            this.ivDialogTitleIcon.setImageResource(R.drawable.icon_question_white);
        }

        this.textViewDialogTitleText.setText(mBuilder.mTitleText);

        // message (texte)
        if (mBuilder.mMessage != null) {
            this.tvText.setText(mBuilder.mMessage);
        } else {
            // A null message removes the text view from the layout rather than showing it empty.
            this.tvText.setVisibility(View.GONE);
        }

        // valeur
        this.tvValue.setVisibility(View.GONE);
        // The value row is shown only when a value was set; its default is null.
        if (mBuilder.mValue != null) {
            this.tvValue.setVisibility(View.VISIBLE);
            this.tvValue.setText(mBuilder.mValue);
        }

        // gestes / actions
        if (mBuilder.mLevel != null && mBuilder.mLevel.equals(DialogConfirmLevel.DANGER)) {
            this.tvConfirm.setBackground(mBuilder.mActivity.getResources().getDrawable(R.drawable.button_red_selector));
        }

        // confirm
        this.tvConfirm.setText(mBuilder.mTextConfirm);
        this.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes first, then runs the confirm callback if there is one.
                dismiss();

                if (mBuilder.mCbConfirm != null) {
                    mBuilder.mCbConfirm.run((Object[]) null);
                }
            }
        });

        // cancel
        if (mBuilder.mTextCancel == null) {
            // Without cancel text the action is hidden; its listener is still attached below but
            // cannot be clicked.
            this.tvCancel.setVisibility(View.GONE);
        }

        this.tvCancel.setText(mBuilder.mTextCancel);
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes first, then runs the cancel callback if there is one.
                dismiss();

                if (mBuilder.mCbCancel != null) {
                    mBuilder.mCbCancel.run((Object[]) null);
                }
            }
        });


        return view;
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Only DANGER changes the look, by giving the confirm action a red background.
     */
    public enum DialogConfirmLevel {
        STANDARD,
        DANGER;
    }
}
