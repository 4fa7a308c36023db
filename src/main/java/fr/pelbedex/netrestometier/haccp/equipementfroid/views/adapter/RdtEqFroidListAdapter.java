/*
 * Binds a list of cold-storage items into selectable cards for a RecyclerView and reports taps to
 * a listener supplied by the caller. Each ListItem pairs a storage place (ls, with its name,
 * min/max temperatures and an optional picture) with an optional reading (rdt) and an optional
 * anomaly (ano). onBindViewHolder first hides the optional views and resets colours, then switches
 * sections back on from flags derived from which of those objects are present. A tap reaches the
 * holder's listener, which moves the single selected position and then calls the wrapped
 * ActionCommunicator set through setActionCommunicator. The list is held by reference and read on
 * each bind.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;

import java.util.List;

public class RdtEqFroidListAdapter extends RecyclerView.Adapter<RdtEqFroidListAdapter.ListItemViewholder> {

    private static final String TAG = RdtEqFroidListAdapter.class.getSimpleName();

    private Context context;
    private List<ListItem> list;


    /**
     * Adapter position of the highlighted card, or -1 when none is highlighted; onBindViewHolder
     * reads it to call setSelected, and the holder's click listener moves it.
     */
    private int selectedPosition = -1;

    /**
     * Data for one row: ls must be non-null because every bind reads its name and temperature
     * limits, while rdt and ano may each be null, and which of them are present decides the row's
     * state.
     */
    public static class ListItem {

        public Long getId() {
            return id;
        }

        public Long id;
        public Bitmap lsBitmap;
        public HaccpRdtLieuStockItem ls;
        public RdtEqFroidAnomalie ano;
        public RdtEqFroidEntry rdt;
    }

    public interface ActionCommunicator {
        void onClick(ListItem item);
    }

    private ActionCommunicator actionCommunicator;
    /**
     * Id of the item last forwarded to the caller; it starts at -1, so the first tap on an item
     * with any other id goes through.
     */
    private Long currentSelectedId = (long) -1;

    public RdtEqFroidListAdapter(Context context, List<ListItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ListItemViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that RecyclerView can add the card itself.
        final CardView item = (CardView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rdt_eq_froid_list_item, viewGroup, false);
        final RelativeLayout rlWrapper = item.findViewById(R.id.rlWrapper);
        if (actionCommunicator != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionCommunicator.onClick((ListItem) view.getTag());
                }
            });

            // Taps on the inner wrapper are passed to the card's current click listener through
            // callOnClick, so they follow the same selection path as taps on the card.
            rlWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.callOnClick();
                }
            });
        }
        return new ListItemViewholder(item, actionCommunicator);
    }


    @Override
    public void onBindViewHolder(@NonNull ListItemViewholder holder, int i) {
        ListItem item = list.get(i);

        // The item is stored as the view's tag because the click listeners read it back from the
        // view, not from a position.
        holder.itemView.setTag(item);

        // Holders are recycled, so the optional parts are hidden and the background and label
        // colours are reset first; the branches below then only need to switch on what this item
        // needs.
        holder.llTempMerc.setVisibility(View.GONE);
        holder.llTempNum.setVisibility(View.GONE);

        holder.tvNoData.setVisibility(View.GONE);
        holder.tvAnoOpen.setVisibility(View.GONE);
        holder.tvAnoMissing.setVisibility(View.GONE);
        holder.llTodo.setVisibility(View.GONE);

        holder.ivIconStatus.setVisibility(View.GONE);

        holder.llTitleDetail.setVisibility(View.VISIBLE);
        holder.itemView.setSelected(selectedPosition == i);

        holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.lightblue100));
        holder.tvLabel.setText(item.ls.getName());
        holder.tvLabel.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey800));

        String temps = item.ls.getTempMin() + "°C / " + item.ls.getTempMax() + "°C";
        holder.tvTitleDetail.setText(temps);

        // ** Load picture
        if (item.lsBitmap != null) {
            // A loaded picture is shown fully opaque; without one, a grey placeholder is drawn at
            // 20% opacity.
            holder.ivPicture.setImageBitmap(item.lsBitmap);
            holder.ivPicture.setAlpha(1.0f);
        } else {
            holder.ivPicture.setImageResource(R.drawable.ic_image_48_grey);
            holder.ivPicture.setAlpha(0.2f);
        }

        // ** Work with datas ...
        boolean exist = item.rdt != null;
        // With no reading, a present ano sets anoOpen; with a reading, it sets anoExist.
        // needAction is true when there is no reading, or when the reading has neither the no-data
        // mark nor a mercury temperature. Example: rdt null and ano null give needAction true and
        // anoOpen false, so the to-do block shows on the lighter background; rdt null with ano set
        // gives anoOpen true, so the to-do block stays hidden.
        boolean noData = exist && item.rdt.getNoData() == true;
        boolean tempExist = exist && item.rdt.getTempMercure() != null;
        boolean anoExist = exist && item.ano != null;
        boolean anoOpen = !exist && item.ano != null;
        boolean needAction = !exist || (noData || tempExist) == false;

        if (needAction && !anoOpen) {
            holder.llTodo.setVisibility(View.VISIBLE);
            holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.lightblue50));
        }

        // A mercury reading shows its value, the numeric value when there is one, and a status
        // icon: a green check when conform; otherwise red text and either a blocked icon when an
        // anomaly is attached, or a warning icon plus the missing-anomaly label when none is.
        if (tempExist) {
            holder.llTempMerc.setVisibility(View.VISIBLE);
            holder.tvTempMerc.setText(item.rdt.getTempMercure() + "°C");
            holder.tvTempMerc.setTextColor(holder.tempMercColors);

            if (item.rdt.getTempNumeric() != null) {
                holder.llTempNum.setVisibility(View.VISIBLE);
                holder.tvTempNum.setText(item.rdt.getTempNumeric() + "°C");
            }

            holder.ivIconStatus.setVisibility(View.VISIBLE);

            if (item.rdt.getConforme() == true) {
                holder.ivIconStatus.setImageResource(R.drawable.ic_check_32_green);
            } else {
                // The red text is reset to the layout colour above on every bind, so a recycled
                // holder does not keep it on a later row.
                holder.tvTempMerc.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red500));

                if (anoExist) {
                    holder.ivIconStatus.setImageResource(R.drawable.ic_block_helper_32_red);
                } else {
                    holder.tvAnoMissing.setVisibility(View.VISIBLE);
                    holder.ivIconStatus.setImageResource(R.drawable.ic_warning_24_red800);
                }
            }
        }

        // The no-data mark replaces the temperature-range line with the no-data label and a green
        // check; this branch runs after the temperature branch, so its icon wins if both apply.
        if (noData) {
            holder.tvNoData.setVisibility(View.VISIBLE);
            holder.llTitleDetail.setVisibility(View.GONE);
            holder.ivIconStatus.setVisibility(View.VISIBLE);
            holder.ivIconStatus.setImageResource(R.drawable.ic_check_24_green);
        }

        // Checked last so that the orange warning and grey colours override earlier settings;
        // anoOpen needs rdt to be null, so the temperature and no-data branches have not run for
        // such a row.
        if (anoOpen) {
            holder.tvAnoOpen.setVisibility(View.VISIBLE);
            holder.ivIconStatus.setVisibility(View.VISIBLE);
            holder.ivIconStatus.setImageResource(R.drawable.ic_warning_24_orange);
            holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey100));
            holder.tvLabel.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey400));
            holder.tvTitleDetail.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey400));
        }

    }

    /**
     * Wraps the caller's listener so that repeated taps on the item already forwarded are dropped:
     * only a tap whose id differs from currentSelectedId reaches the caller, and that id is then
     * recorded. Example: taps on ids 5, 5 and 7 forward 5 and then 7.
     */
    public void setActionCommunicator(final ActionCommunicator actionCommunicator) {
        this.actionCommunicator = new ActionCommunicator() {
            @Override
            public void onClick(ListItem item) {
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
     * Swaps the backing list without notifying observers, so the view reflects the new list only
     * after a notify call.
     */
    public void setData(List<ListItem> list) {
        this.list = list;
    }

    /**
     * Returns the held list itself.
     */
    public List<ListItem> getList() {
        return list;
    }

    /**
     * Caches a card's views once per holder; it is an inner class because its click listener
     * updates the adapter's selectedPosition and calls notifyItemChanged.
     */
    public class ListItemViewholder extends RecyclerView.ViewHolder {
        private CardView cv;
        private ImageView ivPicture;
        private ImageView ivIconStatus;
        private TextView tvLabel;
        private TextView tvTitleDetail;
        private LinearLayout llTitleDetail;
        private LinearLayout llTempMerc;
        private TextView tvTempMerc;
        private ColorStateList tempMercColors;
        private LinearLayout llTempNum;
        private TextView tvTempNum;
        private TextView tvNoData;
        private TextView tvAnoOpen;
        private TextView tvAnoMissing;
        private LinearLayout llTodo;


        public ListItemViewholder(@NonNull View itemView, final ActionCommunicator actionCommunicator) {
            super(itemView);

            cv = itemView.findViewById(R.id.card_view);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvLabel = itemView.findViewById(R.id.tvTitleLabel);

            tvTitleDetail = itemView.findViewById(R.id.tvTitleDetail);
            llTitleDetail = itemView.findViewById(R.id.llTitleDetail);

            llTempMerc = itemView.findViewById(R.id.llTempMerc);
            tvTempMerc = itemView.findViewById(R.id.tvTempMerc);
            // Captured before any bind changes it, so that onBindViewHolder can restore the
            // default text colours after drawing a non-conform value in red.
            tempMercColors = tvTempMerc.getTextColors();
            llTempNum = itemView.findViewById(R.id.llTempNum);
            tvTempNum = itemView.findViewById(R.id.tvTempNum);

            tvNoData = itemView.findViewById(R.id.tvNoData);
            tvAnoOpen = itemView.findViewById(R.id.tvAnoOpen);
            tvAnoMissing = itemView.findViewById(R.id.tvAnoMissing);

            llTodo = itemView.findViewById(R.id.llTodo);
            ivIconStatus = itemView.findViewById(R.id.ivIconStatus);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is being removed has no adapter position, and the tap is
                    // ignored in that case.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Redraws the previously selected row and the new one so onBindViewHolder
                    // updates setSelected on both, then forwards the item read from the tag.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    RdtEqFroidListAdapter.this.actionCommunicator.onClick((ListItem) view.getTag());
                }
            });

        }
    }


}
