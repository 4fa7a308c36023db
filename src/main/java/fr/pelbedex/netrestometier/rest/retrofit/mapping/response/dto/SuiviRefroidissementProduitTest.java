/*
 * Data record for one test whose Java field names differ from its JSON keys. Each SerializedName
 * maps a key such as tempDebut onto tempBegin, so getters use the English names while the JSON
 * keeps the annotated ones.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SuiviRefroidissementProduitTest {

    @SerializedName("anomalieAction") private String anomalyAction;
    @SerializedName("anomalieCommentaire") private String anomalyComment;
    @SerializedName("dateDebut") private Date dateBegin;
    @SerializedName("dateFin") private Date dateEnd;
    @SerializedName("idProduit") private Long idProduct;
    /**
     * The key here is coolingMethod, not method. Renaming the field is harmless, but changing this
     * annotation stops the existing JSON from being read into it.
     */
    @SerializedName("coolingMethod") private String method;
    /**
     * Both temperatures are boxed Double and null when the key is absent. The record does not
     * compare tempDebut to tempFin or check the order of dateDebut and dateFin.
     */
    @SerializedName("tempDebut") private Double tempBegin;
    @SerializedName("tempFin") private Double tempEnd;

    public Double getTempBegin() {
        return tempBegin;
    }

    public void setTempBegin(Double tempBegin) {
        this.tempBegin = tempBegin;
    }

    public Double getTempEnd() {
        return tempEnd;
    }

    public void setTempEnd(Double tempEnd) {
        this.tempEnd = tempEnd;
    }

    public Long getIdProduct() {
        return idProduct;
    }

    public void setIdProduct(Long idProduct) {
        this.idProduct = idProduct;
    }

    public Date getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(Date dateBegin) {
        this.dateBegin = dateBegin;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getAnomalyAction() {
        return anomalyAction;
    }

    public void setAnomalyAction(String anomalyAction) {
        this.anomalyAction = anomalyAction;
    }

    public String getAnomalyComment() {
        return anomalyComment;
    }

    public void setAnomalyComment(String anomalyComment) {
        this.anomalyComment = anomalyComment;
    }
}
