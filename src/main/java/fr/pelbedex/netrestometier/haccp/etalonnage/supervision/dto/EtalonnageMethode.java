package fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto;

/**
 * Methode as listed by the calibration follow-up: its id and its name.
 */
public class EtalonnageMethode {
    private Long id;
    private String nom;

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
}
