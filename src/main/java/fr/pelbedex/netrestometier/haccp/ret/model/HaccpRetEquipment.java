package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.model.RetItemObj;

/**
 * Hot holding equipment checked by the RET module, with its set temperature and allowed range.
 */
public class HaccpRetEquipment extends RetItemObj {

    private Long id;
    private String name;
    private Integer order;
    private Double temp;
    private Double tempMin;
    private Double tempMax;
    private boolean disabled;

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

    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public void setTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public void setTempMax(Double tempMax) {
        this.tempMax = tempMax;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
