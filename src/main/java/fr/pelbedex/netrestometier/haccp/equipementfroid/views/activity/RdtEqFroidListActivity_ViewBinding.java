/*
 * Links the five view fields of RdtEqFroidListActivity to the views with matching ids under a root
 * view, then clears them on unbind before the base class unbinds its own fields.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtEqFroidListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RdtEqFroidListActivity target;

    /**
     * Uses the activity window's decor view as the root for the id lookups.
     */
    public RdtEqFroidListActivity_ViewBinding(RdtEqFroidListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RdtEqFroidListActivity_ViewBinding(RdtEqFroidListActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
        target.llListEmpty = Utils.findRequiredViewAsType(source, R.id.llListEmpty, "field 'llListEmpty'", LinearLayout.class);
        target.llNoPeriod = Utils.findRequiredViewAsType(source, R.id.llNoPeriod, "field 'llNoPeriod'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RdtEqFroidListActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.fab = null;
        target.tvheaderText = null;
        target.llListEmpty = null;
        target.llNoPeriod = null;

        super.unbind();
    }
}
