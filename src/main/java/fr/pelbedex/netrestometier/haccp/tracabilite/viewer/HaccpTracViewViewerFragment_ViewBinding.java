/*
 * Connects the viewer fragment's seven view fields to views found by id in the given root, and
 * routes clicks on the two arrows and on the delete and save buttons to the fragment's handlers
 * through DebouncingOnClickListener. The four clickable views are kept in fields so that unbind
 * can remove their listeners. unbind also nulls every field and the target, so a second call
 * throws IllegalStateException.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TouchImageView;

public class HaccpTracViewViewerFragment_ViewBinding implements Unbinder {
  private HaccpTracViewViewerFragment target;

  private View ibGoLeftView;
  private View ibGoRightView;
  private View btnDeleteView;
  private View btnSaveView;

  public HaccpTracViewViewerFragment_ViewBinding(final HaccpTracViewViewerFragment target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", TouchImageView.class);
    View view;
    // Each clickable view is looked up once with findRequiredView and then cast, so the same
    // object gets both the field and the listener; a missing id or a wrong type fails here.
    view = Utils.findRequiredView(source, R.id.ibGoLeft, "field 'ibGoLeft' and method 'clickGoLeft'");
    target.ibGoLeft = Utils.castView(view, R.id.ibGoLeft, "field 'ibGoLeft'", ImageButton.class);
    ibGoLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through so clickGoLeft can skip the move when the arrow is
        // disabled.
        target.clickGoLeft(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibGoRight, "field 'ibGoRight' and method 'clickGoRight'");
    target.ibGoRight = Utils.castView(view, R.id.ibGoRight, "field 'ibGoRight'", ImageButton.class);
    ibGoRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickGoRight(clicked);
      }
    });
    target.flImage = Utils.findRequiredViewAsType(source, R.id.flImage, "field 'flImage'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'clickDelete'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Delete and save take no view argument, so the clicked view is dropped.
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSave();
      }
    });
    target.rvPhotoGallery = Utils.findRequiredViewAsType(source, R.id.rvPhotoGallery, "field 'rvPhotoGallery'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HaccpTracViewViewerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ibGoLeft = null;
    target.ibGoRight = null;
    target.flImage = null;
    target.btnDelete = null;
    target.btnSave = null;
    target.rvPhotoGallery = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the fragment.
    ibGoLeftView.setOnClickListener(null);
    ibGoLeftView = null;
    ibGoRightView.setOnClickListener(null);
    ibGoRightView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
