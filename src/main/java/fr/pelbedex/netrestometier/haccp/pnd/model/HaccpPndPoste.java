package fr.pelbedex.netrestometier.haccp.pnd.model;

/**
 * A work station (poste) that cleaning tasks are planned for; color is a colour string such as
 * "#1565C0". The field names are the server's JSON keys.
 */
public class HaccpPndPoste implements HaccpPnd {

    private Long id;
    private String name;
    private String color;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}
