package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import java.util.List;

/**
 * A frozen product as the freezing follow-up sends it: id, name and its target temperature
 * ranges.
 */
public class SuiviSurgelProduit {

    private Long id;
    private String nom;
    private List<SuiviSurgelProduitDetails> details;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public List<SuiviSurgelProduitDetails> getDetails() {
        return details;
    }
}
