package fr.pelbedex.netrestometier.haccp.cooling.model;

/**
 * A cooling method set up for the site (read from the site config); its id comes as a string.
 */
public class PrdCoolingMethod {

    private String id;
    private String nom;
    private boolean disabled;
    private int order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
