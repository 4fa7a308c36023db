package fr.pelbedex.netrestometier.persistence.database.entity.etalonnage;

import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;

import java.util.Date;

/**
 * Mutable holder for one thermometer (materiel), stored in the materiel table.
 */
public class MaterielEntity implements Materiel {
    private Date activationDate;
    private String brand;
    private Boolean disabled;
    private Long id;
    private String label;
    private String model;
    private String seriaNumber;
    private Float toleranceInf;
    private Float toleranceSup;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Date getActivationDate() {
        return this.activationDate;
    }

    @Override
    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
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
    public String getBrand() {
        return this.brand;
    }

    @Override
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String getSeriaNumber() {
        return this.seriaNumber;
    }

    @Override
    public void setSeriaNumber(String seriaNumber) {
        this.seriaNumber = seriaNumber;
    }

    @Override
    public Float getToleranceInf() {
        return this.toleranceInf;
    }

    @Override
    public void setToleranceInf(Float toleranceInf) {
        this.toleranceInf = toleranceInf;
    }

    @Override
    public Float getToleranceSup() {
        return this.toleranceSup;
    }

    @Override
    public void setToleranceSup(Float toleranceSup) {
        this.toleranceSup = toleranceSup;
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
    public String toString() {
        return "MaterielEntity{id=" + this.id + ", label='" + this.label + '\'' + ", brand='" + this.brand + '\'' + ", model='" + this.model + '\'' + ", seriaNumber='" + this.seriaNumber + '\'' + ", toleranceInf=" + this.toleranceInf + ", toleranceSup=" + this.toleranceSup + ", activationDate=" + this.activationDate + ", disabled=" + this.disabled + '}';
    }
}
