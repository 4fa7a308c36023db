/*
 * Connects an AuditDetailActivity to the views of its layout. The constructors look up each view
 * by resource id under a root view and store it in the activity's matching field. unbind nulls
 * those fields again. The base class binds its own views first, through super, and is released
 * last, and each instance can be unbound once.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class AuditDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity. unbind uses null here to detect a second call.
   */
  private AuditDetailActivity target;

  /**
   * Searches the window's decor view, so the layout must already be the window content, or the
   * required lookups fail.
   */
  public AuditDetailActivity_ViewBinding(AuditDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets a caller choose the root view that the ids are searched under.
   */
  public AuditDetailActivity_ViewBinding(AuditDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: Utils.findRequiredViewAsType throws if the id is absent under
    // source or the view has another class, and the quoted field name goes into that error. A new
    // view field needs both a lookup here and a null reset in unbind.
    target.tvheaderDate = Utils.findRequiredViewAsType(source, R.id.tvheaderDate, "field 'tvheaderDate'", TextView.class);
    target.llStickyHeader = Utils.findRequiredViewAsType(source, R.id.llStickyHeader, "field 'llStickyHeader'", LinearLayout.class);
    target.tvStickyHeaderText = Utils.findRequiredViewAsType(source, R.id.tvStickyHeaderText, "field 'tvStickyHeaderText'", TextView.class);
    target.llHeaderPercentage = Utils.findRequiredViewAsType(source, R.id.llHeaderPercentage, "field 'llHeaderPercentage'", LinearLayout.class);
    target.llActionSave = Utils.findRequiredViewAsType(source, R.id.llActionSave, "field 'llActionSave'", LinearLayout.class);
    target.llActionDelete = Utils.findRequiredViewAsType(source, R.id.llActionDelete, "field 'llActionDelete'", LinearLayout.class);
    target.llActionVal = Utils.findRequiredViewAsType(source, R.id.llActionVal, "field 'llActionVal'", LinearLayout.class);
    target.llValidated = Utils.findRequiredViewAsType(source, R.id.llValidated, "field 'llValidated'", LinearLayout.class);
    target.llValInfo = Utils.findRequiredViewAsType(source, R.id.llValInfo, "field 'llValInfo'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvOutro = Utils.findRequiredViewAsType(source, R.id.tvOutro, "field 'tvOutro'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.llImprovementClick = Utils.findRequiredViewAsType(source, R.id.llImprovementClick, "field 'llImprovementClick'", LinearLayout.class);
    target.llObsClick = Utils.findRequiredViewAsType(source, R.id.llObsClick, "field 'llObsClick'", LinearLayout.class);
    target.tvImprovement = Utils.findRequiredViewAsType(source, R.id.tvImprovement, "field 'tvImprovement'", TextView.class);
    target.tvObs = Utils.findRequiredViewAsType(source, R.id.tvObs, "field 'tvObs'", TextView.class);
    target.tvPercentCompleted = Utils.findRequiredViewAsType(source, R.id.tvPercentCompleted, "field 'tvPercentCompleted'", TextView.class);
    target.tvPercentGreen = Utils.findRequiredViewAsType(source, R.id.tvPercentGreen, "field 'tvPercentGreen'", TextView.class);
    target.tvPercentRed = Utils.findRequiredViewAsType(source, R.id.tvPercentRed, "field 'tvPercentRed'", TextView.class);
    target.tvNoQuestion = Utils.findRequiredViewAsType(source, R.id.tvNoQuestion, "field 'tvNoQuestion'", TextView.class);
    target.llIntro = Utils.findRequiredViewAsType(source, R.id.llIntro, "field 'llIntro'", LinearLayout.class);
    target.llOutro = Utils.findRequiredViewAsType(source, R.id.llOutro, "field 'llOutro'", LinearLayout.class);
    // The id and the field keep the spelling llSitckyHeaderPercentage, which must match the layout
    // resource and the activity field exactly.
    target.llSitckyHeaderPercentage = Utils.findRequiredViewAsType(source, R.id.llSitckyHeaderPercentage, "field 'llSitckyHeaderPercentage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target and then clears it, so a second unbind call hits the null check and throws
    // instead of running twice.
    AuditDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view, so the activity no longer holds references into the view tree.
    target.tvheaderDate = null;
    target.llStickyHeader = null;
    target.tvStickyHeaderText = null;
    target.llHeaderPercentage = null;
    target.llActionSave = null;
    target.llActionDelete = null;
    target.llActionVal = null;
    target.llValidated = null;
    target.llValInfo = null;
    target.nsv = null;
    target.tvIntro = null;
    target.tvOutro = null;
    target.llContent = null;
    target.llImprovementClick = null;
    target.llObsClick = null;
    target.tvImprovement = null;
    target.tvObs = null;
    target.tvPercentCompleted = null;
    target.tvPercentGreen = null;
    target.tvPercentRed = null;
    target.tvNoQuestion = null;
    target.llIntro = null;
    target.llOutro = null;
    target.llSitckyHeaderPercentage = null;

    // The superclass is released after this class's fields, the reverse of the binding order.
    super.unbind();
  }
}
