/*
 * Binds the views of RdtPrdFroidDetailActivity to its fields by resource id, then clears them on
 * unbind. The constructors run the base-class binding first, then do one required lookup per
 * field, each checked for type. unbind may be called only once, and it releases the subclass
 * fields before the base class fields.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtPrdFroidDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RdtPrdFroidDetailActivity target;

  public RdtPrdFroidDetailActivity_ViewBinding(RdtPrdFroidDetailActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RdtPrdFroidDetailActivity_ViewBinding(RdtPrdFroidDetailActivity target, View source) {
    // The base class binds its own fields first, so the base activity's views are available before
    // these are assigned.
    super(target, source);

    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has another type.
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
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
    target.llQte = Utils.findRequiredViewAsType(source, R.id.llQte, "field 'llQte'", LinearLayout.class);
    target.llQteClick = Utils.findRequiredViewAsType(source, R.id.llQteClick, "field 'llQteClick'", LinearLayout.class);
    target.tvMandatoryQte = Utils.findRequiredViewAsType(source, R.id.tvMandatoryQte, "field 'tvMandatoryQte'", TextView.class);
    target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
    target.tvStatusDate = Utils.findRequiredViewAsType(source, R.id.tvStatusDate, "field 'tvStatusDate'", TextView.class);
    // The field name cbNoData differs from the layout id cbNoPrd, so renaming either one does not
    // rename the other.
    target.cbNoData = Utils.findRequiredViewAsType(source, R.id.cbNoPrd, "field 'cbNoData'", CheckBox.class);
    target.llTempPrd = Utils.findRequiredViewAsType(source, R.id.llTempPrd, "field 'llTempPrd'", LinearLayout.class);
    target.llTempPrdClick = Utils.findRequiredViewAsType(source, R.id.llTempPrdClick, "field 'llTempPrdClick'", LinearLayout.class);
    target.tvTempPrd = Utils.findRequiredViewAsType(source, R.id.tvTempPrd, "field 'tvTempPrd'", TextView.class);
    target.llAno = Utils.findRequiredViewAsType(source, R.id.llAno, "field 'llAno'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RdtPrdFroidDetailActivity target = this.target;
    // Clearing target first makes it the marker for a finished unbind; a second call throws
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so it does not keep the
    // view tree alive after unbinding.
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
    target.llQte = null;
    target.llQteClick = null;
    target.tvMandatoryQte = null;
    target.tvQte = null;
    target.tvStatusDate = null;
    target.cbNoData = null;
    target.llTempPrd = null;
    target.llTempPrdClick = null;
    target.tvTempPrd = null;
    target.llAno = null;

    // The base class fields are released last, the reverse of the order used in the constructor.
    super.unbind();
  }
}
