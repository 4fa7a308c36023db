/*
 * Marker interface with no members; implementing it adds nothing.
 */
package fr.pelbedex.netrestometier.db;

public interface DataObject {

}
