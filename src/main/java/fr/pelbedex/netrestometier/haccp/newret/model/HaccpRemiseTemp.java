/*
 * Holds one remise-temp record as a plain mutable bean: start and end temperatures and dates, a
 * timer count, alarm ids, anomaly action and comment, a conform flag and a link to a product-use
 * record, plus the user, date and sync fields its interfaces require. Every field is a boxed type
 * that stays null until set, so a caller that unboxes a getter result must check for null first.
 * HaccpRemiseTempJSONAdapter builds records from JSON and serializes them. HaccpRemiseTempTimer
 * counts seconds from dateStart. HaccpRemiseTempRest rewrites the sync flags and ids after an
 * export.
 */
package fr.pelbedex.netrestometier.haccp.newret.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.alarm.ObjectWithAlarm;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.temperaturechange.ObjectWithTimer;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessObject;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

/**
 * Implements eight interfaces, and each accessor below only reads or writes its own field with no
 * check or conversion, so any validation must happen in the callers.
 */
public class HaccpRemiseTemp implements DataObject, PrdUseTemperatureRelatedDataObject, ObjectWithUser, ObjectWithDateLog, ObjectDbEditable, ObjectWithAlarm, TemperatureChangeProcessObject, ObjectWithTimer{

    /**
     * Local identifier, sent as "id" unless idServer is set; HaccpRemiseTempRest overwrites it
     * with the server id when the server answers with this value as oldId.
     */
    private Long id;
    private String uid;
    private Double tempEnd;
    private Double tempStart;
    /**
     * Reference instant for HaccpRemiseTempTimer, which shows whole seconds elapsed since it; it
     * must be non-null before a timer is built, because the timer passes it straight to
     * Calendar.setTime.
     */
    private Date dateStart;
    private Date dateStop;
    /**
     * Count sent as "timer" by toJson; fromJson never reads it, so a parsed record keeps it null.
     */
    private Integer timer;
    private Integer alarmLimitId;
    private Integer alarmEndId;
    private Boolean manualEntry;
    private Double qte;
    private Long idUnite;
    private Date dateC;
    private Date dateM;
    /**
     * The user fields are protected while all other fields are private, so subclasses can reach
     * them directly.
     */
    protected User userC;
    protected User userM;
    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpHaccpC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;
    /**
     * Server-side id; null until an export response names this record through oldId, and then set
     * to the same value as id.
     */
    private Long idServer;
    /**
     * Sync flags; HaccpRemiseTempRest sets all three to false once the server acknowledges the
     * record.
     */
    private Boolean isNew;
    private Boolean deleted;
    /**
     * Backs isChangedSinceLastSync and setChangedSinceLastSync despite the shorter field name.
     */
    private Boolean changed;
    /**
     * Filled by fromJson from "coolingMethod" through RemiseTempMethod.valueOf; an unknown name
     * makes fromJson return null for the whole record.
     */
    private RemiseTempMethod method;
    private String anoAction;
    private String anoComment;
    /**
     * Three states: null when the parsed JSON had no "conforme" key, otherwise true or false, and
     * toJson sends it as it is.
     */
    private Boolean conform;
    /**
     * Sent as "idPrdRet", but toJson also needs prdUse to be set, because it takes "idProduit"
     * from that object and returns null without it, whatever this id holds.
     */
    private Long idPrdUse;
    private HaccpPrdUseTemperature prdUse;
    private String prdName;

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uuid) {
        this.uid = uuid;
    }

    @Override
    public Double getTempEnd() {
        return tempEnd;
    }

    @Override
    public void setTempEnd(Double tempEnd) {
        this.tempEnd = tempEnd;
    }

    @Override
    public Double getTempStart() {
        return tempStart;
    }

    @Override
    public void setTempStart(Double tempStart) {
        this.tempStart = tempStart;
    }

    @Override
    public Date getDateStart() {
        return dateStart;
    }

    @Override
    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    @Override
    public Date getDateStop() {
        return dateStop;
    }

    @Override
    public void setDateStop(Date dateStop) {
        this.dateStop = dateStop;
    }

    @Override
    public Integer getTimer() {
        return timer;
    }

    @Override
    public void setTimer(Integer timer) {
        this.timer = timer;
    }

    @Override
    public Integer getAlarmEndId() {
        return alarmEndId;
    }

    @Override
    public void setAlarmEndId(Integer alarmId) {
        this.alarmEndId = alarmId;
    }

    @Override
    public Integer getAlarmLimitId() {
        return alarmLimitId;
    }

    @Override
    public void setAlarmLimitId(Integer alarmId) {
        this.alarmLimitId = alarmId;
    }

    @Override
    public Boolean isManualEntry() {
        return manualEntry;
    }

    @Override
    public void setManualEntry(Boolean manualEntry) {
        this.manualEntry = manualEntry;
    }

    public RemiseTempMethod getMethod() {
        return method;
    }

    public void setMethod(RemiseTempMethod method) {
        this.method = method;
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
     * Returns a Boolean that is null until setNew is called, so using it directly in a condition
     * would throw NullPointerException.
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
    public void setChangedSinceLastSync(Boolean changedSinceLastSync) {
        this.changed = changedSinceLastSync;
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
    public Long getId() {
        return id;
    }

    /**
     * Not part of an interface; HaccpRemiseTempRest calls it to replace the local id with the
     * server id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getIdPrdUse() {
        return idPrdUse;
    }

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

    @Override
    public Double getQte() {
        return qte;
    }

    @Override
    public void setQte(Double qte) {
        this.qte = qte;
    }

    @Override
    public Long getIdUnite() {
        return idUnite;
    }

    @Override
    public void setIdUnite(Long idUnite) {
        this.idUnite = idUnite;
    }
}
