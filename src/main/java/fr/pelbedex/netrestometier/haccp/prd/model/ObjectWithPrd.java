/*
 * Contract for objects that refer to a product by id, by object and by name, together with the
 * HaccpPrdUseType it is used for.
 */
package fr.pelbedex.netrestometier.haccp.prd.model;

public interface ObjectWithPrd {

	Long getIdPrd();
	void setIdPrd(Long idPrd);
	HaccpPrdUseType getType();
	void setType(HaccpPrdUseType type);
	HaccpPrd getPrd();
	void setPrd(HaccpPrd prd);
	String getPrdName();
	void setPrdName(String prdName);

}
