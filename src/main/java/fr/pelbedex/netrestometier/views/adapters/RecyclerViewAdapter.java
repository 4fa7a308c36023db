/*
 * Base RecyclerView adapter that inflates one layout id for every row and keeps the items list,
 * the click listener and the attached RecyclerView. Subclasses only write onBindViewHolder, and
 * each bind calls ViewHolder.bind to attach the click listener. The ViewHolder also supplies the
 * add and remove animations for the animator library in use: a slide of 30% of the row height
 * combined with a fade. The helpers for positions and the first and last visible rows use the
 * RecyclerView that was stored when the adapter was attached.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
{
    protected Activity context;

    /**
     * Rows are read straight from this list. The adapter doesn't copy it, and setItemList only
     * swaps the reference.
     */
    protected List<T> items;

    protected final int layoutId;

    protected final OnItemClickListener listener;

    /**
     * Set in onAttachedToRecyclerView. Until then it is null, and the layout-manager helpers
     * throw.
     */
    protected RecyclerView recyclerView;


    public RecyclerViewAdapter(Activity context, List<T> items, int layout, OnItemClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutId = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot false, because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public int getItemPosition(T item)
    {
        // indexOf compares with equals and returns -1 when the item isn't in the list.
        return items.indexOf(item);
    }

    public T getItem(int pos) {return items.get(pos);}

    protected boolean isLinearLayoutManger() { return recyclerView.getLayoutManager() instanceof LinearLayoutManager; }

    /**
     * Asks the layout manager for the first visible row and returns 0 for any manager that isn't a
     * linear or grid one.
     */
    public int getFirstVisiblePosition() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        return 0;
    }

    /**
     * Same lookup as the first-visible helper but for the last visible row, with 0 as the
     * fallback.
     */
    public int getLastVisiblePosition() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        return 0;
    }

    public void setItemList(List<T> itemList)
    {
        // Only swaps the list and doesn't notify the adapter, so the caller must trigger a refresh
        // for the new rows to show.
        items = itemList;
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder implements AnimateViewHolder
    {
        public View view;

        public ViewHolder(View itemView)
        {
            super(itemView);
            view = itemView;
        }


        /**
         * Sets a new click listener on every bind. Because holders are reused, each click must
         * report the item this holder currently shows.
         */
        public void bind(final T item, final OnItemClickListener listener)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onItemClick(v, item);
                }
            });
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener)
        {
            // Remove: the row slides up by 30% of its height and fades to transparent over 300 ms,
            // and the listener is told when the animation ends.
            itemView.animate()
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder)
        {
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder)
        {
            // Add starts from the state where a removal ends, 30% higher and transparent, so
            // animateAddImpl brings the row down into place and fades it in.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener)
        {
            itemView.animate()
                    .translationY(0)
                    .alpha(1)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }
    }

    /**
     * Callback given to every holder and called with the clicked view and the item bound to it.
     */
    public interface OnItemClickListener<T>
    {
        void onItemClick(View view, T item);
    }
}
