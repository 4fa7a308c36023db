/*
 * Binds the list fragment's add button and three labels to views of the given layout, and routes
 * add-button clicks to onClickAdd. unbind clears the fields and detaches the click listener.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpRdtEquipementChaudListFragment_ViewBinding implements Unbinder {
  private HaccpRdtEquipementChaudListFragment target;

  /**
   * Kept so unbind can still reach the button to remove its listener after the target's llAdd
   * field is nulled.
   */
  private View llAddView;

  public HaccpRdtEquipementChaudListFragment_ViewBinding(final HaccpRdtEquipementChaudListFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llAdd, "field 'llAdd' and method 'onClickAdd'");
    target.llAdd = Utils.castView(view, R.id.llAdd, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens a single
    // choice dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAdd(clicked);
      }
    });
    target.tvAddLabel = Utils.findRequiredViewAsType(source, R.id.tvAddLabel, "field 'tvAddLabel'", TextView.class);
    target.tvDateLabel = Utils.findRequiredViewAsType(source, R.id.tvDateLabel, "field 'tvDateLabel'", TextView.class);
    target.tvDateValue = Utils.findRequiredViewAsType(source, R.id.tvDateValue, "field 'tvDateValue'", TextView.class);
  }

  @Override
  public void unbind() {
    HaccpRdtEquipementChaudListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdd = null;
    target.tvAddLabel = null;
    target.tvDateLabel = null;
    target.tvDateValue = null;

    // Removing the listener stops taps after unbind from reaching the fragment through the
    // captured target.
    llAddView.setOnClickListener(null);
    llAddView = null;
  }
}
