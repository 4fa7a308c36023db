package fr.pelbedex.netrestometier.haccp.rdm.model;

/**
 * A refusal reason that can be given for a goods reception, from the site configuration.
 */
public class HaccpRdmAnoMotif {

    private Long id;
    private String label;
    private Boolean disabled;
    private Integer ordre;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }
}
