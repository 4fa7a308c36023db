/*
 * Holds one answer record as a mutable bean implementing FormAnswer, with every field a boxed type
 * that starts as null and is read and written only through its own getter and setter pair. No
 * method checks or derives anything, so all values are stored and returned exactly as given. Each
 * of value, comment and photoPath has a separately stored temp counterpart, and the class keeps
 * the two sides independent, never copying one into the other.
 */
package fr.pelbedex.netrestometier.persistence.database.entity.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormAnswer;

import java.util.Date;

public class FormAnswerEntity implements FormAnswer {
    /**
     * Fields carry no defaults or validation, so callers that unbox value, tempValue or
     * photoExported must handle null themselves.
     */
    private Date answerDate;
    private String comment;
    private Long formInstanceId;
    private Long id;
    private Long netrestoId;
    private Boolean photoExported;
    private String photoPath;
    /**
     * Linked records are referenced only by numeric id (questionNetrestoId, formInstanceId), not
     * by object, so nothing here confirms that the referenced rows exist.
     */
    private Long questionNetrestoId;
    private String tempComment;
    private String tempPhotoPath;
    private Integer tempValue;
    private Integer value;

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
    public Long getQuestionNetrestoId() {
        return this.questionNetrestoId;
    }

    @Override
    public void setQuestionNetrestoId(Long questionNetrestoId) {
        this.questionNetrestoId = questionNetrestoId;
    }

    @Override
    public Integer getValue() {
        return this.value;
    }

    @Override
    public void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public String getComment() {
        return this.comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getPhotoPath() {
        return this.photoPath;
    }

    @Override
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public Date getAnswerDate() {
        return this.answerDate;
    }

    @Override
    public void setAnswerDate(Date answerDate) {
        this.answerDate = answerDate;
    }

    @Override
    public Long getFormInstanceId() {
        return this.formInstanceId;
    }

    @Override
    public void setFormInstanceId(Long formInstanceId) {
        this.formInstanceId = formInstanceId;
    }

    @Override
    public Boolean getPhotoExported() {
        return this.photoExported;
    }

    @Override
    public void setPhotoExported(Boolean photoExported) {
        this.photoExported = photoExported;
    }

    @Override
    public Integer getTempValue() {
        return this.tempValue;
    }

    /**
     * Setting tempValue leaves value untouched, and the same holds for tempComment and
     * tempPhotoPath against their counterparts.
     */
    @Override
    public void setTempValue(Integer tempValue) {
        this.tempValue = tempValue;
    }

    @Override
    public String getTempComment() {
        return this.tempComment;
    }

    @Override
    public void setTempComment(String tempComment) {
        this.tempComment = tempComment;
    }

    @Override
    public String getTempPhotoPath() {
        return this.tempPhotoPath;
    }

    @Override
    public void setTempPhotoPath(String tempPhotoPath) {
        this.tempPhotoPath = tempPhotoPath;
    }

    /**
     * Lists all twelve fields and wraps the string fields in single quotes, so a null comment
     * prints as 'null', exactly like the text null would.
     */
    @Override
    public String toString() {
        return "FormAnswerEntity{id=" + this.id + ", netrestoId=" + this.netrestoId + ", answerDate=" + this.answerDate + ", questionNetrestoId=" + this.questionNetrestoId + ", formInstanceId=" + this.formInstanceId + ", value=" + this.value + ", tempValue=" + this.tempValue + ", comment='" + this.comment + '\'' + ", tempComment='" + this.tempComment + '\'' + ", photoPath='" + this.photoPath + '\'' + ", tempPhotoPath='" + this.tempPhotoPath + '\'' + ", photoExported=" + this.photoExported + '}';
    }
}
