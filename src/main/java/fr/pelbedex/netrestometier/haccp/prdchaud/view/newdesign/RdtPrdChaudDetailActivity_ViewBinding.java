/*
 * Binds the detail screen's views to fields of RdtPrdChaudDetailActivity and later releases them.
 * The constructor looks up each view by resource id under the source view and assigns it to the
 * activity's matching field; ButterKnife's Utils throws if a view is missing or is not of the
 * requested class. unbind nulls those same fields once and then hands off to the base binding. The
 * constructor runs the base class first, while unbind runs it last.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtPrdChaudDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity only between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  private RdtPrdChaudDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; the content layout must already be set because the lookups run immediately.
   */
  public RdtPrdChaudDetailActivity_ViewBinding(RdtPrdChaudDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RdtPrdChaudDetailActivity_ViewBinding(RdtPrdChaudDetailActivity target, View source) {
    // The superclass binds the fields it declares before this class binds the detail-screen ones.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is of another class; the quoted field
    // name is what appears in that error message.
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    // The layout id here is backdrop while the field is ivBackdrop, so renaming either side must
    // keep this pairing intact.
    target.ivBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'ivBackdrop'", ImageView.class);
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    target.llStatusContainer = Utils.findRequiredViewAsType(source, R.id.llStatusContainer, "field 'llStatusContainer'", LinearLayout.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
    target.ivStatusIcon = Utils.findRequiredViewAsType(source, R.id.ivStatusIcon, "field 'ivStatusIcon'", ImageView.class);
    target.tvStatusText = Utils.findRequiredViewAsType(source, R.id.tvStatusText, "field 'tvStatusText'", TextView.class);
    target.llInfoSection = Utils.findRequiredViewAsType(source, R.id.llInfoSection, "field 'llInfoSection'", LinearLayout.class);
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.llInfoContainer, "field 'llInfoContainer'", LinearLayout.class);
    target.llIconAttachmentsClick = Utils.findRequiredViewAsType(source, R.id.llIconAttachmentsClick, "field 'llIconAttachmentsClick'", LinearLayout.class);
    target.tvStatusDate = Utils.findRequiredViewAsType(source, R.id.tvStatusDate, "field 'tvStatusDate'", TextView.class);
    target.llTempPrd = Utils.findRequiredViewAsType(source, R.id.llTempPrd, "field 'llTempPrd'", LinearLayout.class);
    target.llTempPrdClick = Utils.findRequiredViewAsType(source, R.id.llTempPrdClick, "field 'llTempPrdClick'", LinearLayout.class);
    target.tvTempPrd = Utils.findRequiredViewAsType(source, R.id.tvTempPrd, "field 'tvTempPrd'", TextView.class);
    target.cbNoData = Utils.findRequiredViewAsType(source, R.id.cbNoData, "field 'cbNoData'", CheckBox.class);
    target.llAno = Utils.findRequiredViewAsType(source, R.id.llAno, "field 'llAno'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the member can be cleared before the view references are
    // dropped.
    RdtPrdChaudDetailActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's references to the view tree; code that reads
    // them after unbind sees null.
    target.tvheaderText = null;
    target.ivBackdrop = null;
    target.ivPicture = null;
    target.llDelete = null;
    target.llStatusContainer = null;
    target.tvStatusTitle = null;
    target.ivStatusIcon = null;
    target.tvStatusText = null;
    target.llInfoSection = null;
    target.llInfoContainer = null;
    target.llIconAttachmentsClick = null;
    target.tvStatusDate = null;
    target.llTempPrd = null;
    target.llTempPrdClick = null;
    target.tvTempPrd = null;
    target.cbNoData = null;
    target.llAno = null;

    // Parent cleanup runs after this class's fields are cleared, the reverse of the constructor
    // order.
    super.unbind();
  }
}
