/*
 * SEARCH makes Tree.filter descend into sub-nodes; FILTER checks only the root's direct children.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.model;

public enum TreeSearchMode {
    FILTER, SEARCH;
}
