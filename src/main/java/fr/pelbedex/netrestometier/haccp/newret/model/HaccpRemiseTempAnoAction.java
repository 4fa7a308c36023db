/*
 * Lists the three anomaly actions offered for this record, each carrying a string resource id for
 * its label, with JETE flagged as the default.
 */
package fr.pelbedex.netrestometier.haccp.newret.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;

public enum HaccpRemiseTempAnoAction implements AnoAction {

  JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete, true),
  SERVI(R.string.haccp_prd_use_temperature_related_ano_action_servi),
  AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre);

  private int label;
  private boolean isDefault;

  /**
   * This constructor leaves an entry non-default; only JETE uses the two-argument form with true.
   */
  HaccpRemiseTempAnoAction(int label) {
    this.label = label;
    isDefault = false;
  }

  HaccpRemiseTempAnoAction(int label, boolean isDefault) {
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
