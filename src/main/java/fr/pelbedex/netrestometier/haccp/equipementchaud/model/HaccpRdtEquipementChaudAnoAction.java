/*
 * Three fixed actions, REGLAGE, REPARATION and AUTRE, each bound to an Android string resource id
 * that getLabel returns for display.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.model;

import fr.pelbedex.netrestometier.R;

public enum HaccpRdtEquipementChaudAnoAction {

    REGLAGE(R.string.haccp_ret_equipment_pb_correct_tune),
    REPARATION(R.string.haccp_ret_equipment_pb_correct_repair),
    AUTRE(R.string.haccp_ret_ano_action_autre);

    private int label;
    private HaccpRdtEquipementChaudAnoAction(int label) {
        this.label = label;
    }

    public int getLabel() {
        return label;
    }
}
