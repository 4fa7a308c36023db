/*
 * Shows a RecyclerView list of products whose temperatures are logged, one card per
 * TemperatureEntryListItem, with the product's name, picture and favourite mark. When an item
 * carries a HaccpPrdFroid record, its card adds the record's temperature, time, quantity with unit
 * name and a green or red status icon; without one it offers to add an operation. A tap moves the
 * highlighted row, redraws the old and new rows, and hands the item to the ActionCommunicator,
 * which setActionCommunicator wraps so the same item id is not forwarded twice in a row.
 * setActionCommunicator has to be called before rows are created, since each holder keeps the
 * listener it was built with.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.TemperatureEntryListItem;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import java.util.List;

public class RdtPrdFroidListAdapter
        extends RecyclerView.Adapter<RdtPrdFroidListAdapter.ListItemViewholder> {

    protected String TAG = RdtPrdFroidListAdapter.class.getSimpleName();

    /**
     * Wrapped listener built by setActionCommunicator; null until that call, and read only when
     * view holders are created.
     */
    private ActionCommunicator actionCommunicator;

    /**
     * Adapter position of the highlighted row, -1 for none; onBindViewHolder marks only the view
     * at this position as selected.
     */
    private int selectedPosition = -1;
    /**
     * Id of the item last forwarded to the caller's listener; it starts at -1L, so an item whose
     * id is -1 is not forwarded on its first click.
     */
    private Long currentSelectedId = -1L;
    private Context context;
    /**
     * Backing list read by position in onBindViewHolder and by getItemCount; setData swaps it for
     * another.
     */
    private List<TemperatureEntryListItem> list;

    public RdtPrdFroidListAdapter(Context context, List<TemperatureEntryListItem> list) {

        this.context = context;
        this.list = list;
    }


    @Override
    public ListItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rdt_prd_froid_list_item, parent, false);

        // The layout's root view is cast to CardView, so rdt_prd_froid_list_item must have a
        // CardView at its root.
        final CardView item = (CardView) itemView;
        RelativeLayout rlWrapper = (RelativeLayout) itemView.findViewById(R.id.rlWrapper);
        if (actionCommunicator != null) {

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionCommunicator.onClick((TemperatureEntryListItem) v.getTag());
                }
            });

            // Taps on the inner wrapper are passed on through callOnClick to whatever click
            // listener the card holds at that moment.
            rlWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.callOnClick();
                }
            });
        }

        // The holder receives the listener as it stands now; a later setActionCommunicator call
        // does not reach holders already created.
        return new ListItemViewholder(item, actionCommunicator);
    }

    @Override
    public void onBindViewHolder(ListItemViewholder holder, int position) {
        final TemperatureEntryListItem listItem = list.get(position);
        // The item is stored as the row view's tag so click handlers can read it back from the
        // clicked view.
        holder.itemView.setTag(listItem);

        //themes
        boolean isSelectedPosition = selectedPosition == position;
        holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.md_light_blue_100));
        holder.itemView.setSelected(isSelectedPosition);

        //material picture
        holder.tvLabel1.setText(listItem.prdUse.getPrd().getNom());
        holder.tvLabel1.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey800));
        // A row without a bitmap gets the placeholder image back, so a recycled holder shows no
        // stale picture.
        if (listItem.prdPictureBitmap != null) holder.ivPicture.setImageBitmap(listItem.prdPictureBitmap);
        else holder.ivPicture.setImageResource(R.drawable.ic_image_48_grey);
        holder.ivFav.setVisibility(listItem.prdUse.getFavorite() ? View.VISIBLE : View.GONE);
        holder.tvDetailsDate.setVisibility(View.GONE);
        // The status icon and details text are set only when there is no record. Rows with a
        // record get an empty tvDetails.
        if (listItem.obj == null) {
            holder.ivIconStatus.setImageResource(R.drawable.ic_plus_48_blue);
            holder.tvDetails.setText("Ajouter une opération");
        } else {
            holder.tvDetails.setText("");
        }
        // These views are hidden first and shown again only when the record needs them, so
        // recycled rows don't show stale quantity, no-data, temperature or time views.
        holder.llQte.setVisibility(View.GONE);
        holder.llTemp.setVisibility(View.GONE);
        holder.llNoData.setVisibility(View.GONE);
        holder.tvDate.setVisibility(View.GONE);

        //temp informations
        if (listItem.obj != null) {
            // listItem.obj is cast to HaccpPrdFroid here and again in isTestOk.
            HaccpPrdFroid lastFroid = (HaccpPrdFroid) listItem.obj;
            holder.tvTemp.setText(lastFroid.getTemperature() + "°C");
            holder.tvDate.setVisibility(View.VISIBLE);
            // Only the hour and minute of the record's date are shown, for example 14:05.
            holder.tvDate.setText(DateUtils.getFormatter("HH:mm").format(((HaccpPrdFroid) listItem.obj).getDate()));

            if (lastFroid.getQte() != null) {
                holder.llQte.setVisibility(View.VISIBLE);
                // The unit is fetched from the database on every bind, by the record's unit id, to
                // print its name after the quantity.
                HaccpPrdUniteDb uniteDb = HaccpPrdUniteDb.getInstance(HaccpApplication.getInstance().getApplicationContext());
                HaccpPrdUnite unite = uniteDb.getById(lastFroid.getIdUnite());
                String qte = lastFroid.getQte() + " " + unite.getNom();
                holder.tvQte.setText(qte);
            }

            // A null flag counts as false; a no-data record shows the no-data block in place of
            // the temperature block.
            if (lastFroid.getNoData() != null && lastFroid.getNoData()) {
                holder.llNoData.setVisibility(View.VISIBLE);
                holder.llTemp.setVisibility(View.GONE);
            } else {
                holder.llTemp.setVisibility(View.VISIBLE);
            }

            // The green check icon is used when the test passes, the red cross otherwise.
            boolean isTestOk = isTestOk(listItem);
            Drawable drawable = HaccpApplication.getInstance().getApplicationContext().getResources()
                    .getDrawable(isTestOk ? R.drawable.ic_check_circle_outline_48_green : R.drawable.ic_close_circle_outline_48_red);
            holder.ivIconStatus.setImageDrawable(drawable);
        }
    }

    /**
     * A record flagged as having no data passes whatever its temperature; otherwise the verdict
     * comes from HaccpPrdFroidUtils.isTempOk against the product use. The item's obj must be a
     * non-null HaccpPrdFroid.
     */
    protected boolean isTestOk(final TemperatureEntryListItem listItem) {
        HaccpPrdFroid prdFroid = (HaccpPrdFroid) listItem.obj;
        boolean isTempOk = HaccpPrdFroidUtils.isTempOk(prdFroid, listItem.prdUse);
        boolean hasNoData = prdFroid.getNoData() != null && prdFroid.getNoData();
        return hasNoData ? true : isTempOk;
    }

    public void setActionCommunicator(final ActionCommunicator actionCommunicator) {
        // The wrapper drops a click whose item id equals the last forwarded one. Example: clicks
        // on ids 5, 5, 7 forward 5 and then 7. A null id is forwarded and leaves currentSelectedId
        // null, after which every click is forwarded.
        this.actionCommunicator = new ActionCommunicator() {
            @Override
            public void onClick(TemperatureEntryListItem item) {
                if (currentSelectedId == null || !currentSelectedId.equals(item.getId())) {
                    actionCommunicator.onClick(item);
                    currentSelectedId = item.getId();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only the list reference changes; nothing is redrawn, so the caller has to notify the adapter
     * afterwards.
     */
    public void setData(List<TemperatureEntryListItem> entries) {
        this.list = entries;
    }

    public List<TemperatureEntryListItem> getList() {
        return list;
    }

    /**
     * Holds a product use, its picture, an id and a HaccpPrdFroid record, the same fields the
     * adapter reads from TemperatureEntryListItem.
     */
    public static class ListItem {
        public HaccpPrdUseTemperature prdUse;
        public Bitmap prdPictureBitmap;
        public Long id;
        public HaccpPrdFroid obj;
        public Long getId() {
            return id;
        }
    }

    /**
     * Receives the item of the row the user tapped.
     */
    public interface ActionCommunicator {
        void onClick(TemperatureEntryListItem item);
    }

    /**
     * Non-static so its click listener can update the adapter's selectedPosition and call the
     * adapter's notify methods.
     */
    public class ListItemViewholder extends RecyclerView.ViewHolder {
        private CardView cv;
        private ImageView ivPicture;
        private TextView tvLabel1;
        private TextView tvTemp;
        private TextView tvDetails;
        private TextView tvStatusValue;
        private TextView tvDetailsDate;
        private TextView tvDate;
        private TextView tvQte;
        private LinearLayout llTemp;
        private LinearLayout llQte;
        private LinearLayout llNoData;
        private ImageView ivFav;
        private ImageView ivIconStatus;


        public ListItemViewholder(View itemView, final ActionCommunicator communicator) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            ivPicture = (ImageView) itemView.findViewById(R.id.ivPicture);
            tvLabel1 = (TextView) itemView.findViewById(R.id.materielLabel1);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            tvStatusValue = (TextView) itemView.findViewById(R.id.tvStatusValue);
            tvDetailsDate = (TextView) itemView.findViewById(R.id.tvDetailsDate);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivFav = (ImageView) itemView.findViewById(R.id.ivFav);
            llTemp = (LinearLayout) itemView.findViewById(R.id.llTemp);
            tvTemp = (TextView) itemView.findViewById(R.id.tvTemp);
            llQte = (LinearLayout) itemView.findViewById(R.id.llQte);
            tvQte = (TextView) itemView.findViewById(R.id.tvQte);
            llNoData = (LinearLayout) itemView.findViewById(R.id.llNoData);
            ivIconStatus = (ImageView) itemView.findViewById(R.id.ivIconStatus);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row being removed or not yet laid out has no adapter position, so its
                    // click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The previous position is redrawn to clear its selection, then the new
                    // position is stored and redrawn as selected.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    TemperatureEntryListItem object = (TemperatureEntryListItem) v.getTag();

                    // communicator is the listener passed in at construction, that is the wrapped
                    // one from setActionCommunicator.
                    communicator.onClick(object);
                }
            });
        }
    }
}
