/*
 * Shows audit entries as cards in a RecyclerView and reports which one the user picks.
 * onBindViewHolder reads each ListItem's model name, entry dates, validation and upload state,
 * percentages and success flag, and sets text, visibility, icon and background color from them.
 * Each holder's click handler records the clicked adapter position as selected, rebinds that row,
 * then hands the item, read from the view tag set during binding, to an ItemEventCommunicator. The
 * communicator built by setAdapterEventCommunicator forwards an item only when its id differs from
 * the last one forwarded. setAdapterEventCommunicator has to be called before holders are created,
 * because each holder keeps the communicator it received when it was built.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view;

import android.content.Context;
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
import fr.pelbedex.netrestometier.haccp.audit2.AuditPercentage;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;

import java.util.List;

/**
 * Adapter pour l'affichage de la liste des audits
 */
public class AuditListAdapter extends RecyclerView.Adapter<AuditListAdapter.ListItemViewholder>  {

    private final static String TAG = AuditListAdapter.class.getSimpleName();

    private List<ListItem> list;

    private Context context;

    private ItemEventCommunicator itemEventCommunicator;

    /**
     * Adapter position of the row shown as selected; -1 means no row, since no bound position can
     * equal it.
     */
    private int selectedPosition = -1;
    /**
     * Id of the last item forwarded to the AdapterEventCommunicator; it starts at -1, so the first
     * click on an item with any other id is forwarded.
     */
    private Long currentSelectedId = -1L;

    public AuditListAdapter(Context context, List<ListItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ListItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the card to itself when it lays out
        // the row.
        CardView cv = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_list_item, parent, false);

