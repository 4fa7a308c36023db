/*
 * Connects a HaccpTracMainGalleryFragment's view fields to the views in an inflated layout and
 * disconnects them later. The constructor looks up each id in source and assigns the matching
 * field. unbind sets the same fields to null, so the fragment holds no view references afterwards.
 * The constructor and unbind are meant to run in that order, once each.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpTracMainGalleryFragment_ViewBinding implements Unbinder {
  private HaccpTracMainGalleryFragment target;

  public HaccpTracMainGalleryFragment_ViewBinding(HaccpTracMainGalleryFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so the layout must contain all seven ids.
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", Button.class);
    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.llBlock = Utils.findRequiredViewAsType(source, R.id.llBlock, "field 'llBlock'", LinearLayout.class);
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HaccpTracMainGalleryFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar1 = null;
    target.btnUndo = null;
    target.tvHeaderText = null;
    target.llEmpty = null;
    target.rlList = null;
    target.llBlock = null;
    target.rvPhotoGallery = null;
  }
}
