/*
 * Plain data record for one planning entry, with site, task, planning and assignee fields. It
 * holds two parallel groups of fields, one suffixed Control and one suffixed Signature, each with
 * a date, a comment and ids named idEmp, idHaccpEmp and idUser. No method validates or relates the
 * fields, and each getter returns exactly what the matching setter or deserializer stored.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import java.util.Date;

public class SuiviPlanningEntry {
    private String assigneeName;
    /**
     * The Control comment and date pair with idEmpControl, idHaccpEmpControl and idUserControl.
     * The Signature fields form the same set of five for the signature step.
     */
    private String commentaireControl;
    private String commentaireSignature;
    /**
     * Dates are mutable java.util.Date objects returned by reference, so calling setTime on a
     * value from getDate also changes this entry.
     */
    private Date date;
    private Date dateControl;
    private Date dateSignature;
    /**
     * All ids are boxed Long and stay null when absent; unboxing a null one into a long throws
     * NullPointerException.
     */
    private Long id;
    private Long idEmpControl;
    private Long idEmpSignature;
    private Long idHaccpEmpControl;
    private Long idHaccpEmpSignature;
    private Long idPlanning;
    private Long idReportedEntry;
    private Long idSite;
    private Long idTask;
    private Long idUserControl;
    private Long idUserSignature;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDateSignature() {
        return dateSignature;
    }

    public void setDateSignature(Date dateSignature) {
        this.dateSignature = dateSignature;
    }

    public Long getIdHaccpEmpSignature() {
        return idHaccpEmpSignature;
    }

    public void setIdHaccpEmpSignature(Long idHaccpEmpSignature) {
        this.idHaccpEmpSignature = idHaccpEmpSignature;
    }

    public String getCommentaireSignature() {
        return commentaireSignature;
    }

    public void setCommentaireSignature(String commentaireSignature) {
        this.commentaireSignature = commentaireSignature;
    }

    public Long getIdHaccpEmpControl() {
        return idHaccpEmpControl;
    }

    public void setIdHaccpEmpControl(Long idHaccpEmpControl) {
        this.idHaccpEmpControl = idHaccpEmpControl;
    }

    public Long getIdEmpControl() {
        return idEmpControl;
    }

    public void setIdEmpControl(Long idEmpControl) {
        this.idEmpControl = idEmpControl;
    }

    public String getCommentaireControl() {
        return commentaireControl;
    }

    public void setCommentaireControl(String commentaireControl) {
        this.commentaireControl = commentaireControl;
    }

    public Long getIdEmpSignature() {
        return idEmpSignature;
    }

    public void setIdEmpSignature(Long idEmpSignature) {
        this.idEmpSignature = idEmpSignature;
    }

    public Long getIdUserControl() {
        return idUserControl;
    }

    public void setIdUserControl(Long idUserControl) {
        this.idUserControl = idUserControl;
    }

    public Long getIdTask() {
        return idTask;
    }

    public void setIdTask(Long idTask) {
        this.idTask = idTask;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public Long getIdReportedEntry() {
        return idReportedEntry;
    }

    public void setIdReportedEntry(Long idReportedEntry) {
        this.idReportedEntry = idReportedEntry;
    }

    public Long getIdSite() {
        return idSite;
    }

    public void setIdSite(Long idSite) {
        this.idSite = idSite;
    }

    public Long getIdPlanning() {
        return idPlanning;
    }

    public void setIdPlanning(Long idPlanning) {
        this.idPlanning = idPlanning;
    }

    public Long getId() {
        return id;
    }

    /**
     * setId accepts null, which leaves the entry without an id. equals and hashCode are not
     * overridden, so entries compare by identity whatever their id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdUserSignature() {
        return idUserSignature;
    }

    public void setIdUserSignature(Long idUserSignature) {
        this.idUserSignature = idUserSignature;
    }

    public Date getDateControl() {
        return dateControl;
    }

    public void setDateControl(Date dateControl) {
        this.dateControl = dateControl;
    }


}
