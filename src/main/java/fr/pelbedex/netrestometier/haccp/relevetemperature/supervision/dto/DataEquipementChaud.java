/*
 * Carries the data for the hot-equipment supervision in one object: the rows, the equipment list,
 * the services and the month calendar. Its fields have package access, so code in this package can
 * read them without the accessors.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviEquipementChaudService;

import java.util.Calendar;
import java.util.List;

/**
 * Dto de données pour l'équipement chaud
 */
public class DataEquipementChaud {
	List<LineSuperVisionChaud> lines;
	List<EquipementChaud> equipements;
	List<SuiviEquipementChaudService> services;
	Calendar currentCalendar;
	
	public List<LineSuperVisionChaud> getLines() {
		return lines;
	}
	
	public void setLines(List<LineSuperVisionChaud> lines) {
		this.lines = lines;
	}
	
	/**
	 * The accessor pair is named for hot equipment but reads and writes the equipements field.
	 */
	public List<EquipementChaud> getEquipementsChauds() {
		return equipements;
	}
	
	public void setEquipementsChauds(List<EquipementChaud> equipements) {
		this.equipements = equipements;
	}
	
	public Calendar getCurrentCalendar() {
		return currentCalendar;
	}
	
	public void setCurrentCalendar(Calendar currentCalendar) {
		this.currentCalendar = currentCalendar;
	}
	
	public List<SuiviEquipementChaudService> getServices() {
		return services;
	}
	
	public void setServices(List<SuiviEquipementChaudService> services) {
		this.services = services;
	}
}
