/*
 * Dialog that lets the user pick one leaf from a Tree, configured through its nested Builder.
 * Builder.show creates the fragment and hands it the builder. onCreateView then applies the title,
 * text and cancelable settings, and either shows the empty view or creates the adapter. Typing in
 * the search box replaces the list with Tree.filter results over the whole tree. Back goes through
 * the adapter's history before closing, and choosing a leaf calls the caller's listener and
 * dismisses the dialog.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.ITreeItem;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.Tree;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.TreeNode;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.TreeSearchMode;

import java.util.LinkedList;
import java.util.Set;

public class DialogSearchTreeItemFragment extends TitleledDialogFragment {

    private static final String TAG = DialogSearchTreeItemAdapter.class.getSimpleName();

    @BindView(R.id.etSearchItem)
    protected AppCompatEditText etSearchItem;

    @BindView(R.id.tvText)
    TextView tvText;

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @BindView(R.id.tvClose)
    TextView tvClose;

    @BindView(R.id.llChoicesContainer)
    protected RecyclerView recyclerView;

    private Builder mBuilder;

    private DialogSearchTreeItemAdapter adapter;

    private LinkedList<TreeNode> nodes;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back first moves the list up one level; only when the adapter has nowhere to go does the
        // dialog close, or stay and show a toast when it is not cancelable.
        final Dialog dialog = new Dialog(getActivity()) {

            @Override
            public void onBackPressed() {
                if (adapter == null || adapter.goPrevious() == false) {
                    if (isCancelable()) {
                        dismiss();
                    } else {
                        Toast.makeText(getActivity(), "La sélection est obligatoire.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        };

        applyConfiguration(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without a builder there is nothing to show, so the fragment is dismissed; only
        // Builder.show sets mBuilder.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);


        // mTitleIcon and mTitleText are unboxed here, so both must be set on the Builder or this
        // throws NullPointerException.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // Replaces the setCancelable(false) applied in show with the builder's flag.
        setCancelable(mBuilder.mCancelable);


        if (mBuilder.mText == null) tvText.setVisibility(View.GONE);
        else tvText.setText(mBuilder.mText);

        llEmpty.setVisibility(View.GONE);
        // An empty tree shows the empty view and never creates the adapter, so searching does
        // nothing and back falls through to closing.
        if (mBuilder.tree.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            initRecyclerView();
        }

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The hint reflects both settings: filter or search, with a global variant when nodes are
        // matched too.
        if (mBuilder.mode == TreeSearchMode.FILTER) {
            if (mBuilder.searchOnNode) {
                etSearchItem.setHint("Filtre global");
            } else {
                etSearchItem.setHint("Filtre");
            }

        } else {
            if (mBuilder.searchOnNode) {
                etSearchItem.setHint("Recherche globale");
            } else {
                etSearchItem.setHint("Recherche");
            }
        }
        etSearchItem.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                    String filter = etSearchItem.getText().toString();
                                                    Log.d(TAG, "on text changed");
                                                    // Blank text is ignored, including the clearing done
                                                    // by resetFilter; the list then keeps its current
                                                    // rows.
                                                    if (adapter != null && filter != null && ! filter.trim().equals("")){
                                                        // setFilter must run before setData so that the
                                                        // level being replaced is recorded for back.
                                                        adapter.setFilter(filter);
                                                        adapter.setData(getNewSet(filter));
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                }

                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {

                                                }
                                            }

        );

        return view;
    }

    /**
     * The adapter calls this on back; null text reaches the watcher as an empty string, which it
     * ignores.
     */
    public void resetFilter() {
        etSearchItem.setText(null);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // The adapter starts on the tree root's children and keeps this fragment so it can clear
        // the search box.
        adapter = new DialogSearchTreeItemAdapter(mBuilder, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        nodes = new LinkedList<>();
        nodes.add(new TreeNode(mBuilder.getTree().getId(), mBuilder.getTree().getLabel()));
    }

    /**
     * Always searches from the tree root, whatever level the list was showing.
     */
    private Set<ITreeItem> getNewSet(String filter) {
        return mBuilder.getTree().filter(filter, mBuilder.mode, mBuilder.searchOnNode);


    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_search_item_fragment_layout;
    }


    /**
     * Receives the id of the chosen leaf.
     */
    public interface OnTreeItemSelectedListener {
        void onEvent(Long idItemChoosen);
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Public fields hold the settings; mode defaults to SEARCH, and searchOnNode and mCancelable
     * default to false.
     */
    public static class Builder {
        public Activity mActivity;

        public Integer mTitleIcon;
        public Integer mTitleText;

        public Boolean mCancelable = false;
        public String mText;

        public Boolean searchOnNode = false;

        public TreeSearchMode mode = TreeSearchMode.SEARCH;

        public OnTreeItemSelectedListener onTreeItemSelectedListener;

        private Tree tree;

        private DialogFragment dialogFragment;


        public Tree getTree() {
            return tree;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /**
         * Wraps the caller's listener so a choice also dismisses the dialog. dialogFragment is set
         * only in show, so the wrapper relies on show having run. The listener must be set before
         * showing, because the adapter calls it on every leaf click.
         */
        public Builder setOnTreeItemSelectedListener(final OnTreeItemSelectedListener newListener) {
            onTreeItemSelectedListener = new OnTreeItemSelectedListener() {
                @Override
                public void onEvent(Long idItemChoosen) {
                    newListener.onEvent(idItemChoosen);
                    dialogFragment.dismiss();
                }
            };
            return this;
        }

        public Builder setSearchOnNode(boolean searchOnNode) {
            this.searchOnNode = searchOnNode;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            this.mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setTree(Tree tree) {
            this.tree = tree;
            return this;
        }

        public Builder setSearchMode(TreeSearchMode mode) {
            this.mode = mode;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }


        /**
         * Sets up the fragment before handing it to the FragmentManager: it starts non-cancelable
         * until onCreateView applies mCancelable, and a null mode falls back to SEARCH. The tree
         * must be set first, since onCreateView reads it.
         */
        public void show(FragmentManager fm, String tag) {

            DialogSearchTreeItemFragment dialog = new DialogSearchTreeItemFragment();
            dialogFragment = dialog;
            dialog.setBuilder(this);
            dialog.setCancelable(false);
            if (mode == null) mode = TreeSearchMode.SEARCH;
            dialog.show(fm, tag);
        }
    }

}
