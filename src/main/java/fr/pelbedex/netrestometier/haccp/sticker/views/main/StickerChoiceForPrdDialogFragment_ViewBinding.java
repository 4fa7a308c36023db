/*
 * Binds the sticker choice dialog's fields to the views in its layout: the constructor first lets
 * the parent binding fill its own fields, then looks up each view by id and assigns it to the
 * fragment. Each lookup is required, so a missing id or a view of another type stops binding with
 * an error naming the field. unbind must run once, after the dialog's views are no longer used. It
 * clears every field set here, then lets the parent clear its fields.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class StickerChoiceForPrdDialogFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  /**
   * Non-null from the constructor until unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private StickerChoiceForPrdDialogFragment target;

  public StickerChoiceForPrdDialogFragment_ViewBinding(StickerChoiceForPrdDialogFragment target,
      View source) {
    // The parent binds the fields inherited from the titled dialog before the fields declared on
    // this fragment are assigned.
    super(target, source);
    this.target = target;

    // The quoted field name is only used in the exception message when the view is missing or not
    // of the requested class.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvActionConfirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvCancel'", TextView.class);
    target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
    target.llBtnPlus = Utils.findRequiredViewAsType(source, R.id.llBtnPlus, "field 'llBtnPlus'", LinearLayout.class);
    target.llBtnMoins = Utils.findRequiredViewAsType(source, R.id.llBtnMoins, "field 'llBtnMoins'", LinearLayout.class);
    target.tvDlc = Utils.findRequiredViewAsType(source, R.id.tvDlc, "field 'tvDlc'", TextView.class);
    target.llDlc = Utils.findRequiredViewAsType(source, R.id.llDlc, "field 'llDlc'", LinearLayout.class);
    target.tvDlcDate = Utils.findRequiredViewAsType(source, R.id.tvDlcDate, "field 'tvDlcDate'", TextView.class);
    target.tvDlcTime = Utils.findRequiredViewAsType(source, R.id.tvDlcTime, "field 'tvDlcTime'", TextView.class);
    target.ivDlcEdit = Utils.findRequiredViewAsType(source, R.id.ivDlcEdit, "field 'ivDlcEdit'", ImageView.class);
    // The four template choices each bind a clickable container and its icon, numbered 1 to 4.
    target.llTemplate1 = Utils.findRequiredViewAsType(source, R.id.llTemplate1, "field 'llTemplate1'", LinearLayout.class);
    target.ivTemplate1 = Utils.findRequiredViewAsType(source, R.id.ivTemplate1, "field 'ivTemplate1'", ImageView.class);
    target.llTemplate2 = Utils.findRequiredViewAsType(source, R.id.llTemplate2, "field 'llTemplate2'", LinearLayout.class);
    target.ivTemplate2 = Utils.findRequiredViewAsType(source, R.id.ivTemplate2, "field 'ivTemplate2'", ImageView.class);
    target.llTemplate3 = Utils.findRequiredViewAsType(source, R.id.llTemplate3, "field 'llTemplate3'", LinearLayout.class);
    target.ivTemplate3 = Utils.findRequiredViewAsType(source, R.id.ivTemplate3, "field 'ivTemplate3'", ImageView.class);
    target.llTemplate4 = Utils.findRequiredViewAsType(source, R.id.llTemplate4, "field 'llTemplate4'", LinearLayout.class);
    target.ivTemplate4 = Utils.findRequiredViewAsType(source, R.id.ivTemplate4, "field 'ivTemplate4'", ImageView.class);
    // Date and time selection views: a selector plus the containers and texts that display the
    // chosen date and time.
    target.llSelectDate = Utils.findRequiredViewAsType(source, R.id.llSelectDate, "field 'llSelectDate'", LinearLayout.class);
    target.llSelectedDate = Utils.findRequiredViewAsType(source, R.id.llSelectedDate, "field 'llSelectedDate'", LinearLayout.class);
    target.tvSelectedDate = Utils.findRequiredViewAsType(source, R.id.tvSelectedDate, "field 'tvSelectedDate'", TextView.class);
    target.llSelectedTime = Utils.findRequiredViewAsType(source, R.id.llSelectedTime, "field 'llSelectedTime'", LinearLayout.class);
    target.tvSelectedTime = Utils.findRequiredViewAsType(source, R.id.tvSelectedTime, "field 'tvSelectedTime'", TextView.class);
    // Temperature range for storage: min and max containers with their values, plus an icon that
    // clears them.
    target.llTempStockMin = Utils.findRequiredViewAsType(source, R.id.llTempStockMin, "field 'llTempStockMin'", LinearLayout.class);
    target.tvTempStockMin = Utils.findRequiredViewAsType(source, R.id.tvTempStockMin, "field 'tvTempStockMin'", TextView.class);
    target.llTempStockMax = Utils.findRequiredViewAsType(source, R.id.llTempStockMax, "field 'llTempStockMax'", LinearLayout.class);
    target.tvTempStockMax = Utils.findRequiredViewAsType(source, R.id.tvTempStockMax, "field 'tvTempStockMax'", TextView.class);
    target.ivClearTempStock = Utils.findRequiredViewAsType(source, R.id.ivClearTempStock, "field 'ivClearTempStock'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally and the field nulled before clearing, so a second call to
    // unbind throws instead of running again.
    StickerChoiceForPrdDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference lets the views be garbage collected while the fragment object
    // itself is still alive.
    target.tvConfirm = null;
    target.tvCancel = null;
    target.tvQte = null;
    target.llBtnPlus = null;
    target.llBtnMoins = null;
    target.tvDlc = null;
    target.llDlc = null;
    target.tvDlcDate = null;
    target.tvDlcTime = null;
    target.ivDlcEdit = null;
    target.llTemplate1 = null;
    target.ivTemplate1 = null;
    target.llTemplate2 = null;
    target.ivTemplate2 = null;
    target.llTemplate3 = null;
    target.ivTemplate3 = null;
    target.llTemplate4 = null;
    target.ivTemplate4 = null;
    target.llSelectDate = null;
    target.llSelectedDate = null;
    target.tvSelectedDate = null;
    target.llSelectedTime = null;
    target.tvSelectedTime = null;
    target.llTempStockMin = null;
    target.tvTempStockMin = null;
    target.llTempStockMax = null;
    target.tvTempStockMax = null;
    target.ivClearTempStock = null;

    // The parent runs last, so it clears the inherited fields after the ones declared here.
    super.unbind();
  }
}
