/*
 * Holds one product use record: a link to a product by id and by object, its use type, favorite
 * and disabled flags, and a server id plus new, deleted and changed flags that back the sync
 * accessors of the implemented interfaces. Every field is an object reference set only through its
 * setter, so each one starts as null.
 */
package fr.pelbedex.netrestometier.haccp.prduse.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prd.model.ObjectWithPrd;

public class HaccpPrdUse implements ObjectWithPrd, DataObject, ObjectDbEditable
{
    private Long id;
    /**
     * Kept apart from prd: setIdPrd does not touch prd, and setPrd does not update this id, so
     * callers must keep the two in step.
     */
    private Long idPrd;
    private Boolean favorite;
    private Boolean disabled;
    private HaccpPrd prd;
    private HaccpPrdUseType type;
    /**
     * Stored on its own and not read from prd, so it can differ from the name of the linked
     * product.
     */
    private String prdName;
    private Long idServer;
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;

    public Long getId()
    {
        return this.id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public Long getIdPrd()
    {
        return this.idPrd;
    }

    @Override
    public void setIdPrd(Long id)
    {
        this.idPrd = id;
    }

    @Override
    public HaccpPrd getPrd()
    {
        return this.prd;
    }

    @Override
    public void setPrd(HaccpPrd prd)
    {
        this.prd = prd;
    }

    @Override
    public HaccpPrdUseType getType()
    {
        return this.type;
    }

    @Override
    public void setType(HaccpPrdUseType type)
    {
        this.type = type;
    }

    @Override
    public void setPrdName(String name)
    {
        prdName = name;
    }

    @Override
    public String getPrdName()
    {
        return prdName;
    }

    @Override
    public Long getIdServer()
    {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer)
    {
        this.idServer = idServer;
    }

    @Override
    public Boolean isNew()
    {
        return isNew;
    }

    @Override
    public void setNew(Boolean isNew)
    {
        this.isNew = isNew;
    }

    @Override
    public Boolean isDeleted()
    {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean deleted)
    {
        this.deleted = deleted;
    }

    @Override
    public Boolean isChangedSinceLastSync()
    {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changed)
    {
        this.changed = changed;
    }
}
