/*
 * Shows a dialog in which the user types into an auto-complete field and picks one of the
 * builder's choices by its label. The chosen choice's id goes to the builder's listener and the
 * dialog closes. Builder collects the texts, icon, cancelable flag, listener and choices. Its show
 * creates the fragment, hands itself over and shows it. onCreateView reads that builder to fill
 * the views, then initAutoComplete feeds the labels from getList into the dropdown.
 */
package fr.pelbedex.netrestometier.dialogs.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogAutoCompleteSearchItemFragment extends TitleledDialogFragment {

    /**
     * Set only by Builder.show. A fragment that the FragmentManager re-creates on its own has
     * none, and onCreateView handles that by closing.
     */
    private Builder mBuilder;

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.tvAutoComplete)
    protected AutoCompleteTextView autoCompleteTextView;

    /**
     * Number of typed characters before the dropdown opens, passed to setThreshold. With 2, typing
     * "a" shows nothing and "ap" shows matches.
     */
    private static final int CHARACTER_COUNT_TO_AUTO_COMPLETE = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without a builder there is nothing to show, so the dialog closes at once and the view is
        // returned unfilled.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        autoCompleteTextView.setThreshold(CHARACTER_COUNT_TO_AUTO_COMPLETE);

        handleTitleLayoutPart(view);

        // The title icon and title text are unboxed into resource ids here, so the builder must
        // have both set.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);
        // Replaces the false set in Builder.show with the builder's value, which is also false
        // unless setCancelable was called.
        setCancelable(mBuilder.mCancelable);

        // A null text hides the text view rather than showing an empty line.
        if (mBuilder.mText == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(mBuilder.mText);
        }

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        initAutoComplete();

        return view;

    }

    private void initAutoComplete() {

        // Labels come in the same order as the builder's choices, so before any filtering a
        // dropdown position equals a choice index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, getList());
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position refers to the filtered dropdown, so match the clicked label back to its choice
                String label = (String) adapterView.getItemAtPosition(position);
                DialogChoicesItem selected = null;
                // The first choice whose label equals the clicked one wins, so with duplicate
                // labels the earlier choice is picked. Example: with choices Apple, Banana,
                // Apricot, typing "ap" leaves Apple and Apricot. Clicking position 1 then gives
                // Apricot (choice 2), where choices.get(1) would give Banana.
                for (DialogChoicesItem item : mBuilder.getChoices()) {
                    if (label != null && label.equals(item.getLabel())) {
                        selected = item;
                        break;
                    }
                }
                // Falls back to the raw position only when no label matched, such as when the
                // clicked label is null.
                if (selected == null) {
                    selected = mBuilder.getChoices().get(position);
                }
                Long id = selected.getId();
                // The listener must be set on the builder. It gets the id, and the dialog then
                // closes.
                mBuilder.listener.onEvent(id);
                dismiss();
            }
        });
    }

    /**
     * Copies each choice label, in order, into an array for the ArrayAdapter. The builder's
     * choices must be non-null.
     */
    private String[] getList() {

        String[] result;
        List<DialogChoicesItem> choices = mBuilder.getChoices();
        List<String> items = new ArrayList<>();

        for (DialogChoicesItem item : choices) {
            items.add(item.getLabel());
        }

        result = items.toArray(new String[choices.size()]);

        return result;

    }

    /**
     * Receives the id of the picked choice.
     */
    public interface OnAutoCompleteSearchItemSelectedListener {
        void onEvent(Long id);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_auto_complete_search_item_fragment_layout;
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * The fragment reads the public fields directly. The setters return this so calls can be
     * chained before show.
     */
    public static class Builder {

        public String mText;
        public Integer mTitleText;
        public Integer mTitleIcon;
        public Boolean mCancelable = false;
        public OnAutoCompleteSearchItemSelectedListener listener;

        private List<DialogChoicesItem> mChoices;

        public Builder setText(String text) {
            mText = text;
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

        public Builder setListener(OnAutoCompleteSearchItemSelectedListener listener) {
            this.listener = listener;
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


        /**
         * The fragment keeps this builder itself rather than a copy, and reads its fields when its
         * view is created.
         */
        public void show(FragmentManager fm, String tag) {

            final DialogAutoCompleteSearchItemFragment fragment = new DialogAutoCompleteSearchItemFragment();

            fragment.setBuilder(this);
            fragment.setCancelable(false);

            fragment.show(fm, tag);

        }

        public List<DialogChoicesItem> getChoices() {
            return mChoices;
        }

    }

}
