package fr.pelbedex.netrestometier.haccp.rdm.supervision.dto;

import java.util.Date;

/**
 * One row of the goods reception follow-up: a delivery, or an empty day of a supplier when status
 * is null. showfournisseur marks the first row of a supplier's block.
 */
public class HaccpRdmLineSuperVision {

    private Date date;
    private String fournisseur;
    private Long fournisseurId;
    private String familleProduit;
    private String produit;
    private String quantite;
    private String temperature;
    private String responsable;
    private Boolean status;
    private boolean showfournisseur;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFournisseur() {
        return fournisseur;
    }

    public void setFournisseur(String fournisseur) {
        this.fournisseur = fournisseur;
    }

    public Long getFournisseurId() {
        return fournisseurId;
    }

    public void setFournisseurId(Long fournisseurId) {
        this.fournisseurId = fournisseurId;
    }

    public String getFamilleProduit() {
        return familleProduit;
    }

    public void setFamilleProduit(String familleProduit) {
        this.familleProduit = familleProduit;
    }

    public String getProduit() {
        return produit;
    }

    public void setProduit(String produit) {
        this.produit = produit;
    }

    public String getQuantite() {
        return quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public boolean isShowfournisseur() {
        return showfournisseur;
    }

    public void setShowfournisseur(boolean showfournisseur) {
        this.showfournisseur = showfournisseur;
    }
}
