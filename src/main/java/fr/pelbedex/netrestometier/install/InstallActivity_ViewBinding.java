/*
 * Connects each @BindView field of InstallActivity to the view with the matching id and clears all
 * of them on unbind. Each lookup uses Utils.findRequiredViewAsType, which fails with the given
 * field description when the id is absent or the view has another type. The one-argument
 * constructor takes the window's decor view as the root, so setContentView must have run before
 * binding.
 */
package fr.pelbedex.netrestometier.install;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class InstallActivity_ViewBinding implements Unbinder {
  /**
   * Set while bindings are live. Null means unbind has already run.
   */
  private InstallActivity target;

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallActivity_ViewBinding(InstallActivity source, View view) {
    this.target = source;

    // Writes the package-private fields directly, which is why those fields in InstallActivity
    // cannot be private.
    source.tvErrorText = Utils.findRequiredViewAsType(view, R.id.tvErrorText, "field 'tvErrorText'", TextView.class);
    source.tvProgressText = Utils.findRequiredViewAsType(view, R.id.tvProgressText, "field 'tvProgressText'", TextView.class);
    source.layoutInstall = Utils.findRequiredViewAsType(view, R.id.layoutInstall, "field 'layoutInstall'", LinearLayout.class);
    source.layoutSuccess = Utils.findRequiredViewAsType(view, R.id.layoutSuccess, "field 'layoutSuccess'", LinearLayout.class);
    source.layoutWelcome = Utils.findRequiredViewAsType(view, R.id.layoutWelcome, "field 'layoutWelcome'", LinearLayout.class);
    source.layoutProcess = Utils.findRequiredViewAsType(view, R.id.layoutProcess, "field 'layoutProcess'", LinearLayout.class);
    source.tvWelcomeErrorText = Utils.findRequiredViewAsType(view, R.id.tvWelcomeErrorText, "field 'tvWelcomeErrorText'", TextView.class);
    source.input = Utils.findRequiredViewAsType(view, R.id.input, "field 'input'", EditText.class);
    source.btnInstall = Utils.findRequiredViewAsType(view, R.id.btnInstall, "field 'btnInstall'", Button.class);
    source.btnExit = Utils.findRequiredViewAsType(view, R.id.btnExit, "field 'btnExit'", Button.class);
    source.btnNext = Utils.findRequiredViewAsType(view, R.id.btnNext, "field 'btnNext'", Button.class);
    source.tvDomainName = Utils.findRequiredViewAsType(view, R.id.tvDomainName, "field 'tvDomainName'", TextView.class);
    source.tvSiteName = Utils.findRequiredViewAsType(view, R.id.tvSiteName, "field 'tvSiteName'", TextView.class);
    source.errorText = Utils.findRequiredViewAsType(view, R.id.errorText, "field 'errorText'", TextView.class);
    source.errorInfoText = Utils.findRequiredViewAsType(view, R.id.errorInfoText, "field 'errorInfoText'", TextView.class);
    source.tvPhotoDlSkip = Utils.findRequiredViewAsType(view, R.id.tvPhotoDlSkip, "field 'tvPhotoDlSkip'", TextView.class);
    source.tvProgressUpdate = Utils.findRequiredViewAsType(view, R.id.tvProgressUpdate, "field 'tvProgressUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set back to null, so any use of these views after unbind raises a
    // NullPointerException.
    target.tvErrorText = null;
    target.tvProgressText = null;
    target.layoutInstall = null;
    target.layoutSuccess = null;
    target.layoutWelcome = null;
    target.layoutProcess = null;
    target.tvWelcomeErrorText = null;
    target.input = null;
    target.btnInstall = null;
    target.btnExit = null;
    target.btnNext = null;
    target.tvDomainName = null;
    target.tvSiteName = null;
    target.errorText = null;
    target.errorInfoText = null;
    target.tvPhotoDlSkip = null;
    target.tvProgressUpdate = null;
  }
}
