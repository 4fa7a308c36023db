/*
 * Binds a list of ListItem rows into cards, each showing an equipment name and, when a test entry
 * exists, its time, oil state, value and filter, replacement, photo and not-used markers.
 * onBindViewHolder first hides every optional view and then shows only what the entry carries,
 * because RecyclerView reuses row views. A click on a row moves selectedPosition, redraws the old
 * and new rows, and passes the row's tagged ListItem to the communicator. setActionCommunicator
 * wraps that communicator so that clicking the same id twice in a row does nothing.
 */
package fr.pelbedex.netrestometier.haccp.hdf.view2;

import android.content.Context;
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
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfTestStatus;

import java.util.List;

public class HdfListAdapter extends RecyclerView.Adapter<HdfListAdapter.ListItemViewholder> {
    protected String TAG = HdfListAdapter.class.getSimpleName();
    private List<ListItem> list;
    private Context context;
    /**
     * Adapter position of the highlighted row, or -1 when none is highlighted; the ViewHolder
     * click listener writes it and onBindViewHolder compares against it.
     */
    private int selectedPosition = -1;
    private ActionCommunicator actionCommunicator;
    /**
     * Id last forwarded by the wrapping communicator; starting at -1 lets the first click through
     * for any other id.
     */
    private Long currentSelectedId = -1l;

    public HdfListAdapter(Context ctx, List<ListItem> list) {
        context = ctx;
        this.list = list;
    }

