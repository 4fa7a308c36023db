/*
 * Holds one record for this package: the product-use link, method, start and end temperatures and
 * dates, timer and alarm ids, anomaly action and comment, quantity and unit, and the creation and
 * modification audit and sync flags. Each accessor only reads or writes its field, with no checks
 * or defaults. The many interfaces are met through these getters and setters alone.
 * SurgelJSONAdapter fills an entry from server JSON and writes it back, and SurgelHistoryRest
 * attaches the matching product use after parsing.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.model;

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

public class SurgelEntry
    implements
    DataObject,
    PrdUseTemperatureRelatedDataObject,
    ObjectWithUser,
    ObjectWithDateLog,
    ObjectDbEditable,
    ObjectWithTimer,
    ObjectWithAlarm,
    TemperatureChangeProcessObject{
    /**
     * String identifier returned by getUid; it is separate from the numeric local id and from
     * idServer.
     */
    private String uid;
    /**
     * Local id; toJson writes it under "id" only while idServer is null.
     */
    private Long id;
    private Boolean conform;
    /**
     * When this is non-null, toJson replaces the "id" it already wrote with this value.
     */
    private Long idServer;
    /**
     * The three sync flags are never given a value here, so isNew, isDeleted and
     * isChangedSinceLastSync return null until a setter runs. Callers that need a primitive must
     * handle null.
     */
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;

    /**
     * SurgelHistoryRest sets this from the matched product use's id, and toJson exports it under
     * "idPrdRet".
     */
    private Long idPrdUse; // haccp_prduse
    /**
     * toJson reads idProduit from this object and returns null when it is missing, so an entry
     * must have it set before export.
     */
    private HaccpPrdUseTemperature prdUse;
    private String prdName;
    /**
     * toJson calls getId() on this without a null check, so an entry with no method cannot be
     * exported.
     */
    private SurgelMethod method;
    /**
     * Filled from "tempFin" and "tempDebut" by fromJson. A missing key leaves the field null
     * rather than zero.
     */
    private Double tempEnd;
    private Double tempStart;
    private Date dateStart;
    private Date dateStop;
    /**
     * Exported under "timer" by toJson. fromJson does not read it back.
     */
    private Integer timer;
    private Integer alarmEndId;
    private Integer alarmLimitId;
    /**
     * Boxed, so isManualEntry returns null until it is set. fromJson never sets it.
     */
    private Boolean manualEntry;
    private Date dateC;
    private Date dateM;
    /**
     * The creation and modification user fields are protected, unlike the rest, so subclasses in
     * the same hierarchy can reach them directly. SharedPreferencesUtils.objectWithUsers2js reads
     * them through the getters during export.
     */
    protected Long idEmpC;
    protected Long idUserC;
    protected User userC;
    protected User userM;
    protected Long idEmpHaccpC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;
    /**
     * Stored as the raw string from the server rather than as a SurgelAnoAction value, so nothing
     * here checks it against the enum.
     */
    private String anoAction;
    private String anoComment;
    /**
     * Quantity and its unit id travel together as "quantite" and "idUnite" in both directions of
     * the JSON adapter.
     */
    private Double qte;
    private Long idUnite;


    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }



    /**
     * @uml.property  name="method"
     */
    public SurgelMethod getMethod() {
        return method;
    }

    /**
     * @uml.property  name="method"
     */
    public void setMethod(SurgelMethod method) {
        this.method = method;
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
    public void setAlarmEndId(Integer alarmEndId) {
        this.alarmEndId = alarmEndId;
    }

    @Override
    public Integer getAlarmLimitId() {
        return alarmLimitId;
    }

    @Override
    public void setAlarmLimitId(Integer alarmLimitId) {
        this.alarmLimitId = alarmLimitId;
    }

    /**
     * Returns the boxed field as it is, which may be null.
     */
    @Override
    public Boolean isManualEntry() {
        return manualEntry;
    }

    @Override
    public void setManualEntry(Boolean manualEntry) {
        this.manualEntry = manualEntry;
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
    public void setUserC(User user) {
        this.userC = user;
    }

    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserM(User user) {
        this.userM = user;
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

    /**
     * Backed by the field named changed.
     */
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
     * SurgelHistoryRest calls this together with setPrdUse, so the id and the object stay
     * consistent. Setting only one of them can leave them pointing at different product uses.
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

    /**
     * prdName is neither read nor written by the JSON adapter in this package.
     */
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
