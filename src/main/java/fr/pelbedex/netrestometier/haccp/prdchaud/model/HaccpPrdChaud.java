/*
 * Holds one hot-product temperature reading as a plain mutable record: the reading itself, anomaly
 * fields, audit dates and users, a server id and sync flags. The export code reads it through its
 * getters to build the upload JSON. After the server answers, that code rewrites the record's ids
 * and flags. Every field is a boxed type that stays null until set, and no setter touches any
 * other field, so the caller has to keep the product use link consistent.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

/**
 * Relevé de température d'un produit chaud, relié à un produit utilisé
 */
public class HaccpPrdChaud implements DataObject, PrdUseTemperatureRelatedDataObject, ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {

    /**
     * Local key used by the db lookups; after a successful export of a record first sent under a
     * local id, it is replaced by the id the server returned.
     */
    private Long id;

    private Double temperature;

    /**
     * Not included in the upload; the JSON "date" key is filled from dateC instead.
     */
    private Date date;

    /**
     * Sent to the server under the "noData" key.
     */
    private Boolean noData;

    /**
     * Creation date, which is also what the upload sends as the reading's "date".
     */
    private Date dateC;
    private Date dateM;
    protected User userC;
    protected User userM;
    protected Long idEmpHaccpC;
    protected Long idEmpHaccpM;
    protected Long idEmpC;
    protected Long idEmpM;
    protected Long idUserC;
    protected Long idUserM;
    /**
     * Server-side id; once set, the upload JSON sends it in place of the local id.
     */
    private Long idServer;
    /**
     * Sync flags: the export response sets all three to false for each acknowledged record, while
     * a not-found error from the server sets isNew back to true.
     */
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;
    /**
     * Sent as "conforme", "anomalieAction" and "anomalieCommentaire"; the server may answer that
     * the anomaly action is mandatory or must remain empty, which the export callback handles.
     */
    private Boolean conform;
    private String anoAction;
    private String anoComment;
    /**
     * Kept both as an object and as its id; the upload needs the object, because its product id
     * becomes "idProduit" and a record without it is left out.
     */
    private HaccpPrdUseTemperature prdUse;
    private Long idPrdUse;
    /**
     * Used to find a replacement product use with the same name when the server reports the
     * product as missing.
     */
    private String prdName;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getNoData() {
        return noData;
    }

    public void setNoData(Boolean noData) {
        this.noData = noData;
    }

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
     * Returns the Boolean wrapper, so unboxing it while still unset throws NullPointerException.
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

    @Override
    public String getAnoAction() {
        return anoAction;
    }

    @Override
    public void setAnoAction(String anoAction) {
        this.anoAction = anoAction;
    }

    @Override
    public String getAnoComment() {
        return anoComment;
    }

    @Override
    public void setAnoComment(String anoComment) {
        this.anoComment = anoComment;
    }

    @Override
    public Boolean getConform() {
        return conform;
    }

    @Override
    public void setConform(Boolean conform) {
        this.conform = conform;
    }

    @Override
    public Long getIdPrdUse() {
        return idPrdUse;
    }

    /**
     * Changes only the id; setPrdUse must also be called for the two to match, as the export error
     * handling does.
     */
    public void setIdPrdUse(Long idPrdUse) {
        this.idPrdUse = idPrdUse;
    }

    @Override
    public HaccpPrdUseTemperature getPrdUse() {
        return prdUse;
    }

    @Override
    public void setPrdUse(HaccpPrdUseTemperature prdUse) {
        this.prdUse = prdUse;
    }

    @Override
    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    @Override
    public String getPrdName() {
        return prdName;
    }

}
