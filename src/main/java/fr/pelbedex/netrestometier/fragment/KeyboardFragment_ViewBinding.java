/*
 * Binds the keyboard fragment's four view fields by id from a source view and releases them again
 * on unbind. The constructor looks up each id as its required type and fails when a view is absent
 * or of another type. unbind nulls those fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package fr.pelbedex.netrestometier.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class KeyboardFragment_ViewBinding implements Unbinder {
  private KeyboardFragment target;

  public KeyboardFragment_ViewBinding(KeyboardFragment target, View source) {
    this.target = target;

    target.llFirstLine = Utils.findRequiredViewAsType(source, R.id.keyboardFirstLine, "field 'llFirstLine'", LinearLayout.class);
    target.llSecondLine = Utils.findRequiredViewAsType(source, R.id.keyboardSecondLine, "field 'llSecondLine'", LinearLayout.class);
    target.llThirdLine = Utils.findRequiredViewAsType(source, R.id.keyboardThirdLine, "field 'llThirdLine'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    KeyboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFirstLine = null;
    target.llSecondLine = null;
    target.llThirdLine = null;
    target.btnDelete = null;
  }
}
