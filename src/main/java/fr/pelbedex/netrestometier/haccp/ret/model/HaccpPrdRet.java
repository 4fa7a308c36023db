/*
 * Carries one product's temperature record as a RetItemObj: the product id and the loaded
 * HaccpPrd, a minimum and a maximum temperature, a HaccpPrdUseType, and the sync state that
 * HaccpObjCommon requires (server id, new, changed since last sync, deleted). Each accessor only
 * reads or writes its own field, with no checks. All values start null until they are set.
 */
package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.HaccpObjCommon;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.model.RetItemObj;

public class HaccpPrdRet extends RetItemObj implements HaccpObjCommon {

    private Boolean isNew;

    private Boolean changedSinceLastSync;

    private Long idServer;

    private Boolean deleted;

    /**
     * Kept apart from prd: setPrd does not change idPrd, and setIdPrd neither loads nor clears
     * prd, so the caller must keep the two in step.
     */
    private Long idPrd;

    private Double tempsMin;

    private Double tempsMax;

    private HaccpPrd prd;

    private HaccpPrdUseType type;

    public Long getIdPrd() {
        return idPrd;
    }

    public void setIdPrd(Long idPrd) {
        this.idPrd = idPrd;
    }

    /**
     * Reads the tempsMin field; the accessor pair is named TempMin while the field keeps the name
     * tempsMin.
     */
    public Double getTempMin() {
        return tempsMin;
    }

    public void setTempMin(Double tempsMin) {
        this.tempsMin = tempsMin;
    }

    public Double getTempMax() {
        return tempsMax;
    }

    public void setTempMax(Double tempsMax) {
        this.tempsMax = tempsMax;
    }

    public HaccpPrdUseType getType() {
        return type;
    }

    public void setType(HaccpPrdUseType type) {
        this.type = type;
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
    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changedSinceLastSync;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changedSinceLastSync) {
        this.changedSinceLastSync = changedSinceLastSync;
    }

    public HaccpPrd getPrd() {
        return prd;
    }

    public void setPrd(HaccpPrd prd) {
        this.prd = prd;
    }
}
