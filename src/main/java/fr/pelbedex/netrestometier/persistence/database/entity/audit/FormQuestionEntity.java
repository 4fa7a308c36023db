/*
 * Holds one form-question record as a mutable bean implementing FormQuestion, with a getter and
 * setter for each field and no derived values. Most fields are boxed and start as null, but level
 * is a primitive int that starts at 0 and can never be null. The fields positiveIf,
 * positiveTestValue, coefficient and type are only stored here, and nothing in the class evaluates
 * them.
 */
package fr.pelbedex.netrestometier.persistence.database.entity.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;
import fr.pelbedex.netrestometier.api.model.audit.FormQuestionTypeEnum;

public class FormQuestionEntity implements FormQuestion {
    private Long categoryNetrestoId;
    private Integer coefficient;
    private Boolean disabled;
    private Long formNetrestoId;
    private Long id;
    /**
     * Unlike the other fields this is a primitive int, so an unset level reads as 0 and a caller
     * cannot tell it apart from a real level of 0.
     */
    private int level;
    private String name;
    private Long netrestoId;
    /**
     * order is just a stored Integer, and nothing here keeps it unique or contiguous among the
     * questions of one form.
     */
    private Integer order;
    private String positiveIf;
    private Integer positiveTestValue;
    /**
     * Holds a FormQuestionTypeEnum constant or null, since setType accepts null without complaint.
     */
    private FormQuestionTypeEnum type;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getNetrestoId() {
        return this.netrestoId;
    }

    @Override
    public void setNetrestoId(Long netrestoId) {
        this.netrestoId = netrestoId;
    }

    @Override
    public Long getCategoryNetrestoId() {
        return this.categoryNetrestoId;
    }

    @Override
    public void setCategoryNetrestoId(Long categoryNetrestoId) {
        this.categoryNetrestoId = categoryNetrestoId;
    }

    @Override
    public Long getFormNetrestoId() {
        return this.formNetrestoId;
    }

    @Override
    public void setFormNetrestoId(Long formNetrestoId) {
        this.formNetrestoId = formNetrestoId;
    }

    @Override
    public Integer getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * disabled is a boxed Boolean that may be null, so a caller testing it in a plain if must
     * guard against unboxing a null.
     */
    @Override
    public Boolean getDisabled() {
        return this.disabled;
    }

    @Override
    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String getPositiveIf() {
        return this.positiveIf;
    }

    @Override
    public void setPositiveIf(String positiveIf) {
        this.positiveIf = positiveIf;
    }

    @Override
    public Integer getPositiveTestValue() {
        return this.positiveTestValue;
    }

    @Override
    public void setPositiveTestValue(Integer positiveTestValue) {
        this.positiveTestValue = positiveTestValue;
    }

    @Override
    public FormQuestionTypeEnum getType() {
        return this.type;
    }

    @Override
    public void setType(FormQuestionTypeEnum type) {
        this.type = type;
    }

    @Override
    public Integer getCoefficient() {
        return this.coefficient;
    }

    @Override
    public void setCoefficient(Integer coefficient) {
        this.coefficient = coefficient;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Prints eleven of the twelve fields and leaves out level, so two questions that differ only
     * by level print the same text.
     */
    @Override
    public String toString() {
        return "FormQuestionEntity{id=" + this.id + ", netrestoId=" + this.netrestoId + ", categoryNetrestoId=" + this.categoryNetrestoId + ", formNetrestoId=" + this.formNetrestoId + ", order=" + this.order + ", disabled=" + this.disabled + ", positiveIf='" + this.positiveIf + '\'' + ", positiveTestValue=" + this.positiveTestValue + ", name='" + this.name + '\'' + ", type=" + this.type + ", coefficient=" + this.coefficient + '}';
    }
}
