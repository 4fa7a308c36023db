/*
 * Connects RdtPrdFroidListActivity to its layout. The constructor lets the base class bind its own
 * views, then finds eight views by id and assigns them to the activity's fields. unbind sets them
 * back to null.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtPrdFroidListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RdtPrdFroidListActivity target;

  public RdtPrdFroidListActivity_ViewBinding(RdtPrdFroidListActivity target) {
    // With no explicit root, views are searched in the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public RdtPrdFroidListActivity_ViewBinding(RdtPrdFroidListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an error naming the field when the id is missing or the view
    // has another type.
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
    RdtPrdFroidListActivity target = this.target;
    // target is cleared before the fields, so a second unbind finds it null and throws.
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

    // The base class unbinds last, after this class's fields are cleared.
    super.unbind();
  }
}
