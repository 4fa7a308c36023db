/*
 * Holds one node of a category tree: its id, its parent's id, and the products and subcategories
 * placed directly under it. Callers fill these lists through the add methods after construction.
 * The node also builds a display label that counts how many of each it contains.
 */
package fr.pelbedex.netrestometier.haccp.prd.utils.categorie;

import java.util.ArrayList;
import java.util.List;

public class CategorieItem extends Item {

    protected Long id;
    /**
     * May be null, as for the synthetic root built by the tree loader.
     */
    protected Long parentId;
    protected List<ProduitItem> produits;
    protected List<CategorieItem> categories;

    public CategorieItem(Long id, String nom, Long parentId) {
        this.id = id;
        this.nom = nom;
        this.parentId = parentId;
        this.produits = new ArrayList<>();
        this.categories = new ArrayList<>();
    }

    public void addProduitItem(ProduitItem produitItem) {
        this.produits.add(produitItem);
    }

    public void addCategorieItem(CategorieItem categorieItem) {
        this.categories.add(categorieItem);
    }

    /**
     * Appends a count suffix only when the node has children, with singular wording for exactly
     * one. For example, Viandes with 2 subcategories and 1 product gives "Viandes (2
     * sous-catégories, 1 produit)", with only 3 products gives "Viandes (3 produits)", and with
     * neither gives just "Viandes".
     */
    public String getCategorieLabel() {
        StringBuilder label = new StringBuilder(getNom());

        int sizeCategories = getCategories().size();
        int sizeProduits = getProduits().size();

        if(sizeCategories > 0 || sizeProduits > 0) {
            label.append(" (");

            boolean isSpaceAdd = false;
            if(sizeCategories > 0) {
                if(sizeCategories > 1) {
                    label.append(sizeCategories + " sous-catégories");
                } else {
                    label.append("1 sous-catégorie");
                }
                isSpaceAdd = true;
            }

            if(sizeProduits > 0) {
                // The comma separator is needed only when the subcategory count was already
                // written.
                if(isSpaceAdd) {
                    label.append(", ");
                }

                if(sizeProduits > 1) {
                    label.append(sizeProduits + " produits");
                } else {
                    label.append("1 produit");
                }
            }

            label.append(")");
        }

        return label.toString();
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getId() {
        return id;
    }

    public List<ProduitItem> getProduits() {
        return produits;
    }

    public List<CategorieItem> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        return "CategorieItem{" +
                "id=" + id +
                ", produits=" + produits +
                ", categories=" + categories +
                '}';
    }
}
