/*
 * Holds one technical sheet: its name, parent id, storage temperature bounds, use-by durations in
 * hours and in days, a disabled flag and a relative picture path. Every field is a boxed type, so
 * each one reads as null until it is set. The accessors only store and return values and run no
 * checks; getId and the picture accessors implement ObjectWithPicture.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.model;

import fr.pelbedex.netrestometier.model.ObjectWithPicture;

/**
 * Fiche technique.
 */
public class HaccpFt implements ObjectWithPicture {
    /**
     * ID.
     */
    private Long id;
    /**
     * Désignation.
     */
    private String nom;
    /**
     * Id Parent.
     */
    private Long idParent;
    /**
     * Temperature stock min.
     */
    private Double tempStockMin;
    /**
     * Temperature stock max.
     */
    private Double tempStockMax;
    /**
     * Date limite de consommation en heures.
     */
    private Integer dlcHours;
    /**
     * Date limite de consommation en jours.
     */
    private Integer dlcDays;
    /**
     * Disabled (désactivée)
     */
    private Boolean disabled;
    /**
     * Picture relative url, example: c8/3d/0/tracprod/c83d-23583.jpg
     */
    private String pictureUrl;

    /**
     * Implements the ObjectWithPicture id accessor by returning the stored id.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Long getIdParent() {
        return idParent;
    }

    public void setIdParent(Long idParent) {
        this.idParent = idParent;
    }

    /**
     * Returns the boxed flag, which may be null, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Nothing here checks that the minimum stays at or below tempStockMax.
     */
    public Double getTempStockMin() {
        return tempStockMin;
    }

    public void setTempStockMin(Double tempStockMin) {
        this.tempStockMin = tempStockMin;
    }

    public Double getTempStockMax() {
        return tempStockMax;
    }

    public void setTempStockMax(Double tempStockMax) {
        this.tempStockMax = tempStockMax;
    }

    /**
     * Hours and days are stored separately, and nothing in this class combines them into one
     * duration.
     */
    public Integer getDlcHours() {
        return dlcHours;
    }

    public void setDlcHours(Integer dlcHours) {
        this.dlcHours = dlcHours;
    }

    public Integer getDlcDays() {
        return dlcDays;
    }

    public void setDlcDays(Integer dlcDays) {
        this.dlcDays = dlcDays;
    }

    /**
     * Returns the relative path exactly as stored, with no base prefix added.
     */
    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
