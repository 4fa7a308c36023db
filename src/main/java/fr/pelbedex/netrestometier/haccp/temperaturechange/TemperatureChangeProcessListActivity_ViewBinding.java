/*
 * Binds the list activity's views by looking up each required id under a root view and storing the
 * result in the activity's fields, after the base class has bound its own. Butter Knife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain every id listed here. unbind reverses the process: it sets this class's fields to null
 * and then lets the base class clear its own.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class TemperatureChangeProcessListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TemperatureChangeProcessListActivity target;

  public TemperatureChangeProcessListActivity_ViewBinding(TemperatureChangeProcessListActivity target) {
    // This constructor uses the window's decor view as the root, so the activity's content view
    // must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TemperatureChangeProcessListActivity_ViewBinding(TemperatureChangeProcessListActivity target,
      View source) {
    // The superclass binds its inherited fields first, before this class assigns its own.
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.ivBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'ivBackdrop'", ImageView.class);
    target.llBtnAdd = Utils.findRequiredViewAsType(source, R.id.llBtnAdd, "field 'llBtnAdd'", LinearLayout.class);
    target.tvBtnAdd = Utils.findRequiredViewAsType(source, R.id.tvBtnAdd, "field 'tvBtnAdd'", TextView.class);
    target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
    target.llListEmpty = Utils.findRequiredViewAsType(source, R.id.llListEmpty, "field 'llListEmpty'", LinearLayout.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmptyText'", TextView.class);
    target.ivBackImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'ivBackImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    TemperatureChangeProcessListActivity target = this.target;
    // The target is cleared just below, so a second call to unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.fab = null;
    target.ivBackdrop = null;
    target.llBtnAdd = null;
    target.tvBtnAdd = null;
    target.tvheaderText = null;
    target.llListEmpty = null;
    target.tvEmptyTitle = null;
    target.tvEmptyText = null;
    target.ivBackImg = null;

    // The base class clears its fields last, after this class has released its own views.
    super.unbind();
  }
}
