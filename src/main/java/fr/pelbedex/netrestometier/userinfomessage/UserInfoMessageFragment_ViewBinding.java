/*
 * Connects a UserInfoMessageFragment to its inflated view: the title and text container are looked
 * up as required views, while the read and close buttons are wired only when the layout has them,
 * each through a debounced click listener calling read() or close(). unbind() undoes this once,
 * clearing the fields and listeners.
 */
package fr.pelbedex.netrestometier.userinfomessage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class UserInfoMessageFragment_ViewBinding implements Unbinder {
  private UserInfoMessageFragment target;

  private View view669;

  private View view99;

  public UserInfoMessageFragment_ViewBinding(final UserInfoMessageFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: a layout lacking either id makes binding fail with a message naming the
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llTexts = Utils.findRequiredViewAsType(source, R.id.llTexts, "field 'llTexts'", LinearLayout.class);
    // Nullable lookup, so a layout without btnRead is accepted; the view is kept in view669 only
    // so unbind can detach its listener.
    view = source.findViewById(R.id.btnRead);
    if (view != null) {
      view669 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.read();
        }
      });
    }
    view = source.findViewById(R.id.btnClose);
    if (view != null) {
      view99 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.close();
        }
      });
    }
  }

  @Override
  public void unbind() {
    UserInfoMessageFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.llTexts = null;

    if (view669 != null) {
      view669.setOnClickListener(null);
      view669 = null;
    }
    if (view99 != null) {
      view99.setOnClickListener(null);
      view99 = null;
    }
  }
}
