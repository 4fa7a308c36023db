/*
 * Full-screen dialog that shows one remote photo at a time, with previous/next arrows and a close
 * link. newInstance stores the first URL and the photo count as arguments; onCreateView binds the
 * views, wires the arrows to the ImageViewerListener and loads the first image. The host then
 * pages by calling setUrl from its onNext/onPrevious handlers. Each load runs a DownloadImageTask
 * that decodes off the UI thread and then shows either the bitmap or the not-found label.
 */
package fr.pelbedex.netrestometier.views.fragments.imageviewer;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TouchImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageViewerDialog extends DialogFragment {

    private static final String TAG = ImageViewerDialog.class.getSimpleName();

    @BindView(R.id.ibNext)
    ImageButton ibNext;

    @BindView(R.id.ibPrevious)
    ImageButton ibPrevious;

    @BindView(R.id.ivCurrentImage)
    TouchImageView ivCurrentImage;

    @BindView(R.id.tvClose)
    TextView tvClose;

    @BindView(R.id.tvNotFound)
    TextView tvNotFound;

    private ImageViewerListener listener;
    private int photoCount;

    /**
     * Widening the window in onStart, once the dialog window exists, makes the dialog fill the
     * screen in both directions.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dlg = getDialog();
        if (dlg != null) {
            dlg.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static ImageViewerDialog newInstance(String url, int photoCount) {
        ImageViewerDialog frag = new ImageViewerDialog();
        Bundle args = new Bundle();
        args.putCharSequence("url", url);
        args.putInt("photoCount", photoCount);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Must be called before the view is created, because the arrow click handlers are attached
     * only in onCreateView and only when a listener is already set.
     */
    public void setListener(ImageViewerListener listener) {
        this.listener = listener;
    }

    /**
     * Position is zero-based. With photoCount 3, position 0 hides previous and shows next, and
     * position 2 shows previous and hides next. It touches the bound views, so it only works after
     * onCreateView.
     */
    public void setUrl(String url, int position) {
        tvNotFound.setVisibility(View.GONE);

        if (position > 0) {
            ibPrevious.setVisibility(View.VISIBLE);
        } else ibPrevious.setVisibility(View.INVISIBLE);

        if (position < photoCount - 1) {
            ibNext.setVisibility(View.VISIBLE);
        } else ibNext.setVisibility(View.INVISIBLE);

        loadImage(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_image_viewer, container, false);
        ButterKnife.bind(this, root);

        if (listener != null) {
            ibNext.setOnClickListener(v -> listener.onNext());
            ibPrevious.setOnClickListener(v -> listener.onPrevious());
        }

        tvNotFound.setVisibility(View.GONE);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        photoCount = getArguments().getInt("photoCount");

        // The first photo has no predecessor. Next is shown only when more than one photo exists,
        // and a count of zero leaves it as the layout defines it.
        ibPrevious.setVisibility(View.INVISIBLE);
        if (photoCount == 1) {
            ibNext.setVisibility(View.INVISIBLE);
        }
        if (photoCount > 1) {
            ibNext.setVisibility(View.VISIBLE);
        }

        getDialog().setTitle(null);
        loadImage(getArguments().getString("url"));
        return root;
    }

    /**
     * Each call starts a new task and none are cancelled, so results are applied in the order the
     * downloads finish.
     */
    private void loadImage(String url) {
        new DownloadImageTask(ivCurrentImage).execute(url);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        TouchImageView imageView;

        public DownloadImageTask(TouchImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Runs on a worker thread. Any failure, from a malformed URL to an undecodable stream, is
         * logged and yields null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the UI thread. A null bitmap reveals the not-found label and leaves the current
         * image in place.
         */
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                tvNotFound.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageBitmap(result);
                imageView.fixDisplay();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog content is set, which is why
        // it happens here rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
