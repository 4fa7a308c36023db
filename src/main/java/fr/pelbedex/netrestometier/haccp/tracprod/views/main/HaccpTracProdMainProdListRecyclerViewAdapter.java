package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;

import java.util.List;

/**
 * The productions of one sheet: time and lot number per row. Clicks are caught by the list's
 * touch listener.
 */
public class HaccpTracProdMainProdListRecyclerViewAdapter extends RecyclerView.Adapter<HaccpTracProdMainProdListRecyclerViewAdapter.MyViewHolder> {

    private final List<HaccpTracProd> list;

    public HaccpTracProdMainProdListRecyclerViewAdapter(List<HaccpTracProd> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_trac_prod_main_prod_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HaccpTracProd prod = list.get(position);
        holder.tvTime.setText(DateUtils.getFormatter("HH:mm").format(prod.getDate()));
        holder.tvNumLot.setText(prod.getNumLot() != null ? prod.getNumLot() : "");
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final TextView tvNumLot;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvNumLot = itemView.findViewById(R.id.tvNumLot);
        }
    }
}
