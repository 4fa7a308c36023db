/*
 * Connects SupportSyncFragment's eight view fields to the views of an inflated layout and later
 * releases them. The constructor resolves each field by its resource id under the given source
 * view, and unbind nulls the same fields; unbind may run only once per binding, since a second
 * call throws.
 */
package fr.pelbedex.netrestometier.support;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class SupportSyncFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the binding as released.
   */
  private SupportSyncFragment target;

  @UiThread
  public SupportSyncFragment_ViewBinding(SupportSyncFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.btnSyncUserPhoto = Utils.findRequiredViewAsType(source, R.id.btnSyncUserPhoto, "field 'btnSyncUserPhoto'", Button.class);
    target.tvSyncUserPhotoDone = Utils.findRequiredViewAsType(source, R.id.tvSyncUserPhotoDone, "field 'tvSyncUserPhotoDone'", TextView.class);
    target.btnSyncPrdPhoto = Utils.findRequiredViewAsType(source, R.id.btnSyncPrdPhoto, "field 'btnSyncPrdPhoto'", Button.class);
    target.tvSyncPrdPhotoDone = Utils.findRequiredViewAsType(source, R.id.tvSyncPrdPhotoDone, "field 'tvSyncPrdPhotoDone'", TextView.class);
    target.btnSyncFtPhoto = Utils.findRequiredViewAsType(source, R.id.btnSyncFtPhoto, "field 'btnSyncFtPhoto'", Button.class);
    target.tvSyncFtPhotoDone = Utils.findRequiredViewAsType(source, R.id.tvSyncFtPhotoDone, "field 'tvSyncFtPhotoDone'", TextView.class);
    target.btnSyncEqFroidPhoto = Utils.findRequiredViewAsType(source, R.id.btnSyncEqFroidPhoto, "field 'btnSyncEqFroidPhoto'", Button.class);
    target.tvSyncEqFroidPhotoDone = Utils.findRequiredViewAsType(source, R.id.tvSyncEqFroidPhotoDone, "field 'tvSyncEqFroidPhotoDone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportSyncFragment target = this.target;
    // Reading and clearing target before nulling the fields makes a second unbind fail at once
    // instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree.
    target.btnSyncUserPhoto = null;
    target.tvSyncUserPhotoDone = null;
    target.btnSyncPrdPhoto = null;
    target.tvSyncPrdPhotoDone = null;
    target.btnSyncFtPhoto = null;
    target.tvSyncFtPhotoDone = null;
    target.btnSyncEqFroidPhoto = null;
    target.tvSyncEqFroidPhotoDone = null;
  }
}
