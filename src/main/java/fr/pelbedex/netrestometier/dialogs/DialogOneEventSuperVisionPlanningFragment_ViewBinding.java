/*
 * Connects DialogOneEventSuperVisionPlanningFragment to its inflated layout by looking up the 14
 * task, post, realisation, control and reported views by id and storing them in the fragment's
 * fields. It sets no click listeners. unbind clears the same fields and then lets the parent
 * binding release its own.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogOneEventSuperVisionPlanningFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private DialogOneEventSuperVisionPlanningFragment target;

  public DialogOneEventSuperVisionPlanningFragment_ViewBinding(
      DialogOneEventSuperVisionPlanningFragment target, View source) {
    // The parent binding runs before these lookups, and its unbind runs after these fields are
    // cleared.
    super(target, source);

    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, while the
    // dialog is being built, rather than later in onCreateView.
    target.tvTache = Utils.findRequiredViewAsType(source, R.id.tvTache, "field 'tvTache'", TextView.class);
    target.tvPoste = Utils.findRequiredViewAsType(source, R.id.tvPoste, "field 'tvPoste'", TextView.class);
    target.llRealisation = Utils.findRequiredViewAsType(source, R.id.llRealisation, "field 'llRealisation'", LinearLayout.class);
    target.tvRealisationDate = Utils.findRequiredViewAsType(source, R.id.tvRealisationDate, "field 'tvRealisationDate'", TextView.class);
    target.tvRealisationUsername = Utils.findRequiredViewAsType(source, R.id.tvRealisationUsername, "field 'tvRealisationUsername'", TextView.class);
    target.tvRealisationComment = Utils.findRequiredViewAsType(source, R.id.tvRealisationComment, "field 'tvRealisationComment'", TextView.class);
    target.tvNoRealisation = Utils.findRequiredViewAsType(source, R.id.tvNoRealisation, "field 'tvNoRealisation'", TextView.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.llControl, "field 'llControl'", LinearLayout.class);
    target.tvNoControl = Utils.findRequiredViewAsType(source, R.id.tvNoControl, "field 'tvNoControl'", TextView.class);
    target.tvControlDate = Utils.findRequiredViewAsType(source, R.id.tvControlDate, "field 'tvControlDate'", TextView.class);
    target.tvControlUsername = Utils.findRequiredViewAsType(source, R.id.tvControlUsername, "field 'tvControlUsername'", TextView.class);
    target.tvControlComment = Utils.findRequiredViewAsType(source, R.id.tvControlComment, "field 'tvControlComment'", TextView.class);
    target.tvReportedDate = Utils.findRequiredViewAsType(source, R.id.tvReportedDate, "field 'tvReportedDate'", TextView.class);
    target.llReported = Utils.findRequiredViewAsType(source, R.id.llReported, "field 'llReported'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogOneEventSuperVisionPlanningFragment target = this.target;
    // Calling unbind twice throws rather than silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.tvTache = null;
    target.tvPoste = null;
    target.llRealisation = null;
    target.tvRealisationDate = null;
    target.tvRealisationUsername = null;
    target.tvRealisationComment = null;
    target.tvNoRealisation = null;
    target.llControl = null;
    target.tvNoControl = null;
    target.tvControlDate = null;
    target.tvControlUsername = null;
    target.tvControlComment = null;
    target.tvReportedDate = null;
    target.llReported = null;

    super.unbind();
  }
}
