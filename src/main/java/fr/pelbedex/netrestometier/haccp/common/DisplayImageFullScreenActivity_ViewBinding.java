/*
 * Binds the full-screen image activity's single ImageView from its layout and clears it on unbind,
 * layered over the base activity binding. The one-argument constructor roots the lookup at the
 * window decor view, and unbind throws if it is called a second time.
 */
package fr.pelbedex.netrestometier.haccp.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class DisplayImageFullScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DisplayImageFullScreenActivity target;

    public DisplayImageFullScreenActivity_ViewBinding(DisplayImageFullScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DisplayImageFullScreenActivity_ViewBinding(DisplayImageFullScreenActivity target,
            View source) {
        super(target, source);

        this.target = target;

        target.ivImageFullScreen = Utils.findRequiredViewAsType(source, R.id.ivImageFullScreen, "field 'ivImageFullScreen'", ImageView.class);
    }

    @Override
    public void unbind() {
        DisplayImageFullScreenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImageFullScreen = null;

        super.unbind();
    }
}