    @NonNull
    @Override
    public ListItemViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        final View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hdf_list_item, parent, false);

        RelativeLayout rl = item.findViewById(R.id.rlWrapper);
        // The communicator is read when each row is created, so rows built before
        // setActionCommunicator is called never receive one.
        if (actionCommunicator != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HdfListAdapter.this.actionCommunicator.onClick((ListItem) v.getTag());
                }
            });
            // A click on the wrapper runs whatever click listener item holds at that moment, which
            // after the holder is built is the one set in its constructor.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.callOnClick();
                }
            });
        }
        return new ListItemViewholder(item, actionCommunicator);
    }

    @Override
    public void onBindViewHolder(@NonNull ListItemViewholder holder, final int position) {
        final ListItem item = list.get(position);
        // The click listeners read the ListItem back from this tag, so it must be set on every
        // bind.
        holder.itemView.setTag(item);
        boolean isSelected = selectedPosition == position;

        // Every row gets the same background; selection is shown only through setSelected.
        holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.md_light_blue_100));

        holder.itemView.setSelected(isSelected);

        holder.tvLabel.setText(item.entryRef != null ? item.entryRef.getName() : "");
        // Recycled views may still show the previous row's markers, so each optional view is
        // hidden here and turned back on below only when this entry needs it.
        holder.llNoData.setVisibility(View.GONE);
        holder.tvDate.setVisibility(View.GONE);
        holder.tvDetailsDate.setVisibility(View.GONE);
        holder.ivIconStatus.setVisibility(View.GONE);
        holder.tvValue.setVisibility(View.GONE);
        holder.llFilter.setVisibility(View.GONE);
        holder.llReplace.setVisibility(View.GONE);
        holder.ivPhoto.setVisibility(View.GONE);


        // With no bitmap the recycled image view is cleared so the previous row's picture is not kept.
        if (item.prdPictureBitmap != null) {
            holder.ivPicture.setImageBitmap(item.prdPictureBitmap);
        } else {
            holder.ivPicture.setImageDrawable(null);
        }

        // With no entry the row invites the user to add a control: the plus icon is set and the
        // details text says so.
        if (item.entry == null) {
            holder.ivIconStatus.setImageResource(R.drawable.ic_plus_48_blue);
            holder.tvDetails.setText("Ajouter un contr\u00f4le");
        } else {
            holder.tvDetails.setText("");
        }

        if (item.entry != null) {
            HaccpHdfTest entry = item.entry;
            boolean hasStatus = false;
            if (entry.getNumValue() != null) {
                holder.tvValue.setVisibility(View.VISIBLE);
                holder.tvValue.setText(entry.getNumValue() + "");
            }
            holder.tvDate.setText(DateUtils.getFormatter("HH:mm").format(item.entry.getDate()));
            holder.tvDate.setVisibility(View.VISIBLE);
            // The status picks the icon and the label; for example OK sets the thumbs-up icon and
            // "Huile OK", while TOCHANGE sets the thumbs-down icon and "Huile dégradée".
            if (entry.getStatus() != null) {
                if (entry.getStatus().equals(HdfTestStatus.OK)) {
                    holder.ivIconStatus.setImageDrawable(HaccpApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.ic_thumb_up_32_green600));
                    holder.tvValue.setText("Huile OK");
                    hasStatus = true;
                }
                if (entry.getStatus().equals(HdfTestStatus.TOCHANGE)) {
                    holder.ivIconStatus.setImageDrawable(HaccpApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.ic_thumb_down_24_red600));
                    holder.tvValue.setText("Huile d\u00e9grad\u00e9e");
                    hasStatus = true;
                }
                if (entry.getStatus().equals(HdfTestStatus.UNDEFINED)) {
                    holder.ivIconStatus.setImageDrawable(HaccpApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.ic_thumb_up_down_24_orange600));
                    holder.tvValue.setText("Etat d'huile ind\u00e9termin\u00e9");
                    hasStatus = true;
                }
            }
            // Both a null status and NOTHING give "Aucun test effectué", and neither sets
            // hasStatus.
            if (entry.getStatus() == null || entry.getStatus().equals(HdfTestStatus.NOTHING)) {
                holder.tvValue.setText("Aucun test effectu\u00e9");
            }

            // The numeric value is appended to whatever label was set above; status OK with value
            // 12 shows "Huile OK (12)", and a null status with value 5 shows "Aucun test effectué
            // (5)".
            if (entry.getNumValue() != null) {
                holder.tvValue.setText(holder.tvValue.getText() + " (" + entry.getNumValue() + ")");
            }

            // The icon is shown only for OK, TOCHANGE or UNDEFINED; with NOTHING and no numeric
            // value, tvValue also stays hidden.
            if (hasStatus == true) {
                holder.ivIconStatus.setVisibility(View.VISIBLE);
                holder.tvValue.setVisibility(View.VISIBLE);
            }
            // A null notUsed flag is treated as false.
            if (item.entry.getNotUsed() != null && item.entry.getNotUsed()) {
                holder.llNoData.setVisibility(View.VISIBLE);
            }

            if (item.entry.getFilter() == true) {
                holder.llFilter.setVisibility(View.VISIBLE);
            }

            if (item.entry.getReplacement() == true) {
                holder.llReplace.setVisibility(View.VISIBLE);
            }

            if (item.entry.getPhoto() != null) {
                holder.ivPhoto.setVisibility(View.VISIBLE);
            }
        }

    }

    // Wraps the given communicator so that a click on the already selected item is ignored
    public void setActionCommunicator(ActionCommunicator actionCommunicator) {
        // Example: clicks on ids 5, 5 and 7 forward 5, skip the second 5 and forward 7.
        this.actionCommunicator = new ActionCommunicator() {
            @Override
            public void onClick(ListItem item) {
                // A null id is always forwarded, since it is stored as currentSelectedId and the
                // null check lets the next click through as well.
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
     * One row: id is used to skip repeated clicks, entryRef supplies the label, entry is null when
     * no test exists yet, and prdPictureBitmap fills the picture.
     */
    public static class ListItem {
        public Long id;
        public HaccpHdfTest entry;
        public HaccpHdfEquipement entryRef;
        public Bitmap prdPictureBitmap;

        public Long getId() {
            return id;
        }
    }

    /**
     * Only the reference is replaced; the caller has to notify the adapter for the rows to redraw.
     */
    public void setData(List<ListItem> list) {
        this.list = list;
    }

    public List<ListItem> getList() {
        return list;
    }

    public interface ActionCommunicator {
        void onClick(ListItem item);
    }

    public class ListItemViewholder extends RecyclerView.ViewHolder {

        private TextView tvLabel;

        private TextView tvDate;
        private LinearLayout llNoData;
        private CardView cv;
        private TextView tvDetails;
        private ImageView ivPicture;
        private TextView tvStatusValue;
        private ImageView ivPhoto;
        private TextView tvDetailsDate;
        private TextView tvValue;
        private LinearLayout llFilter;
        private LinearLayout llReplace;
        private ImageView ivIconStatus;

        /**
         * The given communicator is the wrapped one from setActionCommunicator, or null if none
         * was set when the row was created.
         */
        public ListItemViewholder(@NonNull View itemView, final ActionCommunicator communicator) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            ivPicture = itemView.findViewById(R.id.ivPicture);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            tvStatusValue = itemView.findViewById(R.id.tvStatusValue);
            tvDetailsDate = itemView.findViewById(R.id.tvDetailsDate);
            tvDate = itemView.findViewById(R.id.tvDate);
            llNoData = itemView.findViewById(R.id.llNoData);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            tvValue = itemView.findViewById(R.id.tvValue);
            llFilter = itemView.findViewById(R.id.llFilter);
            llReplace = itemView.findViewById(R.id.llReplace);
            ivIconStatus = itemView.findViewById(R.id.ivIconStatus);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is no longer bound to an item reports NO_POSITION; such clicks
                    // are dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The old selected row is redrawn before selectedPosition changes so that it
                    // loses its highlight, then the new row is redrawn to gain it.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    communicator.onClick((ListItem) view.getTag());
                }
            });

        }
    }
}
