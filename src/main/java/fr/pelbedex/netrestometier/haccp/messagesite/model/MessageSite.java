package fr.pelbedex.netrestometier.haccp.messagesite.model;

import fr.pelbedex.netrestometier.db.DataObject;

import java.util.Date;

/**
 * A message posted for the site, shown on the module list between dateDebut and dateFin (no end
 * when dateFin is null).
 */
public class MessageSite implements DataObject {

    private Long id;
    private String titre;
    private String signataire;
    private String text;
    private Date dateC;
    private Date dateM;
    private Date dateDebut;
    private Date dateFin;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getSignataire() {
        return signataire;
    }

    public void setSignataire(String signataire) {
        this.signataire = signataire;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Date getDateM() {
        return dateM;
    }

    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }

    public Date getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(Date dateDebut) {
        this.dateDebut = dateDebut;
    }

    public Date getDateFin() {
        return dateFin;
    }

    public void setDateFin(Date dateFin) {
        this.dateFin = dateFin;
    }
}
