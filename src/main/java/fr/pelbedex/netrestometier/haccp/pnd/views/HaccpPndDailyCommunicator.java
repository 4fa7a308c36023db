/*
 * Lets a list ask its host screen to filter by a poste name.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

public interface HaccpPndDailyCommunicator {

    public void filterByPoste(String posteName);
}
