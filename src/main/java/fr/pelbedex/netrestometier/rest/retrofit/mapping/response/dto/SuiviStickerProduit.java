package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A product of the sticker follow-up, as the follow-up sends it: its id and its name.
 */
public class SuiviStickerProduit {

    private Long id;
    private String nom;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
