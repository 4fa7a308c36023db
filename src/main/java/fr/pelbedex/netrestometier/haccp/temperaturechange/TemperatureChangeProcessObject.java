/*
 * The shared contract for a temperature-change operation: start date and temperature, stop date
 * and end temperature, a timer, quantity and unit, and a manual-entry flag.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import java.util.Date;

public interface TemperatureChangeProcessObject {

  Long getId();

  Date getDateStart();

  void setDateStart(Date dateStart);

  Double getTempStart();

  void setTempStart(Double tempStart);

  Date getDateStop();

  void setDateStop(Date dateStop);

  Double getTempEnd();

  void setTempEnd(Double tempEnd);

  /**
   * Counted in seconds; isTimerOver adds it to the start date.
   */
  Integer getTimer();

  void setTimer(Integer timer);

  Long getIdUnite();

  void setIdUnite(Long idUnite);

  Double getQte();

  void setQte(Double qte);

  Boolean isManualEntry();

  void setManualEntry(Boolean manualEntry);

  String getUid();
}
