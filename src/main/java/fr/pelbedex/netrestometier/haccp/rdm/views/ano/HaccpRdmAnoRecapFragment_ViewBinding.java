/*
 * Wires the recap fragment's six text views to the views found in a given root view, and clears
 * them again on unbind. The constructor does the lookups, and unbind may run only once, after
 * which the binding is spent.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.ano;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpRdmAnoRecapFragment_ViewBinding implements Unbinder
{
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private HaccpRdmAnoRecapFragment target;

    public HaccpRdmAnoRecapFragment_ViewBinding(HaccpRdmAnoRecapFragment target, View source)
    {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not a TextView; the quoted text
        // names the field in that error.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tvInfos, "field 'tvInfos'", TextView.class);
        target.tvPrdFam = Utils.findRequiredViewAsType(source, R.id.tvPrdFam, "field 'tvPrdFam'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", TextView.class);
        target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    }

    @Override
    public void unbind()
    {
        HaccpRdmAnoRecapFragment target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so the binding counts as cleared
        // from this point on.
        this.target = null;

        target.tvName = null;
        target.tvInfos = null;
        target.tvPrdFam = null;
        target.tvTemp = null;
        target.tvQte = null;
        target.tvUnit = null;
    }
}
