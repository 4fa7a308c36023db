package fr.pelbedex.netrestometier.dialogs.search.tree.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Node of a searchable tree: an item that holds children (nodes or leaves) and opens on selection.
 */
public class TreeNode implements ITreeItem {

    private Long id;
    private String label;
    private Set<ITreeItem> childs = new HashSet<>();

    public TreeNode(Long id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Set<ITreeItem> getChilds() {
        return childs;
    }
}
