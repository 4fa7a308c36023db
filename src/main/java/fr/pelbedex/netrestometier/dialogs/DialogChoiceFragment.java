/*
 * Shows a modal list of choices configured entirely through its nested Builder, which the caller
 * fills with chained setters and then passes to show(), where a new fragment receives that same
 * Builder object. onCreateView reads the Builder to set the title, an optional add button, an
 * optional text, and either an empty placeholder or one clickable row per choice with a thin
 * separator between rows. A row click hands the item's id and object to the select callback,
 * clears the dismiss callback on the shared Builder and closes the dialog. Any other close runs
 * the dismiss callback from onDismiss, when one is set. The Builder lives only in memory, so a
 * fragment recreated without one closes at once.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

import java.util.List;

/**
 * Dialog de choix
 */
public class DialogChoiceFragment extends TitleledDialogFragment {

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.llChoicesContainer)
    LinearLayout llChoicesContainer;
    @BindView(R.id.btnAdd)
    FaButtonView btnAdd;
    @BindView(R.id.tvClose)
    TextView tvClose;

    /**
     * The caller's own Builder object, not a copy, so the row click that clears its dismiss
     * callback changes the caller's Builder too.
     */
    protected Builder mBuilder;
    private Long choiceSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Touches outside never close the dialog, whatever cancelable flag is applied further
        // down.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only show() sets the Builder, so it is null when the system recreates the fragment;
        // dismissing here keeps the code below from reading a missing Builder.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        // The title icon must be set before show(), since the Integer is unboxed here.
        this.ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);

        // The String title wins when both are set; otherwise the resource id is resolved through
        // the Builder's activity, so at least one of the two must be set. Example:
        // setTitleText("Menus") shows "Menus" and any setTitleText(id) call is ignored.
        String titleText = mBuilder.mTitleText != null ? mBuilder.mTitleText : mBuilder.mActivity.getResources().getText(mBuilder.mTitleTextInt).toString();
        this.textViewDialogTitleText.setText(titleText);

        // Both conditions are needed: setAddAction("Add", false, cb) keeps the button hidden even
        // though a callback exists.
        if(mBuilder.mCbAdd != null && mBuilder.mAllowAdd)
        {
            this.btnAdd.setVisibility(View.VISIBLE);
            this.btnAdd.setLabel(mBuilder.mAddLabel);
            this.btnAdd.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The dismiss callback is not cleared on this path, unlike a row selection, so
                    // it still runs through onDismiss for this close.
                    dismiss();
                    mBuilder.mCbAdd.run((Object[]) null);
                }
            });
        }
        else
        {
            this.btnAdd.setVisibility(View.GONE);
        }

        // Overrides the setCancelable(false) applied in show(); the Builder's default for this
        // flag is false.
        this.setCancelable(mBuilder.mCancelable);

        this.tvText.setVisibility(View.GONE);
        if(mBuilder.mText != null)
        {
            this.tvText.setText(mBuilder.mText);
            this.tvText.setVisibility(View.VISIBLE);
        }


        // empty ?
        this.llEmpty.setVisibility(View.GONE);
        // mChoices must be non-null; an empty list shows only the placeholder and builds no rows.
        if(mBuilder.mChoices.isEmpty())
        {
            this.llEmpty.setVisibility(View.VISIBLE);
        }
        else
        {
            // Separators go between rows only: three choices give rows 1, 2, 3 with separators
            // before rows 2 and 3.
            boolean first = true;
            for (DialogChoicesItem item : mBuilder.mChoices) {
                addRow(inflater, item, !first);
                first = false;
            }
        }


        this.tvClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Selecting a row clears this callback first, so it only runs for dismissals that are not
        // a selection. A dialog recreated by the system has no builder.
        if(mBuilder != null && mBuilder.mCbDismiss != null)
        {
            mBuilder.mCbDismiss.run((Object[]) null);
        }
    }

    /**
     * Appends one row to the choices container, optionally preceded by a 1-pixel grey separator,
     * and wires the row's click to the select callback.
     */
    private void addRow(LayoutInflater inflater, DialogChoicesItem item, boolean addBarre) {

        // la première on rajoute un barre entre (pas pour la 1°)
        if (addBarre) {
            // barre de séparation
            View separator = new View(getActivity());
            // Full width, 1 pixel high, so the separator draws as a thin line.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            separator.setLayoutParams(lp);
            separator.setBackgroundColor(getActivity().getResources().getColor(R.color.grey400));
            llChoicesContainer.addView(separator);
        }

        // Runs once per row but has the same effect each time; because rows exist only for a
        // non-empty list, an empty list leaves the title close icon as the parent set it.
        if(!mBuilder.mCancelable)
        {
            this.tvDialogTitleIconClose.setVisibility(View.GONE);
        }

        // Inflated with no parent, so it is attached by addView at the end of this method.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_choice_row, null);

        LinearLayout llClick = (LinearLayout) layout.findViewById(R.id.llClick);
        TextView iconFa      = (TextView)     layout.findViewById(R.id.tvIcon);
        ImageView iconImg    = (ImageView)    layout.findViewById(R.id.ivIcon);

        // The text icon view is never made visible here; only a drawable icon is shown, and only
        // when the item has one.
        iconImg.setVisibility(View.GONE);
        iconFa.setVisibility(View.GONE);

        if(item.getDrawableIcon() != null)
        {
            iconImg.setImageDrawable(item.getDrawableIcon());
            iconImg.setVisibility(View.VISIBLE);
        }

        TextView label = (TextView)layout.findViewById(R.id.tvLabel);
        label.setText(item.getLabel());

        TextView details = (TextView) layout.findViewById(R.id.tvDetails);

        // Details stay hidden unless the item has them, so rows without details keep their
        // single-line height.
        details.setVisibility(View.GONE);

        if (item.getDetails() != null) {
            details.setText(item.getDetails());
            details.setVisibility(View.VISIBLE);
        }

        llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The select callback runs first, then the dismiss callback is cleared so
                // onDismiss does not also run it for this close.
                mBuilder.mCbSelect.run(item.getId(), item.getObject());
                mBuilder.mCbDismiss = null;
                dismiss();
            }
        });

        llChoicesContainer.addView(layout);
    }

    @Override
    protected int getLayoutResource() {
        // Layout whose views are bound into the fields above.
        return R.layout.dialog_choice2_fragment_layout;
    }

    private void setBuilder(Builder builder)
    {
        this.mBuilder = builder;
    }

    /**
     * Builder de la classe DialogChoiceFragment
     */
    public static class Builder {

        // type de dialog
        public Activity mActivity;
        /**
         * Must be non-null when the dialog is built, since its emptiness is checked directly.
         */
        public List<DialogChoicesItem> mChoices;
        public CallBack mCbSelect;
        public CallBack mCbAdd;
        public String  mAddLabel;
        /**
         * Set to null after a row selection, so a Builder shown again after a selection no longer
         * has a dismiss callback.
         */
        public CallBack mCbDismiss;
        public String mText;
        public Integer  mTitleIcon;
        public String   mTitleText;
        public Integer   mTitleTextInt;
        /**
         * Boxed with a default of false; setting it to null would fail when it is unboxed in
         * onCreateView.
         */
        public Boolean   mCancelable = false;
        /**
         * Only shows the add button together with a non-null add callback.
         */
        public boolean   mAllowAdd;


        public Builder setText(String text)
        {
            this.mText = text;
            return this;
        }

        public Builder setAddAction(String addTxt, boolean addAllowed, CallBack cb)
        {
            this.mAddLabel = addTxt;
            this.mCbAdd = cb;
            this.mAllowAdd = addAllowed;

            return this;
        }

        public Builder setSelectAction(CallBack cb)
        {
            this.mCbSelect = cb;
            return this;
        }

        public Builder setOnDismiss(CallBack cb)
        {
            this.mCbDismiss = cb;
            return this;
        }

        public Builder setTitleIcon(Integer icon)
        {
            this.mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(String title)
        {
            this.mTitleText = title;
            return this;
        }

        public Builder setTitleText(Integer title)
        {
            this.mTitleTextInt = title;
            return this;
        }

        public Builder setActivity(Activity activity)
        {
            this.mActivity = activity;
            return this;
        }

        public Builder setCancelable(Boolean b)
        {
            this.mCancelable = b;
            return this;
        }

        public Builder setChoices(List<DialogChoicesItem> choices)
        {
            this.mChoices = choices;
            return this;
        }

        /**
         * mActivity must be a FragmentActivity, or the cast throws ClassCastException; the
         * cancelable flag set here is replaced by mCancelable once the view is created.
         */
        public void show(String dialogTag)
        {
            DialogChoiceFragment dialogFragment = new DialogChoiceFragment();
            dialogFragment.setBuilder(this);
            dialogFragment.setCancelable(false);
            dialogFragment.show(((FragmentActivity)mActivity).getSupportFragmentManager(), dialogTag);
        }
    }

}
