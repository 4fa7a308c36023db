/*
 * Equipment test record: the shared RetItemObjTest data plus the id of the service it belongs to.
 */
package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.model.RetItemObjTest;

public class HaccpRetEquipmentTest extends RetItemObjTest {

    private Long idService;

    public Long getIdService() {
        return idService;
    }

    public void setIdService(Long idService) {
        this.idService = idService;
    }


}
