/*
 * Links HaccpAlarmActivity's annotated fields to the views in its layout, and reads the two colors
 * once from the view's context. unbind clears the view references in reverse after the base
 * binding's work.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class HaccpAlarmActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HaccpAlarmActivity target;

  public HaccpAlarmActivity_ViewBinding(HaccpAlarmActivity target) {
    // Uses the window's decor view as source, so the layout must already be set. Each lookup is
    // required and throws if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public HaccpAlarmActivity_ViewBinding(HaccpAlarmActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llActions = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'llActions'", LinearLayout.class);
    target.rlAlarmWaves = Utils.findRequiredViewAsType(source, R.id.rlAlarmWaves, "field 'rlAlarmWaves'", RelativeLayout.class);

    Context context = source.getContext();
    target.colorGrey900 = ContextCompat.getColor(context, R.color.grey900);
    target.colorRed800 = ContextCompat.getColor(context, R.color.red800);
  }

  @Override
  public void unbind() {
    HaccpAlarmActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared, and the color ints stay as they are.
    target.tvTitle = null;
    target.tvText = null;
    target.llActions = null;
    target.rlAlarmWaves = null;

    super.unbind();
  }
}
