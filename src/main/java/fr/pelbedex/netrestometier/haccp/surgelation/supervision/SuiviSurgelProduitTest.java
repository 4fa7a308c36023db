/*
 * Gson-mapped record of one freezing test: start and end temperatures, product id, start and end
 * dates, freezing method, and anomaly action and comment. SerializedName maps each field to a JSON
 * key with a different name.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SuiviSurgelProduitTest {
    /**
     * The temperatures are boxed Doubles, so a missing JSON value leaves them null. SurgelAdapter
     * calls toString on both and compares tempEnd numerically.
     */
    @SerializedName("tempDebut")
    private Double tempBegin;
    @SerializedName("tempFin")
    private Double tempEnd;
    /**
     * SurgelAdapter matches this id with SuiviSurgelProduit ids to pick the column that shows the
     * test.
     */
    @SerializedName("idProduit")
    private Long idProduct;
    @SerializedName("dateDebut")
    private Date dateBegin;
    @SerializedName("dateFin")
    private Date dateEnd;
    /**
     * Read from the JSON key "freezingMethod".
     */
    @SerializedName("freezingMethod")
    private String method;
    @SerializedName("anomalieAction")
    private String anomalyAction;
    @SerializedName("anomalieCommentaire")
    private String anomalyComment;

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
