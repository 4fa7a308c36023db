/*
 * Lists the cooling methods, each with a display label read from the application's string
 * resources.
 */
package fr.pelbedex.netrestometier.haccp.cooling.model;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;

public enum HaccpPrdCoolingMethod {
	/**
	 * Labels are resolved once, when the enum first loads, so HaccpApplication.getInstance() must
	 * already return an instance.
	 */
	GLACE(HaccpApplication.getInstance().getResources().getString(R.string.haccp_prd_cooling_method_glace)),
	CELLULE(HaccpApplication.getInstance().getResources().getString(R.string.haccp_prd_cooling_method_cellule)),
	CHAMBRE_FROIDE(HaccpApplication.getInstance().getResources().getString(R.string.haccp_prd_cooling_method_chambre)),
	AUTRE(HaccpApplication.getInstance().getResources().getString(R.string.haccp_ret_cooling_method_autre));
	private String label;
	private HaccpPrdCoolingMethod(String label) {
		this.label = label;
	}
	public String getLabel(){
		return label;
	}
}
