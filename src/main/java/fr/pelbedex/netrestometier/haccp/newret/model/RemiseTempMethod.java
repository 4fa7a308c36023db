/*
 * Offers a single cooling method, AUTRE, whose label is read from the application resources when
 * the enum first loads, so HaccpApplication must already have an instance by then.
 */
package fr.pelbedex.netrestometier.haccp.newret.model;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;

public enum RemiseTempMethod {

  AUTRE(HaccpApplication.getInstance().getResources().getString(R.string.haccp_surgel_method_autre));

  private String label;

  RemiseTempMethod(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

}
