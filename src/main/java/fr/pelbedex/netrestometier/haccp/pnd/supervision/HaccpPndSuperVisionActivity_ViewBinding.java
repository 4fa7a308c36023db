package fr.pelbedex.netrestometier.haccp.pnd.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

/**
 * Binds the day window buttons and the day header container, and routes the button clicks to the
 * activity.
 */
public class HaccpPndSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpPndSuperVisionActivity target;

  private View viewBtnBefore;
  private View viewBtnNext;

  public HaccpPndSuperVisionActivity_ViewBinding(HaccpPndSuperVisionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HaccpPndSuperVisionActivity_ViewBinding(final HaccpPndSuperVisionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'previousHeaders'");
    target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
    viewBtnBefore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousHeaders();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'nextHeaders'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextHeaders();
      }
    });
    target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HaccpPndSuperVisionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBefore = null;
    target.btnNext = null;
    target.llDateContainer = null;

    viewBtnBefore.setOnClickListener(null);
    viewBtnBefore = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    super.unbind();
  }
}
