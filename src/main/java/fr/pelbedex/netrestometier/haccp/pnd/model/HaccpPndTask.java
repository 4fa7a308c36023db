package fr.pelbedex.netrestometier.haccp.pnd.model;

/**
 * A cleaning task of the cleaning plan (PND); the field names are the server's JSON keys.
 */
public class HaccpPndTask implements HaccpPnd {

    private Long id;
    private String name;
    private String description;
    private Boolean disabled;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}
