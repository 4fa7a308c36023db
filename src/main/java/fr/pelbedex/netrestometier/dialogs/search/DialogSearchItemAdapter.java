/*
 * Lists choice labels in a RecyclerView, bolding the part that matches the current search text and
 * handing the clicked choice to the builder's listener. The owning fragment keeps it in step by
 * calling setFilter and setData, then notifyDataSetChanged. Until setData is called, the list is
 * the builder's full choices. Rows are inflated from the given layout, which must have a
 * LinearLayout root with an icon view and a text view.
 */
package fr.pelbedex.netrestometier.dialogs.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;

import java.util.List;

public class DialogSearchItemAdapter extends RecyclerView.Adapter<DialogSearchItemAdapter.ItemViewHolder> {

    /**
     * Row layout. The two-argument constructor uses the plain search row.
     */
    private int layoutResourceId;

    private List<DialogChoicesItem> dialogChoicesItems;
    private DialogSearchItemFragment.Builder builder;

    /**
     * Search text to bold in each label. Null means no highlighting.
     */
    private String filter;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvIcon;
        TextView tvLabel;

        public ItemViewHolder(View v) {

            super(v);

            tvIcon = (TextView) v.findViewById(R.id.icon);
            tvLabel = (TextView) v.findViewById(R.id.text);

        }

    }

    public DialogSearchItemAdapter(Context context, DialogSearchItemFragment.Builder builder) {

        dialogChoicesItems = builder.getChoices();
        this.builder = builder;

        layoutResourceId = R.layout.dialog_choice_search_item_row;

    }

    public DialogSearchItemAdapter(Context context, DialogSearchItemFragment.Builder builder, int resourceId) {

        dialogChoicesItems = builder.getChoices();
        this.builder = builder;

        layoutResourceId = resourceId;

    }

    @Override
    public DialogSearchItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);

        DialogSearchItemAdapter.ItemViewHolder vh = new DialogSearchItemAdapter.ItemViewHolder(v);

        return vh;

    }

    /**
     * Replaces the shown list without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<DialogChoicesItem> items) {

        dialogChoicesItems = items;

    }

    public void setFilter(String s) {

        filter = s;

    }

    @Override
    public void onBindViewHolder(DialogSearchItemAdapter.ItemViewHolder holder, final int position) {

        // The icon view is hidden in every row.
        holder.tvIcon.setVisibility(View.GONE);
        holder.tvLabel.setText(getHighlightText(dialogChoicesItems.get(position).getLabel()));

        holder.itemView.setTag(dialogChoicesItems.get(position));

        // position is fixed when the row is bound. The click goes to the builder's listener, which
        // in DialogSearchItemFragment.Builder also closes the dialog.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogChoicesItem dialogChoicesItem = dialogChoicesItems.get(position);
                builder.listener.onEvent(dialogChoicesItem);

            }
        });

    }

    /**
     * Finds the filter without regard to case and bolds that span. Example: tag "Tomato" with
     * filter "MAT" gives start 2 and end 5, bolding "mat". An empty filter gives a zero-length
     * span at 0, so nothing is bold. The filter must occur in the tag, which the fragments'
     * getList ensures with the same lower-case test.
     */
    CharSequence getHighlightText(String tag) {

        if (filter == null) return tag;

        final int startPos = tag.toLowerCase().indexOf(filter.toLowerCase());
        final int endPos = startPos + filter.length();

        final Spannable spannable = new SpannableString(tag);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    public int getItemCount() {

        return dialogChoicesItems.size();

    }

}
