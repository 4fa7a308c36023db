package fr.pelbedex.netrestometier.model;

/**
 * Base of the items listed by the RET screens: an id and a disabled flag (false by default).
 */
public class ItemObj {

    protected Long id;
    protected boolean disabled;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
