package fr.pelbedex.netrestometier.haccp.prd.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;

/**
 * Produit, with its category, its picture URL and the local sync flags.
 */
public class HaccpPrd implements ObjectDbEditable, ObjectWithPicture {

    private Long id;
    private Long idServer;
    private String nom;
    private Long categorieId;
    private Boolean disabled = false;
    private String pictureUrl;

    private Boolean isNew;
    private Boolean deleted;
    private Boolean changedSinceLastSync;

    public HaccpPrd() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Long getCategorieId() {
        return categorieId;
    }

    public void setCategorieId(Long categorieId) {
        this.categorieId = categorieId;
    }

    public Boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean isDel) {
        this.deleted = isDel;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changedSinceLastSync;
    }

    @Override
    public void setChangedSinceLastSync(Boolean isChanged) {
        this.changedSinceLastSync = isChanged;
    }

    @Override
    public String toString() {
        return nom;
    }
}
