/*
 * Binds the four views this screen declares by id into the activity's fields and clears them again
 * on unbind, after the parent binding has handled the parent activity's views.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class EtalonnageSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private EtalonnageSuperVisionActivity target;

  /**
   * With no explicit view given, the activity's window decor view is searched.
   */
  public EtalonnageSuperVisionActivity_ViewBinding(EtalonnageSuperVisionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EtalonnageSuperVisionActivity_ViewBinding(EtalonnageSuperVisionActivity target,
      View source) {
    // The parent binding runs first, so its own fields are set before these.
    super(target, source);

    this.target = target;

    // Each lookup finds the view by id and casts it, failing with the quoted field name when the
    // view is missing or of another type.
    target.btnPreviousDate = Utils.findRequiredViewAsType(source, R.id.btnPreviousDate, "field 'btnPreviousDate'", ImageButton.class);
    target.btnNextDate = Utils.findRequiredViewAsType(source, R.id.btnNextDate, "field 'btnNextDate'", ImageButton.class);
    target.showData = Utils.findRequiredViewAsType(source, R.id.llShowData, "field 'showData'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EtalonnageSuperVisionActivity target = this.target;
    // A second unbind fails instead of clearing twice. The target reference is dropped so the
    // binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPreviousDate = null;
    target.btnNextDate = null;
    target.showData = null;
    target.rlNoData = null;

    // Parent fields are cleared last, the reverse of the binding order.
    super.unbind();
  }
}
