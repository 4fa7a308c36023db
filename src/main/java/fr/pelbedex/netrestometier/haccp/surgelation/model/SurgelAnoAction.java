/*
 * Lists the anomaly actions for this package as AnoAction values, each with a string resource id
 * for its label and a default flag.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;

public enum SurgelAnoAction implements AnoAction {
    JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete, true),
    STOCK(R.string.haccp_prd_use_temperature_related_ano_action_stock),
    AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre);

    private int label;
    private boolean isDefault;

    /**
     * This constructor leaves isDefault false, so JETE, built with the two-argument form, is the
     * only value that reports true.
     */
    SurgelAnoAction(int label) {
        this.label = label;
        this.isDefault = false;
    }

    SurgelAnoAction(int label, boolean isDefault) {
        this.label = label;
        this.isDefault = isDefault;
    }

    @Override
    public int getLabel() {
        return label;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

}
