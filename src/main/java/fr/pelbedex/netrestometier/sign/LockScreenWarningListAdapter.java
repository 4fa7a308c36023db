package fr.pelbedex.netrestometier.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for listing signlock warnings
 */
public class LockScreenWarningListAdapter extends RecyclerView.Adapter<LockScreenWarningListAdapter.ViewHolder> {

    /**
     * Holds a reference to the caller's list, not a copy, so changes the caller makes to it show
     * up here.
     */
    private List<AppLockLoginFragment.LockScreenWarning> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    LockScreenWarningListAdapter(Context context, List<AppLockLoginFragment.LockScreenWarning> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lockscreen_warning_item_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppLockLoginFragment.LockScreenWarning warning = mData.get(position);
        holder.tvTitle.setText(warning.title);
        holder.tvText.setText(warning.text);
        holder.ivIcon.setImageDrawable((warning.icon));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<AppLockLoginFragment.LockScreenWarning> listWarning) {
        this.mData = listWarning;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle,tvText;
        ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvText = itemView.findViewById(R.id.tvText);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set. The position may be NO_POSITION while a
            // layout update is pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    AppLockLoginFragment.LockScreenWarning getItem(int id) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
