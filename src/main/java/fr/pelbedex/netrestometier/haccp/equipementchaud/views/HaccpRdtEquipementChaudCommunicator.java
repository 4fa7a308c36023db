/*
 * Callbacks the form fragment uses to pass reading changes and delete requests to its host
 * activity.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

public interface HaccpRdtEquipementChaudCommunicator {
    public void onChange(HaccpRdtEquipementChaudListFragment.ListItem rdtItem);

    public void onChangeTemp(String temp);

    public void onDelete(HaccpRdtEquipementChaudListFragment.ListItem item);
}
