/*
 * Binds the views of one module tile to its TopicViewHolder and clears them again in unbind. Every
 * lookup is optional, so a missing id leaves its field null instead of throwing.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpModuleListRecyclerViewAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private HaccpModuleListRecyclerViewAdapter.TopicViewHolder target;

  public HaccpModuleListRecyclerViewAdapter$TopicViewHolder_ViewBinding(HaccpModuleListRecyclerViewAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    // onBindViewHolder uses these fields without null checks, so the tile layout must contain each
    // of these ids.
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findOptionalViewAsType(source, R.id.captionTitle, "field 'textView'", TextView.class);
    target.tvBadgeNumberRed = Utils.findOptionalViewAsType(source, R.id.tvBadgeNumberRed, "field 'tvBadgeNumberRed'", TextView.class);
    target.tvBadgeNumberGreen = Utils.findOptionalViewAsType(source, R.id.tvBadgeNumberGreen, "field 'tvBadgeNumberGreen'", TextView.class);
    target.tvBadgeNumberOrange = Utils.findOptionalViewAsType(source, R.id.tvBadgeNumberOrange, "field 'tvBadgeNumberOrange'", TextView.class);
    target.tvBadgeNumberYellow = Utils.findOptionalViewAsType(source, R.id.tvBadgeNumberYellow, "field 'tvBadgeNumberYellow'", TextView.class);
    target.ivWarning = Utils.findOptionalViewAsType(source, R.id.ivWarning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    HaccpModuleListRecyclerViewAdapter.TopicViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.tvBadgeNumberRed = null;
    target.tvBadgeNumberGreen = null;
    target.tvBadgeNumberOrange = null;
    target.tvBadgeNumberYellow = null;
    target.ivWarning = null;
  }
}
