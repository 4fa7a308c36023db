package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A product named by the goods reception follow-up: its id and name.
 */
public class SuiviRdmProduit {

    private Long id;
    private String nom;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
