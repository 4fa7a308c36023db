package fr.pelbedex.netrestometier.haccp.prd.model;

/**
 * Categorie de produit; a null parent id marks a root category.
 */
public class HaccpPrdCategorie {

    private Long id;
    private String nom;
    private Long parentId;

    public HaccpPrdCategorie() {
    }

    public HaccpPrdCategorie(Long id, String nom, Long parentId) {
        this.id = id;
        this.nom = nom;
        this.parentId = parentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
