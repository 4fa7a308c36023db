/*
 * Lists the three actions offered for a cooling record, and each one carries a string resource id
 * as its label.
 */
package fr.pelbedex.netrestometier.haccp.cooling.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.AnoAction;

public enum HaccpPrdCoolingAnoAction implements AnoAction {
	JETE(R.string.haccp_prd_use_temperature_related_ano_action_jete),
	STOCK(R.string.haccp_prd_use_temperature_related_ano_action_stock),
	AUTRE(R.string.haccp_prd_use_temperature_related_ano_action_autre);
	private int label;
	private boolean isDefault;
	/**
	 * Every constant above uses this constructor, so isDefault returns false for all three.
	 */
	private HaccpPrdCoolingAnoAction(int label){
		this.label = label;
		this.isDefault = false;
	}
	private HaccpPrdCoolingAnoAction(int label, boolean isDefault){
		this.label = label;
		this.isDefault = isDefault;
	}
	@Override
	public int getLabel() {
		return label;
	}
	@Override
	public boolean isDefault() {
		return isDefault;
	}
}
