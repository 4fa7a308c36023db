/*
 * Butter Knife binding for the add-product dialog. The constructor first runs the parent binding,
 * then looks up each bound view by id in source and assigns it to the fragment's fields.
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls the same
 * fields, then lets the parent clear its own.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogAddPrdStickerFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogAddPrdStickerFragment target;

  @UiThread
  public DialogAddPrdStickerFragment_ViewBinding(DialogAddPrdStickerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.llDlcJ = Utils.findRequiredViewAsType(source, R.id.llDlcJ, "field 'llDlcJ'", LinearLayout.class);
    target.etDlcJ = Utils.findRequiredViewAsType(source, R.id.etDlcJ, "field 'etDlcJ'", EditText.class);
    target.etDlcH = Utils.findRequiredViewAsType(source, R.id.etDlcH, "field 'etDlcH'", EditText.class);
    target.llDlcH = Utils.findRequiredViewAsType(source, R.id.llDlcH, "field 'llDlcH'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogAddPrdStickerFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdd = null;
    target.tvCancel = null;
    target.etName = null;
    target.llDlcJ = null;
    target.etDlcJ = null;
    target.etDlcH = null;
    target.llDlcH = null;

    super.unbind();
  }
}
