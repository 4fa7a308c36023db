/*
 * Lists the corrective actions offered for an equipment anomaly, each carrying the Android string
 * resource id used as its displayed label.
 */
package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.R;

public enum HaccpRetEquipmentAnoAction {
    REGLAGE(R.string.haccp_ret_equipment_pb_correct_tune),
    REPARATION(R.string.haccp_ret_equipment_pb_correct_repair),
    AUTRE(R.string.haccp_ret_ano_action_autre);

    private int label;

    HaccpRetEquipmentAnoAction(int label) {
        this.label = label;
    }

    public int getLabel() {
        return label;
    }
}
