/*
 * Lists the corrective actions a user can record for an out-of-range hot-product reading, each
 * tied to a string resource used as its label.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;

public enum HaccpPrdChaudAnoAction implements AnoAction {

    JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete),
    CUISSON(R.string.haccp_ret_prd_chaud_pb_correct_cuisson),
    SERVI(R.string.haccp_ret_prd_chaud_pb_correct_servi),
    AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre);

    /**
     * isDefault is false for all four constants, since each one uses the one-argument constructor.
     */
    private int label;
    private boolean isDefault;

    HaccpPrdChaudAnoAction(int label) {
        this.label = label;
        this.isDefault = false;
    }

    HaccpPrdChaudAnoAction(int label, boolean isDefault) {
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

    /**
     * Maps a stored code back to a constant. Only "J" and "A" are recognised, so CUISSON and SERVI
     * are never returned. Any other code gives null, and a null code throws NullPointerException.
     */
    public static HaccpPrdChaudAnoAction getFromDbCode(String dbCode) {
        if (dbCode.equals("J")) {
            return JETE;
        } else if (dbCode.equals("A")) {
            return AUTRE;
        }
        return null;
    }

}
