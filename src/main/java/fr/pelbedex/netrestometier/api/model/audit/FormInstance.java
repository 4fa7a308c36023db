/*
 * Declares accessors for one filled-in run of a form, linked to the form by FormNetrestoId and to
 * a user id. It extends Serializable so implementations can be passed in serialized form. It holds
 * observation and improvement texts, each with a temp copy. It also holds creation, answer,
 * last-export and last-modification dates, plus completed, exported and mail-notification flags.
 */
package fr.pelbedex.netrestometier.api.model.audit;

import java.io.Serializable;
import java.util.Date;

public interface FormInstance extends Serializable {
    Long getId();

    void setId(Long id);

    Long getFormNetrestoId();

    void setFormNetrestoId(Long formNetrestoId);

    Long getNetrestoId();

    void setNetrestoId(Long netrestoId);

    String getObservation();

    void setObservation(String observation);

    String getTempObservation();

    void setTempObservation(String tempObservation);

    String getImprovement();

    void setImprovement(String improvement);

    String getTempImprovement();

    void setTempImprovement(String tempImprovement);

    Date getCreationDate();

    void setCreationDate(Date creationDate);

    Date getAnswerDate();

    void setAnswerDate(Date answerDate);

    Date getLastExport();

    void setLastExport(Date lastExport);

    Long getUserId();

    void setUserId(Long userId);

    Boolean getCompleted();

    void setCompleted(Boolean completed);

    Boolean getExported();

    void setExported(Boolean exported);

    Boolean getMailNotification();

    void setMailNotification(Boolean mailNotification);

    Date getLastModification();

    void setLastModification(Date lastModification);
}
