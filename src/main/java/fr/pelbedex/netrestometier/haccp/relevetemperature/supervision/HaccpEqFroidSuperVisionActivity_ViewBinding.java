/*
 * Binds the views of a cold-equipment supervision screen into the target activity, after the
 * superclass binds its shared views. It looks up the previous and next image buttons, the header
 * container, the lieu container and the no-data layout, and routes button clicks to
 * clickBeforeLieu and clickNextLieu. Calling unbind clears these fields and listeners, then hands
 * over to the superclass. A second call to unbind throws.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpEqFroidSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpEqFroidSuperVisionActivity target;

  private View view7f080073;

  private View view7f08008f;

  public HaccpEqFroidSuperVisionActivity_ViewBinding(
      HaccpEqFroidSuperVisionActivity target) {
    // The one-argument form looks every view up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HaccpEqFroidSuperVisionActivity_ViewBinding(HaccpEqFroidSuperVisionActivity target,
      View source) {
    // The parent binding runs first, so its fields are set before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickBeforeLieu'");
    target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
    // The button view is kept so that unbind can detach its listener later.
    view7f080073 = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // moves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBeforeLieu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextLieu'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    view7f08008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNextLieu();
      }
    });
    // The required-view helpers throw if the id is missing from the layout or the view has another
    // type.
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", LinearLayout.class);
    target.llLieuContainer = Utils.findRequiredViewAsType(source, R.id.llLieuContainer, "field 'llLieuContainer'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HaccpEqFroidSuperVisionActivity target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBefore = null;
    target.btnNext = null;
    target.headerContainer = null;
    target.llLieuContainer = null;
    target.rlNoData = null;

    // Removing the listener breaks the link from the still-living view to the listener that calls
    // into the target.
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f08008f.setOnClickListener(null);
    view7f08008f = null;

    super.unbind();
  }
}
