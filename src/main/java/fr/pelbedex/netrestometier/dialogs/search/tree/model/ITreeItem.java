/*
 * Common view of tree nodes and leaves: a numeric id and a display label.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.model;

public interface ITreeItem {

    Long getId();
    String getLabel();
}
