/*
 * Displays product choices as cards in a RecyclerView and reports the one picked. onBindViewHolder
 * fills each card from a DialogChoicesItem and stores the item as the card's tag. A tap reads the
 * tag back, marks that position selected and passes the item to the ActionCommunicator.
 * setActionCommunicator wraps the receiver so repeated picks of the same id are ignored, and
 * setData swaps the whole list and redraws.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;

import java.util.List;

public class DialogPrdChoiceListAdapter extends RecyclerView.Adapter<DialogPrdChoiceListAdapter.Viewholder> {

    private List<DialogChoicesItem> list;
    private Context context;
    /**
     * Adapter position drawn as selected; -1 means none.
     */
    private int selectedPosition = -1;
    private static final String TAG = DialogPrdChoiceListAdapter.class.getSimpleName();
    /**
     * Id of the last item passed on; starts at -1.
     */
    private Long currentSelectedId = -1L;
    private ActionCommunicator actionCommunicator;

    public DialogPrdChoiceListAdapter(Context context, List<DialogChoicesItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        final CardView item = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_prd_choice_list_item, parent, false);
        RelativeLayout rlWrapper = (RelativeLayout) item.findViewById(R.id.rlWrapper);


        // Taps on the inner wrapper are forwarded to the card and run its current click listener.
        // The Viewholder constructor sets that listener after this one.
        if (actionCommunicator != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionCommunicator.onClick((DialogChoicesItem) v.getTag());
                }
            });
            rlWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.callOnClick();
                }
            });
        }

        return new Viewholder(item, actionCommunicator);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {

        DialogChoicesItem item = list.get(position);
        Boolean isNew = false;
        // isNew stays false when the object is missing, is not a HaccpPrdUse or has no new flag;
        // the failure is only logged.
        try {
            HaccpPrdUse o = (HaccpPrdUse) item.getObject();
            if (o != null) {
                isNew = o.isNew().booleanValue();
            }
        } catch (Exception e) {
            Logger.e(DialogPrdChoiceListAdapter.TAG, "unable to get new value for dialog choice ");
        }
        // The tag is how click handlers find the item for this card.
        viewholder.itemView.setTag(item);

        boolean selected = selectedPosition == position;
        viewholder.itemView.setSelected(selected);

        viewholder.tvLabel.setText(item.getLabel());
        // Each view state is reset on every bind because cards are recycled and would otherwise
        // keep the previous item's values.
        if (item.getDetails() != null) {
            viewholder.tvDetails.setText(item.getDetails());
        } else {
            viewholder.tvDetails.setText("");
        }
        viewholder.ivFav.setVisibility(View.GONE);
        if (item.getFavorite() != null && item.getFavorite()) {
            viewholder.ivFav.setVisibility(View.VISIBLE);
        }
        viewholder.llNew.setVisibility(View.GONE);
        if (isNew != null && isNew) {
            viewholder.llNew.setVisibility(View.VISIBLE);
        }
        // picture
        viewholder.ivPhoto.setVisibility(View.GONE);
        viewholder.ivDefault.setVisibility(View.GONE);
        int targetSize = 80;

        // A missing file shows the default image, while a picture that fails to decode leaves both
        // image views hidden. The bitmap goes through ImageUtils with a target size of 80, then is
        // made square.
        if (item.getPictureFile() != null && item.getPictureFile().exists()) {
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(item.getPictureFile().getAbsolutePath());
            if (bitmap != null) {
                viewholder.ivPhoto.setVisibility(View.VISIBLE);

                bitmap = ImageUtils.getScaledBitmap(bitmap, targetSize);
                bitmap = ImageUtils.getSquaredBitmap(bitmap);
                viewholder.ivPhoto.setImageBitmap(bitmap);
            }

        } else {
            viewholder.ivDefault.setVisibility(View.VISIBLE);
        }
    }

    public void setActionCommunicator(final ActionCommunicator communicator) {
        this.actionCommunicator = new ActionCommunicator() {
            @Override
            public void onClick(DialogChoicesItem dialogChoicesItem) {
                // For example, picking id 5 forwards it and stores 5, picking 5 again does
                // nothing, and picking 7 forwards it. An item with a null id is forwarded and then
                // lets every later pick through.
                if (currentSelectedId == null || !currentSelectedId.equals(dialogChoicesItem.getId())) {
                    communicator.onClick(dialogChoicesItem);
                    currentSelectedId = dialogChoicesItem.getId();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the given list reference itself and redraws every card.
     */
    public void setData(List<DialogChoicesItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<DialogChoicesItem> getList() {
        return list;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView tvLabel;
        private TextView tvDetails;
        private ImageView ivFav;
        private CardView cv;
        private ImageView ivPhoto;
        private ImageView ivDefault;
        private LinearLayout llNew;

        public Viewholder(View itemView, final ActionCommunicator communicator) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.card_view);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            ivFav = (ImageView) itemView.findViewById(R.id.ivFav);
            ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
            ivDefault = (ImageView) itemView.findViewById(R.id.ivDefault);
            llNew = (LinearLayout) itemView.findViewById(R.id.llNew);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION means the holder is no longer bound to data, so the tap is
                    // dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Redraws the old and the new selected card so only one shows as selected.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    communicator.onClick((DialogChoicesItem) v.getTag());
                }
            });
        }
    }

    /**
     * Receives the picked item; DialogPrdChoiceFragment implements it.
     */
    public interface ActionCommunicator {
        void onClick(DialogChoicesItem dialogChoicesItem);
    }
}
