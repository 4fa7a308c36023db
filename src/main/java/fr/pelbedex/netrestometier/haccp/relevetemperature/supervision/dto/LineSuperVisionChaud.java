/*
 * One hot-equipment supervision row: a day of the month, the tests recorded for it and a service
 * label, held with plain accessors.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementChaudResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Une ligne de la supervision
 */
public class LineSuperVisionChaud {
	private int dayOfMonth;
	/**
	 * Starts empty, so getTests is non-null unless null is passed to setTests.
	 */
	private List<SuiviEquipementChaudResponseBody.Test> tests = new ArrayList<>();
	private String service;
	
	public int getDayOfMonth() {
		return dayOfMonth;
	}
	
	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	
	public List<SuiviEquipementChaudResponseBody.Test> getTests() {
		return tests;
	}
	
	public void setTests(List<SuiviEquipementChaudResponseBody.Test> tests) {
		this.tests = tests;
	}
	
	public String getService() {
		return service;
	}
	
	public void setService(String service) {
		this.service = service;
	}
	
}
