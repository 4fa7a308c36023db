/*
 * Connects the fields of RdtEqFroidAnoActivity to the views of its layout and later disconnects
 * them. Construction passes the target and the view root to the base binding. It then finds each
 * required view by id, checks its class and stores it in the matching field of the activity.
 * unbind reverses this: it clears the stored target, nulls every field it set and then lets the
 * base binding clear its own. The target reference is the only state kept here, and it allows
 * exactly one unbind per binding.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtEqFroidAnoActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Activity being bound; the constructor sets it and unbind nulls it, so null here means the
     * bindings are already cleared.
     */
    private RdtEqFroidAnoActivity target;

    public RdtEqFroidAnoActivity_ViewBinding(RdtEqFroidAnoActivity target)
    {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found; the layout must already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public RdtEqFroidAnoActivity_ViewBinding(RdtEqFroidAnoActivity target, View source)
    {
        // The base binding receives the same target and source before any field here is assigned.
        super(target, source);

        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field in its message, when
        // the id is missing under source or the view is not of the given class. A layout that
        // lacks any of these views therefore fails at bind time rather than later through a null
        // field.
        target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
        target.llWarnings = Utils.findRequiredViewAsType(source, R.id.llWarnings, "field 'llWarnings'", LinearLayout.class);
        target.tvWarningDetail = Utils.findRequiredViewAsType(source, R.id.tvWarningDetail, "field 'tvWarningDetail'", TextView.class);
        target.llAnoStatusOpen = Utils.findRequiredViewAsType(source, R.id.llAnoStatusOpen, "field 'llAnoStatusOpen'", LinearLayout.class);
        target.llAnoStatusClose = Utils.findRequiredViewAsType(source, R.id.llAnoStatusClose, "field 'llAnoStatusClose'", LinearLayout.class);
        target.llActions = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'llActions'", LinearLayout.class);
        target.llActionSave = Utils.findRequiredViewAsType(source, R.id.llActionSave, "field 'llActionSave'", LinearLayout.class);
        target.llActionCloture = Utils.findRequiredViewAsType(source, R.id.llActionCloture, "field 'llActionCloture'", LinearLayout.class);
        target.tvEq = Utils.findRequiredViewAsType(source, R.id.tvEq, "field 'tvEq'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);
        target.llTempPrd = Utils.findRequiredViewAsType(source, R.id.llTempPrd, "field 'llTempPrd'", LinearLayout.class);
        target.llTempPrdClick = Utils.findRequiredViewAsType(source, R.id.llTempPrdClick, "field 'llTempPrdClick'", LinearLayout.class);
        target.tvTempPrdMandatory = Utils.findRequiredViewAsType(source, R.id.tvTempPrdMandatory, "field 'tvTempPrdMandatory'", TextView.class);
        target.tvTempPrd = Utils.findRequiredViewAsType(source, R.id.tvTempPrd, "field 'tvTempPrd'", TextView.class);
        target.llDevenirPrd = Utils.findRequiredViewAsType(source, R.id.llDevenirPrd, "field 'llDevenirPrd'", LinearLayout.class);
        target.llDevenirPrdClick = Utils.findRequiredViewAsType(source, R.id.llDevenirPrdClick, "field 'llDevenirPrdClick'", LinearLayout.class);
        target.tvDevenirPrdMandatory = Utils.findRequiredViewAsType(source, R.id.tvDevenirPrdMandatory, "field 'tvDevenirPrdMandatory'", TextView.class);
        target.tvDevenirPrd = Utils.findRequiredViewAsType(source, R.id.tvDevenirPrd, "field 'tvDevenirPrd'", TextView.class);
        target.llListCause = Utils.findRequiredViewAsType(source, R.id.llListCause, "field 'llListCause'", LinearLayout.class);
        target.tvCauseMandatory = Utils.findRequiredViewAsType(source, R.id.tvCauseMandatory, "field 'tvCauseMandatory'", TextView.class);
        // The two add controls are bound as ImageView, unlike the LinearLayout and TextView fields
        // around them, so changing their element type in the layout breaks this lookup.
        target.ivCauseAdd = Utils.findRequiredViewAsType(source, R.id.ivCauseAdd, "field 'ivCauseAdd'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.llCommentClick = Utils.findRequiredViewAsType(source, R.id.llCommentClick, "field 'llCommentClick'", LinearLayout.class);
        target.llListAction = Utils.findRequiredViewAsType(source, R.id.llListAction, "field 'llListAction'", LinearLayout.class);
        target.ivActionAdd = Utils.findRequiredViewAsType(source, R.id.ivActionAdd, "field 'ivActionAdd'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // Reading target into a local and nulling the field before clearing views means a second
        // unbind call hits the null check and throws instead of running again.
        RdtEqFroidAnoActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to its views; code that reads these
        // fields after unbind gets null.
        target.tvheaderText = null;
        target.llWarnings = null;
        target.tvWarningDetail = null;
        target.llAnoStatusOpen = null;
        target.llAnoStatusClose = null;
        target.llActions = null;
        target.llActionSave = null;
        target.llActionCloture = null;
        target.tvEq = null;
        target.tvDate = null;
        target.tvTemp = null;
        target.llTempPrd = null;
        target.llTempPrdClick = null;
        target.tvTempPrdMandatory = null;
        target.tvTempPrd = null;
        target.llDevenirPrd = null;
        target.llDevenirPrdClick = null;
        target.tvDevenirPrdMandatory = null;
        target.tvDevenirPrd = null;
        target.llListCause = null;
        target.tvCauseMandatory = null;
        target.ivCauseAdd = null;
        target.tvComment = null;
        target.llCommentClick = null;
        target.llListAction = null;
        target.ivActionAdd = null;

        // The base binding is cleared last, the reverse of the constructor's order.
        super.unbind();
    }

}
