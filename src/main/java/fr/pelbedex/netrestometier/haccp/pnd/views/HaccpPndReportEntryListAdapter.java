/*
 * Lists plan entries in a RecyclerView, each labeled with its task name and, when set, the
 * assignee's name; it reuses the row layout of the add-entry list.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;

import java.util.List;

public class HaccpPndReportEntryListAdapter extends RecyclerView.Adapter<HaccpPndReportEntryListAdapter.MyViewHolder> {
    private List<HaccpPndEntry> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;

        public MyViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
        }
    }

    /**
     * Keeps the caller's list by reference; rows follow its changes only after the adapter is
     * notified.
     */
    public HaccpPndReportEntryListAdapter(List<HaccpPndEntry> list) {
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
        // getTask must not return null here, since the task's name starts the label.
        HaccpPndEntry entry = list.get(position);
        HaccpPndTask task = entry.getTask();
        String assigneeName = entry.getAssigneeName();
        String label = task.getName();

        // A null assignee leaves the plain task name; otherwise task "A" and assignee "B" give "A
        // - B".
        if (assigneeName != null) {
            label = label + " - " + assigneeName;
        }
        holder.tvLabel.setText(label);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
