package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

/**
 * Target end temperature range of a frozen product.
 */
public class SuiviSurgelProduitDetails {

    private Double tempMin;
    private Double tempMax;

    public Double getTempMin() {
        return tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }
}
