/*
 * Butter Knife binding for HaccpTracProdMainEditFragment. The constructor looks up each bound view
 * in the source view and assigns it to the matching fragment field, throwing if one is missing or
 * of the wrong type. It also routes ivDelete clicks to clickDelete. unbind reverses this once: it
 * nulls the fields and detaches the click listener.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpTracProdMainEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HaccpTracProdMainEditFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View ivDeleteView;

  public HaccpTracProdMainEditFragment_ViewBinding(final HaccpTracProdMainEditFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tvInfos, "field 'tvInfos'", TextView.class);
    // ivDelete is fetched as a plain View, so the same object can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'clickDelete'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // DebouncingOnClickListener drops clicks that follow too closely after one already handled, so
    // one double tap shows one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    target.llImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'llImage'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.rvListPrd = Utils.findRequiredViewAsType(source, R.id.rvListPrd, "field 'rvListPrd'", RecyclerView.class);
    target.tvNumLot = Utils.findRequiredViewAsType(source, R.id.tvNumLot, "field 'tvNumLot'", TextView.class);
    target.llDlc = Utils.findRequiredViewAsType(source, R.id.llDlc, "field 'llDlc'", LinearLayout.class);
    target.tvDlcDiff = Utils.findRequiredViewAsType(source, R.id.tvDlcDiff, "field 'tvDlcDiff'", TextView.class);
  }

  @Override
  public void unbind() {
    HaccpTracProdMainEditFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvInfos = null;
    target.ivDelete = null;
    target.llImage = null;
    target.ivImage = null;
    target.rvListPrd = null;
    target.tvNumLot = null;
    target.llDlc = null;
    target.tvDlcDiff = null;

    // Removing the listener stops the view from holding a reference back to the fragment through
    // clickDelete.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
