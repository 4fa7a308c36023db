/*
 * Notified with the RecyclerItemList entry the user picked in a list.
 */
package fr.pelbedex.netrestometier.views.listeners;

import fr.pelbedex.netrestometier.model.RecyclerItemList;

public interface RecyclerViewCommunicator {
    void onItemSelected(RecyclerItemList item);
}
