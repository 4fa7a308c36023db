package fr.pelbedex.netrestometier.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

/**
 * Binds the month navigation and the list shared by the supervision screens. The list and the
 * month label are optional.
 */
public class HaccpSuperVisionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HaccpSuperVisionActivity target;

  private View viewPreviousDate;
  private View viewNextDate;

  public HaccpSuperVisionActivity_ViewBinding(HaccpSuperVisionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HaccpSuperVisionActivity_ViewBinding(final HaccpSuperVisionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvList = Utils.findOptionalViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnPreviousDate, "field 'btnPreviousDate' and method 'clickPreviousDate'");
    target.btnPreviousDate = Utils.castView(view, R.id.btnPreviousDate, "field 'btnPreviousDate'", ImageButton.class);
    viewPreviousDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreviousDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextDate, "field 'btnNextDate' and method 'clickNextDate'");
    target.btnNextDate = Utils.castView(view, R.id.btnNextDate, "field 'btnNextDate'", ImageButton.class);
    viewNextDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextDate();
      }
    });
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    HaccpSuperVisionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.btnPreviousDate = null;
    target.btnNextDate = null;
    target.tvDate = null;

    viewPreviousDate.setOnClickListener(null);
    viewPreviousDate = null;
    viewNextDate.setOnClickListener(null);
    viewNextDate = null;

    super.unbind();
  }
}
