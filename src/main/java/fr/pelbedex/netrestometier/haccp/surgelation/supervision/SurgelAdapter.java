/*
 * RecyclerView adapter that draws a grid with one row per SurgelLine, labelled with its date and
 * service, and one cell per column. Cells are inflated once for each holder, from the activity's
 * column count. onBindViewHolder resets every cell, then fills cell k with the line's test for
 * product k. The end temperature is shown blue when it falls inside any detail range of the
 * product, red otherwise. setData and setUpdateData swap the data and redraw every row.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class SurgelAdapter extends RecyclerView.Adapter<SurgelAdapter.ViewHolder> {
    /**
     * Formats the row date as two-digit day, two-digit month and four-digit year.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private SurgelAdapterData datas;
    private SurgelSuperVisionActivity activity;

    public SurgelAdapter(SurgelSuperVisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.surgel_supervision_row_view, parent, false);
        ViewHolder holder = new ViewHolder(rl);
        // The cell count is fixed when the holder is created. Zero width with weight 1 gives each
        // cell an equal share of the row.
        for (int i = 0; i < activity.getColumnCount(); ++i) {
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.surgel_supervision_cell_view, holder.llCellContainer, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            ll.setLayoutParams(params);
            holder.llCellContainer.addView(ll);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are bound only when getItemCount is above zero, which needs datas and its lines to
        // be set.
        SurgelLine line = datas.getLines().get(position);
        List<SuiviSurgelProduit> products = this.datas.getProduits();
        List<SuiviSurgelProduitTest> tests = line.getTests();

        // set row background
        holder.rootView.setBackgroundColor(ContextCompat.getColor(activity, (position % 2 == 0) ? R.color.lightblue50 : R.color.lightblue100));
        // set date for row
        holder.tvDate.setText(sdf.format(line.getDate()) + " - " + line.getService());


        // Holders are recycled, so every cell is first reset to its default view, or the last
        // row's values would remain. Cells with a product show "-", the rest are blank; for
        // example, 5 columns and 3 products give "-", "-", "-", "", "".
        for (int i = 0; i < activity.getColumnCount(); ++i) {
            holder.llCellContainer.getChildAt(i).findViewById(R.id.llCellView).setVisibility(View.GONE);
            holder.llCellContainer.getChildAt(i).findViewById(R.id.tvDefault).setVisibility(View.VISIBLE);
            ((TextView) holder.llCellContainer.getChildAt(i).findViewById(R.id.tvDefault)).setText((products.size() > i) ? "-" : "");
        }
        // index follows the product position, so there must be at least as many cells as products,
        // since getChildAt returns null past the last cell.
        int index = 0;
        for (SuiviSurgelProduit product : products) {
            for (SuiviSurgelProduitTest test : tests) {
                // The ids are compared as long values, because == on two Long objects compares
                // references.
                if (product.getId().longValue() == test.getIdProduct().longValue()) {
                    holder.llCellContainer.getChildAt(index).findViewById(R.id.llCellView).setVisibility(View.VISIBLE);
                    holder.llCellContainer.getChildAt(index).findViewById(R.id.tvDefault).setVisibility(View.GONE);
                    ((TextView) holder.llCellContainer.getChildAt(index).findViewById(R.id.tvTempStart)).setText(test.getTempBegin().toString());
                    boolean hasSurgTmp = false;
                    for (SuiviSurgelProduitDetails details : product.getDetails()) {
                        // Both bounds are strict, and one matching detail is enough. For a range
                        // of -40 to -18, an end of -20 is blue but -18 is red.
                        if (test.getTempEnd() > details.getTempMin() && test.getTempEnd() < details.getTempMax()) {
                            hasSurgTmp = true;
                        }
                    }
                    int color = (hasSurgTmp) ? Color.BLUE : Color.RED;
                    ((TextView) holder.llCellContainer.getChildAt(index).findViewById(R.id.tvTempEnd)).setTextColor(color);
                    ((TextView) holder.llCellContainer.getChildAt(index).findViewById(R.id.tvUnit2)).setTextColor(color);
                    ((TextView) holder.llCellContainer.getChildAt(index).findViewById(R.id.tvLabelTempEnd)).setTextColor(color);
                    ((TextView) holder.llCellContainer.getChildAt(index).findViewById(R.id.tvTempEnd)).setText(test.getTempEnd().toString());
                    // Only the first test found for a product is shown.
                    break;
                }
            }
            index++;
        }
    }

    /**
     * Replaces all the data and redraws every row.
     */
    public void setData(SurgelAdapterData datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Changes only the product list of the current data, so setData must have been called first;
     * the row count stays the same.
     */
    public void setUpdateData(List<SuiviSurgelProduit> products) {
        this.datas.setProduits(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows while no data or no line list has been set.
        return (this.datas != null && this.datas.getLines() != null) ? this.datas.getLines().size() : 0;
    }

    /**
     * Holds the row root, the cell container and the date view, found once for each holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout llCellContainer;
        public TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.llCellContainer = (LinearLayout) itemView.findViewById(R.id.llCellContainer);
            this.tvDate = (TextView) itemView.findViewById(R.id.tvDate);
        }
    }
}
