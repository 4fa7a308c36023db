package fr.pelbedex.netrestometier;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo files of the app: existence checks, decoding to bitmaps and writing the camera's bytes.
 */
public class CameraUtils {

    private static final String TAG = CameraUtils.class.getSimpleName();

    private static final int JPEG_QUALITY = 90;

    public static boolean existsFile(HaccpPhoto photo) {
        return photo != null && existsFile(photo.getPhoto());
    }

    public static boolean existsFile(CameraPhoto photo) {
        return photo != null && photo.getFile() != null && photo.getFile().exists();
    }

    public static Bitmap getPhotoBitmap(CameraPhoto photo, Integer width) {
        return getPhotoBitmap(photo, width, false);
    }

    /**
     * Decodes the photo file; with a width, the bitmap is scaled down to that width (keeping the
     * ratio), and with square, cut to its centred square. Null when the file is missing or cannot
     * be decoded.
     */
    public static Bitmap getPhotoBitmap(CameraPhoto photo, Integer width, boolean square) {
        if (!existsFile(photo)) {
            return null;
        }
        String path = photo.getFile().getAbsolutePath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width != null && width > 0) {
            // Reads the size first to decode no more pixels than needed.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (width != null && width > 0 && bitmap.getWidth() > width) {
            int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (square) {
            bitmap = ImageUtils.getSquaredBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Writes the camera's JPEG bytes to tmpFile, then stores the picture in file, turned upright
     * when the screen is in portrait (the camera gives landscape pictures). The temporary file is
     * deleted.
     */
    public static void generateFile(byte[] data, File tmpFile, File file, int orientation) {
        try {
            writeBytes(data, tmpFile);
            Bitmap bitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
            if (bitmap == null) {
                // Not decodable: the bytes are kept as they are.
                writeBytes(data, file);
                return;
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "unable to write picture " + file, e);
        } finally {
            tmpFile.delete();
        }
    }

    private static void writeBytes(byte[] data, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
