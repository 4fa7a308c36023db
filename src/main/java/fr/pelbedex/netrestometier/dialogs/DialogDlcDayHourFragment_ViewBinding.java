/*
 * Binds the dialog's views to its fields and later clears them, extending the title binding. The
 * constructor first lets the parent bind the title views, then looks up each field's view by id.
 * unbind nulls these fields and then lets the parent clear its own.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogDlcDayHourFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogDlcDayHourFragment target;

  public DialogDlcDayHourFragment_ViewBinding(DialogDlcDayHourFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must contain all ten ids.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivDayPlus = Utils.findRequiredViewAsType(source, R.id.ivDayPlus, "field 'ivDayPlus'", ImageView.class);
    target.ivDayMoins = Utils.findRequiredViewAsType(source, R.id.ivDayMoins, "field 'ivDayMoins'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.llHours = Utils.findRequiredViewAsType(source, R.id.llHours, "field 'llHours'", LinearLayout.class);
    target.ivHourPlus = Utils.findRequiredViewAsType(source, R.id.ivHourPlus, "field 'ivHourPlus'", ImageView.class);
    target.ivHourMoins = Utils.findRequiredViewAsType(source, R.id.ivHourMoins, "field 'ivHourMoins'", ImageView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogDlcDayHourFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSave = null;
    target.tvDate = null;
    target.ivDayPlus = null;
    target.ivDayMoins = null;
    target.tvDay = null;
    target.llHours = null;
    target.ivHourPlus = null;
    target.ivHourMoins = null;
    target.tvHour = null;

    // The parent's unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
