/*
 * Holds string keys named for an equipment id and an entry id.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

public class RdtEqChaudExtraIdentifiers {
  public static final String EXTRA_EQ_ID = "extra_eq_id";
  public static final String EXTRA_ENTRY_ID = "extra_entry_id";
}
