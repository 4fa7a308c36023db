/*
 * Lists the corrective actions for a HaccpRetPrdChaud anomaly, each holding the string resource id
 * of its label.
 */
package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.R;

public enum HaccpRetPrdChaudAnoAction {
    JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete), CUISSON(R.string.haccp_ret_prd_chaud_pb_correct_cuisson),
    SERVI(R.string.haccp_ret_prd_chaud_pb_correct_servi), AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre);

    private int label;

    HaccpRetPrdChaudAnoAction(int label) {
        this.label = label;
    }

    /**
     * Maps only "J" to JETE and "A" to AUTRE. CUISSON and SERVI have no code here, so any other
     * string returns null, and a null dbCode throws NullPointerException.
     */
    public static HaccpRetPrdChaudAnoAction getFromDbCode(String dbCode) {
        if (dbCode.equals("J")) {
            return JETE;
        } else if (dbCode.equals("A")) {
            return AUTRE;
        }
        return null;
    }

    public int getLabel() {
        return label;
    }
}
