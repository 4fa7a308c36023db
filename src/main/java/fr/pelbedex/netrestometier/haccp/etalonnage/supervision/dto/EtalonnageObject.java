/*
 * Carries one calibration record by identifiers rather than labels: equipment, method and site
 * ids, the measured value, a compliance flag and a comment. Several fields come in pairs suffixed
 * C and M (dateC/dateM, idUserC/idUserM, idEmpC/idEmpM, idHaccpEmpC/idHaccpEmpM). Nothing here
 * links a pair or checks that both are filled. Every field is a nullable wrapper with a plain
 * getter and setter, so an unset id reads back as null rather than zero.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto;

import java.util.Date;

public class EtalonnageObject {
    /**
     * Date of the calibration itself, held apart from the dateC and dateM values below.
     */
    private Date date;
    private Double valeur;
    private Long idHaccpEmpC;
    private Long idUserC;
    private Date dateM;
    private Long idEmpM;
    /**
     * A boxed Boolean has three states: true, false or null when never set. Callers that unbox it
     * must handle null.
     */
    private Boolean conforme;
    private Long idUserM;
    private Long idHaccpEmpM;
    private Long idMateriel;
    private Long idSite;
    private Long idEmpC;
    private Long idMethode;
    private Date dateC;
    /**
     * Record id; as a Long it stays null until a caller assigns one.
     */
    private Long id;
    private String commentaire;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getValeur() {
        return valeur;
    }

    public void setValeur(Double valeur) {
        this.valeur = valeur;
    }

    public Long getIdHaccpEmpC() {
        return idHaccpEmpC;
    }

    public void setIdHaccpEmpC(Long idHaccpEmpC) {
        this.idHaccpEmpC = idHaccpEmpC;
    }

    public Long getIdUserC() {
        return idUserC;
    }

    public void setIdUserC(Long idUserC) {
        this.idUserC = idUserC;
    }

    public Long getIdEmpM() {
        return idEmpM;
    }

    public void setIdEmpM(Long idEmpM) {
        this.idEmpM = idEmpM;
    }

    public Date getDateM() {
        return dateM;
    }

    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }

    public Boolean getConforme() {
        return conforme;
    }

    public void setConforme(Boolean conforme) {
        this.conforme = conforme;
    }

    public Long getIdUserM() {
        return idUserM;
    }

    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    public Long getIdHaccpEmpM() {
        return idHaccpEmpM;
    }

    public void setIdHaccpEmpM(Long idHaccpEmpM) {
        this.idHaccpEmpM = idHaccpEmpM;
    }

    public Long getIdMateriel() {
        return idMateriel;
    }

    public void setIdMateriel(Long idMateriel) {
        this.idMateriel = idMateriel;
    }

    public Long getIdSite() {
        return idSite;
    }

    public void setIdSite(Long idSite) {
        this.idSite = idSite;
    }

    public Long getIdEmpC() {
        return idEmpC;
    }

    public void setIdEmpC(Long idEmpC) {
        this.idEmpC = idEmpC;
    }

    public Long getIdMethode() {
        return idMethode;
    }

    public void setIdMethode(Long idMethode) {
        this.idMethode = idMethode;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }
}
