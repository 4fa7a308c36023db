/*
 * Binds the list screen's views to fields of RdtPrdChaudListActivity and later releases them. The
 * constructor resolves each id under the source view, by default the window's decor view, and
 * ButterKnife's Utils throws when a view is missing or of another class. unbind nulls the same
 * fields, refuses a second call with IllegalStateException, and then runs the base class's unbind;
 * the constructor runs the base class first.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtPrdChaudListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RdtPrdChaudListActivity target;

  public RdtPrdChaudListActivity_ViewBinding(RdtPrdChaudListActivity target) {
    // The decor view covers the whole window, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RdtPrdChaudListActivity_ViewBinding(RdtPrdChaudListActivity target, View source) {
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
    RdtPrdChaudListActivity target = this.target;
    // Clearing target before the fields means any later call fails fast instead of clearing the
    // fields twice.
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
