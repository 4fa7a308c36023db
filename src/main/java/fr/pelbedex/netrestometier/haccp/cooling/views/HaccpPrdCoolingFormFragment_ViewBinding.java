/*
 * Binds ten views of HaccpPrdCoolingFormFragment by id using ButterKnife helpers: the method radio
 * group and its three buttons, the method layout and label, the timer start layout, the two start
 * buttons and the finish duration label. Each lookup is required, so a missing view or one of the
 * wrong type throws while the binding is built, and the field description string names the field
 * in that error. unbind clears every field and can run only once.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpPrdCoolingFormFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the same fragment's fields can be cleared; null afterwards marks the
   * binding as spent.
   */
  private HaccpPrdCoolingFormFragment target;

  /**
   * The source view must already contain every listed id, typically the fragment's inflated
   * layout.
   */
  public HaccpPrdCoolingFormFragment_ViewBinding(HaccpPrdCoolingFormFragment target, View source) {
    this.target = target;

    target.rgMethodeChoice = Utils.findRequiredViewAsType(source, R.id.rgMethodeChoice, "field 'rgMethodeChoice'", RadioGroup.class);
    target.rbMethod1 = Utils.findRequiredViewAsType(source, R.id.rbMethod1, "field 'rbMethod1'", RadioButton.class);
    target.rbMethod2 = Utils.findRequiredViewAsType(source, R.id.rbMethod2, "field 'rbMethod2'", RadioButton.class);
    target.rbMethod3 = Utils.findRequiredViewAsType(source, R.id.rbMethod3, "field 'rbMethod3'", RadioButton.class);
    target.llMethode = Utils.findRequiredViewAsType(source, R.id.llMethode, "field 'llMethode'", LinearLayout.class);
    target.tvMethode = Utils.findRequiredViewAsType(source, R.id.tvMethode, "field 'tvMethode'", TextView.class);
    target.llTimerStart = Utils.findRequiredViewAsType(source, R.id.llTimerStart, "field 'llTimerStart'", LinearLayout.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.btnStartManual = Utils.findRequiredViewAsType(source, R.id.btnStartManual, "field 'btnStartManual'", Button.class);
    target.tvCoolingFinishDuration = Utils.findRequiredViewAsType(source, R.id.tvCoolingFinishDuration, "field 'tvCoolingFinishDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    HaccpPrdCoolingFormFragment target = this.target;
    // A second unbind call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgMethodeChoice = null;
    target.rbMethod1 = null;
    target.rbMethod2 = null;
    target.rbMethod3 = null;
    target.llMethode = null;
    target.tvMethode = null;
    target.llTimerStart = null;
    target.btnStart = null;
    target.btnStartManual = null;
    target.tvCoolingFinishDuration = null;
  }
}
