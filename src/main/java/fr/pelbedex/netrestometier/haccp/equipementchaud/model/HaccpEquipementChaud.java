package fr.pelbedex.netrestometier.haccp.equipementchaud.model;

import fr.pelbedex.netrestometier.db.DataObject;

/**
 * Hot equipment (bain-marie, hot cabinet...) as imported from the server and stored with Gson: the
 * field names are the JSON keys.
 */
public class HaccpEquipementChaud implements DataObject {

    private Long id;
    private String nom;
    private Double temp;
    private Double tempMin;
    private Double tempMax;
    private boolean favorite;
    private boolean disabled;
    private Integer ordre;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public Double getTemp() {
        return temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public void setTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public void setTempMax(Double tempMax) {
        this.tempMax = tempMax;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
