/*
 * Binds the fragment's add button and list view from the inflated view, and clears them on unbind.
 * findRequiredViewAsType fails if a view with that id is missing or of another type. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.anomalie;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

public class HaccpRdtAnoCausesListFragment_ViewBinding implements Unbinder {
  private HaccpRdtAnoCausesListFragment target;

  public HaccpRdtAnoCausesListFragment_ViewBinding(HaccpRdtAnoCausesListFragment target,
      View source) {
    this.target = target;

    target.llAdd = Utils.findRequiredViewAsType(source, R.id.llAdd, "field 'llAdd'", FaButtonView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    HaccpRdtAnoCausesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdd = null;
    target.listview = null;
  }
}
