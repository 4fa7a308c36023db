/*
 * Shows a gallery of photo thumbnails. Each bind decodes a bitmap at thumbnailWidth and marks the
 * cell selected from the photo's flag. When a cell is recycled its bitmap is freed, so that
 * scrolled-off thumbnails don't hold memory.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.util.List;

public class PhotoGalleryRecyclerViewAdapter extends RecyclerViewAdapter<HaccpPhoto>
{
    /**
     * Width in pixels passed to the decoder for each thumbnail, 300 unless it is changed before
     * binding.
     */
    private int thumbnailWidth = 300;
    /**
     * Stored by setSquareThumbnail, but the bind shown here never reads it.
     */
    private boolean isSquareThumbnail = false;

    public PhotoGalleryRecyclerViewAdapter(Activity context, List items, int layout, OnItemClickListener listener)
    {
        super(context, items, layout, listener);
    }

    public void setThumbnailWidth(int imageWidth)
    {
        this.thumbnailWidth = imageWidth;
    }

    public void setSquareThumbnail(boolean isSquareThumbnail)
    {
        this.isSquareThumbnail = isSquareThumbnail;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        HaccpPhoto item = items.get(position);
        holder.bind(items.get(position), listener);
        ImageView b = holder.view.findViewById(R.id.image);
        // Decodes on each bind, so a cell that scrolls back in is decoded again.
        b.setImageBitmap(CameraUtils.getPhotoBitmap(item.getPhoto(), thumbnailWidth, true));
        holder.view.setSelected(item.getSelected());
    }

    @Override
    public void onViewRecycled(final ViewHolder holder)
    {
        ImageView b = holder.view.findViewById(R.id.image);
        // Recycles the bitmap and then clears the ImageView, so the view never draws a recycled
        // bitmap. The isRecycled check keeps a bitmap from being freed twice.
        if (b.getDrawable() != null)
        {
            Bitmap bmap = ((BitmapDrawable)b.getDrawable()).getBitmap();
            if (bmap != null && !bmap.isRecycled())
            {
                bmap .recycle();
                b.setImageBitmap(null);
            }
        }

        super.onViewRecycled(holder);
    }
}
