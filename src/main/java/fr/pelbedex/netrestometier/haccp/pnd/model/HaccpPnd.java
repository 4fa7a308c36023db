/*
 * Marker interface with no members, implemented by PND entry and planning.
 */
package fr.pelbedex.netrestometier.haccp.pnd.model;

public interface HaccpPnd  {
}
