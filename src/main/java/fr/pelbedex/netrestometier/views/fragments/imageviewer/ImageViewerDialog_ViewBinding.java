/*
 * Binds and releases the ImageViewerDialog's annotated view fields; ButterKnife.bind in the dialog
 * creates this binder from the inflated root. The constructor looks up each view by id with a type
 * check and fails when one is missing, while unbind nulls every field and clears the target.
 */
package fr.pelbedex.netrestometier.views.fragments.imageviewer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TouchImageView;

public class ImageViewerDialog_ViewBinding implements Unbinder {
    private ImageViewerDialog target;

    public ImageViewerDialog_ViewBinding(ImageViewerDialog target, View source) {
        this.target = target;

        target.ivCurrentImage = Utils.findRequiredViewAsType(source, R.id.ivCurrentImage, "field 'ivCurrentImage'", TouchImageView.class);
        target.ibNext = Utils.findRequiredViewAsType(source, R.id.ibNext, "field 'ibNext'", ImageButton.class);
        target.ibPrevious = Utils.findRequiredViewAsType(source, R.id.ibPrevious, "field 'ibPrevious'", ImageButton.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
        target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageViewerDialog target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCurrentImage = null;
        target.ibNext = null;
        target.ibPrevious = null;
        target.tvClose = null;
        target.tvNotFound = null;
    }
}
