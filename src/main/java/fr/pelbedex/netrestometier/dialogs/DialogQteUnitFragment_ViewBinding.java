/*
 * Links DialogQteUnitFragment's fields to views in its inflated layout once the parent binding has
 * run, and routes clicks on OK, Cancel and Erase to managerOnClickButton. unbind clears those
 * fields and the three click listeners before the parent unbinds; a second call throws
 * IllegalStateException.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogQteUnitFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogQteUnitFragment target;

  private View buttonOkView;

  private View buttonCancelView;

  private View buttonEraseView;

  public DialogQteUnitFragment_ViewBinding(DialogQteUnitFragment target, View source) {
    // Runs the parent binding first, so inherited fields are set before this class's own fields.
    super(target, source);

    this.target = target;

    target.rvUnit = Utils.findRequiredViewAsType(source, R.id.rvUnit, "field 'rvUnit'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'managerOnClickButton'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    // The view is kept here so that unbind can still remove its listener after the typed field on
    // the fragment has been cleared.
    buttonOkView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled on the
    // main thread, so a quick double tap does not reach managerOnClickButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.managerOnClickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'managerOnClickButton'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.managerOnClickButton(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonErase, "field 'buttonErase' and method 'managerOnClickButton'");
    target.buttonErase = Utils.castView(view, R.id.buttonErase, "field 'buttonErase'", ImageView.class);
    buttonEraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.managerOnClickButton(clicked);
      }
    });
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.llBtnAdd, "field 'btnAdd'", LinearLayout.class);
    target.llNumPad = Utils.findRequiredViewAsType(source, R.id.llNumPad, "field 'llNumPad'", LinearLayout.class);
    target.tvDisplayedValue = Utils.findRequiredViewAsType(source, R.id.tvDisplayedValue, "field 'tvDisplayedValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogQteUnitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUnit = null;
    target.buttonOk = null;
    target.buttonCancel = null;
    target.buttonErase = null;
    target.btnAdd = null;
    target.llNumPad = null;
    target.tvDisplayedValue = null;

    // Listeners are removed through the saved views, because the typed fields on the target were
    // already set to null above.
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
    buttonEraseView.setOnClickListener(null);
    buttonEraseView = null;

    // The parent unbind runs last, which reverses the order of binding.
    super.unbind();
  }
}
