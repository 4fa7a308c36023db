/*
 * Represents one component of a production traceability record. It holds the parent record id
 * idTracprod, the product-sheet link id idPrdFt, a photo list and the sync state that
 * ObjectDbEditable requires. prdFt is the transient resolved link.
 * HaccpTracProdPrdNetrestoConverter reads the product id from it, and leaves idPrd null when prdFt
 * is null.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.util.List;

public class HaccpTracProdPrd implements ObjectDbEditable {
    private Long id;
    private Long idTracprod;
    private Long idPrdFt;
    /**
     * Transient, so Java serialization skips it. setPrdFt does not update idPrdFt.
     */
    private transient HaccpPrdFt prdFt;
    /**
     * The setter stores the caller's list itself, so a later change to that list shows up through
     * getPhotos.
     */
    private List<HaccpPhoto> photos;
    private Long idServer;
    /**
     * Boxed flags, null until set.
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

    public Long getIdTracprod() {
        return idTracprod;
    }

    public void setIdTracprod(Long idTracprod) {
        this.idTracprod = idTracprod;
    }

    public List<HaccpPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<HaccpPhoto> photos) {
        this.photos = photos;
    }

    public Long getIdPrdFt() {
        return idPrdFt;
    }

    public void setIdPrdFt(Long idPrdFt) {
        this.idPrdFt = idPrdFt;
    }

    public HaccpPrdFt getPrdFt() {
        return prdFt;
    }

    public void setPrdFt(HaccpPrdFt prdFt) {
        this.prdFt = prdFt;
    }

    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    /**
     * May return null, not only true or false.
     */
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
}
