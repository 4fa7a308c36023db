package fr.pelbedex.netrestometier;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for thumbnails.
 */
public class ImageUtils {

    /**
     * Scales the bitmap so that its short side is targetSize pixels, keeping the aspect ratio;
     * e.g. 400x200 at 100 gives 200x100.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int targetSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int desiredWidth;
        int desiredHeight;
        if (width > height) {
            desiredHeight = targetSize;
            desiredWidth = targetSize * width / height;
        } else {
            desiredWidth = targetSize;
            desiredHeight = targetSize * height / width;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, desiredWidth), Math.max(1, desiredHeight), true);
    }

    /**
     * The centred square part of the bitmap, as large as its short side.
     */
    public static Bitmap getSquaredBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }
}
