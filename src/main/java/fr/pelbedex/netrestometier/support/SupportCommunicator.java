/*
 * Host-activity callbacks for support panels: select an item, return to the list, log out.
 */
package fr.pelbedex.netrestometier.support;

interface SupportCommunicator {
    void onSelectItem(SupportActionFragment actionFragment);

    void onBackToList();

    void unlogUser();
}
