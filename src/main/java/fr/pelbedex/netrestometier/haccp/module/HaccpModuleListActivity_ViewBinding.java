/*
 * Binds the module list activity's views in the Butter Knife style. The constructor first lets the
 * base binding bind its own fields, then looks up each view in source and stores it in a target
 * field. It attaches debounced click listeners that call majApp, shutdown or sync, and it loads
 * one dimension and two colours into the target. unbind undoes all of this and may run only once.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class HaccpModuleListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HaccpModuleListActivity target;

  /**
   * The views that carry click listeners, kept so unbind can remove the listeners.
   */
  private View llVersionClickView;
  private View llFooterNewVersionClickView;
  private View llShutdownClickView;
  private View llSyncClickView;

  /**
   * Views are searched in the window's decor view, so the activity's layout must already be set.
   */
  public HaccpModuleListActivity_ViewBinding(HaccpModuleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HaccpModuleListActivity_ViewBinding(final HaccpModuleListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup throw, and the message names the
    // field.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.tvServerInfo = Utils.findRequiredViewAsType(source, R.id.tvServerInfo, "field 'tvServerInfo'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // Looked up as a plain View and then cast, because the same view also gets the majApp click
    // listener.
    view = Utils.findRequiredView(source, R.id.llVersion, "field 'llVersion' and method 'majApp'");
    target.llVersion = Utils.castView(view, R.id.llVersion, "field 'llVersion'", RelativeLayout.class);
    llVersionClickView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap starts majApp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.majApp();
      }
    });
    // The footer banner starts the same majApp action as the version row.
    view = Utils.findRequiredView(source, R.id.llFooterNewVersion, "field 'llFooterNewVersion' and method 'majApp'");
    target.llFooterNewVersion = Utils.castView(view, R.id.llFooterNewVersion, "field 'llFooterNewVersion'", LinearLayout.class);
    llFooterNewVersionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.majApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShutdown, "field 'llShutdown' and method 'shutdown'");
    target.llShutdown = Utils.castView(view, R.id.llShutdown, "field 'llShutdown'", LinearLayout.class);
    llShutdownClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shutdown();
      }
    });
    target.ivSyncIcon = Utils.findRequiredViewAsType(source, R.id.ivSyncIcon, "field 'ivSyncIcon'", ImageView.class);
    target.tvSyncIcon = Utils.findRequiredViewAsType(source, R.id.tvSyncIcon, "field 'tvSyncIcon'", TextView.class);
    target.tvSyncDate = Utils.findRequiredViewAsType(source, R.id.tvSyncDate, "field 'tvSyncDate'", TextView.class);
    target.tvSyncText = Utils.findRequiredViewAsType(source, R.id.tvSyncText, "field 'tvSyncText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSync, "field 'llSync' and method 'sync'");
    target.llSync = Utils.castView(view, R.id.llSync, "field 'llSync'", LinearLayout.class);
    llSyncClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sync();
      }
    });
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);

    // Colours and spacing come from the source view's context, so they follow that context's theme
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.blackColor = ContextCompat.getColor(context, R.color.black);
    target.grey600Color = ContextCompat.getColor(context, R.color.grey600);
    target.spacingInPixels = res.getDimensionPixelSize(R.dimen.topic_space_between_row);
  }

  @Override
  public void unbind() {
    HaccpModuleListActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the check above.
    this.target = null;

    target.rvList = null;
    target.toolbar = null;
    target.tvServerInfo = null;
    target.tvVersion = null;
    target.llVersion = null;
    target.llFooterNewVersion = null;
    target.llShutdown = null;
    target.ivSyncIcon = null;
    target.tvSyncIcon = null;
    target.tvSyncDate = null;
    target.tvSyncText = null;
    target.llSync = null;
    target.mainContainer = null;
    target.llContainer = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    llVersionClickView.setOnClickListener(null);
    llVersionClickView = null;
    llFooterNewVersionClickView.setOnClickListener(null);
    llFooterNewVersionClickView = null;
    llShutdownClickView.setOnClickListener(null);
    llShutdownClickView = null;
    llSyncClickView.setOnClickListener(null);
    llSyncClickView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
