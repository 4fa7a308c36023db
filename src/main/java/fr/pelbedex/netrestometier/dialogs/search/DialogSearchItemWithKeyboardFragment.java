/*
 * Variant of the search dialog that fills the whole screen and takes its search text from a
 * KeyboardFragment in the host activity instead of the system keyboard. The keyboard calls
 * onWrite, onDelete and onDeleteAll, and each of these rewrites etSearchItem. That change fires
 * the text watcher, which refilters the choices, sets the bold filter and, when nothing matches
 * and the builder allows it, adds a single creation entry. Its Builder reuses the parent builder's
 * settings and listener and only changes which fragment show creates. Dismissing the dialog
 * removes the keyboard fragment from the activity.
 */
package fr.pelbedex.netrestometier.dialogs.search;

import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.fragment.KeyboardFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogSearchItemWithKeyboardFragment extends TitleledDialogFragment implements KeyboardFragment.KeyboardListener {

    private Builder mBuilder;

    private KeyboardFragment keyboardFragment;

    private DialogSearchItemAdapter adapter;

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.tvClose)
    TextView tvClose;

    @BindView(R.id.llChoicesContainer)
    RecyclerView recyclerView;
    @BindView(R.id.etSearchItem)
    AppCompatEditText etSearchItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }

        // The host activity must already hold a KeyboardFragment under R.id.keyboardFragment. This
        // dialog becomes its listener.
        keyboardFragment = (KeyboardFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.keyboardFragment);
        keyboardFragment.setListener(this);

        handleTitleLayoutPart(view);

        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);
        setCancelable(mBuilder.mCancelable);

        if (mBuilder.mText == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(mBuilder.mText);
        }

        llEmpty.setVisibility(View.GONE);

        // mChoices must be non-null. An empty list shows llEmpty and leaves adapter null, so the
        // keyboard then changes only the text.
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

                String s = etSearchItem.getText().toString();

                adapter.setFilter(s);
                List<DialogChoicesItem> l = getList(s);

                // nothing matches: offer an entry (id 0) to create the typed text
                if (l.size() == 0 && mBuilder.getEnableCreate()) {
                    DialogChoicesItem item = new DialogChoicesItem();
                    item.setId(0L);
                    item.setLabel(mBuilder.getCreationText(s.toLowerCase()));
                    l.add(item);
                }

                // The filter was set before the data, so the rebound rows bold the new text.
                adapter.setData(l);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The activity can be gone by the time the dialog is dismissed, and the removal is then
        // skipped.
        if (getActivity() != null) {

            KeyboardFragment keyboardFragment = (KeyboardFragment) getActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.keyboardFragment);

            // Once the keyboard is removed, a later dialog of this kind needs the activity to add
            // a KeyboardFragment again before show, since onCreateView looks it up by id.
            if (keyboardFragment != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(keyboardFragment)
                        .commit();
            }

        }

    }

    private void initRecyclerView() {

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // Uses the keyboard row layout instead of the adapter's default row.
        adapter = new DialogSearchItemAdapter(getContext(), mBuilder, R.layout.dialog_choice_search_item_with_keyboard_row);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Same lower-case substring test as the parent dialog. The returned list is new, so the
     * creation entry can be added without touching the builder's choices.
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

    public interface OnSearchItemSelectedListener {

        void onEvent(Long id);

    }

    @Override
    protected int getLayoutResource() {

        return R.layout.dialog_search_item_with_keyboard_fragment_layout;

    }

    private void setBuilder(Builder builder) {

        mBuilder = builder;

    }

    /**
     * Appends the typed key to the current text. Each setText fires the text watcher and so
     * refilters the list.
     */
    @Override
    public void onWrite(String s) {

        etSearchItem.setText(etSearchItem.getText() + s);

    }

    /**
     * Drops the last character, so "tom" becomes "to". An empty field is left as it is.
     */
    @Override
    public void onDelete() {

        if (etSearchItem.getText() != null && etSearchItem.getText().toString() != null
                && etSearchItem.getText().toString().length() > 0) {
            etSearchItem.setText(etSearchItem.getText().toString()
                    .substring(0, etSearchItem.getText().toString().length() - 1));
        }

    }

    @Override
    public void onDeleteAll() {

        // Clearing the text makes getList match every label, so the full list returns.
        etSearchItem.setText("");

    }

    /**
     * Inherits every setting and the dismissing listener wrapper from the parent builder. Only
     * show and the creation hooks differ.
     */
    public static class Builder extends DialogSearchItemFragment.Builder {

        @Override
        public void show(FragmentManager fm, String tag) {

            final DialogSearchItemWithKeyboardFragment fragment = new DialogSearchItemWithKeyboardFragment();

            // Stored first so the parent's wrapped listener dismisses this fragment after a
            // selection.
            setDialogFragment(fragment);

            fragment.setBuilder(this);
            fragment.setCancelable(false);

            fragment.show(fm, tag);

        }

        /**
         * Label for the creation entry, given the lower-cased search text. Returns it unchanged
         * unless overridden.
         */
        public String getCreationText(String text) {

            return text;

        }

        /**
         * The creation entry stays off unless a subclass returns true.
         */
        public boolean getEnableCreate() {

            return false;

        }

    }

}
