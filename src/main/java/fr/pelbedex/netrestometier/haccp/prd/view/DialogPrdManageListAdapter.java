/*
 * RecyclerView adapter that draws one card per PrdManageListItem. Each card shows the product
 * name, its type label, a photo or a default icon, and edit and delete buttons. Each card's
 * buttons are tagged with their item at bind time, so the click listeners created with each holder
 * pass the currently bound item to the ActionCommunicator. setData replaces the whole list, and
 * callers must notify afterwards.
 */
package fr.pelbedex.netrestometier.haccp.prd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;

import java.io.File;
import java.util.List;

public class DialogPrdManageListAdapter extends RecyclerView.Adapter<DialogPrdManageListAdapter.Viewholder> {

    private static final String TAG = DialogPrdManageListAdapter.class.getSimpleName();

    private Context context;
    /**
     * Stays at -1 because no method here assigns it, so every row is bound as not selected.
     */
    private int selectedPosition = -1;
    private DialogPrdManageListAdapter.ActionCommunicator actionCommunicator;
    private Long currentSelectedId = -1L;

    private List<PrdManageListItem> list;

    /**
     * Only the context is kept from these arguments; rows come from setData.
     */
    public DialogPrdManageListAdapter(Context context, List<HaccpPrdUse> data) {
        this.context = context;
        this.list = this.list;
    }

    /**
     * Callbacks that the fragment supplies to handle each row's edit and delete clicks.
     */
    public interface ActionCommunicator {
        void onClickEdit(PrdManageListItem item);

        void onClickDelete(PrdManageListItem item);
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private CardView cv;
        private TextView tvLabel;
        private TextView tvDetails;
        private TextView tvDeleteDisabled;
        private ImageView ivPhoto;
        private ImageView ivDefault;
        private LinearLayout llBtnEdit;
        private LinearLayout llBtnDelete;

        public Viewholder(View itemView, DialogPrdManageListAdapter.ActionCommunicator actionCommunicator) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.card_view);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            tvDetails = (TextView) itemView.findViewById(R.id.tvDetails);
            tvDeleteDisabled = (TextView) itemView.findViewById(R.id.tvDeleteDisabled);
            ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
            ivDefault = (ImageView) itemView.findViewById(R.id.ivDefault);
            llBtnEdit = (LinearLayout) itemView.findViewById(R.id.llBtnEdit);
            // The item is read from the clicked view's tag, so a recycled holder reports the item
            // bound last. The communicator is read from the adapter at click time, not from the
            // constructor argument.
            llBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPrdManageListAdapter.this.actionCommunicator.onClickEdit((PrdManageListItem) v.getTag());
                }
            });
            llBtnDelete = (LinearLayout) itemView.findViewById(R.id.llBtnDelete);
            llBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPrdManageListAdapter.this.actionCommunicator.onClickDelete((PrdManageListItem) v.getTag());
                }
            });
        }

    }

    @Override
    public DialogPrdManageListAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_prd_manage_list_item, parent, false);
        Viewholder vh = new Viewholder(v, actionCommunicator);
        return vh;
    }

    @Override
    public void onBindViewHolder(DialogPrdManageListAdapter.Viewholder holder, final int position) {
        PrdManageListItem item = list.get(position);
        HaccpPrdUse prdUse = item.prdUse;

        boolean isSelected = selectedPosition == position;
        holder.itemView.setSelected(isSelected);

        holder.tvLabel.setText(prdUse.getPrdName());

        // An entry without a type gets empty text, so a recycled card does not keep the previous
        // product's label.
        if (prdUse.getType() != null) {
            holder.tvDetails.setText(prdUse.getType().getLabel());
        } else {
            holder.tvDetails.setText("");
        }

        // Both images are hidden first, then exactly one is shown. This stops a recycled card from
        // keeping the previous row's photo.
        holder.ivPhoto.setVisibility(View.GONE);
        holder.ivDefault.setVisibility(View.GONE);
        if (item.pictureBm != null) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivPhoto.setImageBitmap(item.pictureBm);
        } else {
            holder.ivDefault.setVisibility(View.VISIBLE);
        }
        holder.llBtnEdit.setTag(item);
        holder.llBtnDelete.setTag(item);

        // A null deleteDisabled counts as false. With true, the delete button is disabled and the
        // notice is shown; with false or null, the button is enabled and the notice is hidden.
        holder.llBtnDelete.setEnabled(!(item.deleteDisabled != null && item.deleteDisabled));
        holder.tvDeleteDisabled.setVisibility( (item.deleteDisabled != null && item.deleteDisabled) ? View.VISIBLE : View.GONE);
    }

    public void setActionCommunicator(DialogPrdManageListAdapter.ActionCommunicator actionCommunicator) {
        this.actionCommunicator = actionCommunicator;
    }

    /**
     * Row data filled by the fragment's refreshData: the entry, its photo file, the scaled bitmap
     * (null when none was decoded) and the in-use flag.
     */
    public static class PrdManageListItem {
        HaccpPrdUse prdUse;
        File pictureFile;
        Bitmap pictureBm;
        Boolean deleteDisabled;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list itself and does not notify observers.
     */
    public void setData(List<PrdManageListItem> data) {
        this.list = data;
    }

    public List<PrdManageListItem> getList() {
        return list;
    }
}
