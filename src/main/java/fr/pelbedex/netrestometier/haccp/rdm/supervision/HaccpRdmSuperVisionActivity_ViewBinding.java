/*
 * Binds the supervision activity's rlNoData and llHeaders fields to their views, after the base
 * class binds its own, and nulls both on unbind.
 */
package fr.pelbedex.netrestometier.haccp.rdm.supervision;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpRdmSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
    private HaccpRdmSuperVisionActivity target;

    public HaccpRdmSuperVisionActivity_ViewBinding(HaccpRdmSuperVisionActivity target) {
        // Without an explicit root view, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public HaccpRdmSuperVisionActivity_ViewBinding(HaccpRdmSuperVisionActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
        target.llHeaders = Utils.findRequiredViewAsType(source, R.id.llHeaders, "field 'llHeaders'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HaccpRdmSuperVisionActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlNoData = null;
        target.llHeaders = null;

        super.unbind();
    }
}
