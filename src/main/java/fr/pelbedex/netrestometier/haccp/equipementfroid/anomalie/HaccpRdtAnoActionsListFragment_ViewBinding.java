/*
 * Binds the fragment's add button and list view from a view hierarchy and later clears them. The
 * constructor looks both up by id and type, failing when either is missing. unbind nulls both
 * fields and clears its own target first, so a second call throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.anomalie;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

public class HaccpRdtAnoActionsListFragment_ViewBinding extends Object implements Unbinder {
    private HaccpRdtAnoActionsListFragment target;

    public HaccpRdtAnoActionsListFragment_ViewBinding(HaccpRdtAnoActionsListFragment target, View source) {
        this.target = target;

        target.llAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'llAdd'", FaButtonView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
        HaccpRdtAnoActionsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAdd = null;
        target.listview = null;
    }
}
