/*
 * Looks up the eight views of a supervision list row in the row's view and assigns them to the
 * ViewHolder fields; unbind nulls them again. Some field names differ from their view ids: tvDate
 * is read from tvDay, tvQuantite from tvQuantity and tvTemperature from tvTemp. A missing view or
 * a view of the wrong type makes the lookup fail when the row is created, not when it is bound.
 */
package fr.pelbedex.netrestometier.haccp.rdm.supervision;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpRdmSuperVisionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HaccpRdmSuperVisionAdapter.ViewHolder target;

    public HaccpRdmSuperVisionAdapter$ViewHolder_ViewBinding(HaccpRdmSuperVisionAdapter.ViewHolder target, View source) {
        this.target = target;

        // The error text names the field, not the view id, which helps because the two differ
        // here.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDate'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvResponsable = Utils.findRequiredViewAsType(source, R.id.tvResponsable, "field 'tvResponsable'", TextView.class);
        target.tvProduit = Utils.findRequiredViewAsType(source, R.id.tvProduit, "field 'tvProduit'", TextView.class);
        target.tvQuantite = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantite'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemperature'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
        target.tvFournisseur = Utils.findRequiredViewAsType(source, R.id.tvFournisseur, "field 'tvFournisseur'", TextView.class);
    }

    @Override
    public void unbind() {
        HaccpRdmSuperVisionAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvHour = null;
        target.tvResponsable = null;
        target.tvProduit = null;
        target.tvQuantite = null;
        target.tvTemperature = null;
        target.ivStatus = null;
        target.tvFournisseur = null;
    }
}
