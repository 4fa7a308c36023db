/*
 * Binds the activity's header, empty-state and paging views by id after the parent binding, and
 * routes clicks on btnBefore and btnNext to clickPreviousProduct and clickNextProduct through
 * debouncing listeners. unbind reverses this once: it clears the fields and listeners, then lets
 * the parent unbind.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.equipements;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpRetEquipementSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpRetEquipementSuperVisionActivity target;

  private View btnBeforeView;

  private View btnNextView;

  /**
   * Binding an activity searches its window's decor view for the ids.
   */
  public HaccpRetEquipementSuperVisionActivity_ViewBinding(HaccpRetEquipementSuperVisionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HaccpRetEquipementSuperVisionActivity_ViewBinding(final HaccpRetEquipementSuperVisionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with the field or method named in the description string when the view is
    // absent or of another type.
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    target.llHeaders = Utils.findRequiredViewAsType(source, R.id.llHeaders, "field 'llHeaders'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickPreviousProduct'");
    target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
    // The raw views are kept so that unbind can detach their click listeners.
    btnBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreviousProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextProduct'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextProduct();
      }
    });
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HaccpRetEquipementSuperVisionActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoData = null;
    target.llHeaders = null;
    target.btnBefore = null;
    target.btnNext = null;
    target.rlHeader = null;

    btnBeforeView.setOnClickListener(null);
    btnBeforeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    // The parent's bindings are released last, after this class's own fields.
    super.unbind();
  }
}
