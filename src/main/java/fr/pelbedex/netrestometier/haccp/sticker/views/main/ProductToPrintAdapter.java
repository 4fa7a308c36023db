/*
 * Shows a list of cards, each either a product with its sticker settings or a production trace
 * record, with a name, a detail line, an optional favorite star and either a photo or a default
 * image. setData swaps in a new list and asks the RecyclerView to rebind. onCreateViewHolder
 * inflates one card per holder and passes along the one click listener given to the constructor.
 * onBindViewHolder picks a branch by which model is set and tags the clickable wrapper with that
 * model, so the listener gets it as the clicked view's tag. A fade-in runs only the first time a
 * row at a higher position is bound.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProductToPrintAdapter extends RecyclerView.Adapter<ProductToPrintAdapter.ProductToPrintViewHolder> {

    private static final String TAG = ProductToPrintAdapter.class.getSimpleName();

    private final Context mContext;

    /**
     * Held as given, not copied, and replaced only through setData; getItemCount calls size() on
     * it, so it must not be null once the RecyclerView queries the adapter.
     */
    private List<ListItem> itemList;

    private View.OnClickListener onClickListener;

    /**
     * prdSticker takes precedence when both it and tracprod are set; a sticker row reads its name
     * from prd, and a trace row reads it from ft, so each needs its companion set; image is
     * optional.
     */
    static class ListItem {
        HaccpPrdSticker prdSticker;
        HaccpPrd prd;
        HaccpTracProd tracprod;
        HaccpFt ft;
        Bitmap image;
    }

    // last position that was animated
    private int lastPosition = -1;

    public ProductToPrintAdapter(final Context context, final List<ListItem> itemList, final View.OnClickListener listener) {
        this.mContext = context;
        setData(itemList);
        this.onClickListener = listener;

    }

    public void setData(final List<ListItem> itemList) {
        setData(itemList, null);
    }

    /**
     * notifyDataSetChanged only schedules a rebind, so the callback, always called with null, runs
     * before the new rows are drawn.
     */
    public void setData(final List<ListItem> itemList, CallBack callback) {
        this.itemList = itemList;
        notifyDataSetChanged();
        if (callback != null) {
            callback.run(null);
        }
    }

    @Override
    public ProductToPrintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the card gets layout params from the parent without being added
        // to it yet; the cast needs the layout's root to be a CardView.
        CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_sticker_product_to_print_item, parent, false);
        return new ProductToPrintViewHolder(view, onClickListener);
    }

    @Override
    public void onBindViewHolder(ProductToPrintViewHolder holder, int position) {

        final ListItem item = itemList.get(position);

        final HaccpPrdSticker prdSticker = item.prdSticker;
        final HaccpTracProd tracprod = item.tracprod;

        if (prdSticker != null) {
            holder.rlWrapper.setTag(prdSticker);


            // isFavorite is a Boolean, so null is checked before unboxing and is treated as not
            // favorite.
            if (prdSticker.isFavorite() != null && prdSticker.isFavorite()) {
                holder.ivFav.setVisibility(View.VISIBLE);
            } else {
                holder.ivFav.setVisibility(View.GONE);
            }

            holder.label.setText(item.prd.getNom());

            // Days and hours are shown only when positive: 3 days and 4 hours gives "3j 4h", 0
            // days and 5 hours gives "5h", and neither gives an empty string, which hides the
            // detail.
            String dlc = "";
            if (isPositive(prdSticker.getDlcJour())) {
                dlc = prdSticker.getDlcJour() + "j";
            }
            if (isPositive(prdSticker.getDlcHour())) {
                if (StringUtils.isNotBlank(dlc)) {
                    dlc += " ";
                }
                dlc += prdSticker.getDlcHour() + "h";
            }
            holder.tvDetail.setText("DLC : " + dlc);
            // Hidden first, then shown only if there is text, because a recycled holder may still
            // carry another row's visibility.
            holder.tvDetail.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(dlc)) {
                holder.tvDetail.setVisibility(View.VISIBLE);
            }

            // Both images are reset before one is chosen, so a recycled holder never shows a photo
            // and the default image together.
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivDefault.setVisibility(View.GONE);
            if (item.image != null) {
                holder.ivPhoto.setVisibility(View.VISIBLE);
                holder.ivPhoto.setImageBitmap(item.image);
            } else {
                holder.ivDefault.setVisibility(View.VISIBLE);
            }

            setAnimation(holder.itemView, position);

        } else if (tracprod != null) {
            holder.rlWrapper.setTag(tracprod);


            // Trace rows never show the star, and it is hidden here explicitly because the holder
            // may have last shown a favorite sticker row.
            holder.ivFav.setVisibility(View.GONE);

            holder.label.setText(item.ft.getNom());

            Date dateUtili = tracprod.getDate();

            String detail = "";
            // Two lines: the usage date in day/month/year hour:minute form, then the lot number on
            // the next line.
            detail += DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(dateUtili);
            detail += "\n" + tracprod.getNumLot();
            holder.tvDetail.setText(detail);
            holder.tvDetail.setTextSize(12);
            holder.tvDetail.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(detail)) {
                holder.tvDetail.setVisibility(View.VISIBLE);
            }

            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivDefault.setVisibility(View.GONE);
            if (item.image != null) {
                holder.ivPhoto.setVisibility(View.VISIBLE);
                holder.ivPhoto.setImageBitmap(item.image);
            } else {
                holder.ivDefault.setVisibility(View.VISIBLE);
            }

            setAnimation(holder.itemView, position);

        }

    }


    /**
     * Null, zero and negative values all count as absent for the DLC text.
     */
    private boolean isPositive(Integer val) {
        if (val == null || val <= 0) {
            return false;
        }
        return true;
    }

    /**
     * lastPosition only grows and setData does not reset it, so scrolling back or reloading does
     * not replay the fade on positions already reached; a 1 ms duration makes the fade nearly
     * instant.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
            animation.setDuration(1);
            animation.setStartTime(0);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class ProductToPrintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView label;
        public TextView tvDetail;
        public ImageView ivFav;
        private View.OnClickListener listener;

        private CardView cv;

        private RelativeLayout rlWrapper;
        private ImageView ivPhoto;
        private ImageView ivDefault;

        public ProductToPrintViewHolder(View view, View.OnClickListener listener) {
            super(view);
            this.listener = listener;

            rootView = view;

            label = (TextView) view.findViewById(R.id.tvLabel);
            tvDetail = (TextView) view.findViewById(R.id.tvDetail);
            ivFav = (ImageView) view.findViewById(R.id.ivFav);

            cv = (CardView) view.findViewById(R.id.card_view);

            rlWrapper = (RelativeLayout) view.findViewById(R.id.rlWrapper);
            // Only the wrapper gets the click handler, and it is the view onBindViewHolder tags
            // with the model, so that tagged view is what reaches the listener.
            rlWrapper.setOnClickListener(this);

            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            ivDefault = (ImageView) view.findViewById(R.id.ivDefault);
        }

        @Override
        public void onClick(View view) {
            // With no listener given, clicks are ignored.
            if (listener != null) {
                listener.onClick(view);
            }
        }

    }
}
