package fr.pelbedex.netrestometier.haccp.prd.model;

/**
 * Famille de produit: display order and the temperature range checked at goods reception.
 */
public class HaccpPrdFamille {

    private Long id;
    private String nom;
    private Boolean disabled = false;
    private Integer order = 0;
    private Double tempMin;
    private Double tempMax;
    private Boolean tempNeeded = true;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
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

    public Boolean getTempNeeded() {
        return tempNeeded;
    }

    public void setTempNeeded(Boolean tempNeeded) {
        this.tempNeeded = tempNeeded;
    }

    @Override
    public String toString() {
        return nom;
    }
}
