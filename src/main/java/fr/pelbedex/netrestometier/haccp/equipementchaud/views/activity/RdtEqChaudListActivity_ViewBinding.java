/*
 * Binds the list activity's six view fields, among them the recycler view and the empty-list and
 * no-period panels, to views found by id. unbind clears them again. Construction runs the base
 * binding first. unbind nulls the target, then the fields, then calls the base unbind, and throws
 * if called a second time.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtEqChaudListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RdtEqChaudListActivity target;

  public RdtEqChaudListActivity_ViewBinding(RdtEqChaudListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RdtEqChaudListActivity_ViewBinding(RdtEqChaudListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each view must exist with this class in the layout, or the lookup throws; onCreate reads
    // these fields right after setContentView, so they must be bound by then.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    target.llListEmpty = Utils.findRequiredViewAsType(source, R.id.llListEmpty, "field 'llListEmpty'", LinearLayout.class);
    target.llNoPeriod = Utils.findRequiredViewAsType(source, R.id.llNoPeriod, "field 'llNoPeriod'", LinearLayout.class);
    target.llBtnAdd = Utils.findRequiredViewAsType(source, R.id.llBtnAdd, "field 'llBtnAdd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RdtEqChaudListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, so any later list refresh that touches them would throw.
    target.rvList = null;
    target.fab = null;
    target.tvheaderText = null;
    target.llListEmpty = null;
    target.llNoPeriod = null;
    target.llBtnAdd = null;

    super.unbind();
  }
}
