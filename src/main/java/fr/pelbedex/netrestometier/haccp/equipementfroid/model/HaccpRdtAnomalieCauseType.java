package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

/**
 * Kind of cause offered for a cold equipment anomaly, read from the site config.
 */
public class HaccpRdtAnomalieCauseType {

    private Long id;
    private String nom;
    private boolean disabled;
    private int order;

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

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
