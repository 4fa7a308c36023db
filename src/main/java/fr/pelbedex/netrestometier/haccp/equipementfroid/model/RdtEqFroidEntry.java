/*
 * Holds one reading record: a store-location id and its linked item, a date, two numeric readings,
 * a conformity flag and a no-data flag. It also carries creation (C) and modification (M) audit
 * data (users, ids and dates), a server id and three sync flags, exposed through the
 * ObjectWithUser, ObjectWithDateLog and ObjectDbEditable interfaces. It is a plain mutable bean
 * with no logic, so callers alone keep related fields consistent.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class RdtEqFroidEntry implements ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {

    /**
     * Local id; kept apart from idServer, and neither setter touches the other.
     */
    Long id;
    /**
     * Set independently of lieuStockItem; changing one never updates the other, so callers must
     * keep both in step.
     */
    Long idLieuStock;
    /**
     * Defaults to the construction instant, so a new entry reads as "now" until setDate replaces
     * it.
     */
    Date date = new Date();
    Double tempNumeric;
    Double tempMercure;
    /**
     * Wrapper Booleans here can be null, which is a third state distinct from false; unboxing a
     * null value to boolean throws NullPointerException.
     */
    Boolean conforme;
    Boolean noData;

    /**
     * Each audit side is stored both as a User object and as separate id fields; none of the
     * setters derive one from another.
     */
    protected User userC;
    protected User userM;
    protected Long idEmpC;
    protected Long idEmpM;
    private Date dateC;
    private Date dateM;
    protected Long idUserC;
    protected Long idUserM;
    private Long idServer;
    protected Long idEmpHaccpC;
    protected Long idEmpHaccpM;

    HaccpRdtLieuStockItem lieuStockItem;

    /**
     * These three flags start null, so isNew(), isDeleted() and isChangedSinceLastSync() return
     * null until set.
     */
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;


    public Long getId() {
        return id;
    }
    public void setId(Long id) { this.id = id; }

    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public Double getTempMercure() { return tempMercure; }
    public void setTempMercure(Double tempMercure) { this.tempMercure = tempMercure; }
    public Double getTempNumeric() { return tempNumeric; }
    public void setTempNumeric(Double tempNumeric) { this.tempNumeric = tempNumeric; }

    public void setIdLieuStock(Long idLieuStock) {
        this.idLieuStock = idLieuStock;
    }
    public HaccpRdtLieuStockItem getLieuStockItem() { return lieuStockItem; }
    public void setLieuStockItem(HaccpRdtLieuStockItem lieuStockItem) { this.lieuStockItem = lieuStockItem; }

    public Boolean getConforme() { return conforme; }
    public void setConforme(Boolean conforme) { this.conforme = conforme; }

    public Long getIdLieuStock() {
        return idLieuStock;
    }

    public Boolean getNoData() { return noData; }
    public void setNoData(Boolean noData) { this.noData = noData; }


    @Override
    public Date getDateC() {
        return dateC;
    }

    @Override
    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    @Override
    public Date getDateM() {
        return dateM;
    }

    @Override
    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }

    @Override
    public User getUserC() {
        return userC;
    }

    @Override
    public void setUserC(User userC) {
        this.userC = userC;
    }

    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserM(User userM) {
        this.userM = userM;
    }

    @Override
    public Long getIdEmpC() {
        return idEmpC;
    }

    @Override
    public void setIdEmpC(Long idEmpC) {
        this.idEmpC = idEmpC;
    }

    @Override
    public Long getIdUserC() {
        return idUserC;
    }

    @Override
    public void setIdUserC(Long idUserC) {
        this.idUserC = idUserC;
    }

    @Override
    public Long getIdEmpHaccpC() {
        return idEmpHaccpC;
    }

    @Override
    public void setIdEmpHaccpC(Long idEmpHaccpC) {
        this.idEmpHaccpC = idEmpHaccpC;
    }

    @Override
    public Long getIdEmpM() {
        return idEmpM;
    }

    @Override
    public void setIdEmpM(Long idEmpM) {
        this.idEmpM = idEmpM;
    }

    @Override
    public Long getIdUserM() {
        return idUserM;
    }

    @Override
    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    @Override
    public Long getIdEmpHaccpM() {
        return idEmpHaccpM;
    }

    @Override
    public void setIdEmpHaccpM(Long idEmpHaccpM) {
        this.idEmpHaccpM = idEmpHaccpM;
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
     * Returns the wrapper as stored, so it may be null rather than false.
     */
    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(Boolean aNew) {
        isNew = aNew;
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
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changed) {
        this.changed = changed;
    }


}
