/*
 * Holds one equipment temperature reading as a plain mutable record, with accessors that meet the
 * DataObject, ObjectWithUser, ObjectWithDateLog and ObjectDbEditable contracts and no logic of
 * their own. The reading values, the equipment link, the creation and modification audit data and
 * the sync flags all live here. The REST classes in this package read and rewrite them: the JSON
 * adapter turns a record into export JSON, and the export callback clears the sync flags and swaps
 * in the server id once the server answers. Every field is a boxed type, so any of them may be
 * null until it is set.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class HaccpRdtEquipementChaud implements DataObject, ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {

    /**
     * Starts as the local id. After a successful export whose reply carries an oldId, the export
     * callback overwrites it with the server-assigned id, so the same value then sits here and in
     * idServer.
     */
    private Long id;
    private Double temperature;
    private Date date;
    /**
     * Exported as the conforme field. A null value leaves that key out of the export JSON, since
     * org.json drops a key put with null.
     */
    private Boolean conform;
    private String anoAction;
    private String anoComment;
    /**
     * A null value is exported as false rather than omitted.
     */
    private Boolean noData;
    /**
     * The numeric link and the equipement object below are stored separately, and neither setter
     * updates the other. The JSON adapter reads this id, not the object.
     */
    private Long idEquipement;
    private HaccpPrdUseTemperature prdUse;
    private HaccpEquipementChaud equipement;

    /**
     * The JSON adapter exports this creation date as the date field, not the date value above.
     */
    private Date dateC;
    private Date dateM;
    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpHaccpC;
    protected User userC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;
    protected User userM;
    /**
     * When non-null, the JSON adapter sends this as id in place of the local id. For example,
     * local id 12 with server id 340 is exported as id 340.
     */
    private Long idServer;
    /**
     * isNew, deleted and changed are all set to false when the server confirms a record. A
     * not-found error from the server sets isNew back to true.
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

    public Long getIdEquipement() {
        return idEquipement;
    }

    public void setIdEquipement(Long idEquipement) {
        this.idEquipement = idEquipement;
    }

    public HaccpEquipementChaud getEquipement() {
        return equipement;
    }

    public void setEquipement(HaccpEquipementChaud equipement) {
        this.equipement = equipement;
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

    public String getAnoAction() {
        return anoAction;
    }

    public void setAnoAction(String anoAction) {
        this.anoAction = anoAction;
    }

    public String getAnoComment() {
        return anoComment;
    }

    public void setAnoComment(String anoComment) {
        this.anoComment = anoComment;
    }

    public Boolean getConform() {
        return conform;
    }

    public void setConform(Boolean conform) {
        this.conform = conform;
    }
}
