/*
 * Two shared string constants, EXTRA_RDM_ID and EXTRA_FOU_ID, kept in one place for reuse.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views2;

public class RdmExtraIdentifiers {
    public static final String EXTRA_RDM_ID = "extra_rdm_id";
    public static final String EXTRA_FOU_ID = "extra_fou_id";
}
