/*
 * Connects DialogNumPadFragment to its inflated layout. The constructor looks up each view by id
 * and stores it in the fragment's field, and it gives OK, Cancel and Erase a debouncing click
 * listener that forwards to managerOnClickButton. The three clicked views are also kept here so
 * unbind can detach their listeners. unbind clears the fragment fields before handing off to the
 * parent binding.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogNumPadFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogNumPadFragment target;

  private View view7f0800c1;

  private View view7f0800be;

  private View view7f0800c0;

  public DialogNumPadFragment_ViewBinding(final DialogNumPadFragment target, View source) {
    // The parent binding runs first, and its unbind runs last, after this class has cleared its
    // own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // mismatch fails while the dialog is built.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvPadButton, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'managerOnClickButton'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    view7f0800c1 = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap on OK
    // reaches managerOnClickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOnClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'managerOnClickButton'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOnClickButton(p0);
      }
    });
    target.textViewValue = Utils.findRequiredViewAsType(source, R.id.textViewValue, "field 'textViewValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonErase, "field 'buttonErase' and method 'managerOnClickButton'");
    target.buttonErase = Utils.castView(view, R.id.buttonErase, "field 'buttonErase'", ImageView.class);
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOnClickButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogNumPadFragment target = this.target;
    // A second unbind fails loudly instead of quietly clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonOk = null;
    target.buttonCancel = null;
    target.textViewValue = null;
    target.buttonErase = null;

    // Listeners are removed from the kept views so those views no longer reach the fragment.
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;

    super.unbind();
  }
}
