/*
 * Shows one level of the tree as a list and lets the user walk down into nodes and back up. A node
 * click records the level being left on a history stack and shows that node's children; a leaf
 * click reports the leaf id to the builder's listener. setFilter, which the fragment calls before
 * swapping in search results, records the current level so goPrevious can return to it.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.ITreeItem;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DialogSearchTreeItemAdapter extends RecyclerView.Adapter<DialogSearchTreeItemAdapter.ItemViewHolder> {

    private static final String TAG = DialogSearchTreeItemAdapter.class.getSimpleName();

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvLabel;

        public ItemViewHolder(View rowView) {
            super(rowView);
            ivIcon = rowView.findViewById(R.id.icon);
            tvLabel = rowView.findViewById(R.id.text);
        }
    }

    /**
     * Rows of the current level; setData always re-sorts them.
     */
    private List<ITreeItem> items;

    private DialogSearchTreeItemFragment.Builder builder;

    /**
     * Levels to return to on back, starting with the whole tree; the last entry is the most recent
     * parent.
     */
    private LinkedList<TreeNode> history;

    private DialogSearchTreeItemFragment.OnTreeItemSelectedListener listener;

    private DialogSearchTreeItemFragment fragment;

    private String filter;

    /**
     * Node whose children are shown now; null until the first node click.
     */
    private TreeNode previousNode;

    public DialogSearchTreeItemAdapter(DialogSearchTreeItemFragment.Builder builder, DialogSearchTreeItemFragment fragment) {
        setData(builder.getTree().getChilds());
        this.builder = builder;
        history = new LinkedList<>();
        history.add(builder.getTree());
        listener = builder.onTreeItemSelectedListener;
        this.fragment = fragment;
    }

    public void setData(Set<ITreeItem> items) {
        this.items = new ArrayList<>(items);
        Log.i(TAG, "Children size : : " + items.size());

        sort();
    }

    private void sort() {

        // Nodes come before leaves, and each group is ordered by label ignoring case; e.g. nodes
        // Beta, alpha and leaves Zed, apple give alpha, Beta, apple, Zed.
        Collections.sort(items, new Comparator<ITreeItem>() {
            @Override
            public int compare(ITreeItem o1, ITreeItem o2) {

                if (o1 instanceof TreeNode && o2 instanceof TreeNode) return o1.getLabel().compareToIgnoreCase(o2.getLabel());
                if (o1 instanceof TreeNode) return -1;
                if (o2 instanceof TreeNode) return 1;

                return o1.getLabel().compareToIgnoreCase(o2.getLabel());
            }
        });
    }

    public void setFilter(String filter) {
        Log.i(TAG, "Filter : [" + filter + "]");
        // Records the current level before the list is replaced with search results, so back
        // returns to it.
        addItemHistory(null);
        this.filter = filter;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout rowView = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dialog_choice_search_tree_item_row, parent, false);

        return new ItemViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        ImageView iv = holder.ivIcon;
        if (items.get(position) instanceof TreeNode) {
            iv.setImageResource(R.drawable.icon_hand_blue);
        }else{
            iv.setImageResource(R.drawable.icon_next_blue);

        }

        holder.tvLabel.setText(getHighlightText(items.get(position).getLabel()));
        holder.itemView.setTag(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ITreeItem item = items.get(position);

                // A node descends and redraws with its children; a leaf hands its id to the
                // listener, whose Builder wrapper also dismisses the dialog.
                if (item instanceof TreeNode) {
                    TreeNode node = (TreeNode)item;

                    addItemHistory(node);
                    setData(node.getChilds());
                    notifyDataSetChanged();
                } else {
                    listener.onEvent(item.getId());
                }



            }
        });
    }

    /**
     * Pushes previousNode unless the history already ends with that id, so repeated setFilter
     * calls while typing push it once; a non-null node then becomes current. Example: at root
     * level, click A (nothing pushed, current A), click B (A pushed, current B), and back pops A.
     */
    private void addItemHistory(TreeNode node) {

        // Si changement de noeud
        if (previousNode != null) {

            // Pas de noeud à ajouter si il a le même id qu'un existant : Cas d'un filtre
            if (history.size() > 0 && history.peekLast().getId().equals(previousNode.getId())) {
                Log.i(TAG, "Same id.");
            }
            if (history.size() == 0 || !history.peekLast().getId().equals(previousNode.getId())) {
                history.add(previousNode);
                Log.d(TAG, "Add to history : " + (previousNode != null ? previousNode.getLabel() : "pas de node"));
            }

        }

        if (node != null) previousNode = node;
    }

    /**
     * Returns false once the history is empty, which lets the dialog close; otherwise it shows the
     * popped level's children and makes that level current.
     */
    public boolean goPrevious() {
        // Clearing the search box sets empty text, which the fragment's watcher ignores, so no new
        // search runs.
        resetFilter();
        TreeNode node = history.pollLast();
        if (node != null) {
            Log.d(TAG, "Go previous : " + node.getLabel());
            setData(node.getChilds());
            previousNode = node;
            notifyDataSetChanged();
            return true;
        }
        Log.d(TAG, "Go previous : null ");
        return false;
    }

    private void resetFilter() {
        filter = null;
        fragment.resetFilter();
    }

    /**
     * Bolds the first case-insensitive occurrence of the filter; e.g. text Salade with filter lad
     * gives start 2 and end 5, bolding lad. A null, blank or unmatched filter returns the text
     * unchanged.
     */
    CharSequence getHighlightText(String text) {
        Log.d(TAG, "[" + text + "] " + filter);
        if (filter == null || filter.trim().equals("")) return text;

        int start = text.toLowerCase().indexOf(filter.toLowerCase());
        if (start < 0) return text;
        int end = start + filter.length();
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
