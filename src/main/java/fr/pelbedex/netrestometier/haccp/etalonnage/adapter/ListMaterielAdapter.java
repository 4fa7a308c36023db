package fr.pelbedex.netrestometier.haccp.etalonnage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.etalonnage.model.MaterielOrder;
import fr.pelbedex.netrestometier.haccp.etalonnage.model.MaterielOrderComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Materiel rows (label, brand and model, last calibration date), kept sorted in the chosen order.
 */
public class ListMaterielAdapter extends RecyclerView.Adapter<ListMaterielAdapter.ViewHolder> {

    public interface OnClickItemListener {
        void onClick(Materiel materiel);
    }

    private final Context context;
    private List<MaterielLastEtalonnage> materiels;
    private MaterielOrder order = MaterielOrder.ALPHA;
    private OnClickItemListener clickItemListener;

    public ListMaterielAdapter(Context context, List<MaterielLastEtalonnage> materiels) {
        this.context = context;
        this.materiels = materiels;
    }

    public void setClickItemListener(OnClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    /**
     * A null list keeps the current rows and a null order keeps the current sort; the rows are
     * sorted again in both cases.
     */
    public void setData(List<MaterielLastEtalonnage> materiels, MaterielOrder order) {
        if (materiels != null) {
            this.materiels = new ArrayList<>(materiels);
        }
        if (order != null) {
            this.order = order;
        }
        MaterielOrderComparator.sort(this.materiels, this.order);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.haccp_etalonnage_list_materiel_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MaterielLastEtalonnage materiel = materiels.get(position);
        holder.tvLabel.setText(materiel.getLabel());
        StringBuilder details = new StringBuilder();
        if (materiel.getBrand() != null) {
            details.append(materiel.getBrand());
        }
        if (materiel.getModel() != null) {
            details.append(details.length() > 0 ? " - " : "").append(materiel.getModel());
        }
        holder.tvDetails.setText(details.toString());
        if (materiel.getLastEtalonnage() != null) {
            holder.tvDate.setText(DateUtils.getFormatter("dd/MM/yyyy").format(materiel.getLastEtalonnage()));
        } else {
            holder.tvDate.setText(R.string.haccp_etalonnage_no_etalonnage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItemListener != null) {
                    clickItemListener.onClick(materiel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return materiels != null ? materiels.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;
        final TextView tvDetails;
        final TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
