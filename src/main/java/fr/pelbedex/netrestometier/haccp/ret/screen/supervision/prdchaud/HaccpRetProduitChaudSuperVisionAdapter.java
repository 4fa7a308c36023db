/*
 * Renders the supervision grid rows: each row shows its date and service name, then one cell per
 * column with the temperature its tests hold for the product in that column. The activity first
 * calls the two-argument setData with the full ProductColumnData, which also supplies the Context
 * used for colours and new cells. When paging, it later swaps only the product slice through the
 * one-argument setData. Cells are created once per holder in onCreateViewHolder and filled by
 * index in onBindViewHolder.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdchaud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.LineSuperVision;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.ProductColumnData;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Produit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaudTest;

import java.text.SimpleDateFormat;
import java.util.List;

public class HaccpRetProduitChaudSuperVisionAdapter extends RecyclerView.Adapter<HaccpRetProduitChaudSuperVisionAdapter.ViewHolder> {

    /**
     * Null until the first setData, which keeps getItemCount at zero, so no holder is created or
     * bound before data and context exist.
     */
    private ProductColumnData<SuiviTemperatureProduitChaudTest> data;
    private Context context;

    /**
     * Formats each row's date as day/month/year.
     */
    private SimpleDateFormat SDF= new SimpleDateFormat("dd/MM/yyyy");

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llContainerItem;
        public TextView tvDateItem;
        public View rootView;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            llContainerItem = rootView.findViewById(R.id.llContainerItem);
            tvDateItem = rootView.findViewById(R.id.tvDateItem);
        }

    }

    public void setData(ProductColumnData data, Context context) {
        this.data = data;
        this.context = context;
        this.notifyDataSetChanged();
    }

    /**
     * Requires the two-argument setData to have run first, since it writes into the existing data.
     */
    public void setData(List<Produit> produits) {
        this.data.setProduits(produits);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows alternate two shades of light blue, with even positions using lightblue50.
        holder.rootView.setBackgroundColor(ContextCompat.getColor(context, position % 2 == 0 ? R.color.lightblue50 : R.color.lightblue100));
        for (int i = 0; i < data.getColumnCount(); i++) {
            ((TextView)holder.llContainerItem.getChildAt(i)).setText("-");
            // Each cell starts at "-", which stays when the product has no test in this row;
            // columns beyond the page's products are blanked instead.
            if (data.getProduits().size() > i) {
                Produit produit = data.getProduits().get(i);
                // Only the first test for this product in the row is shown. A temperature above
                // max or below min is red, and one within min and max inclusive is blue; a test
                // without a temperature shows the no-product text.
                for (SuiviTemperatureProduitChaudTest test : data.getLines().get(position).getTests()) {
                    if (produit.getId().longValue() == test.getIdProduit().longValue()) {
                        if (test.getTemp() != null) {
                            if (produit.getMax() < test.getTemp() || produit.getMin() > test.getTemp()) {
                                ((TextView) holder.llContainerItem.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.red600));
                            } else {
                                ((TextView) holder.llContainerItem.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.blue800));
                            }
                            ((TextView) holder.llContainerItem.getChildAt(i)).setText(test.getTemp() + "°C");
                        } else {
                            ((TextView) holder.llContainerItem.getChildAt(i)).setText("pas de produit");
                            ((TextView) holder.llContainerItem.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.blue800));
                        }
                        break;
                    }
                }
            } else {
                ((TextView)holder.llContainerItem.getChildAt(i)).setText("");
            }
        }
        holder.tvDateItem.setText(SDF.format(data.getLines().get(position).getDate()) + " " + data.getLines().get(position).getService());
    }

    @Override
    public HaccpRetProduitChaudSuperVisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Adds getColumnCount cells of zero width and weight 1, so they share the row equally and
        // match the header cells by index.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_ret_prd_chaud_supervision_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        for (int i = 0; i < data.getColumnCount(); i++) {
            TextView textView = new TextView(context);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f);
            textView.setLayoutParams(layoutParams);
            vh.llContainerItem.addView(textView);
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // Zero rows until data with lines is set; afterwards one item per day and service row.
        return data == null || data.getLines() == null ? 0 : data.getLines().size();
    }
}
