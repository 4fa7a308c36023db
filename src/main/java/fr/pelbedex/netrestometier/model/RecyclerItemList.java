/*
 * Base list row with a public selection flag that starts false.
 */
package fr.pelbedex.netrestometier.model;

public class RecyclerItemList {

    public boolean isSelected = false;
}
