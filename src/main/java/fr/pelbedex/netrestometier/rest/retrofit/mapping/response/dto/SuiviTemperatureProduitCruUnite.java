package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A quantity unit of the raw product follow-up.
 */
public class SuiviTemperatureProduitCruUnite {

    private Long id;
    private String nom;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
