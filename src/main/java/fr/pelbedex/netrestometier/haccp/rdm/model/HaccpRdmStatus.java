/*
 * The result of a reception, either OK or KO.
 */
package fr.pelbedex.netrestometier.haccp.rdm.model;

public enum HaccpRdmStatus {
    OK,
    KO
}
