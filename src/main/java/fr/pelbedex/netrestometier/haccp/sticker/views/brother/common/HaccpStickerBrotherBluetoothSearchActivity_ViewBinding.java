/*
 * Binds the Bluetooth search activity's device list and its status and action panels to views in
 * its layout, and clears them again on unbind. The bind step fills the activity's fields in the
 * constructor. The unbind step sets them back to null, so the activity no longer holds those
 * views. Both steps run this class's own fields and the base class's fields in opposite orders.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class HaccpStickerBrotherBluetoothSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled. Set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private HaccpStickerBrotherBluetoothSearchActivity target;

  public HaccpStickerBrotherBluetoothSearchActivity_ViewBinding(
      HaccpStickerBrotherBluetoothSearchActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public HaccpStickerBrotherBluetoothSearchActivity_ViewBinding(
      HaccpStickerBrotherBluetoothSearchActivity target, View source) {
    // The base binding fills its own fields first, before this activity's fields.
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is not of
    // the given class. The quoted field name is used in that error message.
    target.rvBtDevices = Utils.findRequiredViewAsType(source, R.id.rvBtDevices, "field 'rvBtDevices'", RecyclerView.class);
    target.llBtDisabled = Utils.findRequiredViewAsType(source, R.id.llBtDisabled, "field 'llBtDisabled'", LinearLayout.class);
    target.llLocationDisabled = Utils.findRequiredViewAsType(source, R.id.llLocationDisabled, "field 'llLocationDisabled'", LinearLayout.class);
    target.llNoDevice = Utils.findRequiredViewAsType(source, R.id.llNoDevice, "field 'llNoDevice'", LinearLayout.class);
    target.llBTError = Utils.findRequiredViewAsType(source, R.id.llBTError, "field 'llBTError'", LinearLayout.class);
    target.llSearchInProgress = Utils.findRequiredViewAsType(source, R.id.llSearchInProgress, "field 'llSearchInProgress'", LinearLayout.class);
    target.llClickRefresh = Utils.findRequiredViewAsType(source, R.id.llClickRefresh, "field 'llClickRefresh'", LinearLayout.class);
    target.llClickRefreshStop = Utils.findRequiredViewAsType(source, R.id.llClickRefreshStop, "field 'llClickRefreshStop'", LinearLayout.class);
    target.llClickBluetoothSettings = Utils.findRequiredViewAsType(source, R.id.llClickBluetoothSettings, "field 'llClickBluetoothSettings'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HaccpStickerBrotherBluetoothSearchActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBtDevices = null;
    target.llBtDisabled = null;
    target.llLocationDisabled = null;
    target.llNoDevice = null;
    target.llBTError = null;
    target.llSearchInProgress = null;
    target.llClickRefresh = null;
    target.llClickRefreshStop = null;
    target.llClickBluetoothSettings = null;

    // Base fields are cleared last, the reverse of the bind order in the constructor.
    super.unbind();
  }
}
