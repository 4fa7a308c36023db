/*
 * Binds the activity's paging arrows, header containers and empty panel by view id into its
 * fields, on top of the parent binding. Taps on the two arrows are routed to clickBeforeEquipement
 * and clickNextEquipement. unbind clears these fields and listeners, then lets the parent clear
 * its own; it can run only once.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpEqChaudSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
  private HaccpEqChaudSuperVisionActivity target;

  private View btnBeforeView;
  private View btnNextView;

  @UiThread
  public HaccpEqChaudSuperVisionActivity_ViewBinding(HaccpEqChaudSuperVisionActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaccpEqChaudSuperVisionActivity_ViewBinding(final HaccpEqChaudSuperVisionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks the id; the message names the field
    // and the method that need it.
    view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickBeforeEquipement'");
    target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
    btnBeforeView = view;
    // ButterKnife's debouncing listener filters out rapid repeat taps, so a quick double tap moves
    // the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeforeEquipement();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextEquipement'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextEquipement();
      }
    });
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", LinearLayout.class);
    target.llEquipementContainer = Utils.findRequiredViewAsType(source, R.id.llEquipementContainer, "field 'llEquipementContainer'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HaccpEqChaudSuperVisionActivity target = this.target;
    // A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBefore = null;
    target.btnNext = null;
    target.headerContainer = null;
    target.llEquipementContainer = null;
    target.rlNoData = null;

    // Listeners are removed through the kept view references so the arrows no longer call back
    // into the activity.
    btnBeforeView.setOnClickListener(null);
    btnBeforeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
