/*
 * Holds one cooking record as a plain bean: cooking method, start and end temperatures and times,
 * a timer with two alarm ids, anomaly action and comment, conformity, the linked product use and
 * quantity, plus creation and modification stamps, user ids and sync flags. Its accessors satisfy
 * several interfaces field by field, so code written against any of them (date log, user,
 * editable, timer, alarm, temperature-change process) reads and writes the same instance. No
 * method validates or derives anything, and every field, including the Boolean and number
 * wrappers, starts null until set.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.model;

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
 * CuissonJSONAdapter.toJson reads these accessors to build the REST payload, and fromJson fills a
 * fresh instance that CuissonHistoryRest then links to a product use.
 */
public class CuissonEntry implements
        DataObject,
        PrdUseTemperatureRelatedDataObject,
        ObjectWithUser,
        ObjectWithDateLog,
        ObjectDbEditable,
        ObjectWithTimer,
        ObjectWithAlarm,
        TemperatureChangeProcessObject
{
    /**
     * UUID
     */
    private String uid;

    /**
     * Identifiant objets dans la table
     */
    private Long id;

    /**
     * Methode de cuisson
     */
    private CuissonMethod method;

    /**
     * Température de fin
     */
    private Double tempEnd;

    /**
     * Température de début
     */
    private Double tempStart;

    /**
     * Date début
     */
    private Date dateStart;

    /**
     * Date fin
     */
    private Date dateStop;


    /**
     * Durée
     */
    private Integer timer;

    /**
     * Id du countdown end alarm
     */
    private Integer alarmEndId;

    /**
     * Id de l'alarm de température limite
     */
    private Integer alarmLimitId;

    /**
     * Manuel - Thermometre
     */
    private Boolean manualEntry;

    /**
     * Date ajout
     */
    private Date dateC;

    /**
     * Date modification
     */
    private Date dateM;

    /**
     * Utilisateur ajout
     */
    protected User userC;

    /**
     * Utilisateur modification
     */
    protected User userM;

    /**
     * ID Employe de l'ajout
     */
    protected Long idEmpC;

    /**
     * ID Utilisateur de l'ajout
     */
    protected Long idUserC;

    /**
     * ID Employe HACCP de l'ajout
     */
    protected Long idEmpHaccpC;

    /**
     * ID Employe de la modification
     */
    protected Long idEmpM;

    /**
     * ID Utilisateur de la modification
     */
    protected Long idUserM;

    /**
     * ID Employe HACCP de la modification
     */
    protected Long idEmpHaccpM;

    /**
     * ID distant sur le serveur
     */
    private Long idServer;

    /**
     * Enregistrement nouveau
     */
    private Boolean isNew;

    /**
     * Enregistrement supprimé
     */
    private Boolean deleted;

    /**
     * Donnée modifiée depuis la dernière synchronisation
     */
    private Boolean changed;

    /**
     * Anomalie action
     */
    private String anoAction;

    /**
     * Anomalie commentaire
     */
    private String anoComment;

    /**
     * Indicate if the process is conform
     */
    private Boolean conform;

    /**
     * Id de la mise en oeuvre
     */
    private Long idPrdUse;

    /**
     * On stocke la mise en oeuvre pour avoir accès aux informations
     */
    private HaccpPrdUseTemperature prdUse;

    /**
     * Nom du produit
     */
    private String prdName;

    /**
     * Quantité
     */
    private Double qte;

    /**
     * Identifiant unité
     */
    private Long idUnite;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Local row id; toJson sends it as "id" unless idServer is set, in which case the server id
     * replaces it.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id  = id;
    }

    /**
     * toJson dereferences the method to send its id, so a null method makes toJson return null;
     * fromJson leaves it null when idCookingMethod is absent.
     */
    public CuissonMethod getMethod() {
        return method;
    }

    public void setMethod(CuissonMethod method) {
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

    /**
     * Sent as "timer" by toJson but not read back by fromJson, so entries imported from history
     * carry a null timer.
     */
    @Override
    public Integer getTimer() {
        return timer;
    }

    @Override
    public void setTimer(Integer timer) {
        this.timer = timer;
    }

    /**
     * Neither alarm id goes into the JSON in either direction, so both stay null on entries built
     * by fromJson.
     */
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
     * Returns the Boolean wrapper, which is null until set; unboxing it into a boolean in that
     * state throws NullPointerException.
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

    /**
     * Null until the server has assigned an id; when non-null, toJson sends it as "id" in place of
     * the local id, so id 12 with idServer 340 gives "id":340.
     */
    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    /**
     * Entries built by fromJson leave isNew, deleted and changed null, and the history import does
     * not set them either, unlike the products and product uses it marks false.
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

    /**
     * Stored as a plain String, not a CuissonAnoAction; fromJson copies "anomalieAction" unchanged
     * and toJson sends it back the same way.
     */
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

    /**
     * Three-state: null when "conforme" was missing from the JSON, otherwise the parsed value,
     * which toJson sends as it is.
     */
    @Override
    public Boolean getConform() {
        return conform;
    }

    @Override
    public void setConform(Boolean conform) {
        this.conform = conform;
    }

    /**
     * Sent by toJson as "idPrdRet". The history import sets it together with prdUse from the first
     * matching cooking use and leaves both null when the product has none.
     */
    @Override
    public Long getIdPrdUse() {
        return idPrdUse;
    }

    public void setIdPrdUse(Long idPrdUse) {
        this.idPrdUse = idPrdUse;
    }

    /**
     * toJson takes "idProduit" from this object rather than from idPrdUse and returns null when it
     * is missing, so a record to be exported needs prdUse set, not just idPrdUse.
     */
    public HaccpPrdUseTemperature getPrdUse() {
        return prdUse;
    }

    public void setPrdUse(HaccpPrdUseTemperature prdUse) {
        this.prdUse = prdUse;
    }

    public void setPrdName(String name) {
        this.prdName = name;
    }

    public String getPrdName() {
        return prdName;
    }

    /**
     * Sent as "quantite" alongside "idUnite"; fromJson reads both back and leaves them null when
     * absent.
     */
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
