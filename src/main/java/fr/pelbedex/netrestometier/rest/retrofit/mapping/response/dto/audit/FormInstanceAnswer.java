package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit;

/**
 * One answer of an audit result ("reponses" item): the question, its value, comment and photo URL,
 * and whether the question was skipped. The field names are the JSON keys.
 */
public class FormInstanceAnswer {

    private Long id;
    private Long idQuestion;
    private Integer valeur;
    private Boolean ignoreQuestion;
    private String commentaire;
    private String photoUrl;

    public Long getId() {
        return id;
    }

    public Long getIdQuestion() {
        return idQuestion;
    }

    public Integer getValeur() {
        return valeur;
    }

    public Boolean getIgnoreQuestion() {
        return ignoreQuestion;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String toString() {
        return "FormInstanceAnswer{id=" + id + ", idQuestion=" + idQuestion + ", valeur=" + valeur
                + ", ignoreQuestion=" + ignoreQuestion + ", commentaire='" + commentaire + '\''
                + ", photoUrl='" + photoUrl + '\'' + '}';
    }
}
