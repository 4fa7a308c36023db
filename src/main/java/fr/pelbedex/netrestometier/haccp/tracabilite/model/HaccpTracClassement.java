package fr.pelbedex.netrestometier.haccp.tracabilite.model;

import fr.pelbedex.netrestometier.db.DataObject;

/**
 * A group (classement) that a traceability photo can be filed under.
 */
public class HaccpTracClassement implements DataObject {

    private Long id;
    private String name;
    private Integer ordre;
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

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}
