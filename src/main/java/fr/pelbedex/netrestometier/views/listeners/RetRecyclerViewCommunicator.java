/*
 * Callbacks for deleting or changing a RetRecyclerItemList entry and for reporting a temperature
 * string change.
 */
package fr.pelbedex.netrestometier.views.listeners;

import fr.pelbedex.netrestometier.model.RetRecyclerItemList;

public interface RetRecyclerViewCommunicator {
    void onDelete(RetRecyclerItemList item);
    void onChangeTemp(String temp);
    void onChange(RetRecyclerItemList item);
}
