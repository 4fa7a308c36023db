/*
 * Holds one cooling's method, temperatures, dates, timer value and alarm ids, tied to a
 * HaccpPrdRet, and inherits its other state from RetItemObjTest; it has only getters and setters,
 * with no checks or derived values.
 */
package fr.pelbedex.netrestometier.haccp.cooling.model;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.Date;

public class HaccpRetCooling extends RetItemObjTest {
	/**
	 * Only the enum method is kept here, and unlike HaccpPrdCooling there is no custom method
	 * field.
	 */
	private HaccpPrdCoolingMethod method;
	private Double tempEnd;
	private Double tempStart;
	private Date dateStart;
	private Date dateStop;
	/**
	 * Stored as given, and no code in this class starts or reads a HaccpPrdCoolingTimer.
	 */
	private Integer timer;
	private HaccpPrdRet prdRet;

	/**
	 * Both alarm ids are boxed Integers, so they stay null until their setters are called.
	 */
	private Integer alarmEndId;
	private Integer alarmLimitId;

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
	public HaccpPrdRet getPrdRet() {
		return prdRet;
	}
	public void setPrdRet(HaccpPrdRet prdRet) {
		this.prdRet = prdRet;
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

}
