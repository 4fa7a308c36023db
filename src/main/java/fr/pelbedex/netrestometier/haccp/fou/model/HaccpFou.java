package fr.pelbedex.netrestometier.haccp.fou.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;

/**
 * Fournisseur, with its favorite flag and the local sync flags.
 */
public class HaccpFou implements ObjectDbEditable {

    private Long id;
    private Long idServer;
    private String nom;
    private Boolean disabled = false;
    private Boolean favorite = false;

    private Boolean isNew;
    private Boolean deleted;
    private Boolean changedSinceLastSync;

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

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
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
