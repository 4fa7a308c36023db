/*
 * Carries what the cold-equipment adapter's setData reads in one call: the rows, the lieu columns
 * and the calendar used for day labels. Fields have package access.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementFroidResponseBody;

import java.util.Calendar;
import java.util.List;

/**
 * Dto de données pour l'équipement froid
 */
public class DataEquipementFroid {
	List<LineSuperVisionFroid> lines;
	/**
	 * The adapter iterates this list without a null check when it creates and binds rows.
	 */
	List<SuiviEquipementFroidResponseBody.Lieu> lieux;
	Calendar currentCalendar;

	public List<LineSuperVisionFroid> getLines() {
		return lines;
	}
	
	public void setLines(List<LineSuperVisionFroid> lines) {
		this.lines = lines;
	}
	
	public List<SuiviEquipementFroidResponseBody.Lieu> getLieux() {
		return lieux;
	}
	
	public void setLieux(List<SuiviEquipementFroidResponseBody.Lieu> lieux) {
		this.lieux = lieux;
	}
	
	public Calendar getCurrentCalendar() {
		return currentCalendar;
	}
	
	public void setCurrentCalendar(Calendar currentCalendar) {
		this.currentCalendar = currentCalendar;
	}
}
