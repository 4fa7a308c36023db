package fr.pelbedex.netrestometier.haccp.ret.screen.supervision;

/**
 * A product (or equipment) column of a supervision grid, with its accepted temperature range.
 */
public class Produit {

    private Long id;
    private String name;
    private Double min;
    private Double max;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }
}
