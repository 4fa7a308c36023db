/*
 * Looks up every view of the HDF detail screen by id, assigns each one to the matching
 * HdfDetailActivity field, and clears those fields again on unbind. The base binding runs first in
 * the constructor, so the fields handled by BaseActivity_ViewBinding are set before this class's
 * own. On unbind the order is reversed: this class clears its fields, then the base unbind runs.
 * Each lookup goes through ButterKnife's findRequiredViewAsType. It throws when the id is absent
 * from the source tree or the view is not of the requested type, and the message names the field,
 * so a layout mismatch points straight at the field.
 */
package fr.pelbedex.netrestometier.haccp.hdf.view2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;

public class HdfDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private HdfDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must exist in the
   * activity's inflated content. Running this before setContentView would make the first required
   * lookup throw.
   */
  public HdfDetailActivity_ViewBinding(HdfDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdfDetailActivity_ViewBinding(HdfDetailActivity target, View source) {
    super(target, source);

    // Stored after the base constructor has run, so that unbind reaches the same activity.
    this.target = target;

    // Every view below is required, and one missing id stops the whole binding. The layout must
    // therefore contain all of these ids, even ones the activity only shows in some states.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", CoordinatorLayout.class);
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    target.llNoTest = Utils.findRequiredViewAsType(source, R.id.llNoTest, "field 'llNoTest'", LinearLayout.class);
    target.tvNoTest = Utils.findRequiredViewAsType(source, R.id.tvNoTest, "field 'tvNoTest'", TextView.class);
    target.llTestOk = Utils.findRequiredViewAsType(source, R.id.llTestOk, "field 'llTestOk'", LinearLayout.class);
    target.tvTestOk = Utils.findRequiredViewAsType(source, R.id.tvTestOk, "field 'tvTestOk'", TextView.class);
    target.llTestKo = Utils.findRequiredViewAsType(source, R.id.llTestKo, "field 'llTestKo'", LinearLayout.class);
    target.tvTestKo = Utils.findRequiredViewAsType(source, R.id.tvTestKo, "field 'tvTestKo'", TextView.class);
    target.llTestUndefined = Utils.findRequiredViewAsType(source, R.id.llTestUndefined, "field 'llTestUndefined'", LinearLayout.class);
    target.tvTestUndefined = Utils.findRequiredViewAsType(source, R.id.tvTestUndefined, "field 'tvTestUndefined'", TextView.class);
    target.cbNotUsed = Utils.findRequiredViewAsType(source, R.id.cbNotUsed, "field 'cbNotUsed'", CheckBox.class);
    // tvNumValue is typed as the app's NumpadButtonView, not a TextView. The view at this id must
    // be of that class, or the cast inside the lookup fails.
    target.tvNumValue = Utils.findRequiredViewAsType(source, R.id.tvNumValue, "field 'tvNumValue'", NumpadButtonView.class);
    target.ivNumValueDelete = Utils.findRequiredViewAsType(source, R.id.ivNumValueDelete, "field 'ivNumValueDelete'", ImageView.class);
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.llInfoContainer, "field 'llInfoContainer'", LinearLayout.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tvInfos, "field 'tvInfos'", TextView.class);
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
    target.llPhotoClick = Utils.findRequiredViewAsType(source, R.id.llPhotoClick, "field 'llPhotoClick'", LinearLayout.class);
    target.llPhotosContainer = Utils.findRequiredViewAsType(source, R.id.llPhotosContainer, "field 'llPhotosContainer'", LinearLayout.class);
    target.tvMandatoryPhotos = Utils.findRequiredViewAsType(source, R.id.tvMandatoryPhotos, "field 'tvMandatoryPhotos'", TextView.class);
    target.llBtnPhoto = Utils.findRequiredViewAsType(source, R.id.llBtnPhoto, "field 'llBtnPhoto'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    target.llCommentClick = Utils.findRequiredViewAsType(source, R.id.llCommentClick, "field 'llCommentClick'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.llActionFilterEnabled = Utils.findRequiredViewAsType(source, R.id.llActionFilterEnabled, "field 'llActionFilterEnabled'", LinearLayout.class);
    target.llActionFilter = Utils.findRequiredViewAsType(source, R.id.llActionFilter, "field 'llActionFilter'", LinearLayout.class);
    target.llActionReplace = Utils.findRequiredViewAsType(source, R.id.llActionReplace, "field 'llActionReplace'", LinearLayout.class);
    target.llActionReplaceEnabled = Utils.findRequiredViewAsType(source, R.id.llActionReplaceEnabled, "field 'llActionReplaceEnabled'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HdfDetailActivity target = this.target;
    // The first unbind nulls target, so calling unbind twice throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views. Any later use of these
    // fields in the activity raises a NullPointerException.
    target.clRoot = null;
    target.tvheaderText = null;
    target.llNoTest = null;
    target.tvNoTest = null;
    target.llTestOk = null;
    target.tvTestOk = null;
    target.llTestKo = null;
    target.tvTestKo = null;
    target.llTestUndefined = null;
    target.tvTestUndefined = null;
    target.cbNotUsed = null;
    target.tvNumValue = null;
    target.ivNumValueDelete = null;
    target.llInfoContainer = null;
    target.tvInfos = null;
    target.rvPhotoGallery = null;
    target.llPhotoClick = null;
    target.llPhotosContainer = null;
    target.tvMandatoryPhotos = null;
    target.llBtnPhoto = null;
    target.llComment = null;
    target.llCommentClick = null;
    target.tvComment = null;
    target.llSign = null;
    target.tvSign = null;
    target.llActionFilterEnabled = null;
    target.llActionFilter = null;
    target.llActionReplace = null;
    target.llActionReplaceEnabled = null;
    target.llDelete = null;

    // The base unbind runs only after this class has cleared its own fields.
    super.unbind();
  }
}
