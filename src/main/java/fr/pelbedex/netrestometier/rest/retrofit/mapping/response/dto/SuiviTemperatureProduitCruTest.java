/*
 * Mutable data holder with the same fields as SuiviTemperatureProduitChaudTest plus idUnite and
 * quantite. Each field has a getter and setter that only assign it, with no validation or
 * cross-field rule. Every value is a nullable wrapper or reference type, and Dates are stored by
 * reference, not copied. A caller that reads both types must handle the two extra fields, which
 * stay null unless set.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import java.util.Date;

public class SuiviTemperatureProduitCruTest {
    private Long id;
    private Date date;
    /**
     * Nullable Double; unboxing an unset value into a double throws NullPointerException.
     */
    private Double temp;
    private Long idProduit;
    private Long idHaccpEmpC;
    private Long idUserC;
    private Long idEmpM;
    private Date dateM;
    private Long idUserM;
    /**
     * Boolean wrapper: true, false, or null when never set, so unboxing it in a condition can
     * throw.
     */
    private Boolean conforme;
    /**
     * Only in this type, not in the Chaud variant. Its setter accepts any Long, including null,
     * without checking that it matches quantite.
     */
    private Long idUnite;
    private String anomalieCommentaire;
    private Long idHaccpEmpM;
    /**
     * The lowercase final letter is the real property name, reflected in getIdEmpc/setIdEmpc.
     */
    private Long idEmpc;
    private Date dateC;
    private String anomalieAction;
    /**
     * Stored independently of idUnite. Nothing ties the two together, so one may be set while the
     * other stays null.
     */
    private Double quantite;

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

    public Long getIdUserM() {
        return idUserM;
    }

    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    public Boolean getConforme() {
        return conforme;
    }

    public void setConforme(Boolean conforme) {
        this.conforme = conforme;
    }

    public Long getIdUnite() {
        return idUnite;
    }

    public void setIdUnite(Long idUnite) {
        this.idUnite = idUnite;
    }

    public String getAnomalieCommentaire() {
        return anomalieCommentaire;
    }

    public void setAnomalieCommentaire(String anomalieCommentaire) {
        this.anomalieCommentaire = anomalieCommentaire;
    }

    public Long getIdHaccpEmpM() {
        return idHaccpEmpM;
    }

    public void setIdHaccpEmpM(Long idHaccpEmpM) {
        this.idHaccpEmpM = idHaccpEmpM;
    }

    public Long getIdEmpc() {
        return idEmpc;
    }

    public void setIdEmpc(Long idEmpc) {
        this.idEmpc = idEmpc;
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

    public String getAnomalieAction() {
        return anomalieAction;
    }

    public void setAnomalieAction(String anomalieAction) {
        this.anomalieAction = anomalieAction;
    }

    public Double getQuantite() {
        return quantite;
    }

    public void setQuantite(Double quantite) {
        this.quantite = quantite;
    }
}
