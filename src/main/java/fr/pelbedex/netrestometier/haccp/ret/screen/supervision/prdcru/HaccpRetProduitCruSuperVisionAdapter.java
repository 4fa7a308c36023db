/*
 * Fills the supervision grid: each row is one line (a day and a service) of a ProductColumnData,
 * and each row holds getColumnCount() ItemView cells, one per product of the current page. setData
 * with a context must come first, because the other setData, onCreateViewHolder and
 * onBindViewHolder all read data, and context supplies the colors and the new cells. For each cell
 * the row's tests are scanned for the first one of that product, and its temperature turns red
 * when it falls outside the product's min or max.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdcru;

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
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Unite;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruTest;

import java.text.SimpleDateFormat;
import java.util.List;

public class HaccpRetProduitCruSuperVisionAdapter extends RecyclerView.Adapter<HaccpRetProduitCruSuperVisionAdapter.ViewHolder> {

    /**
     * Column count, product page, lines and units shown by the grid; null until the first setData.
     */
    private ProductColumnData<SuiviTemperatureProduitCruTest> data;
    /**
     * Formats each row's date as day/month/year, placed before the service name.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");
    private Context context;

    public void setData(ProductColumnData data, Context context) {
        this.data = data;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * Swaps only the products for a new page; the lines, the units and each row's cell count stay
     * as they are.
     */
    public void setData(List<Produit> produits) {
        data.setProduits(produits);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDateItem;
        public LinearLayout llContainerItem;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            llContainerItem = itemView.findViewById(R.id.llContainerItem);
            tvDateItem = rootView.findViewById(R.id.tvDateItem);
        }

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.rootView.setBackgroundColor(
                ContextCompat.getColor(context, position % 2 == 0 ? R.color.lightblue50 : R.color.lightblue100)
        );

        // Each cell is reset first because holders are recycled between rows; without a matching
        // test it keeps the "-" placeholder and a hidden quantity.
        for (int i = 0; i < data.getColumnCount(); i++) {
            ((ItemView) holder.llContainerItem.getChildAt(i)).getTemperatureTextView().setText("-");
            ((ItemView) holder.llContainerItem.getChildAt(i)).getQuantiteTextView().setVisibility(View.GONE);
            // Columns past the page's last product get an empty temperature, so a short last page
            // leaves blank cells.
            if (data.getProduits().size() > i) {
                Produit p = data.getProduits().get(i);

                for (SuiviTemperatureProduitCruTest t : data.getLines().get(position).getTests()) {

                    // Only the first test of this product in the line is shown; the break skips
                    // any others.
                    if (p.getId().longValue() == t.getIdProduit().longValue()) {
                        ((ItemView) holder.llContainerItem.getChildAt(i)).setTemperature(t.getTemp());
                        ((ItemView) holder.llContainerItem.getChildAt(i)).getQuantiteTextView().setVisibility(View.VISIBLE);
                        // The unit name is used only when the test names a unit found in the map;
                        // otherwise the quantity is shown with an empty unit.
                        if (t.getIdUnite() != null && data.getUnites() != null
                                && data.getUnites().size() > 0 && data.getUnites().get(t.getIdUnite()) != null) {
                            ((ItemView) holder.llContainerItem.getChildAt(i)).setQuantite
                                    (t.getQuantite(), data.getUnites().get(t.getIdUnite()).getName());
                        } else {
                            ((ItemView) holder.llContainerItem.getChildAt(i)).setQuantite
                                    (t.getQuantite(), "");
                        }

                        Double temperature = t.getTemp();
                        Double maxTemperature = p.getMax();
                        Double minTemperature = p.getMin();

                        // A null bound is not checked, and a null temperature is never red. With
                        // min 0 and max 4, 5.2 is above the max and shows red, while 4.0 is not
                        // above it and stays blue.
                        if (temperature != null
                                && (
                                (maxTemperature != null && maxTemperature < temperature)
                                                || (minTemperature != null && minTemperature > temperature)
                        )) {
                            // hors seuil
                            ((ItemView) holder.llContainerItem.getChildAt(i)).getTemperatureTextView()
                                    .setTextColor(context.getResources().getColor(R.color.red600));
                        } else {
                            // dans le seuil
                            ((ItemView) holder.llContainerItem.getChildAt(i)).getTemperatureTextView()
                                    .setTextColor(context.getResources().getColor(R.color.blue800));
                        }
                        break;
                    }
                }
            } else {
                ((ItemView) holder.llContainerItem.getChildAt(i)).setTemperature(null);
                ((ItemView) holder.llContainerItem.getChildAt(i)).getQuantiteTextView().setVisibility(View.GONE);
            }
        }

        holder.tvDateItem.setText(SDF.format(data.getLines().get(position).getDate()) +
                " " + data.getLines().get(position).getService());
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_ret_prd_cru_supervision_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        // Each cell gets zero width and weight 1, so the columns share the row's width equally;
        // onBindViewHolder expects exactly these children at indexes 0 to columnCount-1.
        for (int i = 0; i < data.getColumnCount(); i++) {
            ItemView itemView = new ItemView(context);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            viewHolder.llContainerItem.addView(itemView);
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // There are no rows until data with lines is set, so no holder is created or bound before
        // setData.
        return (data != null && data.getLines() != null) ? data.getLines().size() : 0;
    }
}
