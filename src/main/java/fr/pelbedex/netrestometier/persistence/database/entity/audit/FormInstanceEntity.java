/*
 * Holds one form-instance record as a mutable bean implementing FormInstance, storing and
 * returning each field exactly as given. All fields are boxed types starting as null. No method
 * derives, validates or links one value to another, so the flags completed, exported and
 * mailNotification and the dates answerDate, creationDate, lastModification and lastExport change
 * only when their own setters are called. The observation and improvement texts each have a
 * separately stored temp counterpart that the class never merges into the main value.
 */
package fr.pelbedex.netrestometier.persistence.database.entity.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormInstance;

import java.util.Date;

public class FormInstanceEntity implements FormInstance {
    /**
     * Dates are java.util.Date, a mutable type, and the getters return the stored object itself,
     * so changing a returned Date changes this record.
     */
    private Date answerDate;
    private Boolean completed;
    private Date creationDate;
    private Boolean exported;
    /**
     * formNetrestoId, netrestoId and userId are plain numeric references, and nothing here
     * resolves them or checks that they point to existing records.
     */
    private Long formNetrestoId;
    private Long id;
    private String improvement;
    private Date lastExport;
    private Date lastModification;
    private Boolean mailNotification;
    private Long netrestoId;
    private String observation;
    private String tempImprovement;
    private String tempObservation;
    private Long userId;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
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
    public Long getUserId() {
        return this.userId;
    }

    @Override
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public Boolean getExported() {
        return this.exported;
    }

    /**
     * Setting exported does not touch lastExport, so callers that want the two kept in step must
     * set each one.
     */
    @Override
    public void setExported(Boolean exported) {
        this.exported = exported;
    }

    @Override
    public Date getLastExport() {
        return this.lastExport;
    }

    @Override
    public void setLastExport(Date lastExport) {
        this.lastExport = lastExport;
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
    public Long getNetrestoId() {
        return this.netrestoId;
    }

    @Override
    public void setNetrestoId(Long netrestoId) {
        this.netrestoId = netrestoId;
    }

    @Override
    public String getObservation() {
        return this.observation;
    }

    @Override
    public void setObservation(String observation) {
        this.observation = observation;
    }

    @Override
    public String getImprovement() {
        return this.improvement;
    }

    @Override
    public void setImprovement(String improvement) {
        this.improvement = improvement;
    }

    @Override
    public Date getLastModification() {
        return this.lastModification;
    }

    /**
     * No other setter refreshes lastModification, so editing a field here leaves it at its old
     * value unless it is set explicitly.
     */
    @Override
    public void setLastModification(Date lastModification) {
        this.lastModification = lastModification;
    }

    @Override
    public Date getCreationDate() {
        return this.creationDate;
    }

    @Override
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public Boolean getCompleted() {
        return this.completed;
    }

    @Override
    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    @Override
    public Boolean getMailNotification() {
        return this.mailNotification;
    }

    @Override
    public void setMailNotification(Boolean mailNotification) {
        this.mailNotification = mailNotification;
    }

    @Override
    public String getTempObservation() {
        return this.tempObservation;
    }

    @Override
    public void setTempObservation(String tempObservation) {
        this.tempObservation = tempObservation;
    }

    @Override
    public String getTempImprovement() {
        return this.tempImprovement;
    }

    @Override
    public void setTempImprovement(String tempImprovement) {
        this.tempImprovement = tempImprovement;
    }

    /**
     * Prints all fifteen fields and wraps the text fields in single quotes, so a null observation
     * shows as 'null', the same as the literal text would.
     */
    @Override
    public String toString() {
        return "FormInstanceEntity{id=" + this.id + ", answerDate=" + this.answerDate + ", userId=" + this.userId + ", netrestoId=" + this.netrestoId + ", formNetrestoId=" + this.formNetrestoId + ", exported=" + this.exported + ", lastExport=" + this.lastExport + ", observation='" + this.observation + '\'' + ", tempObservation='" + this.tempObservation + '\'' + ", improvement='" + this.improvement + '\'' + ", tempImprovement='" + this.tempImprovement + '\'' + ", lastModification=" + this.lastModification + ", creationDate=" + this.creationDate + ", completed=" + this.completed + ", mailNotification=" + this.mailNotification + '}';
    }
}
