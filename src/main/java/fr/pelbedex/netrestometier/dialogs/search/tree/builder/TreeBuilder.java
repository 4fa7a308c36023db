/*
 * Builds a Tree lazily from a TreeBuilderContract and caches it per builder; getBuilder returns a
 * fresh builder on each call, so the cache lasts only as long as one builder.
 */
package fr.pelbedex.netrestometier.dialogs.search.tree.builder;

import fr.pelbedex.netrestometier.dialogs.search.tree.model.Tree;

public class TreeBuilder {

    private Tree INSTANCE;

    public static TreeBuilder getBuilder(){
        return new TreeBuilder();
    }

    public Tree getTreeInstance(TreeBuilderContract contract) {
        if (INSTANCE == null) {
            INSTANCE = contract.build();
        }
        return INSTANCE;
    }



}
