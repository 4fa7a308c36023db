/*
 * Binds the two text views and two image views of a TestFriteuseView to the views found by id
 * under a source view, and clears those fields again on unbind. The one-argument constructor
 * searches inside the target view itself. Each lookup throws if the id is missing or the view has
 * another type.
 */
package fr.pelbedex.netrestometier.haccp.hdf.supervision;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class TestFriteuseView_ViewBinding implements Unbinder {
  private TestFriteuseView target;

  public TestFriteuseView_ViewBinding(TestFriteuseView target) {
    this(target, target);
  }

  public TestFriteuseView_ViewBinding(TestFriteuseView target, View source) {
    this.target = target;

    target.tvTest = Utils.findRequiredViewAsType(source, R.id.hdf_tv_test, "field 'tvTest'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.hdf_tv_action, "field 'tvAction'", TextView.class);
    target.ivTest = Utils.findRequiredViewAsType(source, R.id.hdf_iv_test, "field 'ivTest'", ImageView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.hdf_iv_action, "field 'ivAction'", ImageView.class);
  }

  @Override
  public void unbind() {
    TestFriteuseView target = this.target;
    // A second unbind call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTest = null;
    target.tvAction = null;
    target.ivTest = null;
    target.ivAction = null;
  }
}
