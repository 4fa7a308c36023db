/*
 * Shows a list of delivery-reception entries as cards in a RecyclerView, one per supplier, with
 * that supplier's reception details (status, temperatures, quantity, dates, delivery note) when a
 * reception exists. onCreateViewHolder inflates a card and wires its clicks, and the holder's
 * constructor looks up every child view once. onBindViewHolder then fills or hides those views
 * from a ListItem on each bind. A click on a card moves the highlighted position, rebinds the old
 * and new rows, and passes the ListItem to the caller's ActionCommunicator. That communicator is
 * wrapped so the same item id is not reported twice in a row, and setActionCommunicator must be
 * called before cards are created for the wiring to apply.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmUtils;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RdmListAdapter extends RecyclerView.Adapter<RdmListAdapter.ListItemViewholder> {

    private static final String TAG = RdmListAdapter.class.getSimpleName();
    private List<ListItem> list;
    /**
     * Adapter position of the highlighted row; -1 means no row has been clicked yet.
     */
    private int selectedPosition = -1;
    private Context context;

    private ActionCommunicator actionCommunicator;
    /**
     * Id of the last item passed to the caller's communicator, used by the wrapper built in
     * setActionCommunicator to drop repeated clicks on the same item.
     */
    private Long currentSelectedId = -1l;

    public RdmListAdapter(Context context, List<ListItem> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ListItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        final CardView v = (CardView) LayoutInflater.from(parent.getContext()).
                inflate(R.layout.haccp_rdm_list_item, parent, false);

        final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rlWrapper);

        // The communicator is read when each card is created, so cards created before
        // setActionCommunicator get no listeners here. The holder constructor then sets its own
        // listener on this same card view, and that listener is the one that runs. The inner
        // layout forwards its clicks to the card so the whole surface reacts.
        if (actionCommunicator != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionCommunicator.onClick((ListItem) v.getTag());
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v.callOnClick();
                }
            });
        }

        ListItemViewholder viewholder = new ListItemViewholder(v, actionCommunicator);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ListItemViewholder holder, int position) {
        final ListItem item = list.get(position);
        // The tag is how the click listeners get the bound ListItem back, because a holder is
        // reused for many positions.
        holder.itemView.setTag(item);

        // Holders are recycled, so every view below is set or reset on each bind rather than
        // relying on what the layout starts with.
        boolean selected = selectedPosition == position;

        holder.cv.setBackgroundColor(
                HaccpApplication.getInstance().
                        getApplicationContext().getResources().getColor(R.color.md_light_blue_100));

        holder.itemView.setSelected(selected);


        holder.tvLabel.setText(item.fou.getNom());
        holder.tvLabel.setTextColor(HaccpApplication.getInstance().getApplicationContext().getResources().getColor(R.color.grey800));
        holder.ivFav.setVisibility((item.fou.isFavorite()) ? View.VISIBLE : View.GONE);

        // Hidden by default; the date and bottom-line sections below turn these back on only when
        // they apply.
        holder.tvDetailsDate.setVisibility(View.GONE);
        holder.llBottomLineNotComplete.setVisibility(View.GONE);

        // If RDM is defined
        if (item.rdm != null) {

            //If product family is defined
            if (item.prdFam != null) {
                holder.tvPrdFam.setText(item.prdFam.getNom());
            }

            //Field PRD is defined
            if (item.prd != null) {
                holder.llPrd.setVisibility(View.VISIBLE);
                holder.tvPrdName.setText(item.prd.getNom());
            } else {
                holder.llPrd.setVisibility(View.GONE);
            }

            // Show date if isn't today's RDM
            if (!DateUtils.isSameDay(item.rdm.getDate(), new Date())) {
                holder.tvDetailsDate.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = DateUtils.getFormatter("dd MMM");
                holder.tvDetailsDate.setText(sdf.format(item.rdm.getDate()));
            }

            //--------------------------------------------
            // @Status
            //--------------------------------------------
            boolean statusComplet = true;
            // A null status counts as incomplete (orange warning); OK shows as accepted, and any
            // other non-null status shows as refused. statusComplet feeds the bottom-line decision
            // further down.
            if (item.rdm.getStatus() == null) {
                statusComplet = false;
                holder.ivIconStatus.setImageResource(R.drawable.ic_warning_24_orange);
                holder.tvStatusLabel.setText("Incomplet");
            } else {
                if (item.rdm.getStatus().equals(HaccpRdmStatus.OK)) {
                    holder.ivIconStatus.setImageResource(R.drawable.ic_check_circle_outline_48_green);
                    holder.tvStatusLabel.setText("Accepté");
                } else {
                    holder.ivIconStatus.setImageResource(R.drawable.ic_close_circle_outline_48_red);
                    holder.tvStatusLabel.setText("Refusé");
                }
            }

            //--------------------------------------------
            // @Temperature
            //--------------------------------------------
            if (item.rdm.getTemp() != null) {
                holder.tvTemp.setVisibility(View.VISIBLE);
                Double temp = item.rdm.getTemp();
                holder.tvTemp.setText(item.rdm.getTemp() + "°C");
                // The default colours captured in the holder constructor are restored first,
                // because a recycled holder may still carry the red from a previous out-of-range
                // bind.
                holder.tvTemp.setTextColor(holder.tvTempDefaultColors);

                // Si une famille prd est definie et qu'elle demande une temperature
                if (item.prdFam != null && item.prdFam.getTempNeeded()) {
                    // Both bounds are inclusive. With min 0 and max 4, a reading of 4.0 keeps the
                    // default colour while 5.5 turns red.
                    Boolean goodTemp =
                            (temp >= item.prdFam.getTempMin() && temp <= item.prdFam.getTempMax());

                    if (!goodTemp) {
                        holder.tvTemp.setTextColor(
                                HaccpApplication.getInstance().
                                        getApplicationContext().getResources().getColor(R.color.red600));
                    }
                }

            } else {
                holder.tvTemp.setVisibility(View.GONE);
            }

            //--------------------------------------------
            // @Quantité
            //--------------------------------------------
            if (item.rdm.getQte() != null) {
                holder.tvQte.setVisibility(View.VISIBLE);
                String qte = item.rdm.getQte()+"";
                // With no unit the text keeps a trailing space, for example a quantity of 3
                // displays as "3 ".
                String unit = (item.unit!=null) ? item.unit.getNom() : "";
                holder.tvQte.setText(qte + " " + unit);
            } else {
                holder.tvQte.setVisibility(View.GONE);
            }

            //--------------------------------------------
            // @Photo
            //--------------------------------------------
            if (item.rdm.getPhotos() != null) {
                holder.tvNbPhoto.setText(item.rdm.getPhotos().size() + "");
            }

            //--------------------------------------------
            // @Temperature vehicule
            //--------------------------------------------
            if (item.rdm.getTempCamion() != null) {
                holder.llTempCamion.setVisibility(View.VISIBLE);
                holder.tvTempCamion.setText(item.rdm.getTempCamion() + "°C");
            } else {
                holder.llTempCamion.setVisibility(View.GONE);
            }

            //--------------------------------------------
            // @DLC
            //--------------------------------------------
            if (item.rdm.getDlc() != null) {
                holder.llDlc.setVisibility(View.VISIBLE);
                holder.tvDlc.setText(DateUtils.getFormatter("dd/MM/yyyy").format(item.rdm.getDlc()));
            } else {
                holder.llDlc.setVisibility(View.GONE);
            }

            //--------------------------------------------
            // @Numero de bon de livraison
            //--------------------------------------------
            if (item.rdm.getNumeroBonLivraison() != null) {
                holder.llNumBl.setVisibility(View.VISIBLE);
                holder.tvNumBl.setText(item.rdm.getNumeroBonLivraison());
            } else {
                holder.llNumBl.setVisibility(View.GONE);
            }

            //--------------------------------------------
            // @Comment
            //--------------------------------------------
            if (item.rdm.getCommentaire() != null && !item.rdm.getCommentaire().equals("")) {
                holder.llComment.setVisibility(View.VISIBLE);
            } else {
                holder.llComment.setVisibility(View.GONE);
            }

            //--------------------------------------------
            // @Refus Incomplet
            //--------------------------------------------
            HaccpRdmUtils.getInstance(HaccpApplication.getInstance());

            // Bottom line is shown for an incomplete refusal or a missing status
            boolean showBottomLine = true;
            // Cases traced: refused and refusal not completed shows the refusal notice and the
            // bottom line. Refused but completed, or OK, gives !statusComplet = false, so no
            // bottom line. A null status fails the first test and gives !false = true, so the
            // bottom line shows without the refusal notice.
            if (item.rdm.getStatus() != null
                    && !item.rdm.getStatus().equals(HaccpRdmStatus.OK)
                    && !HaccpRdmUtils.isRefusCompleted(item.rdm)) {
                holder.tvRefusIncomplet.setVisibility(View.VISIBLE);

            } else {
                showBottomLine = !statusComplet;
                holder.tvRefusIncomplet.setVisibility(View.GONE);
            }

            if (showBottomLine) {
                holder.llBottomLineNotComplete.setVisibility(View.VISIBLE);
            }

        } else {
            // No reception recorded for this supplier: every detail view is cleared or hidden, so
            // nothing from a previously bound reception stays on the recycled card.
            holder.tvPrdFam.setText("");
            holder.llPrd.setVisibility(View.GONE);
            holder.ivIconStatus.setImageDrawable(null);
            holder.tvStatusLabel.setText("");
            holder.tvTemp.setVisibility(View.GONE);
            holder.tvQte.setVisibility(View.GONE);
            holder.tvNbPhoto.setText("0");
            holder.llTempCamion.setVisibility(View.GONE);
            holder.llDlc.setVisibility(View.GONE);
            holder.llNumBl.setVisibility(View.GONE);
            holder.llComment.setVisibility(View.GONE);
            holder.tvRefusIncomplet.setVisibility(View.GONE);
        }
    }

    public void setActionCommunicator(final ActionCommunicator actionCommunicator) {
        // Wraps the caller's communicator. A click is forwarded only when its item id differs from
        // the last forwarded one. For example, clicking id 5 forwards it, clicking 5 again is
        // ignored, and clicking 7 forwards it and makes 7 the new reference.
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
     * Only the reference is replaced; no notify call is made here, so the RecyclerView keeps
     * showing the old rows until the caller notifies it.
     */
    public void setData(List<ListItem> data) {
        this.list = data;
    }

    /**
     * Returns the adapter's live list, not a copy, so changes to it affect what the next bind
     * reads.
     */
    public List<ListItem> getList() {
        return list;
    }

    /**
     * Row model filled by the caller. fou is read on every bind, while rdm, prd, unit and prdFam
     * may be null and each null hides or clears its section. id is what the click wrapper
     * compares.
     */
    public static class ListItem {
        public HaccpFou fou;
        public HaccpRdm rdm;
        public HaccpPrd prd;
        public HaccpPrdUnite unit;
        public Long id;
        public HaccpPrdFamille prdFam;

        public Long getId() {
            return id;
        }
    }

    /**
     * Looks up and keeps every child view of one card so binds do not search the view tree again.
     */
    public class ListItemViewholder extends RecyclerView.ViewHolder {

        private TextView tvLabel;
        private TextView tvQte;
        private TextView tvTemp;
        private TextView tvStatusLabel;
        private TextView tvNbPhoto;
        private TextView tvTempCamion;
        private LinearLayout llTempCamion;
        private LinearLayout llDlc;
        private TextView tvDlc;
        private LinearLayout llNumBl;
        private TextView tvNumBl;
        private LinearLayout llComment;
        private ImageView ivFav;
        private TextView tvPrdFam;
        private TextView tvPrdName;
        private LinearLayout llPrd;
        private CardView cv;
        private TextView tvDetailsDate;
        private LinearLayout llBottomLineNotComplete;
        private TextView tvRefusIncomplet;
        private ImageView ivIconStatus;
        private ColorStateList tvTempDefaultColors;

        public ListItemViewholder(View v, final ActionCommunicator communicator) {
            super(v);
            cv = (CardView) v.findViewById(R.id.card_view);
            tvLabel = (TextView) v.findViewById(R.id.tvTitleLabel);
            tvPrdFam = (TextView) v.findViewById(R.id.tvPrdFam);
            llPrd = (LinearLayout) v.findViewById(R.id.llPrd);
            tvPrdName = (TextView) v.findViewById(R.id.tvPrdName);
            ivFav = (ImageView) v.findViewById(R.id.ivFav);
            tvTemp = (TextView) v.findViewById(R.id.tvTemp);
            // Read right after lookup, before any bind changes the colour, so it holds the
            // layout's own text colours used to undo the red warning.
            tvTempDefaultColors = tvTemp.getTextColors();
            tvQte = (TextView) v.findViewById(R.id.tvQte);
            tvNbPhoto = (TextView) v.findViewById(R.id.tvNbPhoto);
            llTempCamion = (LinearLayout) v.findViewById(R.id.llTempCamion);
            tvTempCamion = (TextView) v.findViewById(R.id.tvTempCamion);
            llDlc = (LinearLayout) v.findViewById(R.id.llDlc);
            tvDlc = (TextView) v.findViewById(R.id.tvDlc);
            llNumBl = (LinearLayout) v.findViewById(R.id.llNumBl);
            tvNumBl = (TextView) v.findViewById(R.id.tvNumBl);
            llComment = (LinearLayout) v.findViewById(R.id.llComment);
            tvStatusLabel = (TextView) v.findViewById(R.id.tvStatusLabel);
            tvDetailsDate = (TextView) v.findViewById(R.id.tvDetailsDate);
            tvRefusIncomplet = (TextView) v.findViewById(R.id.tvRefusIncomplet);
            ivIconStatus = (ImageView) v.findViewById(R.id.ivIconStatus);

            // This replaces the card listener set in onCreateViewHolder, since itemView is that
            // same card view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check for border case
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Updating old as well as new positions
                    notifyItemChanged(selectedPosition);
                    // The previous row is rebound so it loses its selected state, then the clicked
                    // row is rebound with it; onBindViewHolder compares against selectedPosition
                    // to set it.
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);

                    // The item comes from the tag set in onBindViewHolder, and the communicator is
                    // the wrapped one, so repeat clicks on the same id stop here.
                    communicator.onClick((ListItem) v.getTag());
                }
            });

            llBottomLineNotComplete = (LinearLayout) v.findViewById(R.id.llBottomLineNotComplete);

        }
    }

    /**
     * Callback the hosting screen implements to react to a tapped row.
     */
    public interface ActionCommunicator {
        public void onClick(ListItem model);
    }
}
