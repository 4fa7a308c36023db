/*
 * Connects the dialog's fields to the views in its inflated layout, after the base binding has set
 * up its own fields, and clears them all again on unbind. Each lookup fails with an exception
 * naming the field if the id is missing or the view has another type. After unbind the fragment
 * holds no references to these views.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogPhotoGalleryFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  /**
   * Cleared by unbind, which makes a second unbind throw.
   */
  private DialogPhotoGalleryFragment target;

  public DialogPhotoGalleryFragment_ViewBinding(DialogPhotoGalleryFragment target, View source) {
    // The base binding runs first, so its fields are set before these.
    super(target, source);

    this.target = target;

    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.llNew = Utils.findRequiredViewAsType(source, R.id.llNew, "field 'llNew'", LinearLayout.class);
    target.llShutterBtn = Utils.findRequiredViewAsType(source, R.id.llShutterBtn, "field 'llShutterBtn'", LinearLayout.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    target.llShot = Utils.findRequiredViewAsType(source, R.id.llShot, "field 'llShot'", RelativeLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.llBtnDelete = Utils.findRequiredViewAsType(source, R.id.llBtnDelete, "field 'llBtnDelete'", LinearLayout.class);
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
    target.llCameraLoading = Utils.findRequiredViewAsType(source, R.id.llCameraLoading, "field 'llCameraLoading'", LinearLayout.class);
    target.llCameraError = Utils.findRequiredViewAsType(source, R.id.llCameraError, "field 'llCameraError'", LinearLayout.class);
    target.tvCameraError = Utils.findRequiredViewAsType(source, R.id.tvCameraError, "field 'tvCameraError'", TextView.class);
    target.llCameraReady = Utils.findRequiredViewAsType(source, R.id.llCameraReady, "field 'llCameraReady'", LinearLayout.class);
    // The preview container is bound to the field named cameraLayout, whose name does not match
    // its id.
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.rlCameraPreview, "field 'cameraLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogPhotoGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar1 = null;
    target.llNew = null;
    target.llShutterBtn = null;
    target.tvClose = null;
    target.llShot = null;
    target.llView = null;
    target.ivImage = null;
    target.llBtnDelete = null;
    target.rvPhotoGallery = null;
    target.llCameraLoading = null;
    target.llCameraError = null;
    target.tvCameraError = null;
    target.llCameraReady = null;
    target.cameraLayout = null;

    // The base class releases its own fields after this class's fields are cleared.
    super.unbind();
  }
}
