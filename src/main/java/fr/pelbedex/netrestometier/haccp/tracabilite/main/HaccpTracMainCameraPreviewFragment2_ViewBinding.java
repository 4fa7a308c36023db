/*
 * ButterKnife binding for the camera fragment. The constructor finds five required views in the
 * inflated layout and assigns them to the fragment's fields. unbind clears those fields and
 * forgets the fragment.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpTracMainCameraPreviewFragment2_ViewBinding implements Unbinder {
    private HaccpTracMainCameraPreviewFragment2 target;

    public HaccpTracMainCameraPreviewFragment2_ViewBinding(HaccpTracMainCameraPreviewFragment2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view id is missing or the view has another type,
        // naming the field in the message.
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", ImageButton.class);
        target.ibDateUp = Utils.findRequiredViewAsType(source, R.id.ibDateUp, "field 'ibDateUp'", ImageButton.class);
        target.ibDateDown = Utils.findRequiredViewAsType(source, R.id.ibDateDown, "field 'ibDateDown'", ImageButton.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.rlCameraPreview, "field 'cameraLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HaccpTracMainCameraPreviewFragment2 target = this.target;
        // A second unbind call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn = null;
        target.ibDateUp = null;
        target.ibDateDown = null;
        target.tvDate = null;
        target.cameraLayout = null;
    }
}
