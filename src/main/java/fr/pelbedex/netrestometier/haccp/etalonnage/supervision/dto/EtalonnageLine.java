/*
 * Holds one calibration record as flat display values: date, equipment and method as text, the
 * measured value, user text and a compliance flag. Each field is a nullable wrapper set through
 * its setter, and nothing is validated or computed here.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto;

import java.util.Date;

public class EtalonnageLine {
    private Date date;
    private String materiel;
    private String methode;
    private Double valeur;
    private String utilisateur;
    private Boolean conforme;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMateriel() {
        return materiel;
    }

    public void setMateriel(String materiel) {
        this.materiel = materiel;
    }

    public String getMethode() {
        return methode;
    }

    public void setMethode(String methode) {
        this.methode = methode;
    }

    public Double getValeur() {
        return valeur;
    }

    public void setValeur(Double valeur) {
        this.valeur = valeur;
    }

    public String getUtilisateur() {
        return utilisateur;
    }

    public void setUtilisateur(String utilisateur) {
        this.utilisateur = utilisateur;
    }

    public Boolean getConforme() {
        return conforme;
    }

    public void setConforme(Boolean conforme) {
        this.conforme = conforme;
    }

    @Override
    public String toString() {
        // Builds a debug string in which null fields print as "null". Text fields are wrapped in
        // single quotes, while the date, value and flag are not.
        return "EtalonnageLine{" +
                "date=" + date +
                ", materiel='" + materiel + '\'' +
                ", methode='" + methode + '\'' +
                ", valeur=" + valeur +
                ", utilisateur='" + utilisateur + '\'' +
                ", conforme=" + conforme +
                '}';
    }
}
