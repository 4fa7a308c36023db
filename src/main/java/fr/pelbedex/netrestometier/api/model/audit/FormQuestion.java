/*
 * Declares accessors for a serializable form question. A question is placed in a category by
 * CategoryNetrestoId and has a name, order, coefficient and primitive int level. It also carries a
 * positive test value with a PositiveIf string and a disabled flag.
 */
package fr.pelbedex.netrestometier.api.model.audit;

import java.io.Serializable;

public interface FormQuestion extends Serializable {

    Long getId();

    void setId(Long id);

    Long getNetrestoId();

    void setNetrestoId(Long netrestoId);

    Long getFormNetrestoId();

    void setFormNetrestoId(Long formNetrestoId);

    Long getCategoryNetrestoId();

    void setCategoryNetrestoId(Long categoryNetrestoId);

    /**
     * A one-letter code becomes this type through FormQuestionTypeEnum.findByValue, which gives
     * null for an unknown code.
     */
    FormQuestionTypeEnum getType();

    void setType(FormQuestionTypeEnum type);

    String getName();

    void setName(String name);

    Integer getOrder();

    void setOrder(Integer order);

    Integer getCoefficient();

    void setCoefficient(Integer coefficient);

    int getLevel();

    void setLevel(int level);

    Integer getPositiveTestValue();

    void setPositiveTestValue(Integer positiveTestValue);

    String getPositiveIf();

    void setPositiveIf(String positiveIf);

    Boolean getDisabled();

    void setDisabled(Boolean disabled);
}
