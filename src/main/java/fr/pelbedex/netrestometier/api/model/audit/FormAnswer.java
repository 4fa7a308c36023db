/*
 * Declares get/set accessors for one answer inside a form instance. The answer points to its
 * instance by FormInstanceId and to its question by QuestionNetrestoId. It carries a comment, a
 * photo path and an integer value, each paired with a temp counterpart. It also has an answer date
 * and a photo-exported flag.
 */
package fr.pelbedex.netrestometier.api.model.audit;

import java.util.Date;

public interface FormAnswer {
    public Long getNetrestoId();

    public void setNetrestoId(Long netrestoId);

    public Long getId();

    public void setId(Long id);

    public Long getFormInstanceId();

    public void setFormInstanceId(Long formInstanceId);

    public Long getQuestionNetrestoId();

    public void setQuestionNetrestoId(Long questionNetrestoId);

    public String getComment();

    public void setComment(String comment);

    public String getTempComment();

    public void setTempComment(String tempComment);

    public Date getAnswerDate();

    public void setAnswerDate(Date answerDate);

    public String getPhotoPath();

    public void setPhotoPath(String photoPath);

    public String getTempPhotoPath();

    public void setTempPhotoPath(String tempPhotoPath);

    public Integer getValue();

    public void setValue(Integer value);

    public Integer getTempValue();

    public void setTempValue(Integer tempValue);

    public Boolean getPhotoExported();

    public void setPhotoExported(Boolean photoExported);
}
