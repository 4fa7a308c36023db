package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

/**
 * Binds the number pad dialog's views after the parent's title views; the three buttons share
 * one click handler.
 */
public class NumpadFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private NumpadFragment target;

  private View viewButtonOk;
  private View viewButtonCancel;
  private View viewButtonErase;

  public NumpadFragment_ViewBinding(final NumpadFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.llNumPad = Utils.findRequiredViewAsType(source, R.id.llNumPad, "field 'llNumPad'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonErase, "field 'buttonErase' and method 'managerOnClickButton'");
    target.buttonErase = Utils.castView(view, R.id.buttonErase, "field 'buttonErase'", ImageView.class);
    viewButtonErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOnClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'managerOnClickButton'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOnClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'managerOnClickButton'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerOnClickButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NumpadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.llNumPad = null;
    target.buttonErase = null;
    target.buttonOk = null;
    target.buttonCancel = null;

    viewButtonErase.setOnClickListener(null);
    viewButtonErase = null;
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;

    super.unbind();
  }
}
