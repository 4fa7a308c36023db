/*
 * Plain mutable data holder: one private field per value, each with a getter and setter that only
 * read or assign it, and no validation. Every field is a wrapper or reference type, so any value
 * may be null, and unboxing temp or conforme into a primitive throws NullPointerException when it
 * is unset. Setters store the given Date objects by reference, so changing a Date after passing it
 * in also changes this record.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import java.util.Date;

public class SuiviTemperatureProduitChaudTest {
    /**
     * Wrapper Long rather than long, so an unset id reads as null instead of 0.
     */
    private Long id;
    private Date date;
    /**
     * Stored as a nullable Double with no range check; nothing here records a unit.
     */
    private Double temp;
    private Long idProduit;
    private Long idHaccpEmpC;
    private Long idUserC;
    private Long idEmpM;
    private Date dateM;
    private Long idUserM;
    /**
     * Three-valued: true, false, or null when unset, so test it with Boolean.TRUE.equals(...)
     * rather than unboxing.
     */
    private Boolean conforme;
    /**
     * Free text with no length or content checks; null and empty are kept as given.
     */
    private String anomalieCommentaire;
    private Long idHaccpEmpM;
    /**
     * The final letter is lowercase here, unlike idHaccpEmpC, and the accessors keep this
     * spelling, so any name-based mapping must use idEmpc exactly.
     */
    private Long idEmpc;
    /**
     * A third Date besides date and dateM; all three are independent, and no setter keeps them in
     * step.
     */
    private Date dateC;
    private String anomalieAction;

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
}
