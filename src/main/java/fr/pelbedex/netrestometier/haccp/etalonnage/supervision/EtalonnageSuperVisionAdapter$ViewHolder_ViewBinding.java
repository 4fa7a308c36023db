/*
 * Fills the six row views of one list item holder from its item view and clears them again on
 * unbind, so the holder's annotated fields can be used in onBindViewHolder.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.supervision;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class EtalonnageSuperVisionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EtalonnageSuperVisionAdapter.ViewHolder target;

  /**
   * The source is the inflated row. Each id must be present in it and of the named type, or the
   * lookup fails and reports the quoted field name.
   */
  public EtalonnageSuperVisionAdapter$ViewHolder_ViewBinding(EtalonnageSuperVisionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvMateriel = Utils.findRequiredViewAsType(source, R.id.tvMateriel, "field 'tvMateriel'", TextView.class);
    target.tvMethode = Utils.findRequiredViewAsType(source, R.id.tvMethode, "field 'tvMethode'", TextView.class);
    target.tvValeur = Utils.findRequiredViewAsType(source, R.id.tvValeur, "field 'tvValeur'", TextView.class);
    target.tvUtilisateur = Utils.findRequiredViewAsType(source, R.id.tvUtilisateur, "field 'tvUtilisateur'", TextView.class);
    target.ivConformite = Utils.findRequiredViewAsType(source, R.id.ivConformite, "field 'ivConformite'", ImageView.class);
  }

  @Override
  public void unbind() {
    EtalonnageSuperVisionAdapter.ViewHolder target = this.target;
    // A second unbind fails. Clearing the target and then each field lets the holder drop every
    // view reference it was given.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvMateriel = null;
    target.tvMethode = null;
    target.tvValeur = null;
    target.tvUtilisateur = null;
    target.ivConformite = null;
  }
}
