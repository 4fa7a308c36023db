package fr.pelbedex.netrestometier.api.model.etalonnage;

/**
 * Declares accessors for a Methode: label, float target value, disabled flag and integer order.
 */
public interface Methode {
    Long getId();

    void setId(Long id);

    String getLabel();

    void setLabel(String label);

    Float getTargetValue();

    void setTargetValue(Float targetValue);

    Boolean getDisabled();

    void setDisabled(Boolean disabled);

    Integer getOrder();

    void setOrder(Integer order);
}
