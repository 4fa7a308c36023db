/*
 * Contract for objects that refer to a product use record, both as an id and as a HaccpPrdRet
 * object.
 */
package fr.pelbedex.netrestometier.haccp.prd.model;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;

public interface ObjectWithPrdUse {

	Long getIdPrdUse();

	void setIdPrdUse(Long idPrdUse);

	HaccpPrdRet getPrdUse();

	void setPrdUse(HaccpPrdRet prdUse);

}
