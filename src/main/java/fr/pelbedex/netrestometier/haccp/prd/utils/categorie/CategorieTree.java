/*
 * Builds a CategorieItem tree from the category and product databases, either under a synthetic
 * root covering all top-level categories or under one chosen category. Both paths walk downward
 * through loadChilds, which recursively creates a node per category and attaches its subcategories
 * and products. So the whole subtree below the starting point is loaded on each call, with two
 * database queries per category.
 */
package fr.pelbedex.netrestometier.haccp.prd.utils.categorie;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdCategorieDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdCategorie;

import java.util.List;

public class CategorieTree {

    /** Construction de l'arbre depuis la racine, ou depuis la catégorie donnée si elle est renseignée */
    public static CategorieItem getTree(Context context, Long categorieId) {
        if(categorieId == null) {
            return getFullTree(context);
        } else {
            return getTreeByCategoryId(context, categorieId);
        }
    }

    private static CategorieItem getFullTree(Context context) {
        // Synthetic root with id -1 and no parent, grouping every top-level category. Its id of -1
        // is what the dialog uses to know it is at the top.
        CategorieItem root = new CategorieItem(-1l, "Root", null);
        // The local variables share their type names, so the static getInstance calls are reached
        // through the fully qualified class names.
        HaccpPrdCategorieDb HaccpPrdCategorieDb = fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdCategorieDb.getInstance(context);
        HaccpPrdDb HaccpPrdDb = fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb.getInstance(context);

        List<HaccpPrdCategorie> roots = HaccpPrdCategorieDb.getRootCategories();
        // Returns null when there is no top-level category; the dialog shows its empty notice in
        // that case.
        if(roots == null || roots.size() == 0) {
            return null;
        }

        for(HaccpPrdCategorie categorie : roots) {
            root.addCategorieItem(loadChilds(HaccpPrdCategorieDb, HaccpPrdDb, categorie));
        }

        return root;
    }

    private static CategorieItem getTreeByCategoryId(Context context, Long categorieId) {
        HaccpPrdCategorieDb HaccpPrdCategorieDb = fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdCategorieDb.getInstance(context);
        HaccpPrdDb HaccpPrdDb = fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb.getInstance(context);

        HaccpPrdCategorie mainCategorie = HaccpPrdCategorieDb.getInstance(context).getById(categorieId);
        // The node takes the stored category's name and parent id, so the dialog can step back to
        // that parent from here.
        CategorieItem root = new CategorieItem(categorieId, mainCategorie.getNom(), mainCategorie.getParentId());

        List<HaccpPrdCategorie> roots = HaccpPrdCategorieDb.getInstance(context).getByParentId(categorieId);
        if(roots != null && roots.size() > 0) {
            for(HaccpPrdCategorie categorie : roots) {
                root.addCategorieItem(loadChilds(HaccpPrdCategorieDb, HaccpPrdDb, categorie));
            }
        }

        // Products placed directly in the starting category are attached to this node too, unlike
        // the full tree, whose synthetic root holds categories only.
        List<HaccpPrd> produits = HaccpPrdDb.getInstance(context).getByCategorieId(categorieId);
        if(produits != null && produits.size() > 0) {
            for(HaccpPrd produit : produits) {
                root.addProduitItem(new ProduitItem(produit.getId(), produit.getNom()));
            }
        }

        return root;
    }

    private static CategorieItem loadChilds(HaccpPrdCategorieDb HaccpPrdCategorieDb, HaccpPrdDb HaccpPrdDb, HaccpPrdCategorie categorie) {
        // Subcategories are filled before products. The recursion goes as deep as the category
        // hierarchy, and the filled child lists are what each node's label counts.
        CategorieItem root = new CategorieItem(categorie.getId(), categorie.getNom(), categorie.getParentId());

        List<HaccpPrdCategorie> childCategories = HaccpPrdCategorieDb.getByParentId(categorie.getId());
        if(childCategories != null && childCategories.size() > 0) {
            for(HaccpPrdCategorie childCategorie : childCategories) {
                root.addCategorieItem(loadChilds(HaccpPrdCategorieDb, HaccpPrdDb, childCategorie));
            }
        }

        List<HaccpPrd> produits = HaccpPrdDb.getByCategorieId(categorie.getId());
        if(produits != null && produits.size() > 0) {
            for(HaccpPrd produit : produits) {
                root.addProduitItem(new ProduitItem(produit.getId(), produit.getNom()));
            }
        }

        return root;
    }
}
