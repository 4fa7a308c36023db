/*
 * Shows a supervision grid of sticker prints in which each row is a StickerLine (a date and a
 * service) and each column is one product. The value in column i is the sum of nbPrints over the
 * line's stickers whose product id equals that of produits.get(i). setData(lines, produits,
 * columnCount) must run before rows are created, because onCreateViewHolder adds columnCount cells
 * to each row. onBindViewHolder then fills those cells by index, so the column count of existing
 * rows and the product list have to agree.
 */
package fr.pelbedex.netrestometier.haccp.sticker.supervision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.HaccpEqChaudSuperVisionAdapter;
import fr.pelbedex.netrestometier.haccp.sticker.supervision.dto.StickerLine;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerObject;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerProduit;

import java.text.SimpleDateFormat;
import java.util.List;

public class HaccpStickerSuperVisionAdapter extends RecyclerView.Adapter<HaccpStickerSuperVisionAdapter.ViewHolder> {

    /**
     * Starts as the constructor's context and is replaced by the parent's context each time a row
     * is created; it is used to resolve colours.
     */
    private Context context;
    private List<StickerLine> lines;
    private List<SuiviStickerProduit> produits;

    private static final String TAG = HaccpStickerSuperVisionAdapter.class.getSimpleName();
    private static final SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Number of cells built per row, which can be larger than produits; extra cells show an empty
     * string.
     */
    private int columnCount;

    public HaccpStickerSuperVisionAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public LinearLayout llContainer;

        public TextView tvHeadColumn;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            tvHeadColumn = v.findViewById(R.id.tvHeadColumn);
            llContainer = v.findViewById(R.id.llContainer);
        }

    }

    @Override
    public HaccpStickerSuperVisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any cells added here stay in the row for good, so rows created before a later
        // columnCount change keep their old number of cells.
        context = parent.getContext();

        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_sticker_supervision_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        // The cells are added through a holder of another adapter's type built on the same
        // inflated view. onBindViewHolder reads cell i from this holder's llContainer, so it
        // relies on that being the same container the cells were added to.
        HaccpEqChaudSuperVisionAdapter.ViewHolder vhReleves = new HaccpEqChaudSuperVisionAdapter.ViewHolder(v);

        // Add one cell per column
        for (int i = 0; i < columnCount; i++) {
            TextView textView = SuperVisionUtil.getTextView("-", parent.getContext());
            textView.setTextColor(ContextCompat.getColor(context, R.color.blue700));
            vhReleves.llContainer.addView(textView);
        }

        return vh;

    }

    @Override
    public void onBindViewHolder(HaccpStickerSuperVisionAdapter.ViewHolder holder, int position) {
        StickerLine line = lines.get(position);

        for (int i = 0; i < columnCount; i++) {

            if (produits.size() > 0) {

                int nbPrint = 0;
                for (SuiviStickerObject sticker : line.getStickers()) {
                    // Ids are compared as long values, not as boxed objects. Example:
                    // produits.get(0) has id 7 and the line has two stickers for product 7 with 2
                    // and 3 prints, so column 0 shows "5".
                    if ((produits.size() > i) && (produits.get(i).getId().longValue() == sticker.getIdProduit().longValue())) {
                        nbPrint += sticker.getNbPrints();
                    }
                }

                if (nbPrint > 0) {
                    ((TextView) holder.llContainer.getChildAt(i)).setText(String.valueOf(nbPrint));
                } else {
                    // A product with no prints shows "-". A column past the end of produits shows
                    // "", for example column 2 when columnCount is 3 and only two products exist.
                    if (i < produits.size()) {
                        ((TextView) holder.llContainer.getChildAt(i)).setText("-");
                    } else {
                        ((TextView) holder.llContainer.getChildAt(i)).setText("");
                    }
                }
            } else {
                ((TextView) holder.llContainer.getChildAt(i)).setText("");
            }
        }

        // Even positions get the lighter colour and odd positions the darker one.
        holder.rootView.setBackgroundColor(ContextCompat.getColor(context, position % 2 == 0 ? R.color.lightblue50 : R.color.lightblue100));
        // The header is the date as day/month/four-digit year, then " - " and the service name.
        holder.tvHeadColumn.setText(SDF.format(line.getDate()) + " - " + line.getService().getName());
    }

    @Override
    public int getItemCount() {
        // Zero until setData has supplied the lines.
        return lines != null ? lines.size() : 0;
    }

    public void setData(List<StickerLine> lines, List<SuiviStickerProduit> produits, int columnCount) {

        this.lines = lines;
        this.columnCount = columnCount;
        this.produits = produits;
        notifyDataSetChanged();

    }

    /**
     * Replaces only the products; columnCount and the lines stay as they were.
     */
    public void setData(List<SuiviStickerProduit> produits) {

        this.produits = produits;
        notifyDataSetChanged();

    }

}
