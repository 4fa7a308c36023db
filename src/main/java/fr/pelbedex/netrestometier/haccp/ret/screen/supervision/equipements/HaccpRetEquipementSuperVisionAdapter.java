/*
 * Renders supervision rows, one per LineSuperVision, each showing its date and service followed by
 * one ItemView per column. For each column it finds the first test in the row whose idProduit
 * matches that column's product, writes its start and end temperatures, and colors the end
 * temperature by the product's range. setData with a context must come first, since row creation
 * reads the column count and context from it; the list-only setData then swaps the page of
 * products shown.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.equipements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.ProductColumnData;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Produit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipementTest;

import java.text.SimpleDateFormat;
import java.util.List;

public class HaccpRetEquipementSuperVisionAdapter extends RecyclerView.Adapter<HaccpRetEquipementSuperVisionAdapter.ViewHolder> {

    /**
     * Null until the first setData, in which case getItemCount returns 0.
     */
    private ProductColumnData<SuiviTemperatureEquipementTest> data;

    /**
     * Row dates are shown as day/month/year.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");
    private Context context;

    public void setData(ProductColumnData data, Context context)
    {
        this.data = data;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * Keeps the existing lines and column count and replaces only the products, so data must
     * already be set.
     */
    public void setData(List<Produit> produits)
    {
        this.data.setProduits(produits);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        View root = holder.rootView;

        // Even and odd rows alternate between two background shades.
        if ((position % 2) == 0)
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.lightblue50));
        else
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.lightblue100));

        // Date and service
        holder.tvDateItem.setText(SDF.format(data.getLines().get(position).getDate()) + " " +
                data.getLines().get(position).getService());


        // Walks a fixed number of cells; cells past the product count are blanked.
        for (int i = 0; i < data.getColumnCount(); i++)
        {
            ItemView itemView = (ItemView) holder.llContainerItem.getChildAt(i);

            if (data.getProduits().size() > i)
            {
                SuiviTemperatureEquipementTest test = null;
                Produit produit = data.getProduits().get(i);

                // Only the first test matching the product in this row is shown; later ones for
                // the same product and service are ignored.
                for (SuiviTemperatureEquipementTest tmpTest : data.getLines().get(position).getTests())
                {
                    if (produit.getId().longValue() == tmpTest.getIdProduit().longValue())
                    {
                        test = tmpTest;
                        break;
                    }
                }

                if (test == null)
                {
                    // A product with no test in this row shows a dash in both cells.
                    itemView.getTemperatureFinTextView().setText("-");
                    itemView.getTemperatureDebutTextView().setText("-");
                    continue;
                }

                // Bounds are inclusive: with min 0 and max 8, an end temperature of 8 is shown in
                // blue and 8.5 in red. Only the end temperature is colored.
                if (produit.getMax() < test.getTempFin() || produit.getMin() > test.getTempFin())
                    itemView.getTemperatureFinTextView().setTextColor(context.getResources().getColor(R.color.red600));
                else
                    itemView.getTemperatureFinTextView().setTextColor(context.getResources().getColor(R.color.blue800));

                itemView.setTemperatureDebut(test.getTempDebut());
                itemView.setTemperatureFin(test.getTempFin());
            }
            else
            {
                itemView.setTemperatureFin(null);
                itemView.setTemperatureDebut(null);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_ret_prd_chaud_supervision_list_item, parent, false);
        HaccpRetEquipementSuperVisionAdapter.ViewHolder vh = new HaccpRetEquipementSuperVisionAdapter.ViewHolder(v);

        // Each row gets columnCount cells of zero width and weight 1, so they share the row width
        // equally; onBindViewHolder expects at least that many children.
        for (int i = 0; i < data.getColumnCount(); i++)
        {
            ItemView itemView = new ItemView(context);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            vh.llContainerItem.addView(itemView);
        }

        return vh;
    }

    @Override
    public int getItemCount()
    {
        if (data == null || data.getLines() == null)
            return 0;

        return data.getLines().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View rootView;
        public TextView tvDateItem;
        public LinearLayout llContainerItem;

        public ViewHolder(View rootView)
        {
            super(rootView);

            this.rootView = rootView;
            llContainerItem = rootView.findViewById(R.id.llContainerItem);
            tvDateItem = this.rootView.findViewById(R.id.tvDateItem);

        }
    }
}
