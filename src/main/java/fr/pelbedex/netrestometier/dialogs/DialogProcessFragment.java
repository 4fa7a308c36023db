/*
 * Shows a modal progress dialog with no title bar that stays open until code dismisses it. A
 * Builder holds the activity and an optional message. Its show creates the fragment, passes itself
 * in and displays the fragment through the activity's support fragment manager.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;

public class DialogProcessFragment extends BaseDialogFragment {
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

    private Builder mBuilder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // requested on the freshly created dialog before that dialog is returned.
        dialog.getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialog_view = super.onCreateView(inflater, container, savedInstanceState);

        // The dialog is not cancelable, so neither a back press nor an outside touch closes it.
        setCancelable(false);

        return dialog_view;
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_process_fragment_layout;
    }

    public static class Builder {
        public FragmentActivity mActivity;
        public String mMessage;

        public Builder(FragmentActivity activity) {
            this.mActivity = activity;
        }

        /**
         * Resolves the resource at once through the activity given to the constructor.
         */
        public Builder setMessage(Integer messageResId) {
            mMessage = mActivity.getString(messageResId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public DialogProcessFragment show(String tag) {
            DialogProcessFragment fragment = new DialogProcessFragment();
            fragment.setBuilder(this);
            // Returns the fragment so the caller has the handle needed to dismiss it later.
            fragment.show(mActivity.getSupportFragmentManager(), tag);
            return fragment;
        }
    }
}
