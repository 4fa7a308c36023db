/*
 * Finds the list screen's recycler view, add buttons, floating action button, header and
 * empty-state views in the activity's window, after the base binding has run. It assigns them to
 * HdfListActivity fields, and unbind clears the same fields before delegating to the base unbind.
 * A missing id, or a view of another type, makes the constructor throw with the field name in the
 * message.
 */
package fr.pelbedex.netrestometier.haccp.hdf.view2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class HdfListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run, so a second unbind throws IllegalStateException.
   */
  private HdfListActivity target;

  public HdfListActivity_ViewBinding(HdfListActivity target) {
    // The decor view is the search root, so setContentView must already have inflated the list
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public HdfListActivity_ViewBinding(HdfListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.llBtnAdd = Utils.findRequiredViewAsType(source, R.id.llBtnAdd, "field 'llBtnAdd'", LinearLayout.class);
    target.tvBtnAdd = Utils.findRequiredViewAsType(source, R.id.tvBtnAdd, "field 'tvBtnAdd'", TextView.class);
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    target.llListEmpty = Utils.findRequiredViewAsType(source, R.id.llListEmpty, "field 'llListEmpty'", LinearLayout.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    HdfListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.fab = null;
    target.llBtnAdd = null;
    target.tvBtnAdd = null;
    target.tvheaderText = null;
    target.llListEmpty = null;
    target.tvEmptyTitle = null;
    target.tvEmptyText = null;

    super.unbind();
  }
}
