/*
 * Lists tasks by name in a RecyclerView, one row per task, from a list held by reference.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;

import java.util.List;

public class HaccpPndAddEntryListAdapter extends RecyclerView.Adapter<HaccpPndAddEntryListAdapter.MyViewHolder> {
    /**
     * Shared with the caller, not copied; changes to it appear only after the adapter is notified.
     */
    private List<HaccpPndTask> list;

    /**
     * Caches the label view so binding a recycled row does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;

        public MyViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
        }
    }

    public HaccpPndAddEntryListAdapter(List<HaccpPndTask> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_pnd_add_entry_list_row_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position indexes list directly, so it must be below getItemCount.
        HaccpPndTask item = list.get(position);
        holder.tvLabel.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
