package fr.pelbedex.netrestometier.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of units; a click selects one unit (the others are unselected) and reports it.
 */
public class UnitListAdapter extends RecyclerView.Adapter<UnitListAdapter.ViewHolder> {

    private final Context context;
    private List<DialogChoicesItem> list = new ArrayList<>();
    private ActionCommunicator actionCommunicator;

    public UnitListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_unit_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DialogChoicesItem item = list.get(position);
        holder.tvLabel.setText(item.getLabel());
        holder.itemView.setSelected(Boolean.TRUE.equals(item.getSelected()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DialogChoicesItem other : list) {
                    other.setSelected(other == item);
                }
                notifyDataSetChanged();
                if (actionCommunicator != null) {
                    actionCommunicator.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<DialogChoicesItem> data) {
        list = data;
    }

    public void setActionCommunicator(ActionCommunicator actionCommunicator) {
        this.actionCommunicator = actionCommunicator;
    }

    /**
     * Position of the selected unit, or -1 when none is.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < list.size(); i++) {
            if (Boolean.TRUE.equals(list.get(i).getSelected())) {
                return i;
            }
        }
        return -1;
    }

    public void unselectAll() {
        for (DialogChoicesItem item : list) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public interface ActionCommunicator {
        void onClick(DialogChoicesItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvLabel;

        ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
