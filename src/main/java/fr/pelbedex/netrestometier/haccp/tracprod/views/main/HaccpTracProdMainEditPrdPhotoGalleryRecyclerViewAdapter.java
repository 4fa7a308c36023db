/*
 * Displays a list of photos as thumbnails. Each photo's bitmap is decoded at the set width when a
 * cell is bound, and that bitmap is recycled when the cell is recycled. The owner sets the width
 * and the other options once, then calls setData with the photos to show.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.util.List;

public class HaccpTracProdMainEditPrdPhotoGalleryRecyclerViewAdapter extends RecyclerView.Adapter<HaccpTracProdMainEditPrdPhotoGalleryRecyclerViewAdapter.MyViewHolder> {
    private List<HaccpPhoto> list;
    private int thumbnailWidth = 600;
    private boolean isSquareThumbnail = false;
    private int mRowIndex = -1;

    public void setRowIndex(int index) {
        mRowIndex = index;
    }

    /**
     * Refreshes only when a different list object is passed; passing the same list again, even
     * after its contents changed, does not notify. A list must be set before the view lays out,
     * because getItemCount reads its size.
     */
    public void setData(List<HaccpPhoto> list) {
        if (this.list != list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void setThumbnailWidth(int width) {
        thumbnailWidth = width;
    }

    public void setSquareThumbnail(boolean squareThumbnail) {
        isSquareThumbnail = squareThumbnail;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_trac_prod_main_edit_prd_photo_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        HaccpPhoto item = list.get(listPosition);
        holder.iv.setImageBitmap(CameraUtils.getPhotoBitmap(item.getPhoto(), thumbnailWidth));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;

        public MyViewHolder(final View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.ivPhoto);
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        ImageView iv = holder.iv;
        if (iv.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            if((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
                iv.setImageBitmap(null);
            }
        }
        super.onViewRecycled(holder);
    }

}
