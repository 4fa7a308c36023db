/*
 * Wires the audit history screen's layout views into fields of AuditHistoryActivity and clears
 * them again on unbind. The constructor lets the base binding do its own setup first, then looks
 * up each view by id inside the root view, checks it against the declared widget type and assigns
 * it. Unbind nulls the same fields and then lets the base class release its part. A binding can be
 * unbound only once.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class AuditHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AuditHistoryActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs.
     */
    public AuditHistoryActivity_ViewBinding(AuditHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AuditHistoryActivity_ViewBinding(AuditHistoryActivity target, View source) {
        super(target, source);

        this.target = target;

        target.llListEmpty = Utils.findRequiredViewAsType(source, R.id.llListEmpty, "field 'llListEmpty'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
        // The prev and next fields are LinearLayouts bound to the ids btnPrev and btnNext, so the
        // layout must declare those ids on LinearLayout views or this lookup fails.
        target.llPrev = Utils.findRequiredViewAsType(source, R.id.btnPrev, "field 'llPrev'", LinearLayout.class);
        target.llNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'llNext'", LinearLayout.class);
        target.tvSelectedMonth = Utils.findRequiredViewAsType(source, R.id.tvSelectedMonth, "field 'tvSelectedMonth'", TextView.class);
        target.tvBtnModel = Utils.findRequiredViewAsType(source, R.id.tvBtnModel, "field 'tvBtnModel'", TextView.class);
        target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", TextView.class);
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tvFilter, "field 'tvFilter'", TextView.class);
        target.tvFilterLabel = Utils.findRequiredViewAsType(source, R.id.tvFilterLabel, "field 'tvFilterLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        AuditHistoryActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw here instead of silently
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llListEmpty = null;
        target.llLoading = null;
        target.llData = null;
        target.llPrev = null;
        target.llNext = null;
        target.tvSelectedMonth = null;
        target.tvBtnModel = null;
        target.tvHeaderText = null;
        target.tvFilter = null;
        target.tvFilterLabel = null;

        super.unbind();
    }
}
