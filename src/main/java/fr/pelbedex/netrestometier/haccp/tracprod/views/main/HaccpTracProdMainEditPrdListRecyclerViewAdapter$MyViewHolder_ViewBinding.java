/*
 * Binds a product row's views onto its holder. The constructor looks up the name text view and the
 * photo list in the row and assigns them to the holder's fields, and unbind clears both so the
 * holder no longer references the row views.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpTracProdMainEditPrdListRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder target;

  public HaccpTracProdMainEditPrdListRecyclerViewAdapter$MyViewHolder_ViewBinding(HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.llLabel = Utils.findRequiredViewAsType(source, R.id.tvNom, "field 'llLabel'", TextView.class);
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rvPhotos, "field 'rvPhotos'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HaccpTracProdMainEditPrdListRecyclerViewAdapter.MyViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLabel = null;
    target.rvPhotos = null;
  }
}
