package fr.pelbedex.netrestometier.haccp.audit2.model;

import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.util.Date;

/**
 * The answer to one question of an audit: its value (1/0 for yes/no, else the number), comment,
 * photo and whether the question was skipped (ignoreQuestion).
 */
public class AuditQuestionEntry {

    private Long id;
    private Long idModelQuestion;
    private Date date;
    private Integer value;
    private String comment;
    private Boolean ignoreQuestion;
    private HaccpPhoto photo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdModelQuestion() {
        return idModelQuestion;
    }

    public void setIdModelQuestion(Long idModelQuestion) {
        this.idModelQuestion = idModelQuestion;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getIgnoreQuestion() {
        return ignoreQuestion;
    }

    public void setIgnoreQuestion(Boolean ignoreQuestion) {
        this.ignoreQuestion = ignoreQuestion;
    }

    public HaccpPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(HaccpPhoto photo) {
        this.photo = photo;
    }
}
