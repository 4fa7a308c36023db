/*
 * Looks up llList and tvNoFou by id in the given root view and assigns them to the fragment, and
 * findRequiredViewAsType fails if a view is missing or of another type. unbind nulls both fields
 * and the target, so calling it twice throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpTracViewListFouFragment_ViewBinding implements Unbinder {
  private HaccpTracViewListFouFragment target;

  public HaccpTracViewListFouFragment_ViewBinding(HaccpTracViewListFouFragment target,
      View source) {
    this.target = target;

    target.llList = Utils.findRequiredViewAsType(source, R.id.llList, "field 'llList'", LinearLayout.class);
    target.tvNoFou = Utils.findRequiredViewAsType(source, R.id.tvNoFou, "field 'tvNoFou'", TextView.class);
  }

  @Override
  public void unbind() {
    HaccpTracViewListFouFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llList = null;
    target.tvNoFou = null;
  }
}
