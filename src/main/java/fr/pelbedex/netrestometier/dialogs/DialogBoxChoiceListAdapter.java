/*
 * Shows DialogChoicesItem cards in a RecyclerView, each with a label, details, a favourite mark
 * and optionally a picture. Adapters are made through the nested Builder, which the adapter keeps
 * and reads for the picture flag. Each bound card carries its item as a tag. A tap moves the
 * highlight to that card and passes the item to a wrapped ActionCommunicator, which skips a tap
 * whose item id matches the last one forwarded. setData only swaps the list reference, so callers
 * must notify the adapter themselves.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;

import java.util.List;

public class DialogBoxChoiceListAdapter extends RecyclerView.Adapter<DialogBoxChoiceListAdapter.Viewholder> {

    private List<DialogChoicesItem> list;
    private Context context;

    private ActionCommunicator actionCommunicator;

    /**
     * Set only by Builder.init(); onBindViewHolder reads it, so an adapter made with the plain
     * constructor has none when binding.
     */
    private Builder mBuilder;

    /**
     * Position of the highlighted card; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Id of the last item forwarded to the caller; the wrapper in setActionCommunicator compares
     * taps against it.
     */
    private Long currentSelectedId = -1L;

    private static final String TAG = DialogBoxChoiceListAdapter.class.getSimpleName();

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public DialogBoxChoiceListAdapter(Context ctx, List<DialogChoicesItem> dataset) {
        this.context = ctx;
        this.list = dataset;
    }

    @Override
    public DialogBoxChoiceListAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_prd_choice_list_item, parent, false);

        final CardView item = (CardView) itemLayoutView;
        RelativeLayout rlWrapper = (RelativeLayout) itemLayoutView.findViewById(R.id.rlWrapper);
        if (actionCommunicator != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionCommunicator.onClick((DialogChoicesItem) view.getTag());
                }
            });
            rlWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.callOnClick();
                }
            });
        }

        return new DialogBoxChoiceListAdapter.Viewholder(item, actionCommunicator);
    }


    @Override
    public void onBindViewHolder(DialogBoxChoiceListAdapter.Viewholder holder, int position) {

        DialogChoicesItem current = list.get(position);

        // The click listeners read the item back from this tag instead of looking it up by
        // position.
        holder.itemView.setTag(current);

        boolean selected = selectedPosition == position;
        holder.itemView.setSelected(selected);

        holder.tvLabel.setText(current.getLabel());

        if (current.getDetails() != null) {
            holder.tvDetails.setText(current.getDetails());
        } else {
            // Cleared explicitly because holders are recycled and could still show a previous
            // item's details.
            holder.tvDetails.setText("");
        }
        holder.ivFav.setVisibility(current.getFavorite() != null && current.getFavorite() ? View.VISIBLE : View.GONE);
        // Both images are hidden first for the same recycling reason and shown again below only
        // when they apply.
        holder.ivPhoto.setVisibility(View.GONE);
        holder.ivDefault.setVisibility(View.GONE);
        if (mBuilder.mWithPicture) {
            // A missing file shows the default image. A file that exists but fails to decode
            // leaves both images hidden.
            if (current.getPictureFile().exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(current.getPictureFile().getAbsolutePath());
                if (bitmap != null) {
                    holder.ivPhoto.setVisibility(View.VISIBLE);
                    holder.ivPhoto.setImageBitmap(getScaledBitmap(bitmap));
                }
            } else {
                holder.ivDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales so the shorter side is 100 px and the aspect ratio is kept, with integer division
     * rounding down. Example: 400x200 gives height 100 and width 100*400/200 = 200; 150x450 gives
     * width 100 and height 300.
     */
    private Bitmap getScaledBitmap(Bitmap bitmap) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        int desiredWidth;
        int desiredHeight;
        if (originWidth > originHeight) {
            desiredHeight = 100;
            desiredWidth = desiredHeight * originWidth / originHeight;
        } else {
            desiredWidth = 100;
            desiredHeight = desiredWidth * originHeight / originWidth;
        }
        return Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);
    }

    public void setActionCommunicator(final ActionCommunicator actionCommunicator) {
        // Wraps the caller's communicator so a tap on the item last forwarded is dropped. Example:
        // tapping id 5, then 5, then 7 forwards 5 and then 7. An item with a null id clears the
        // stored id, so the next tap is always forwarded.
        this.actionCommunicator = new ActionCommunicator() {
            @Override
            public void onClick(DialogChoicesItem item) {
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

    public void setData(List<DialogChoicesItem> data) {
        // No notify happens here; the fragment calls notifyDataSetChanged after swapping.
        list = data;
    }

    public List<DialogChoicesItem> getList() {
        return list;
    }

    public interface ActionCommunicator {
        void onClick(DialogChoicesItem item);
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView tvLabel;
        private ImageView ivFav;
        private TextView tvDetails;
        private ImageView ivPhoto;
        private ImageView ivDefault;

        public Viewholder(View itemLayoutView, final ActionCommunicator actionCommunicator) {
            super(itemLayoutView);

            tvLabel = (TextView) itemLayoutView.findViewById(R.id.tvLabel);
            tvDetails = (TextView) itemLayoutView.findViewById(R.id.tvDetails);
            ivFav = (ImageView) itemLayoutView.findViewById(R.id.ivFav);
            ivPhoto = (ImageView) itemLayoutView.findViewById(R.id.ivPhoto);
            ivDefault = (ImageView) itemLayoutView.findViewById(R.id.ivDefault);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is no longer bound to an adapter position, so
                    // the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Updating old as well as new positions
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);

                    // This is the wrapped communicator from setActionCommunicator, so duplicate
                    // filtering applies here too.
                    if (actionCommunicator != null) {
                        actionCommunicator.onClick((DialogChoicesItem) view.getTag());
                    }
                }
            });
        }

    }

    public static class Builder {
        private boolean mWithPicture = true;
        public Context mContext;
        private List<DialogChoicesItem> mChoices;

        public Builder setActivity(Context ctx) {
            mContext = ctx;
            return this;
        }

        public Builder setChoices(List<DialogChoicesItem> choices) {
            mChoices = choices;
            return this;
        }

        public Builder setWithPicture(boolean withPicture) {
            mWithPicture = withPicture;
            return this;
        }

        /**
         * Builds the adapter from the collected context and choices and attaches this Builder,
         * which onBindViewHolder needs for the picture flag.
         */
        public DialogBoxChoiceListAdapter init() {
            DialogBoxChoiceListAdapter adapter = new DialogBoxChoiceListAdapter(mContext, mChoices);
            adapter.setBuilder(this);
            return adapter;
        }
    }
}
