package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A supplier named by the goods reception follow-up: its id and name.
 */
public class SuiviRdmFournisseur {

    private Long id;
    private String nom;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