        RelativeLayout rlWrapper = (RelativeLayout) cv.findViewById(R.id.rlWrapper);
        if (itemEventCommunicator != null) {
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItem li = (ListItem) v.getTag();
                    itemEventCommunicator.onClickItem(li);
                }
            });
        }

        // The holder captures the communicator as it is at this moment, so a later
        // setAdapterEventCommunicator call does not reach holders that already exist.
        return new ListItemViewholder(cv, itemEventCommunicator);

    }


    @Override
    public void onBindViewHolder(ListItemViewholder holder, final int aPosition) {

        ListItem listItem = list.get(aPosition);


        // The tag is how the click handlers get back to the ListItem, because a recycled view may
        // later show another position.
        holder.itemView.setTag(listItem);

        boolean selected = selectedPosition == aPosition;


        // Default background for entries that are still open; the validated branches below replace
        // it.
        holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor((R.color.md_light_blue_100)));
        holder.itemView.setSelected(selected );

        //libellé du modèle d'audit
        holder.tvLabel.setText(listItem.auditModel.getNom());
        holder.tvDate.setText(DateUtils.getFormatter("d MMM").format(listItem.auditEntry.getDate()));
        holder.tvYear.setVisibility(View.GONE);

        // Views are recycled, so every optional view is hidden first and shown again only when
        // this item needs it; otherwise a previous row's state would remain visible.
        holder.tvLastUpdate.setVisibility(View.GONE);
        if (listItem.auditEntry.getDateM() != null) {
            holder.tvLastUpdate.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(listItem.auditEntry.getDateM()));
            holder.tvLastUpdate.setVisibility(View.VISIBLE);
        }

        holder.llCompleted.setVisibility(View.GONE);
        holder.llOpened.setVisibility(View.GONE);
        holder.llUploaded.setVisibility(View.GONE);

        // getValidated may return null, which is treated as not validated.
        boolean checkValidated = (listItem.auditEntry.getValidated() != null && listItem.auditEntry.getValidated());

        // mise en forme si complétée
        if (!checkValidated) {
            holder.llOpened.setVisibility(View.VISIBLE);

        } else {
            holder.cv.setBackgroundColor(HaccpApplication.getInstance().getResources().getColor(R.color.grey100));
            // This changes the item itself: completed becomes true once a validated entry is
            // bound, and nothing here sets it back to false.
            listItem.completed = true;
            // A validated entry that is not new shows the uploaded marker on green; a new one
            // shows the completed marker on grey.
            if (!listItem.auditEntry.isNew()) {
                holder.llUploaded.setVisibility(View.VISIBLE);
                holder.cv.setBackgroundColor(HaccpApplication.getInstance().getResources().getColor(R.color.green50));
            } else {
                holder.llCompleted.setVisibility(View.VISIBLE);
                holder.cv.setBackgroundColor(HaccpApplication.getInstance().getResources().getColor(R.color.grey100));
            }

        }

        holder.tvPercentPos.setVisibility(View.GONE);
        holder.tvPercentNeg.setVisibility(View.GONE);

        holder.tvPercentFill.setText(listItem.auditPercentage.getCompleted() + "%");
        // Example: completed 0 shows "0%" with the green and red figures hidden; completed 40 with
        // green 30 and red 10 shows "40%", "30%" and "10%".
        if (listItem.auditPercentage.getCompleted()>0 ) {
            holder.tvPercentPos.setText(listItem.auditPercentage.getGreen() + "%");
            holder.tvPercentNeg.setText(listItem.auditPercentage.getRed() + "%");
            holder.tvPercentPos.setVisibility(View.VISIBLE);
            holder.tvPercentNeg.setVisibility(View.VISIBLE);
        }

        // Cleared so a recycled row never keeps an earlier result icon; a null success leaves it
        // empty.
        holder.ivResult.setImageDrawable(null);
        if (listItem.auditEntry.getSuccess() != null) {

            if (listItem.auditEntry.getSuccess().equals(Boolean.TRUE)) {
                holder.ivResult.setImageResource(R.drawable.ic_check_24_green);
            } else {
                holder.ivResult.setImageResource(R.drawable.ic_close_circle_outline_24_red);
            }
        }


    }



    public void setAdapterEventCommunicator(final AdapterEventCommunicator adapterEventCommunicator) {
        // Wraps the caller's listener so that repeated clicks on the same item are filtered out.
        itemEventCommunicator = new ItemEventCommunicator() {
            @Override
            public void onClickItem(ListItem i) {
                // Example: clicking id 7 twice forwards only the first click; a later click on id
                // 9 is forwarded and stores 9. A null id never matches, so it is forwarded and
                // sets currentSelectedId to null, after which the next click is forwarded too.
                if (currentSelectedId == null || ! currentSelectedId.equals(i.getId())) {
                    adapterEventCommunicator.onSelectedItem(i);
                    currentSelectedId = i.getId();
                }
            }
        };
    }

    public interface AdapterEventCommunicator {
        void onSelectedItem(ListItem i);
    }

    public interface ItemEventCommunicator {
        void onClickItem(ListItem i);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Replaces the contents in place, so the list given to the constructor, and any reference
     * obtained from getList, sees the new items.
     */
    public void setData(List<ListItem> auditAbstractList) {
        list.clear();
        list.addAll(auditAbstractList);
    }

    public List<ListItem> getList() {
        return list;
    }


    /***
     * Objet des items à afficher dans la liste
     */
    public static class ListItem {
        public AuditModel auditModel;
        public Boolean completed;
        public Long id;
        public AuditPercentage auditPercentage;
        public AuditEntry auditEntry;
        public long posPercent;
        public long negPercent;
        public long completionPercent;
        public boolean isAuditSuccess;

        public Long getId() {
            return this.id;
        }


    }

    public class ListItemViewholder extends RecyclerView.ViewHolder {
        private CardView cv;
        private TextView tvLabel, tvDate, tvYear, tvLastUpdate,tvPercentFill,tvPercentPos,tvPercentNeg;
        private LinearLayout llCompleted, llUploaded, llOpened;

        private ImageView ivResult;

        public ListItemViewholder(View itemView, final ItemEventCommunicator itemEventCommunicator) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            tvLabel = (TextView) itemView.findViewById(R.id.tvTitleLabel);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvYear = (TextView) itemView.findViewById(R.id.tvYear);
            tvLastUpdate = (TextView) itemView.findViewById(R.id.tvLastUpdate);

            llOpened = (LinearLayout) itemView.findViewById(R.id.llOpened);
            llCompleted = (LinearLayout) itemView.findViewById(R.id.llCompleted);
            llUploaded = (LinearLayout) itemView.findViewById(R.id.llUploaded);

            tvPercentFill = (TextView) itemView.findViewById(R.id.tvPercentFill);
            tvPercentPos = (TextView) itemView.findViewById(R.id.tvPercentPos);
            tvPercentNeg = (TextView) itemView.findViewById(R.id.tvPercentNeg);

            ivResult = (ImageView) itemView.findViewById(R.id.ivResult);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while the row is being removed or is not yet
                    // laid out, and the click is then dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPosition = getAdapterPosition();
                    // Rebinds the clicked row so that onBindViewHolder applies setSelected(true)
                    // to it.
                    notifyItemChanged(selectedPosition);

                    // The item comes from the view tag set in onBindViewHolder, not from the list,
                    // so it matches what the row currently shows.
                    itemEventCommunicator.onClickItem((ListItem) view.getTag());
                }
            });
        }

    }
}
