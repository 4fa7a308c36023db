/*
 * Binds the list and tab bar fields of ListMaterielFragment to their views under a root view, and
 * clears them again on unbind.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import fr.pelbedex.netrestometier.R;

public class ListMaterielFragment_ViewBinding implements Unbinder {
  private ListMaterielFragment target;

  /**
   * Both views are required; a missing id or a wrong type throws an error naming the field.
   */
  public ListMaterielFragment_ViewBinding(ListMaterielFragment target, View source) {
    this.target = target;

    target.listMateriel = Utils.findRequiredViewAsType(source, R.id.listMateriel, "field 'listMateriel'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutOrder, "field 'tabLayout'", TabLayout.class);
  }

  /**
   * Unbind is one-shot: clearing target first makes a second call throw.
   */
  @Override
  public void unbind() {
    ListMaterielFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listMateriel = null;
    target.tabLayout = null;
  }
}
