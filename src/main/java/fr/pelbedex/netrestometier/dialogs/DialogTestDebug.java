/*
 * Shows a titled dialog built from the debug test layout. The Builder collects a title, an
 * activity and several options and callbacks, and its show hands the Builder to a new fragment and
 * displays it through the activity's support fragment manager. onCreateView sets only the title
 * icon and text from the builder.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;

import java.util.List;

public class DialogTestDebug extends TitleledDialogFragment {

    private Builder mBuilder;

    public DialogTestDebug() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialog_view = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment that the system recreated has no builder, so it dismisses itself rather than
        // show an empty title.
        if (mBuilder == null) {
            dismiss();
            return dialog_view;
        }
        // Setup Views
        handleTitleLayoutPart(dialog_view);

        // Both values are Integer resource ids that are unboxed here, so setTitleIcon and
        // setTitleText must be called before show.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        return dialog_view;
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_debug_test_layout;
    }

    public static class Builder {

        private List<DialogChoicesItem> mChoices;
        /**
         * Defaults to false.
         */
        public Boolean mCancelable = false;
        public Integer mTitleIcon;
        public Integer mTitleText;

        public CallBack mCbSelect;
        public CallBack mCbAdd;
        public String mAddLabel;
        public boolean mAllowAdd;
        public CallBack mCbDismiss;

        public String mText;

        public Activity mActivity;

        public Builder setText(String text) {
            this.mText = text;
            return this;
        }

        /**
         * Sets the add label, the allow flag and the add callback in a single call.
         */
        public Builder setAddAction(String label, boolean allowAdd, CallBack cbAdd) {
            this.mAddLabel = label;
            this.mCbAdd = cbAdd;
            this.mAllowAdd = allowAdd;
            return this;
        }
        public Builder setSelectAction(CallBack cbSelect) {
            this.mCbSelect = cbSelect;
            return this;
        }
        public Builder setOnDismiss(CallBack cbDismiss) {
            this.mCbDismiss = cbDismiss;
            return this;
        }

        public Builder setTitleIcon(Integer iconRessourceId) {
            this.mTitleIcon = iconRessourceId;
            return this;
        }

        public Builder setTitleText(Integer stringRessourceId) {
            this.mTitleText = stringRessourceId;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setChoices(List<DialogChoicesItem> choices) {
            this.mChoices = choices;
            return this;
        }

        public void show(String tag) {
            DialogTestDebug dialogChoices = new DialogTestDebug();
            // The builder has to be attached before show, because onCreateView reads it.
            dialogChoices.setBuilder(this);

            // mActivity is cast to AppCompatActivity, so setActivity must receive one before show
            // is called.
            FragmentManager fragmentManager = ((AppCompatActivity) mActivity).getSupportFragmentManager();
            dialogChoices.show(fragmentManager, tag);
        }
    }
}
