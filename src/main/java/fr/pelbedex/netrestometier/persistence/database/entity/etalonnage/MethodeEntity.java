package fr.pelbedex.netrestometier.persistence.database.entity.etalonnage;

import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;

/**
 * Mutable holder for one calibration methode, stored in the methode table.
 */
public class MethodeEntity implements Methode {
    private Boolean disabled;
    private Long id;
    private String label;
    private Integer order;
    private Float targetValue;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Float getTargetValue() {
        return this.targetValue;
    }

    @Override
    public void setTargetValue(Float targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public Boolean getDisabled() {
        return this.disabled;
    }

    @Override
    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public Integer getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "MethodeEntity{id=" + this.id + ", label='" + this.label + '\'' + ", targetValue=" + this.targetValue + ", disabled=" + this.disabled + ", order=" + this.order + '}';
    }
}
