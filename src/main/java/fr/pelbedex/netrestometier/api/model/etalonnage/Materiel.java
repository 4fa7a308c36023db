package fr.pelbedex.netrestometier.api.model.etalonnage;

import java.util.Date;

/**
 * Declares accessors for a Materiel: activation date, label, brand, model, SeriaNumber string,
 * lower and upper float tolerances, and a disabled flag.
 */
public interface Materiel {
    Long getId();

    void setId(Long id);

    Date getActivationDate();

    void setActivationDate(Date activationDate);

    String getLabel();

    void setLabel(String label);

    String getBrand();

    void setBrand(String brand);

    String getModel();

    void setModel(String model);

    String getSeriaNumber();

    void setSeriaNumber(String seriaNumber);

    /**
     * Both tolerance bounds are boxed Floats, so either may be null.
     */
    Float getToleranceInf();

    void setToleranceInf(Float toleranceInf);

    Float getToleranceSup();

    void setToleranceSup(Float toleranceSup);

    Boolean getDisabled();

    void setDisabled(Boolean disabled);
}
