/*
 * Shows a dialog of checkbox choices with validate and cancel buttons, set up by a nested Builder
 * whose show() hands it to a new fragment. onCreateView inflates one row per choice and pairs each
 * checkbox with its item. It keeps a list of the currently checked ids, rebuilt from those pairs
 * on every checkbox click. Validate passes that id list to its callback, and cancel passes null to
 * its own.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;

import java.util.ArrayList;
import java.util.List;

public class DialogMultiChoiceFragment extends TitleledDialogFragment {

    @BindView(R.id.textViewText)
    TextView tvText;

    @BindView(R.id.choicesContainer)
    LinearLayout llChoicesContainer;


    @BindView(R.id.btnVal)
    Button btnVal;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * Pairs each row's checkbox with its choice; reset in onCreateView so a rebuilt view starts
     * without old rows.
     */
    List<choiceHolder> cbList;
    /**
     * Ids of checked choices in row order. The list is replaced, never modified, so a list already
     * given to the callback stays as it was.
     */
    List<Long> checkedList;

    private Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // needed for immersive mode to restore
        hideSystemUI();


        checkedList = new ArrayList<>();
        cbList = new ArrayList<>();

        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return v;
        }
        handleTitleLayoutPart(v);

        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        btnVal.setText(mBuilder.mValLabel);
        btnVal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // mCbVal has no null check, so setValidateAction must be called before showing.
                mBuilder.mCbVal.run(checkedList);
                dismiss();

            }
        });

        btnCancel.setText(mBuilder.mCancelLabel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // setCancelAction must have been called too, as mCbCancel is run without a check.
                mBuilder.mCbCancel.run(null);
            }
        });

        // Applied after show() forced false, so the builder's value, false by default, decides
        // whether back press or an outside touch can cancel the dialog.
        setCancelable(mBuilder.mCancelable);

        // Without text the message view is hidden rather than left empty.
        if(mBuilder.mText == null)
            tvText.setVisibility(View.GONE);
        else
            tvText.setText(mBuilder.mText);


        for(DialogChoicesItem item: mBuilder.mChoices) {

            addRow(inflater, item);
        }
        // Captures the preselected boxes, so validating without a click still returns them.
        updateChecked();

        return v;
    }

    private void addRow(LayoutInflater inflater, DialogChoicesItem item) {

        // Inflated with no parent, so the row root's layout attributes are dropped and addView
        // gives it default ones.
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.dialog_multichoice_row, null);
        CheckBox cb = v.findViewById(R.id.checkbox);
        cb.setText(item.getLabel());
        // A null selected flag counts as unchecked.
        cb.setChecked(item.getSelected() != null ? item.getSelected() : false);


        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChecked();

            }
        });

        choiceHolder holder = new choiceHolder();
        holder.cb = cb;
        holder.item = item;


        cbList.add(holder);

        llChoicesContainer.addView(v);

    }

    /**
     * Example: choices with ids 4, 7 and 9, where 7 and 9 are checked, give [7, 9].
     */
    private void updateChecked()
    {
        checkedList = new ArrayList<>();
        for(choiceHolder h: cbList)
        {
            if(h.cb.isChecked())
                checkedList.add(h.item.getId());
        }
    }

    public static class Builder {
        public Integer mTitleIcon;
        public Integer mTitleText;
        public CallBack mCbVal;
        public CallBack mCbCancel;
        public String mValLabel;
        public String mCancelLabel;
        public FragmentActivity mActivity;
        public String mText;
        /**
         * Private, yet read by the outer class; setChoices is required, as the loop over it has no
         * null check.
         */
        private List<DialogChoicesItem> mChoices;
        public Boolean mCancelable = false;


        public Builder() {
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setValidateAction(String validationLabel, CallBack callBack) {
            mValLabel = validationLabel;
            mCbVal = callBack;
            return this;
        }

        public Builder setCancelAction(String cancelLabel, CallBack callBack) {
            mCancelLabel = cancelLabel;
            mCbCancel = callBack;
            return this;
        }

        public Builder setTitleIcon(Integer icon) {
            mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setChoices(List<DialogChoicesItem> list) {
            mChoices = list;
            return this;
        }

        public void show(String name) {

            DialogMultiChoiceFragment fragment = new DialogMultiChoiceFragment();
            fragment.setBuilder(this);
            fragment.setCancelable(false);
            fragment.show(mActivity.getSupportFragmentManager(), name);
        }
    }


    private void setBuilder(Builder b) {
        mBuilder = b;
    }


    protected int getLayoutResource() {
        return R.layout.dialog_multichoice_fragment_layout;
    }

    /**
     * Holds no logic; updateChecked reads the box state and the item id from it.
     */
    private class choiceHolder
    {
        CheckBox cb;
        DialogChoicesItem item;
    }

}
