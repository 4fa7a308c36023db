/*
 * Shows hot-product temperature entries in a RecyclerView, one card per entry, and reports taps to
 * a listener. onBindViewHolder fills a card from the item at its position: product name, picture
 * and favourite star, then either an add prompt when no record exists yet or the record's
 * temperature, time and pass/fail icon. A tap moves the highlighted row and passes the item stored
 * in the card's tag to the listener given to setActionCommunicator, which drops repeat taps on the
 * same id. setActionCommunicator has to come before cards are created, since each holder keeps the
 * listener it receives at creation.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign;

import android.content.Context;
import android.graphics.Bitmap;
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
import fr.pelbedex.netrestometier.haccp.prdchaud.HaccpPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prduse.TemperatureEntryListItem;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import java.util.List;

public class RdtPrdChaudListAdapter extends RecyclerView.Adapter<RdtPrdChaudListAdapter.ListItemViewholder> {

    protected String TAG = RdtPrdChaudListAdapter.class.getSimpleName();

    private Context context;

    private List<TemperatureEntryListItem> list;

    /**
     * Index of the highlighted row, with -1 meaning nothing tapped yet. It is a position, not an
     * id, so after the list changes it points at whatever row now sits at that index.
     */
    private int selectedPosition = -1;

    private ActionCommunicator actionCommunicator;

    /**
     * Id of the item last forwarded to the outer listener. It starts at -1, so the first tap on
     * any other id goes through.
     */
    private Long currentSelectedId = -1L;

    public RdtPrdChaudListAdapter(Context context, List<TemperatureEntryListItem> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public RdtPrdChaudListAdapter.ListItemViewholder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        final CardView item = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.rdt_prd_froid_list_item, parent, false);
        RelativeLayout rl = (RelativeLayout) item.findViewById(R.id.rlWrapper);

        if (actionCommunicator != null) {
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    actionCommunicator.onClick((TemperatureEntryListItem) view.getTag());
                }
            });

            // A tap on the inner wrapper is handed to the card through callOnClick, so it reaches
            // whatever click listener the card holds at that moment.
            rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    item.callOnClick();
                }
            });
        }


        // The holder constructor sets its own click listener on the card, and that one replaces
        // the listener set above.
        return new ListItemViewholder(item, actionCommunicator);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RdtPrdChaudListAdapter.ListItemViewholder holder, int position) {
        TemperatureEntryListItem i = list.get(position);
        // Every click listener reads the item back from this tag, so it must be set on each bind
        // for a recycled card to report its new item.
        holder.itemView.setTag(i);

        boolean isSelectedItem = selectedPosition == position;

        // Every card gets the same background, so the highlight is carried only by the selected
        // state below.
        holder.cv.setBackgroundColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.md_light_blue_100));

        holder.itemView.setSelected(isSelectedItem);

        holder.tvLabel1.setText(i.prdUse.getPrd().getNom());
        holder.tvLabel1.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey800));

        // Without a bitmap the image goes back to the placeholder, so a recycled view shows no stale picture.
        if (i.prdPictureBitmap != null)
            holder.ivPicture.setImageBitmap(i.prdPictureBitmap);
        else
            holder.ivPicture.setImageResource(R.drawable.ic_image_48_grey);


        holder.ivFav.setVisibility(i.prdUse.getFavorite() ? View.VISIBLE : View.GONE);

        holder.tvDetailsDate.setVisibility(View.GONE);

        // Hidden on every bind and shown again further down only for a no-data record, so a
        // recycled card never keeps the no-data panel.
        holder.llNoData.setVisibility(View.GONE);

        // With no record yet, the card becomes an add prompt. Temperature and time are cleared
        // because a recycled card may still hold another row's values.
        if (i.obj == null) {
            holder.ivIconStatus.setImageResource(R.drawable.ic_plus_48_blue);
            holder.tvDetails.setText("Ajouter une opération");
            holder.llTemp.setVisibility(View.GONE);
            holder.tvTemp.setText("");
            holder.tvDate.setText("");
        }

        holder.llQte.setVisibility(View.GONE);


        if (i.obj != null) {
            HaccpPrdChaud prdChaud = (HaccpPrdChaud) i.obj;

            holder.tvDetails.setText("");
            holder.tvTemp.setText(prdChaud.getTemperature() + "°C");
            holder.tvDate.setText(DateUtils.getFormatter("HH:mm").format(((HaccpPrdChaud) i.obj).getDate()));

            boolean isTestOk = isTestOk(i);

            holder.ivIconStatus.setImageDrawable(HaccpApplication.getInstance().getApplicationContext().getResources().getDrawable(isTestOk ? R.drawable.ic_check_circle_outline_48_green : R.drawable.ic_close_circle_outline_48_red));

            // A null getNoData counts as false. A no-data record hides the temperature block and
            // shows the no-data panel, while its icon stays green through isTestOk.
            if (prdChaud.getNoData() != null && prdChaud.getNoData()) {
                holder.llNoData.setVisibility(View.VISIBLE);

                holder.llTemp.setVisibility(View.GONE);
            } else {
                holder.llTemp.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Needs i.obj to be a non-null HaccpPrdChaud, which holds because it is only called from the
     * branch above. The result reduces to isNoData || tempOk: a no-data record passes whatever its
     * temperature, and otherwise HaccpPrdChaudUtils.isTempOk decides against the product use.
     */
    protected boolean isTestOk(TemperatureEntryListItem i) {
        HaccpPrdChaud prdChaud = (HaccpPrdChaud) i.obj;

        boolean isTestOk = HaccpPrdChaudUtils.isTempOk(prdChaud, i.prdUse);
        boolean isNoData = prdChaud.getNoData() != null && prdChaud.getNoData();

        return isNoData || (isTestOk && !isNoData);
    }

    public class ListItemViewholder extends RecyclerView.ViewHolder {

        private CardView cv;
        private ImageView ivPicture;
        private TextView tvLabel1;// libelle produit dans le cellule
        private TextView tvDetails;// date ou status de l'operation !
        private TextView tvStatusValue;// idem en texte
        private TextView tvDetailsDate;// la date
        private ImageView ivFav;
        private LinearLayout llTemp;
        private TextView tvTemp;
        private LinearLayout llQte;
        private TextView tvQte;
        private TextView tvDate;
        private LinearLayout llNoData;
        private ImageView ivIconStatus;

        public ListItemViewholder(View itemView, final ActionCommunicator actionCommunicator) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            ivPicture = (ImageView) itemView.findViewById(R.id.ivPicture);
            tvLabel1 = (TextView) itemView.findViewById(R.id.materielLabel1);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            tvStatusValue = (TextView) itemView.findViewById(R.id.tvStatusValue);
            tvDetailsDate = (TextView) itemView.findViewById(R.id.tvDetailsDate);
            ivFav = (ImageView) itemView.findViewById(R.id.ivFav);
            llTemp = (LinearLayout) itemView.findViewById(R.id.llTemp);
            tvTemp = (TextView) itemView.findViewById(R.id.tvTemp);
            llQte = (LinearLayout) itemView.findViewById(R.id.llQte);
            tvQte = (TextView) itemView.findViewById(R.id.tvQte);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            llNoData = (LinearLayout) itemView.findViewById(R.id.llNoData);

            ivIconStatus = (ImageView) itemView.findViewById(R.id.ivIconStatus);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;

                    // Both the old and the new row are notified, so the old one rebinds unselected
                    // and the new one selected. For example, moving from row 2 to row 5 rebinds 2,
                    // then 5.
                    notifyItemChanged(selectedPosition);

                    selectedPosition = getAdapterPosition();

                    notifyItemChanged(selectedPosition);

                    actionCommunicator.onClick((TemperatureEntryListItem) view.getTag());

                }
            });
        }

    }


    public static class ListItem {
        public HaccpPrdUseTemperature prdUse;
        public HaccpPrdChaud obj;
        public Long id;
        public Bitmap prdPictureBitmap;

        public Long getId() {
            return id;
        }
    }

    /**
     * Do transmit the click event from RecyclerView list to activity
     */
    public interface ActionCommunicator {

        void onClick(TemperatureEntryListItem listItem);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Wraps the caller's listener so that it only hears about an item whose id differs from the
     * last one forwarded. Taps on ids 5, 5, 7 reach it for 5 and 7 only. An item with a null id is
     * always forwarded and leaves currentSelectedId null.
     */
    public void setActionCommunicator(final ActionCommunicator actionCommunicator) {
        this.actionCommunicator = new ActionCommunicator() {

            @Override
            public void onClick(TemperatureEntryListItem listItem) {

                if (currentSelectedId == null || !currentSelectedId.equals(listItem.getId())) {
                    actionCommunicator.onClick(listItem);
                    currentSelectedId = listItem.getId();
                }

            }
        };
    }

    /**
     * Only swaps the reference. No change is notified from here, and selectedPosition keeps its
     * old index.
     */
    public void setData(List<TemperatureEntryListItem> list) {
        this.list = list;
    }


    public List<TemperatureEntryListItem> getList() {
        return list;
    }

}
