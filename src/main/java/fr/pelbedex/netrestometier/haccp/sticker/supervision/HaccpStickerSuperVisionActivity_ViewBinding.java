/*
 * Butter Knife binding for the sticker supervision screen. The constructor looks up the required
 * views, stores them in the activity's fields and attaches debounced click listeners that call the
 * two paging handlers. unbind clears those fields and listeners and then releases the parent's
 * bindings; it may be called only once per binding.
 */
package fr.pelbedex.netrestometier.haccp.sticker.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpStickerSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpStickerSuperVisionActivity target;

  private View beforeView;
  private View nextView;

  public HaccpStickerSuperVisionActivity_ViewBinding(HaccpStickerSuperVisionActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HaccpStickerSuperVisionActivity_ViewBinding(final HaccpStickerSuperVisionActivity target, View source) {
    // The parent's views are bound before this screen's own views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the view is missing from the layout, using the given description
    // in its message.
    view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickBeforeProduct'");
    target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
    beforeView = view;
    // The debouncing listener drops rapid repeated taps, on top of the disable step in the click
    // handler itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeforeProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextProduct'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextProduct();
      }
    });
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", LinearLayout.class);
    target.llProduitContainer = Utils.findRequiredViewAsType(source, R.id.llProduitContainer, "field 'llProduitContainer'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HaccpStickerSuperVisionActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBefore = null;
    target.btnNext = null;
    target.headerContainer = null;
    target.llProduitContainer = null;
    target.rlNoData = null;

    // Removing the listeners drops the anonymous classes that still capture the activity.
    beforeView.setOnClickListener(null);
    beforeView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // The parent's bindings are released last, after this screen's own views.
    super.unbind();
  }
}
