package fr.pelbedex.netrestometier.haccp.pnd.supervision.dto;

import java.util.Date;

/**
 * One cleaning task entry shown in the follow-up grid: where and what, when it was done and
 * checked, by whom, and whether it was reported (moved) or comes from a reported entry.
 */
public class PndEvent {

    private Long id;
    private String poste;
    private String tache;
    private Boolean realized;
    private Date realizedDate;
    private String realizedComment;
    private String realizedUsername;
    private Boolean controled;
    private Date controledDate;
    private String controledComment;
    private String controledUsername;
    private Boolean reported;
    private Date reportedDate;
    private Boolean fromReport;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoste() {
        return poste;
    }

    public void setPoste(String poste) {
        this.poste = poste;
    }

    public String getTache() {
        return tache;
    }

    public void setTache(String tache) {
        this.tache = tache;
    }

    public Boolean getRealized() {
        return realized;
    }

    public void setRealized(Boolean realized) {
        this.realized = realized;
    }

    public Date getRealizedDate() {
        return realizedDate;
    }

    public void setRealizedDate(Date realizedDate) {
        this.realizedDate = realizedDate;
    }

    public String getRealizedComment() {
        return realizedComment;
    }

    public void setRealizedComment(String realizedComment) {
        this.realizedComment = realizedComment;
    }

    public String getRealizedUsername() {
        return realizedUsername;
    }

    public void setRealizedUsername(String realizedUsername) {
        this.realizedUsername = realizedUsername;
    }

    public Boolean getControled() {
        return controled;
    }

    public void setControled(Boolean controled) {
        this.controled = controled;
    }

    public Date getControledDate() {
        return controledDate;
    }

    public void setControledDate(Date controledDate) {
        this.controledDate = controledDate;
    }

    public String getControledComment() {
        return controledComment;
    }

    public void setControledComment(String controledComment) {
        this.controledComment = controledComment;
    }

    public String getControledUsername() {
        return controledUsername;
    }

    public void setControledUsername(String controledUsername) {
        this.controledUsername = controledUsername;
    }

    public Boolean getReported() {
        return reported;
    }

    public void setReported(Boolean reported) {
        this.reported = reported;
    }

    public Date getReportedDate() {
        return reportedDate;
    }

    public void setReportedDate(Date reportedDate) {
        this.reportedDate = reportedDate;
    }

    public Boolean getFromReport() {
        return fromReport;
    }

    public void setFromReport(Boolean fromReport) {
        this.fromReport = fromReport;
    }
}
