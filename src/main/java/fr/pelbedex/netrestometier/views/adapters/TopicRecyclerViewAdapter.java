/*
 * Shows a list of topics, each an image with a caption, and passes clicks to an
 * OnItemClickListener. onCreateViewHolder inflates the layout id given to the constructor into a
 * TopicViewHolder. onBindViewHolder fills that holder from the TopicItem at its position, wires
 * the click and starts a staggered slide-in animation.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.TopicItem;

import java.util.List;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    protected Activity context;
    /**
     * Raw list; every element must be a TopicItem, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    protected List items;
    protected final int layoutId;
    protected final OnItemClickListener listener;

    public TopicRecyclerViewAdapter(Activity activity, List items, int layoutId, OnItemClickListener listener){
        this.context = activity;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        return  new TopicViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
        final TopicItem item = (TopicItem) this.items.get(position);

        // The cast holds because onCreateViewHolder only creates TopicViewHolder instances.
        TopicViewHolder thisHolder = (TopicViewHolder) holder;
        // Stored so that getItem returns the topic this view currently shows.
        thisHolder.setItem(item);

        thisHolder.imageView.setImageResource(item.getDrawableImage());
        thisHolder.textView.setText(item.getName());

        thisHolder.bind(item, this.listener);

        setAnimation(thisHolder.view, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TopicItem topicItem);
    }

    /**
     * The view holder
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public View view;
        ImageView imageView;
        TextView textView;

        /**
         * Last topic bound to this holder, set on every bind.
         */
        TopicItem item;

        TopicViewHolder(View view) {
            super(view);
            this.view = view;
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.textView = (TextView) view.findViewById(R.id.captionTitle);
        }

        public TopicItem getItem() {
            return item;
        }

        public void setItem(TopicItem item) {
            this.item = item;
        }

        /**
         * The click listener captures the item passed here, and each bind replaces it, so a
         * recycled view reports its new topic.
         */
        public void bind(final TopicItem item, final OnItemClickListener listener) {
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    listener.onItemClick(view, item);
                }
            });
        }

    }

    /**
     * Set animation at the adapter object
     * @param viewToAnimate the View
     * @param position the position of the element
     */
    protected void setAnimation(View viewToAnimate, int position)
    {
        // Cancelled first so an animation still running on a recycled view does not carry over.
        viewToAnimate.animate().cancel();
        viewToAnimate.setTranslationX(200);
        viewToAnimate.setAlpha(0f);
        // The start delay grows by 100 ms per position: position 0 starts at once and position 4
        // waits 400 ms. Each view then slides from 200 px right to its place while fading in over
        // 500 ms.
        viewToAnimate.animate().alpha(1).translationX(0f).setDuration(500).setStartDelay(position * 100);
    }
}
