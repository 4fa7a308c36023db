package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

/**
 * Binds the title bar views shared by every titled dialog.
 */
public class TitleledDialogFragment_ViewBinding implements Unbinder {
  private TitleledDialogFragment target;

  public TitleledDialogFragment_ViewBinding(TitleledDialogFragment target, View source) {
    this.target = target;

    target.ivDialogTitleIcon = Utils.findRequiredViewAsType(source, R.id.ivDialogTitleIcon, "field 'ivDialogTitleIcon'", ImageView.class);
    target.textViewDialogTitleText = Utils.findRequiredViewAsType(source, R.id.textViewDialogTitleText, "field 'textViewDialogTitleText'", TextView.class);
    target.tvDialogTitleIconClose = Utils.findRequiredViewAsType(source, R.id.tvDialogTitleIconClose, "field 'tvDialogTitleIconClose'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleledDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogTitleIcon = null;
    target.textViewDialogTitleText = null;
    target.tvDialogTitleIconClose = null;
  }
}
