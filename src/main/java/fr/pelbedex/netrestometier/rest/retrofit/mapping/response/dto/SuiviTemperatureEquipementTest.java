package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import java.util.Date;

/**
 * Data record for one test on a product, holding start and end temperatures, a conformity flag and
 * anomaly text. It also has creation and modification groups marked by the C and M suffixes.
 * Accessors only store and return values, and nothing derives conforme from the temperatures.
 */
public class SuiviTemperatureEquipementTest {
    private String anomalieAction;
    private String anomalieCommentaire;
    /**
     * Boolean has three states: null when absent, otherwise true or false. Unboxing null into
     * boolean throws NullPointerException, so test it with Boolean.TRUE.equals.
     */
    private Boolean conforme;
    private Date dateC;
    private Date dateM;
    private Long id;
    private Long idEmpM;
    /**
     * Spelled with a lowercase c, unlike idHaccpEmpC and idUserC. Under Gson's default naming the
     * key is matched case-sensitively, so only a key spelled idEmpc fills this field, and
     * getIdEmpc follows the same spelling.
     */
    private Long idEmpc;
    private Long idHaccpEmpC;
    private Long idHaccpEmpM;
    private Long idProduit;
    private Long idUserC;
    private Long idUserM;
    /**
     * Temperatures are boxed Double and null when absent. No range check or comparison between
     * them is made here.
     */
    private Double tempDebut;
    private Double tempFin;

    public Double getTempDebut() {
        return tempDebut;
    }

    public void setTempDebut(Double tempDebut) {
        this.tempDebut = tempDebut;
    }

    public Double getTempFin() {
        return tempFin;
    }

    public void setTempFin(Double tempFin) {
        this.tempFin = tempFin;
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
