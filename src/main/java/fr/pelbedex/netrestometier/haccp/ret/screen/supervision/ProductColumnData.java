package fr.pelbedex.netrestometier.haccp.ret.screen.supervision;

import java.util.List;
import java.util.Map;

/**
 * What a supervision grid shows: the rows, the products of the visible columns, the column count
 * and, for raw products, the units by id.
 */
public class ProductColumnData<T> {

    private int columnCount;
    private List<Produit> produits;
    private List<LineSuperVision<T>> lines;
    private Map<Long, Unite> unites;

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public List<Produit> getProduits() {
        return produits;
    }

    public void setProduits(List<Produit> produits) {
        this.produits = produits;
    }

    public List<LineSuperVision<T>> getLines() {
        return lines;
    }

    public void setLines(List<LineSuperVision<T>> lines) {
        this.lines = lines;
    }

    public Map<Long, Unite> getUnites() {
        return unites;
    }

    public void setUnites(Map<Long, Unite> unites) {
        this.unites = unites;
    }
}
