/*
 * Lists the anomaly actions offered for a cold-product reading, each with a string resource id for
 * its label and a default flag. JETE is the only default; AUTRE uses the one-argument constructor,
 * which sets the flag to false.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;

public enum HaccpPrdFroidAnoAction implements AnoAction {
        JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete, true),
        AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre)
        ;
        private int label;
        private boolean isDefault;
        private HaccpPrdFroidAnoAction(int label) {
            this.label = label;
            this.isDefault = false;
        }
        private HaccpPrdFroidAnoAction(int label, boolean isDefault) {
            this.label = label;
            this.isDefault = isDefault;
        }

        @Override
        public int getLabel() {
            return label;
        }

        @Override
        public boolean isDefault(){
            return isDefault;
        }
    }
