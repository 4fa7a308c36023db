/*
 * Data record for one received item, holding product, family, supplier, unit, quantity, two
 * temperatures and a delivery number. It also has creation and modification groups marked by the C
 * and M suffixes on date, idEmp, idHaccpEmp and idUser. Status, outcome and dlc are kept as free
 * strings and refusal reasons as a list of ids. Nothing here parses, checks or links these values.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import java.util.Date;
import java.util.List;

public class SuiviRdmLivraison {

    private String commentaire;
    /**
     * date is held apart from dateC and dateM. All three are mutable Date objects returned by
     * reference, so changing one obtained from a getter changes this record.
     */
    private Date date;
    private Date dateC;
    private Date dateM;
    private String devenirProduit;
    /**
     * dlc is a String rather than a Date, so whatever format the server sends is kept untouched
     * and any parsing falls to the caller.
     */
    private String dlc;
    private Long id;
    private Long idEmpC;
    private Long idEmpM;
    private Long idFournisseur;
    private Long idHaccpEmpC;
    private Long idHaccpEmpM;
    private Long idPrdFamille;
    private Long idProduit;
    private Long idSite;
    private Long idUnite;
    private Long idUserC;
    private Long idUserM;
    /**
     * Holds ids only: null when the key is absent, empty when an empty array is sent. The ids are
     * not resolved to objects here.
     */
    private List<Long> idsMotifRefus;
    private String numeroBdl;
    /**
     * quantite, temp and tempCamion are boxed Double and stay null when not sent. Unboxing a null
     * to double throws NullPointerException, and no unit or range is enforced.
     */
    private Double quantite;
    /**
     * status and devenirProduit are plain strings, so any value the JSON holds is accepted; there
     * is no fixed set of allowed values.
     */
    private String status;
    private Double temp;
    private Double tempCamion;


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public Long getIdProduit() {
        return idProduit;
    }

    public void setIdProduit(Long idProduit) {
        this.idProduit = idProduit;
    }

    public String getNumeroBdl() {
        return numeroBdl;
    }

    public void setNumeroBdl(String numeroBdl) {
        this.numeroBdl = numeroBdl;
    }

    public Long getIdHaccpEmpC() {
        return idHaccpEmpC;
    }

    public void setIdHaccpEmpC(Long idHaccpEmpC) {
        this.idHaccpEmpC = idHaccpEmpC;
    }

    public Long getIdPrdFamille() {
        return idPrdFamille;
    }

    public void setIdPrdFamille(Long idPrdFamille) {
        this.idPrdFamille = idPrdFamille;
    }

    public Long getIdUserC() {
        return idUserC;
    }

    public void setIdUserC(Long idUserC) {
        this.idUserC = idUserC;
    }

    public List<Long> getIdsMotifRefus() {
        return idsMotifRefus;
    }

    public void setIdsMotifRefus(List<Long> idsMotifRefus) {
        this.idsMotifRefus = idsMotifRefus;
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

    public Long getIdUserM() {
        return idUserM;
    }

    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    public Long getIdFournisseur() {
        return idFournisseur;
    }

    public void setIdFournisseur(Long idFournisseur) {
        this.idFournisseur = idFournisseur;
    }

    public Long getIdUnite() {
        return idUnite;
    }

    public void setIdUnite(Long idUnite) {
        this.idUnite = idUnite;
    }

    public Double getTempCamion() {
        return tempCamion;
    }

    public void setTempCamion(Double tempCamion) {
        this.tempCamion = tempCamion;
    }

    public Long getIdHaccpEmpM() {
        return idHaccpEmpM;
    }

    public void setIdHaccpEmpM(Long idHaccpEmpM) {
        this.idHaccpEmpM = idHaccpEmpM;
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

    public String getDlc() {
        return dlc;
    }

    public void setDlc(String dlc) {
        this.dlc = dlc;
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

    public Double getQuantite() {
        return quantite;
    }

    public void setQuantite(Double quantite) {
        this.quantite = quantite;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDevenirProduit() {
        return devenirProduit;
    }

    public void setDevenirProduit(String devenirProduit) {
        this.devenirProduit = devenirProduit;
    }

}
