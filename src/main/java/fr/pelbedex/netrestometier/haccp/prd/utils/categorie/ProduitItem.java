package fr.pelbedex.netrestometier.haccp.prd.utils.categorie;

/**
 * A product leaf of the category tree.
 */
public class ProduitItem extends Item {

    protected Long id;

    public ProduitItem(Long id, String nom) {
        this.id = id;
        this.nom = nom;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ProduitItem{id=" + id + ", nom=" + nom + '}';
    }
}
