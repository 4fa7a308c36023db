/*
 * Binds the activity's arrow buttons and list containers to its fields after the parent binding
 * has handled the inherited views, and routes arrow clicks to clickPreviousProducts and
 * clickNextProducts. Utils.findRequiredView fails when an id is missing from the layout, and its
 * message includes the given description. unbind clears this level's fields and listeners and then
 * the parent's; a second call throws IllegalStateException because target is already null.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdcru;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpRetProduitCruSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpRetProduitCruSuperVisionActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View btnBeforeView;
  private View btnNextView;

  public HaccpRetProduitCruSuperVisionActivity_ViewBinding(HaccpRetProduitCruSuperVisionActivity target) {
    // Using the window's decor view as the source lets ids anywhere in the activity's layout be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public HaccpRetProduitCruSuperVisionActivity_ViewBinding(final HaccpRetProduitCruSuperVisionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickPreviousProducts'");
    target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
    btnBeforeView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a rapid double tap does not move two pages at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreviousProducts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextProducts'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextProducts();
      }
    });
    target.llHeaders = Utils.findRequiredViewAsType(source, R.id.llHeaders, "field 'llHeaders'", LinearLayout.class);
    target.llListView = Utils.findRequiredViewAsType(source, R.id.llListView, "field 'llListView'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HaccpRetProduitCruSuperVisionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBefore = null;
    target.btnNext = null;
    target.llHeaders = null;
    target.llListView = null;
    target.rlNoData = null;

    btnBeforeView.setOnClickListener(null);
    btnBeforeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
