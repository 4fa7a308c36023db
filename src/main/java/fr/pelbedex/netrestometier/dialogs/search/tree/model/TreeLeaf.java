package fr.pelbedex.netrestometier.dialogs.search.tree.model;

/**
 * Leaf of a searchable tree: an item with no children, reported as the selection.
 */
public class TreeLeaf implements ITreeItem {

    private Long id;
    private String label;

    public TreeLeaf(Long id, String label) {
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
}
