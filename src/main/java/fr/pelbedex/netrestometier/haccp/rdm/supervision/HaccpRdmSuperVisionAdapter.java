/*
 * RecyclerView adapter that renders the rows built by the supervision activity, one list item per
 * row. Rows alternate between two light blue backgrounds. The supplier name appears only on the
 * row flagged as the first of its supplier. Placeholder rows, which have a null status, show their
 * date with dashes in every other column. setData replaces the whole list and redraws it.
 */
package fr.pelbedex.netrestometier.haccp.rdm.supervision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.rdm.supervision.dto.HaccpRdmLineSuperVision;

import java.text.SimpleDateFormat;
import java.util.List;

public class HaccpRdmSuperVisionAdapter extends RecyclerView.Adapter<HaccpRdmSuperVisionAdapter.ViewHolder> {

    public static final String TAG = HaccpRdmSuperVisionAdapter.class.getSimpleName();

    /**
     * Null until setData is called; getItemCount reports 0 in the meantime.
     */
    private List<HaccpRdmLineSuperVision> lines;

    private Context context;
    /**
     * Pads day and month to two digits and uses a four-digit year, in the device's default time
     * zone.
     */
    private SimpleDateFormat SDF_DAY = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * "HH" is the 24-hour clock, so 14:30 and 02:30 display differently.
     */
    private SimpleDateFormat SDF_HOUR = new SimpleDateFormat("HH:mm");

    public HaccpRdmSuperVisionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Its annotated fields are filled by ButterKnife.bind through the matching binding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        @BindView(R.id.tvFournisseur)
        public TextView tvFournisseur;

        @BindView(R.id.tvDay)
        public TextView tvDate;

        @BindView(R.id.tvHour)
        public TextView tvHour;

        @BindView(R.id.tvProduit)
        public TextView tvProduit;

        @BindView(R.id.tvQuantity)
        public TextView tvQuantite;

        @BindView(R.id.tvTemp)
        public TextView tvTemperature;

        @BindView(R.id.ivStatus)
        public ImageView ivStatus;

        @BindView(R.id.tvResponsable)
        public TextView tvResponsable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    @Override
    public HaccpRdmSuperVisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_rdm_supervision_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Even positions get lightblue50 and odd positions lightblue100; for example, position 3
        // is lightblue100.
        holder.rootView.setBackgroundColor(ContextCompat.getColor(context, position % 2 == 0 ? R.color.lightblue50 : R.color.lightblue100));

        HaccpRdmLineSuperVision line = lines.size() > position ? lines.get(position) : null;

        // Only the first row of each supplier group carries the flag, so the name heads the group
        // once.
        if (line.isShowfournisseur()) {
            holder.tvFournisseur.setVisibility(View.VISIBLE);
            holder.tvFournisseur.setText(line.getFournisseur());
        } else {
            holder.tvFournisseur.setVisibility(View.GONE);
        }

        // A null status marks a day without a delivery. The icon is made INVISIBLE rather than
        // GONE, so the columns keep their width.
        if (line.getStatus() == null) {
            holder.tvDate.setText(SDF_DAY.format(line.getDate()));
            holder.tvHour.setText("-");
            holder.tvProduit.setText("-");
            holder.tvQuantite.setText("-");
            holder.tvTemperature.setText("-");
            holder.ivStatus.setVisibility(View.INVISIBLE);
            holder.tvResponsable.setText("-");
        } else {
            holder.tvDate.setText(SDF_DAY.format(line.getDate()));
            holder.tvHour.setText(SDF_HOUR.format(line.getDate()));
            // The product is shown above its family in parentheses. If both are null, tvProduit
            // shows "-".
            if (line.getFamilleProduit() != null && line.getProduit() != null) {
                holder.tvProduit.setText(line.getProduit() + "\n(" + line.getFamilleProduit() + ")");
            } else if (line.getProduit() != null) {
                holder.tvProduit.setText(line.getProduit());
            } else if (line.getFamilleProduit() != null) {
                holder.tvProduit.setText(line.getFamilleProduit());
            } else {
                holder.tvProduit.setText("-");
            }
            // The quantity is "-" when the delivery has neither a quantity nor a unit. The
            // temperature is null when none was recorded.
            holder.tvQuantite.setText(line.getQuantite());
            holder.tvTemperature.setText(line.getTemperature());
            holder.ivStatus.setVisibility(View.VISIBLE);
            // Unboxes the status; here it is non-null, so true shows icon_ok and false shows
            // icon_wrong.
            if (line.getStatus()) {
                holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_ok));
            } else {
                holder.ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_wrong));
            }
            // The responsable is "-" when its id is unknown, and null when the delivery carries no
            // creator id.
            holder.tvResponsable.setText(line.getResponsable());
        }
    }

    @Override
    public int getItemCount() {
        return lines != null ? lines.size() : 0;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    public void setData(List<HaccpRdmLineSuperVision> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

}
