/*
 * Shows recorded control entries for a product use as a grid of cards, one Item per card.
 * onBindViewHolder colors the duration and temperature texts by their own conform flags, and it
 * shows the anomaly action and comment only when the entry as a whole is not conform. The list is
 * held by reference, and setData swaps it without notifying, so the caller triggers the refresh,
 * as the history dialog does right after.
 */
package fr.pelbedex.netrestometier.haccp.prduse.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;

import java.util.List;

public class PrdUseRelatedEntryHistoryAdapter extends RecyclerView.Adapter<PrdUseRelatedEntryHistoryAdapter.Viewholder>
{
    private static final String TAG = PrdUseRelatedEntryHistoryAdapter.class.getSimpleName();
    private List<Item> list;
    private Context context;
    /**
     * Starts at -1, which matches no position, so no card is drawn as selected unless this value
     * changes.
     */
    private int selectedPosition = -1;
    private Long currentSelectedId = -1L;

    /**
     * The list must not be null, since getItemCount and onBindViewHolder read it directly.
     */
    public PrdUseRelatedEntryHistoryAdapter(Context context, List<PrdUseRelatedEntryHistoryAdapter.Item> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        CardView cv = (CardView) LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.dialog_prd_use_related_entry_history_item, viewGroup, false)
        ;

        return new Viewholder(cv);
    }

    @Override
    public void onBindViewHolder(final PrdUseRelatedEntryHistoryAdapter.Viewholder customViewHolder, final int position)
    {
        final Item item = this.list.get(position);
        // The item is attached to the card view so that code holding only the view can get back to
        // its data.
        customViewHolder.itemView.setTag(item);

        boolean isSelected = this.selectedPosition == position;

        // An entry is conform only when both flags hold. For example, durationConform true and
        // temperatureConform false gives a blue duration and a red temperature, and shows any
        // anomaly action and comment.
        final boolean isConform = item.durationConform && item.temperatureConform;

        customViewHolder.itemView.setSelected(isSelected);
        customViewHolder.tvDate.setText("Effectué à " + item.date);
        customViewHolder.tvDuration.setText("Durée : " + item.duration);

        customViewHolder.tvTemperature.setText(item.temperatures);

        if(item.durationConform)
        {
            customViewHolder.tvDuration.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.lightblue900));
        }
        else
        {
            customViewHolder.tvDuration.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red500));
        }

        if(item.temperatureConform)
        {
            customViewHolder.tvTemperature.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.lightblue900));
        }
        else
        {
            customViewHolder.tvTemperature.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red500));
        }

        // Each optional text is hidden first because holders are reused. A card that showed
        // details or anomaly texts for an earlier item would otherwise keep them.
        customViewHolder.tvDetails.setVisibility(View.GONE);
        if(item.details != null)
        {
            customViewHolder.tvDetails.setVisibility(View.VISIBLE);
            customViewHolder.tvDetails.setText(item.details);
        }


        customViewHolder.tvAnoAction.setVisibility(View.GONE);
        if(item.anoAction != null && !isConform)
        {
            customViewHolder.tvAnoAction.setVisibility(View.VISIBLE);
            customViewHolder.tvAnoAction.setText(item.anoAction);
        }

        customViewHolder.tvAnoComment.setVisibility(View.GONE);
        if(item.anoComment != null && !isConform)
        {
            customViewHolder.tvAnoComment.setVisibility(View.VISIBLE);
            customViewHolder.tvAnoComment.setText(item.anoComment);
        }

        // The user line is always hidden in this list.
        customViewHolder.tvUser.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount()
    {
        return this.list.size();
    }


    /**
     * Only replaces the reference. The caller must call notifyDataSetChanged or similar for the
     * grid to show the new list.
     */
    public void setData(List<PrdUseRelatedEntryHistoryAdapter.Item> list)
    {
        this.list = list;
    }

    public List<PrdUseRelatedEntryHistoryAdapter.Item> getList()
    {
        return this.list;
    }

    /**
     * Looks up each card's views once, so binding only sets their text, color and visibility.
     */
    public class Viewholder extends RecyclerView.ViewHolder
    {
        private CardView cv;

        private TextView tvDate;
        private TextView tvDetails;
        private final TextView tvAnoAction;
        private final TextView tvAnoComment;
        private final TextView tvUser;
        private TextView tvTemperature;
        private final TextView tvDuration;

        public Viewholder(View itemView)
        {
            super(itemView);
            cv = ((CardView) itemView.findViewById(R.id.card_view));

            tvTemperature = ((TextView) itemView.findViewById(R.id.tvTemperature));
            tvDate = ((TextView) itemView.findViewById(R.id.tvDate));
            tvDetails = ((TextView) itemView.findViewById(R.id.tvDetails));
            tvAnoAction = ((TextView) itemView.findViewById(R.id.tvAnoAction));
            tvAnoComment = ((TextView) itemView.findViewById(R.id.tvAnoComment));
            tvUser = ((TextView) itemView.findViewById(R.id.tvUser));
            tvDuration = ((TextView) itemView.findViewById(R.id.tvDuration));
        }
    }

    /**
     * Plain data for one card, filled by the caller. id and object travel with the item but are
     * not read by this adapter.
     */
    public static class Item
    {
        public String temperatures;
        public String duration;
        public Long id;

        public String date;
        public String details;
        public String anoAction;
        public String anoComment;
        public Object object;
        public boolean durationConform;
        public boolean temperatureConform;
    }
}
