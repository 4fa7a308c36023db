/*
 * Connects an AuditListActivity to its layout. The constructors look up the recycler view,
 * floating button, add button, header text and empty-list placeholder by id and store them in the
 * activity's fields. unbind nulls them before releasing the base class binding. A missing or
 * wrongly typed view throws during the lookup, and a second unbind throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class AuditListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AuditListActivity target;

  /**
   * Searches the window's decor view, so the layout must already be set on the window.
   */
  public AuditListActivity_ViewBinding(AuditListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuditListActivity_ViewBinding(AuditListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.llBtnAdd = Utils.findRequiredViewAsType(source, R.id.llBtnAdd, "field 'llBtnAdd'", LinearLayout.class);
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    target.llListEmpty = Utils.findRequiredViewAsType(source, R.id.llListEmpty, "field 'llListEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuditListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.fab = null;
    target.llBtnAdd = null;
    target.tvheaderText = null;
    target.llListEmpty = null;

    super.unbind();
  }
}
