/*
 * Data record holding a product id, a print count and two dates, exposed through plain getters and
 * setters.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import java.util.Date;

public class SuiviStickerObject {

    /**
     * Both dates are declared together and are mutable Date objects handed out by reference, so
     * caller changes show in this record.
     */
    private Date dateC, dateProd;
    private Long idProduit;
    private Integer nbPrints; // nbImpressions

    public Long getIdProduit() {
        return idProduit;
    }

    public void setIdProduit(Long idProduit) {
        this.idProduit = idProduit;
    }

    public Integer getNbPrints() {
        return nbPrints;
    }

    public void setNbPrints(Integer nbPrints) {
        this.nbPrints = nbPrints;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Date getDateProd() {
        return dateProd;
    }

    public void setDateProd(Date dateProd) {
        this.dateProd = dateProd;
    }
}
