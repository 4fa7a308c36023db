/*
 * Shows a dialog listing the builder's choices under a search field. Each keystroke narrows the
 * list to labels containing the typed text, ignoring case, and tapping a row passes that choice to
 * the caller's listener and closes the dialog. In show, Builder creates the fragment and links the
 * two both ways: the fragment reads the builder in onCreateView, and the builder keeps the
 * fragment so its wrapped listener can dismiss it. DialogSearchItemAdapter draws the rows and
 * handles clicks. With no choices, an empty message is shown instead of the list.
 */
package fr.pelbedex.netrestometier.dialogs.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogSearchItemFragment extends TitleledDialogFragment {

    private Builder mBuilder;

    /**
     * Stays null when there are no choices, which the text watcher checks before filtering.
     */
    private DialogSearchItemAdapter adapter;

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.tvClose)
    TextView tvClose;

    @BindView(R.id.llChoicesContainer)
    protected RecyclerView recyclerView;
    @BindView(R.id.etSearchItem)
    protected AppCompatEditText etSearchItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment re-created by the FragmentManager has no builder, so it closes at once.
        if (mBuilder == null) {
            dismiss();
            return view;
        }

        handleTitleLayoutPart(view);

        // The title icon and title text are unboxed to resource ids, so both must be set on the
        // builder.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);
        // Applies the builder's flag over the false set in show.
        setCancelable(mBuilder.mCancelable);

        if (mBuilder.mText == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(mBuilder.mText);
        }

        llEmpty.setVisibility(View.GONE);

        // mChoices must be non-null. An empty list shows llEmpty and leaves adapter null.
        if (mBuilder.mChoices.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            initRecyclerView();
        }

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        etSearchItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // no list to filter when there are no choices
                if (adapter == null) return;

                // The filter is set before the data, so rows rebound by notifyDataSetChanged bold
                // the new text. Example: choices Salade, Salsa and Pasta with text "SAL" leave
                // Salade and Salsa, each with its first three letters bold.
                String s = etSearchItem.getText().toString();

                adapter.setFilter(s);
                adapter.setData(getList(s));
                adapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;

    }

    private void initRecyclerView() {

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // The adapter starts with the builder's full choices list.
        adapter = new DialogSearchItemAdapter(getContext(), mBuilder);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Keeps, in order, every choice whose lower-cased label contains the lower-cased text. An
     * empty text matches every label, which restores the full list. Labels must be non-null.
     */
    private List<DialogChoicesItem> getList(String s) {

        List<DialogChoicesItem> result = new ArrayList<>();
        List<DialogChoicesItem> choices = mBuilder.getChoices();

        for (DialogChoicesItem item : choices) {
            int index = item.getLabel().toLowerCase().indexOf(s.toLowerCase());
            if (index != -1) {
                result.add(item);
            }
        }

        return result;

    }

    /**
     * Called by the adapter with the tapped choice.
     */
    public interface OnSearchItemSelectedListener {

        void onEvent(DialogChoicesItem dialogChoicesItem);

    }

    @Override
    protected int getLayoutResource() {

        return R.layout.dialog_search_item_fragment_layout;

    }

    public void setBuilder(Builder builder) {

        mBuilder = builder;

    }

    public static class Builder {

        public String mText;
        public Integer mTitleText;
        public Integer mTitleIcon;
        public Boolean mCancelable = false;
        public OnSearchItemSelectedListener listener;

        /**
         * Protected so the keyboard variant can read them. The choices must be non-null before
         * show.
         */
        protected List<DialogChoicesItem> mChoices;

        /**
         * Set in show, and used by the wrapped listener to close the dialog after a selection.
         */
        protected DialogFragment fragment;

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /**
         * Stores a wrapper, not l itself. The wrapper calls l and then dismisses the builder's
         * fragment, so it works only after show has set that fragment.
         */
        public Builder setOnSearchItemSelectedListener(final OnSearchItemSelectedListener l) {

            this.listener = new OnSearchItemSelectedListener() {
                @Override
                public void onEvent(DialogChoicesItem dialogChoicesItem) {

                    l.onEvent(dialogChoicesItem);
                    fragment.dismiss();

                }
            };

            return this;

        }

        public Builder setTitleIcon(Integer titleIcon) {
            mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setChoices(List<DialogChoicesItem> choices) {
            mChoices = choices;
            return this;
        }

        public Fragment getFragment() {

            return fragment;

        }

        public void setDialogFragment(DialogFragment fragment) {

            this.fragment = fragment;

        }

        /**
         * The fragment is stored before showing so a selection can dismiss it. Cancelable starts
         * false, and onCreateView replaces it with mCancelable.
         */
        public void show(FragmentManager fm, String tag) {

            final DialogSearchItemFragment fragment = new DialogSearchItemFragment();

            setDialogFragment(fragment);

            fragment.setBuilder(this);
            fragment.setCancelable(false);

            fragment.show(fm, tag);

        }

        public List<DialogChoicesItem> getChoices() {
            return mChoices;
        }

    }

}
