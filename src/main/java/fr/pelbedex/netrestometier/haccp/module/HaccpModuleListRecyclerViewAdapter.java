/*
 * Shows one tile per HaccpModule, with an icon, a label, up to four coloured count badges and a
 * warning icon. Tiles are created from layoutId, and onBindViewHolder fills them from the module,
 * its NotificationCount and its warning flag. A tap goes to the listener and disables the tile
 * until it is bound again. In manager mode no badges are shown.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;

import java.util.Collections;
import java.util.List;

public class HaccpModuleListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inflated for every tile; it must contain all the ids that TopicViewHolder binds.
     */
    protected final int layoutId;
    protected Activity context;
    protected List<HaccpModule> items;
    protected final OnItemClickListener listener;
    /**
     * When true, every count badge stays hidden; the warning icon is still computed.
     */
    private boolean isManagerMode = false;

    public interface OnItemClickListener {
        void onItemClick(View view, HaccpModule item);
    }

    public HaccpModuleListRecyclerViewAdapter(Activity context, List<HaccpModule> items, int layoutId,
                                              OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public void setModeManager(boolean isManagerMode) {
        this.isManagerMode = isManagerMode;
        // Redraws every tile so the badges appear or disappear at once.
        notifyDataSetChanged();
    }

    public void setItems(List<HaccpModule> pItems) {
        // Sorts the caller's list in place and keeps that same list. It does not notify the view,
        // so the caller has to trigger a redraw.
        Collections.sort(pItems, new HaccpModuleRegistry.ModuleOrderComparator());
        items = pItems;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        HaccpModule item = items.get(position);
        // The cast holds because onCreateViewHolder creates only TopicViewHolder.
        final TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        topicViewHolder.setItem(item);

        topicViewHolder.imageView.setImageResource(item.getModuleName().getDrawableIcon());
        topicViewHolder.textView.setText(item.getModuleName().getLabel());
        

        // Recycled tiles keep the visibility left by their previous module, so every badge is
        // hidden first.
        topicViewHolder.tvBadgeNumberGreen.setVisibility(View.GONE);
        topicViewHolder.tvBadgeNumberOrange.setVisibility(View.GONE);
        topicViewHolder.tvBadgeNumberRed.setVisibility(View.GONE);
        topicViewHolder.tvBadgeNumberYellow.setVisibility(View.GONE);

        if(item.getNotificationCount() != null && !isManagerMode) {
            NotificationCount notificationCount = item.getNotificationCount();
            // A badge appears only for a non-null, positive count. For example, nbOk 3 shows a
            // green "3", while a null or 0 count leaves the badge hidden.
            if(notificationCount.getNbOk() != null && notificationCount.getNbOk() > 0) {
                topicViewHolder.tvBadgeNumberGreen.setText("" + item.getNotificationCount().getNbOk());
                topicViewHolder.tvBadgeNumberGreen.setVisibility(View.VISIBLE);
            }
            if(notificationCount.getNbWarning() != null && notificationCount.getNbWarning() > 0) {
                topicViewHolder.tvBadgeNumberOrange.setText("" + Math.abs(item.getNotificationCount().getNbWarning()));
                topicViewHolder.tvBadgeNumberOrange.setVisibility(View.VISIBLE);
            }
            if(notificationCount.getNbError() != null && notificationCount.getNbError() > 0) {
                topicViewHolder.tvBadgeNumberRed.setText("" + Math.abs(item.getNotificationCount().getNbError()));
                topicViewHolder.tvBadgeNumberRed.setVisibility(View.VISIBLE);
            }
            if(notificationCount.getNbRunning() != null && notificationCount.getNbRunning() > 0) {
                topicViewHolder.tvBadgeNumberYellow.setText("" + Math.abs(item.getNotificationCount().getNbRunning()));
                topicViewHolder.tvBadgeNumberYellow.setVisibility(View.VISIBLE);
            }
        }

        // Reset for the same recycling reason as the badges.
        topicViewHolder.ivWarning.setVisibility(View.GONE);

        // Short-circuit: the sub-module list is read only when there is no manager, so such a
        // module must have a non-null list. With an empty list and no manager, the icon stays
        // hidden.
        if (item.getModuleManager() != null || item.getSubModuleList().size() > 0) {
            topicViewHolder.ivWarning.setVisibility(item.isNotificationWarning() ? View.VISIBLE : View.GONE);
        }

        // Called last so the click listener captures the module just displayed.
        topicViewHolder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void setAnimation(View viewToAnimate, int position) {

        // Cancels any running animation, then starts the tile 200 px lower and transparent. It
        // slides up and fades in over 500 ms, with a start delay of 100 ms per position; position
        // 3 starts after 300 ms.
        viewToAnimate.animate().cancel();
        viewToAnimate.setTranslationY(200);
        viewToAnimate.setAlpha(0.f);
        // And now we animate it back to its normal values
        viewToAnimate.animate().alpha(1.f).translationY(0).setDuration(500).setStartDelay(position * 100);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, through the generated binding
     * class.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public View view;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.captionTitle)
        TextView textView;
        @BindView(R.id.tvBadgeNumberRed)
        TextView tvBadgeNumberRed;
        @BindView(R.id.tvBadgeNumberGreen)
        TextView tvBadgeNumberGreen;
        @BindView(R.id.tvBadgeNumberOrange)
        TextView tvBadgeNumberOrange;
        @BindView(R.id.tvBadgeNumberYellow)
        TextView tvBadgeNumberYellow;
        @BindView(R.id.ivWarning)
        ImageView ivWarning;

        /**
         * The module last bound by onBindViewHolder.
         */
        HaccpModule item;

        TopicViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }

        public HaccpModule getItem() {
            return item;
        }

        public void setItem(HaccpModule item) {
            this.item = item;
        }

        /**
         * A listener is set again on every bind, replacing the previous one, so a recycled view
         * reports its current item; a tile disabled by its last tap is enabled again.
         */
        public void bind(final HaccpModule item, final OnItemClickListener listener) {
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, item);
                    // The click parameter shadows the field, so the outer reference disables the
                    // tile itself; further taps are ignored until the next bind.
                    TopicViewHolder.this.view.setEnabled(false);
                }
            });
        }
    }
}
