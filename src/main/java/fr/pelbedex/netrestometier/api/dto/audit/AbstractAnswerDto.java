/*
 * Base for answer DTOs, one subclass per question type, chosen through the getSubClass factory.
 * Callers fill result and the other fields through setters, then call calculatePositive with the
 * matching FormQuestion. That call is the only way positive gets set.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;
import fr.pelbedex.netrestometier.api.model.audit.FormQuestionTypeEnum;

import java.util.Date;

public abstract class AbstractAnswerDto extends AbstractResultItemLevelDto {
    protected Long questionNetrestoId;
    protected Long categoryNetrestoId;
    protected Integer result;
    protected String comment;
    protected Date dateControl;
    /**
     * Stays null until calculatePositive runs; there is no setter, so only subclasses assign it.
     */
    protected Boolean positive;
    protected String photoUrl;

    /**
     * Maps a question type to a new empty DTO. Any type without a case here returns null, so
     * callers must check the result. A null type throws NullPointerException from the enum switch.
     */
    public static AbstractAnswerDto getSubClass(FormQuestionTypeEnum type){
        switch (type){
            case SET_INT:
                return new InputNumberAnswerDto();
            case YES_NO:
                return new BinaryAnswerDto();
            case SELECT_INT:
                return new ListNumberAnswerDto();
            default:
                return null;
        }
    }

    public Long getCategoryNetrestoId() {
        return categoryNetrestoId;
    }

    public void setCategoryNetrestoId(Long categoryNetrestoId) {
        this.categoryNetrestoId = categoryNetrestoId;
    }

    public Long getQuestionNetrestoId() {
        return questionNetrestoId;
    }

    public void setQuestionNetrestoId(Long questionNetrestoId) {
        this.questionNetrestoId = questionNetrestoId;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    /**
     * Each subclass derives positive from result; the numeric subclasses also read the comparison
     * rule from formQuestion.
     */
    public abstract void calculatePositive(FormQuestion formQuestion);

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getDateControl() {
        return dateControl;
    }

    public void setDateControl(Date dateControl) {
        this.dateControl = dateControl;
    }

    public Boolean getPositive() {
        return positive;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
