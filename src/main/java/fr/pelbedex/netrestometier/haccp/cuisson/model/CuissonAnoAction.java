/*
 * Lists the anomaly actions offered for a cooking record; each value carries an Android string
 * resource id for its label and a default flag, and JETE is the only value built with that flag
 * set, since the others use the one-argument constructor that clears it.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;

public enum CuissonAnoAction implements AnoAction{
    JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete, true),

    RECTIFIE(R.string.haccp_prd_use_temperature_related_ano_action_rectifie),

    AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre)
    ;

    private int label;
    private boolean isDefault;

    CuissonAnoAction(int labelRes) {
        this.label = labelRes;
        this.isDefault = false;
    }

    CuissonAnoAction(int labelRes, boolean isDefault) {
        this.label = labelRes;
        this.isDefault = isDefault;
    }

    public int getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
