/*
 * Template for assembling a Tree: build keeps only the id and label of getRoot, or uses -1 and
 * Root when it returns null, then lets loadChildrenRecursively fill the new root's children.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.builder;

import fr.pelbedex.netrestometier.dialogs.search.tree.model.Tree;
import fr.pelbedex.netrestometier.dialogs.search.tree.model.TreeNode;

public abstract class TreeBuilderContract {

    private Tree root;


    Tree build() {
        TreeNode root = getRoot();
        if (root == null) {
            this.root = new Tree(-1L, "Root");
        }else{
            this.root = new Tree(root.getId(), root.getLabel());
        }

        loadChildrenRecursively(this.root);
        return this.root;
    }

    protected abstract Tree getRoot();
    protected abstract void loadChildrenRecursively(TreeNode node);
}
