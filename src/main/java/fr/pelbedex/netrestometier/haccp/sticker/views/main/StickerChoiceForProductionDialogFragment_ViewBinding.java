/*
 * Binds the sticker dialog's view fields to views in its inflated layout and clears them again on
 * unbind. The constructor lets the parent binding bind its own fields first, then looks up each
 * required view by id and casts it to the field's type. A missing view or a wrong type makes
 * ButterKnife throw, so the layout must contain all of these views. unbind nulls the fields and
 * throws if it is called twice. It clears this class's fields before the parent's.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class StickerChoiceForProductionDialogFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private StickerChoiceForProductionDialogFragment target;

  public StickerChoiceForProductionDialogFragment_ViewBinding(StickerChoiceForProductionDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvActionConfirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvCancel'", TextView.class);
    target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tvPlus, "field 'tvPlus'", TextView.class);
    target.tvMoins = Utils.findRequiredViewAsType(source, R.id.tvMoins, "field 'tvMoins'", TextView.class);
    target.tvDlc = Utils.findRequiredViewAsType(source, R.id.tvDlc, "field 'tvDlc'", TextView.class);
    target.llTemplate5 = Utils.findRequiredViewAsType(source, R.id.llTemplate5, "field 'llTemplate5'", LinearLayout.class);
    target.ivTemplate5 = Utils.findRequiredViewAsType(source, R.id.ivTemplate5, "field 'ivTemplate5'", ImageView.class);
    target.tvDateFab = Utils.findRequiredViewAsType(source, R.id.tvDateFab, "field 'tvDateFab'", TextView.class);
  }

  @Override
  public void unbind() {
    StickerChoiceForProductionDialogFragment target = this.target;
    // target acts as a one-shot flag: it is nulled just below, so a second call to unbind ends
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvCancel = null;
    target.tvQte = null;
    target.tvPlus = null;
    target.tvMoins = null;
    target.tvDlc = null;
    target.llTemplate5 = null;
    target.ivTemplate5 = null;
    target.tvDateFab = null;

    super.unbind();
  }
}
