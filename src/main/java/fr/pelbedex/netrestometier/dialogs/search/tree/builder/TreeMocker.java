/*
 * Produces a sample Tree of generated labels and ids through the TreeBuilderContract template.
 * getRoot resets the shared id counter, then loadChildrenRecursively gives each node other than id
 * 200 three leaves. While the node's id is 25 or less it also adds three sub-nodes, each filled
 * the same way before it is added. The counter growing past 25 is what ends the recursion.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.builder;

import fr.pelbedex.netrestometier.dialogs.search.tree.model.Tree;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.TreeLeaf;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.TreeNode;

public class TreeMocker {

    /**
     * Shared counter for generated ids; getId reads and advances it, and getRoot resets it.
     */
    static Long nextId = 0L;
    public static Tree getTree(){
        return build(1L, "Root");
    }

    private static Tree build(final Long id, final String label) {
        return TreeBuilder.getBuilder().getTreeInstance(new TreeBuilderContract() {

            @Override
            protected Tree getRoot() {
                nextId = 0L;
                return new Tree(id, label);
            }

            @Override
            protected void loadChildrenRecursively(TreeNode node) {

                if (node.getId() == 200) return;

                // Example: the chain Root_D, Root_D_D and so on takes ids 3, 7, 11, 15, 19, 23,
                // 27, since each level uses four ids before its D child; Root_D_D_D_D_D_D_D gets
                // 27 and receives only leaves.
                if (node.getId() > 25) {
                    TreeLeaf leaf = new TreeLeaf(getId(), node.getLabel() + "_A");
                    node.getChilds().add(leaf);

                    leaf = new TreeLeaf(getId(), node.getLabel() + "_B");
                    node.getChilds().add(leaf);

                    leaf = new TreeLeaf(getId(), node.getLabel() + "_C");
                    node.getChilds().add(leaf);

                    return;
                }

                TreeLeaf leaf = new TreeLeaf(getId(), node.getLabel() + "_A");
                node.getChilds().add(leaf);

                leaf = new TreeLeaf(getId(), node.getLabel() + "_B");
                node.getChilds().add(leaf);

                leaf = new TreeLeaf(getId(), node.getLabel() + "_C");
                node.getChilds().add(leaf);

                TreeNode n = new TreeNode(getId(), node.getLabel() + "_D");
                loadChildrenRecursively(n);
                node.getChilds().add(n);

                n = new TreeNode(getId(), node.getLabel() + "_E");
                loadChildrenRecursively(n);
                node.getChilds().add(n);

                n = new TreeNode(getId(), node.getLabel() + "_F");
                loadChildrenRecursively(n);
                node.getChilds().add(n);
            }
        });
    }

    /**
     * Post-increment returns the current value, so the first id after a reset is 0.
     */
    private static Long getId(){
        return nextId++;

    }
}
