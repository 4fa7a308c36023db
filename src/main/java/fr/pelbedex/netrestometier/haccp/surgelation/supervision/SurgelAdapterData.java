/*
 * Data for SurgelAdapter: products that become columns, lines that become rows, and a noData flag.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import java.util.List;

public class SurgelAdapterData {
    /**
     * false by default from the no-argument constructor.
     */
    private boolean noData;
    private List<SuiviSurgelProduit> produits;

    public List<SuiviSurgelProduit> getProduits() {
        return produits;
    }

    public void setProduits(List<SuiviSurgelProduit> produits) {
        this.produits = produits;
    }

    /**
     * null until setLines is called; SurgelAdapter then shows no rows.
     */
    private List<SurgelLine> lines;

    public SurgelAdapterData() {
        this.noData = false;
    }

    public SurgelAdapterData(boolean noData) {
        this.noData = noData;
    }


    public List<SurgelLine> getLines() {
        return lines;
    }

    public void setLines(List<SurgelLine> lines) {
        this.lines = lines;
    }

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    /**
     * The lists are printed through their own toString.
     */
    @Override
    public String toString() {
        return "SurgelAdapterData{" +
                "noData=" + noData +
                ", produits=" + produits +
                ", lines=" + lines +
                '}';
    }
}
