/*
 * Holds one cooling record as a mutable bean: the linked product use, quantity, cooling method,
 * start and end temperatures, start and stop dates, alarm ids, conformity result, and the audit
 * and sync fields that the implemented interfaces expose. Every field is an object or wrapper
 * type, and the no-argument constructor sets none of them, so each getter returns null until its
 * setter is called. No method checks or derives a value, so callers must keep related fields, such
 * as an id and the object it points to, consistent.
 */
package fr.pelbedex.netrestometier.haccp.cooling.model;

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

public class HaccpPrdCooling implements DataObject, PrdUseTemperatureRelatedDataObject, ObjectWithUser, ObjectWithDateLog, ObjectDbEditable, TemperatureChangeProcessObject, ObjectWithTimer, ObjectWithAlarm {
	private Long id;
	private String uid;
	/**
	 * idPrdUse and prdUse are stored separately, and setting one never updates the other.
	 */
	private Long idPrdUse;

	private HaccpPrdUseTemperature prdUse;
	private String prdName;
	private Double qte;
	private Long idUnite;

	//refroidissement
	private HaccpPrdCoolingMethod method;
	/**
	 * method and methodCustom are independent fields, and nothing here clears one when the other
	 * is set.
	 */
	private PrdCoolingMethod methodCustom;

	private Double tempStart;
	private Double tempEnd;

	/**
	 * The Date getters and setters pass the same instance through, so changing a returned Date
	 * also changes this record.
	 */
	private Date dateStart;
	private Date dateStop;

	/**
	 * A plain stored value; nothing in this class ties it to a running HaccpPrdCoolingTimer.
	 */
	private Integer timer;

	private Integer alarmEndId;
	private Integer alarmLimitId;

	private Boolean manualEntry;

	private Boolean conform;

	//an.
	private String anoComment;
	private String anoAction;


	private Date dateC;
	private Date dateM;

	protected User userC;
	protected User userM;
	
	/**
	 * These ids are kept apart from userC and userM, so a caller that sets a User must also set
	 * the matching ids if both are read later.
	 */
	protected Long idUserC;
	protected Long idEmpC;
	protected Long idEmpHaccpC;
	
	protected Long idUserM;
	protected Long idEmpM;
	protected Long idEmpHaccpM;

	private Long idServer;
	private Boolean isNew;
	private Boolean deleted;
	private Boolean changed;
	
	public HaccpPrdCooling(){
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	public PrdCoolingMethod getMethodCustom() {
		return methodCustom;
	}

	public void setMethodCustom(PrdCoolingMethod methodCustom) {
		this.methodCustom = methodCustom;
	}

	public HaccpPrdCoolingMethod getMethod() {
		return method;
	}

	public void setMethod(HaccpPrdCoolingMethod method) {
		this.method = method;
	}

	public Double getTempEnd() {
		return tempEnd;
	}

	public void setTempEnd(Double tempEnd) {
		this.tempEnd = tempEnd;
	}

	public Double getTempStart() {
		return tempStart;
	}

	public void setTempStart(Double tempStart) {
		this.tempStart = tempStart;
	}

	public Date getDateStart() {
		return dateStart;
	}

	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}

	public Date getDateStop() {
		return dateStop;
	}

	public void setDateStop(Date dateStop) {
		this.dateStop = dateStop;
	}

	public Integer getTimer() {
		return timer;
	}

	public void setTimer(Integer timer) {
		this.timer = timer;
	}

	public Integer getAlarmEndId() {
		return alarmEndId;
	}

	public void setAlarmEndId(Integer alarmEndId) {
		this.alarmEndId = alarmEndId;
	}

	public Integer getAlarmLimitId() {
		return alarmLimitId;
	}

	public void setAlarmLimitId(Integer alarmLimitId) {
		this.alarmLimitId = alarmLimitId;
	}

	/**
	 * Returns the wrapper as stored, so the result may be null, and unboxing it straight into a
	 * boolean throws a NullPointerException.
	 */
	public Boolean isManualEntry() {
		return manualEntry;
	}

	public void setManualEntry(Boolean manualEntry) {
		this.manualEntry = manualEntry;
	}

	public Date getDateC() {
		return dateC;
	}

	public void setDateC(Date dateC) {
		this.dateC = dateC;
	}

	public Date getDateM() {
		return dateM;
	}

	public void setDateM(Date dateM) {
		this.dateM = dateM;
	}

	public User getUserC() {
		return userC;
	}

	public void setUserC(User userC) {
		this.userC = userC;
	}

	public User getUserM() {
		return userM;
	}

	public void setUserM(User userM) {
		this.userM = userM;
	}

	public Long getIdEmpC() {
		return idEmpC;
	}

	public void setIdEmpC(Long idEmpC) {
		this.idEmpC = idEmpC;
	}

	public Long getIdUserC() {
		return idUserC;
	}

	public void setIdUserC(Long idUserC) {
		this.idUserC = idUserC;
	}

	public Long getIdEmpHaccpC() {
		return idEmpHaccpC;
	}

	public void setIdEmpHaccpC(Long idEmpHaccpC) {
		this.idEmpHaccpC = idEmpHaccpC;
	}

	public Long getIdEmpM() {
		return idEmpM;
	}

	public void setIdEmpM(Long idEmpM) {
		this.idEmpM = idEmpM;
	}

	public Long getIdUserM() {
		return idUserM;
	}

	public void setIdUserM(Long idUserM) {
		this.idUserM = idUserM;
	}

	public Long getIdEmpHaccpM() {
		return idEmpHaccpM;
	}

	public void setIdEmpHaccpM(Long idEmpHaccpM) {
		this.idEmpHaccpM = idEmpHaccpM;
	}

	public Long getIdServer() {
		return idServer;
	}

	public void setIdServer(Long idServer) {
		this.idServer = idServer;
	}

	/**
	 * Reads the isNew field that shares this method's name, and setNew is its only setter.
	 */
	public Boolean isNew() {
		return isNew;
	}

	public void setNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public Boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Backed by the field named changed, which starts as null like every other flag here.
	 */
	public Boolean isChangedSinceLastSync() {
		return changed;
	}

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

	/**
	 * Null means setConform was never called or was given null, which callers must not treat as
	 * false.
	 */
	public Boolean getConform() {
		return conform;
	}

	public void setConform(Boolean conform) {
		this.conform = conform;
	}

	public Long getIdPrdUse() {
		return idPrdUse;
	}

	public void setIdPrdUse(Long idPrdUse) {
		this.idPrdUse = idPrdUse;
	}

	public HaccpPrdUseTemperature getPrdUse() {
		return prdUse;
	}

	public void setPrdUse(HaccpPrdUseTemperature prdUse) {
		this.prdUse = prdUse;
	}

	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	public String getPrdName() {
		return prdName;
	}

	public Double getQte() {
		return qte;
	}

	public void setQte(Double qte) {
		this.qte = qte;
	}

	public Long getIdUnite() {
		return idUnite;
	}

	public void setIdUnite(Long idUnite) {
		this.idUnite = idUnite;
	}

}
