/*
 * Shows a modal text box for entering or viewing a comment, configured through its nested Builder
 * whose show() creates the fragment and hands it the Builder. onCreateView fills the title, the
 * prefilled text and hint, and the confirm button; read-only mode disables both the field and the
 * button. Confirming closes the dialog, re-enables the comment button when the host is an
 * RdtEqFroidAnoActivity, trims the entered text and passes it to the confirm callback. Closing by
 * any means also re-enables that button through onDismiss.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidAnoActivity;

import org.apache.commons.lang3.StringUtils;

public class DialogCommentFragment extends TitleledDialogFragment {


    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.button)
    Button button;

    private Builder mBuilder;
    /**
     * Only assigned on confirm, and only when the host activity has that type.
     */
    public RdtEqFroidAnoActivity rdtEqFroidAnoActivity;


    public static class Builder {


        /**
         * Boxed with a default of false; a null value would fail when unboxed in onCreateView.
         */
        private Boolean mReadOnly = false;

        // type de dialog
        public Activity mActivity;
        public String mText;

        public CallBack mCbConfirm;
        public Integer mTitleIcon;
        /**
         * A string resource id, not the text itself; it is passed as an int to setText in
         * onCreateView.
         */
        public Integer mTitleText;
        public String mTextConfirm;
        public String mTextHint;


        public Builder setText(String text) {
            mText = text;
            return this;
        }



        public Builder setConfirmAction(String txtConfirm, CallBack cb) {
            mCbConfirm = cb;
            mTextConfirm = txtConfirm;
            return this;
        }

        public Builder setTitleIcon(Integer icon) {
            mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(Integer title) {
            mTitleText = title;
            return this;
        }

        public Builder setTextHint(String textHint) {
            mTextHint = textHint;
            return this;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public void show(String dialogTag) {
            DialogCommentFragment dialogFragment = new DialogCommentFragment();
            dialogFragment.setBuilder(this);

            // mActivity must be an AppCompatActivity, or the cast throws ClassCastException.
            dialogFragment.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), dialogTag);
        }

        public Builder setReadOnly(Boolean readonly) {
            mReadOnly = readonly;
            return this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Null when the system recreates the fragment, since only show() sets the Builder;
        // dismissing avoids reading it below.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        // Both title fields must be set before show(), since these Integers are unboxed here.
        this.ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        this.textViewDialogTitleText.setText(mBuilder.mTitleText);

        if (mBuilder.mText != null) {
            this.input.setText(mBuilder.mText);
        }

        if (mBuilder.mTextHint != null) {
            this.input.setHint(mBuilder.mTextHint);
        }

        this.button.setText(mBuilder.mTextConfirm);
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the callback runs.
                dismiss();

                if (mBuilder.mCbConfirm != null) {

                    //ico commentaire
                    if (getActivity() instanceof RdtEqFroidAnoActivity) {
                        rdtEqFroidAnoActivity = (RdtEqFroidAnoActivity) getActivity();
                        rdtEqFroidAnoActivity.llCommentClick.setEnabled(true); // comment button enabled
                    }

                    String comment = input.getText().toString();
                    // Blank input becomes null and other input loses outer whitespace: "  cold
                    // room  " gives "cold room", "   " gives null, so the callback must accept
                    // null.
                    comment = StringUtils.trimToNull(comment);

                    mBuilder.mCbConfirm.run(comment);
                }
            }
        });
        // Focus goes to the button rather than the text field when the dialog opens.
        this.button.requestFocus();

        // Disabling the button in read-only mode also means the confirm callback can never run.
        this.input.setEnabled(!mBuilder.mReadOnly);
        this.button.setEnabled(!mBuilder.mReadOnly);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Enables the comment button again on that screen when the dialog closes without a
        // confirm too (close cross or back).
        if (getActivity() instanceof RdtEqFroidAnoActivity) {
            ((RdtEqFroidAnoActivity) getActivity()).llCommentClick.setEnabled(true);
        }
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        // Layout whose views are bound into the input and button fields.
        return R.layout.dialog_comment_fragment_layout;
    }

}
