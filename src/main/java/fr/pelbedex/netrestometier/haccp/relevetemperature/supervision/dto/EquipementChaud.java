package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto;

/**
 * Hot equipment as listed for the supervision; the field names are the JSON keys.
 */
public class EquipementChaud {

    private Long id;
    private String nom;
    private Integer ordre;
    private boolean disabled;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public Integer getOrdre() {
        return ordre;
    }

    public boolean getDisabled() {
        return disabled;
    }
}
