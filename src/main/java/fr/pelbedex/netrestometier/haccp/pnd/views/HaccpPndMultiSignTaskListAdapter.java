package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;

import java.util.List;

/**
 * Chips of the entries picked to be signed or checked: the task name and a remove button, which
 * gives the chip's position to the remove callback.
 */
public class HaccpPndMultiSignTaskListAdapter extends RecyclerView.Adapter<HaccpPndMultiSignTaskListAdapter.MyViewHolder> {
    private List<HaccpPndEntry> list;
    private final CallBack removeCallBack;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public View ivDelete;

        public MyViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
            ivDelete = view.findViewById(R.id.ivDelete);
        }
    }

    public HaccpPndMultiSignTaskListAdapter(List<HaccpPndEntry> list, CallBack removeCallBack) {
        this.list = list;
        this.removeCallBack = removeCallBack;
    }

    public void setList(List<HaccpPndEntry> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_pnd_multi_sign_task_chip_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        HaccpPndEntry entry = list.get(position);
        holder.tvLabel.setText(entry.getTask() != null ? entry.getTask().getName() : "");
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && removeCallBack != null) {
                    removeCallBack.run(new Object[]{pos});
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
