/*
 * Fills the fragment's view fields from views found by id under a given root view, and sets them
 * back to null on unbind. The constructor must run before unbind, and unbind can run only once per
 * binding, because the stored target is what marks the binding as live.
 */
package fr.pelbedex.netrestometier.support;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class SupportTechFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private SupportTechFragment target;

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType throws when the id is absent
   * under source or the view is not of the given class, and the quoted field name goes into that
   * error message. So each id listed here must exist in the layout that source was inflated from.
   */
  public SupportTechFragment_ViewBinding(SupportTechFragment target, View source) {
    this.target = target;

    target.llMailSendstatus = Utils.findRequiredViewAsType(source, R.id.llMailSendstatus, "field 'llMailSendstatus'", LinearLayout.class);
    target.tvSendMailWIP = Utils.findRequiredViewAsType(source, R.id.tvSendMailWIP, "field 'tvSendMailWIP'", TextView.class);
    target.tvSendMailNetworkCheck = Utils.findRequiredViewAsType(source, R.id.tvSendMailNetworkCheck, "field 'tvSendMailNetworkCheck'", TextView.class);
    target.tvSendMailDone = Utils.findRequiredViewAsType(source, R.id.tvSendMailDone, "field 'tvSendMailDone'", TextView.class);
    target.tvSendMailLogCat = Utils.findRequiredViewAsType(source, R.id.tvSendMailLogCat, "field 'tvSendMailLogCat'", TextView.class);
    target.tvSendMailJSON = Utils.findRequiredViewAsType(source, R.id.tvSendMailJSON, "field 'tvSendMailJSON'", TextView.class);
    target.tvSendMailData = Utils.findRequiredViewAsType(source, R.id.tvSendMailData, "field 'tvSendMailData'", TextView.class);
    target.tvSendMailLogs = Utils.findRequiredViewAsType(source, R.id.tvSendMailLogs, "field 'tvSendMailLogs'", TextView.class);
    target.tvSendMailError = Utils.findRequiredViewAsType(source, R.id.tvSendMailError, "field 'tvSendMailError'", TextView.class);
    target.btnSendReport = Utils.findRequiredViewAsType(source, R.id.btnSendReport, "field 'btnSendReport'", Button.class);
    target.btnToggle = Utils.findRequiredViewAsType(source, R.id.btnToggle, "field 'btnToggle'", Button.class);
    target.tvIdDomain = Utils.findRequiredViewAsType(source, R.id.tvIdDomain, "field 'tvIdDomain'", TextView.class);
    target.tvIdSite = Utils.findRequiredViewAsType(source, R.id.tvIdSite, "field 'tvIdSite'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tvToken, "field 'tvToken'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tvDeviceId, "field 'tvDeviceId'", TextView.class);
    target.btnBackupFileMail = Utils.findRequiredViewAsType(source, R.id.btnBackupFileMail, "field 'btnBackupFileMail'", Button.class);
    target.tvBackupFileMail = Utils.findRequiredViewAsType(source, R.id.tvBackupFileMail, "field 'tvBackupFileMail'", TextView.class);
    target.tvUpdateAvailable = Utils.findRequiredViewAsType(source, R.id.tvUpdateAvailable, "field 'tvUpdateAvailable'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the view fields below can still be nulled
    // through it.
    SupportTechFragment target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be released while the fragment object
    // itself stays alive.
    target.llMailSendstatus = null;
    target.tvSendMailWIP = null;
    target.tvSendMailNetworkCheck = null;
    target.tvSendMailDone = null;
    target.tvSendMailLogCat = null;
    target.tvSendMailJSON = null;
    target.tvSendMailData = null;
    target.tvSendMailLogs = null;
    target.tvSendMailError = null;
    target.btnSendReport = null;
    target.btnToggle = null;
    target.tvIdDomain = null;
    target.tvIdSite = null;
    target.tvToken = null;
    target.tvDeviceId = null;
    target.btnBackupFileMail = null;
    target.tvBackupFileMail = null;
    target.tvUpdateAvailable = null;
  }
}
