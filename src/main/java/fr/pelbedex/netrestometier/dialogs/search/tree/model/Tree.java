/*
 * Root of a searchable item tree; adds an emptiness check and a label search that collects
 * matching descendants into a set.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.model;

import java.util.HashSet;
import java.util.Set;

public class Tree extends TreeNode {

    public Tree(Long id, String label) {
        super(id, label);
    }



    public boolean isEmpty() {
        return getChilds() == null || getChilds().size() == 0;
    }



    /**
     * Lowercases the query once here, so a null filter throws; matching is a case-insensitive
     * substring test.
     */
    public Set<ITreeItem> filter(String filter, TreeSearchMode mode, boolean searchOnNode) {
        Set<ITreeItem> result = new HashSet<>();

        filter(filter.toLowerCase(), mode, searchOnNode, this, result);

        return result;
    }

    /**
     * Leaves match on their label. Nodes are collected only when searchOnNode is set, and their
     * children are searched only in SEARCH mode, so FILTER looks at the root's direct children
     * alone.
     */
    private void filter(String filter, TreeSearchMode mode, boolean searchOnNode, TreeNode node, Set<ITreeItem> result) {
        for (ITreeItem item : node.getChilds()) {

           if (!(item instanceof TreeNode)) {

               if (item.getLabel().toLowerCase().contains(filter)) {
                   result.add(item);
               }
               continue;
           }

           if (item instanceof TreeNode) {

               if (searchOnNode) {
                   if (item.getLabel().toLowerCase().contains(filter)) result.add(item);
               }

               if (mode == TreeSearchMode.SEARCH) {
                   filter(filter, mode, searchOnNode, (TreeNode) item, result);
               }
           }
        }
    }


}
