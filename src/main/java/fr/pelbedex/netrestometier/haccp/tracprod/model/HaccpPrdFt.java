/*
 * Links a product to a technical sheet with a usage type and an order, and carries the sync state
 * that HaccpObjCommon requires: server id, new, deleted and changed. idPrd and idFt are the stored
 * references. ft and prd are transient resolved objects, so Java serialization skips them. Each
 * setter assigns only its own field, so setFt or setPrd never changes idFt or idPrd, and the
 * caller keeps them consistent.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.model;

import fr.pelbedex.netrestometier.HaccpObjCommon;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;

/**
 * Le lien d'un produit avec une fiche technique.
 */
public class HaccpPrdFt implements HaccpObjCommon {
    /**
     * ID
     */
    private Long id;
    /**
     * Id produit
     */
    private Long idPrd;
    /**
     * Id fiche technique.
     */
    private Long idFt;
    /**
     * {@link HaccpPrdUseType} Type d'usage du lien.
     */
    private HaccpPrdUseType type;
    /**
     * Fiche technique.
     */
    private transient HaccpFt ft;
    /**
     * Produit.
     */
    private transient HaccpPrd prd;
    /**
     * Ordre.
     */
    private Integer order;
    /**
     * Id distant.
     */
    private Long idServer;
    /**
     * The three sync flags are boxed and read as null until set, so callers unboxing them must
     * handle null.
     */
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdPrd() {
        return idPrd;
    }

    public void setIdPrd(Long idPrd) {
        this.idPrd = idPrd;
    }

    public Long getIdFt() {
        return idFt;
    }

    public void setIdFt(Long idFt) {
        this.idFt = idFt;
    }

    /**
     * Returns only what setFt stored, and that may be null whenever the object was rebuilt without
     * setFt being called again.
     */
    public HaccpFt getFt() {
        return ft;
    }

    public void setFt(HaccpFt ft) {
        this.ft = ft;
    }

    public HaccpPrdUseType getType() {
        return type;
    }

    public void setType(HaccpPrdUseType type) {
        this.type = type;
    }

    /**
     * Same rule as getFt. The matching setter, setPrd, sits at the end of the class.
     */
    public HaccpPrd getPrd() {
        return prd;
    }

    /**
     * Boxed order, which is null when unset, so sorting on it needs a null rule.
     */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(Boolean bool) {
        this.isNew = bool;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean bool) {
        this.deleted = bool;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean bool) {
        this.changed = bool;
    }

    /**
     * Stores the resolved product only and leaves idPrd unchanged.
     */
    public void setPrd(HaccpPrd prdById) {
        this.prd = prdById;
    }
}
