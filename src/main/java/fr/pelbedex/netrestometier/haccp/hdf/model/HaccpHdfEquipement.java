package fr.pelbedex.netrestometier.haccp.hdf.model;

import fr.pelbedex.netrestometier.db.DataObject;

/**
 * A fryer whose oil is tested: id, display name, order in the lists and disabled flag.
 */
public class HaccpHdfEquipement implements DataObject {

    private Long id;
    private String name;
    private Integer order;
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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public boolean isDisabled() {
        return Boolean.TRUE.equals(disabled);
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}
